/*
 * Empty EP service class; all behaviour comes from ServiceEPBase.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEP40 extends ServiceEPBase {

}
