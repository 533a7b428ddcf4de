/*
 * Declares no members, so inherited base-class methods handle every request.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceERM0 extends ServiceEPBase {

}
