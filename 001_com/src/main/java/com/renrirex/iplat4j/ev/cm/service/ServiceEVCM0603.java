/*
 * Extends ServiceEV11 and overrides getUserId so it always returns the literal "default".
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV11;

public class ServiceEVCM0603 extends ServiceEV11 {

    @Override
    protected String getUserId() {
        return "default";
    }
}
