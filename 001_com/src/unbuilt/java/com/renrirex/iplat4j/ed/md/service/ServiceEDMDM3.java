/*
 * Service class with no members of its own, so it inherits all behavior from ServiceEPBase.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDMDM3 extends ServiceEPBase {

}
