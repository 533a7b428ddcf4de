/*
 * Declares a service class that has no members beyond those it inherits from ServiceEPBase.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDMDA1 extends ServiceEPBase {
}
