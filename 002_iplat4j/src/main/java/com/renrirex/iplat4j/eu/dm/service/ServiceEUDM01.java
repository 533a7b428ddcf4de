/*
 * Declares a service that adds no operations beyond what ServiceBase provides.
 */
package com.renrirex.iplat4j.eu.dm.service;

import com.renrirex.iplat4j.core.service.impl.ServiceBase;

public class ServiceEUDM01 extends ServiceBase {

}
