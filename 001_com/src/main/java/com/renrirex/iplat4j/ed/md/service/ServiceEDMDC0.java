/*
 * Empty service class that adds nothing to ServiceEPBase.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDMDC0 extends ServiceEPBase
{
}
