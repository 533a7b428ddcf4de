/*
 * Declares a service adding no members to those inherited from ServiceEPBase.
 */
package com.renrirex.iplat4j.ew.fr.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEWFR21 extends ServiceEPBase {

}
