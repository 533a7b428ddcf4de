/*
 * Adds nothing to ServiceBase; IbatisCrudService builds on it.
 */
package com.renrirex.iplat4j.core.service.impl;

public class ServiceEPBase extends ServiceBase {
}
