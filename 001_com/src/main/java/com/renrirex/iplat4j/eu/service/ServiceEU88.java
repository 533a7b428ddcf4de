/*
 * A service with no members of its own; everything is inherited.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEU88 extends ServiceEPBase {

}
