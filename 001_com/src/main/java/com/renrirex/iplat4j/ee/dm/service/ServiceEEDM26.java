/*
 * Declares a service with no operations of its own; all behaviour comes from ServiceEPBase.
 */
package com.renrirex.iplat4j.ee.dm.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEEDM26 extends ServiceEPBase{

}
