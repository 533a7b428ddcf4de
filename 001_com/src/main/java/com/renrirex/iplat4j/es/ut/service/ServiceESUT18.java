/*
 * Declares a service that adds nothing and inherits all behaviour from ServiceEPBase.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceESUT18 extends ServiceEPBase {
}
