/*
 * Declares no members, so every behavior comes from ServiceEPBase unchanged.
 */
package com.renrirex.iplat4j.ee.er.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEEER01 extends ServiceEPBase {

}
