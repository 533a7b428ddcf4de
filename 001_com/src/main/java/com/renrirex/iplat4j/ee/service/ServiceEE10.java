package com.renrirex.iplat4j.ee.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

/**
 * Common base of the EE10xx example screens: the standard initLoad/query/insert/update/delete of
 * ServiceEPBase.
 */
public class ServiceEE10 extends ServiceEPBase {
}
