/*
 * Extends ServiceEPBase and declares no members of its own.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceES92 extends ServiceEPBase {
}
