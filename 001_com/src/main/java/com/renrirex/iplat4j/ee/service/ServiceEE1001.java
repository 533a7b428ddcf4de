/*
 * Declares no members, so all behavior is inherited from ServiceEPBase unchanged.
 */
package com.renrirex.iplat4j.ee.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEE1001 extends ServiceEPBase {





}
