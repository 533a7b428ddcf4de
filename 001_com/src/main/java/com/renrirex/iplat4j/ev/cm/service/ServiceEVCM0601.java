/*
 * Extends ServiceEV14 and overrides getUserId to always return the literal "default".
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV14;

public class ServiceEVCM0601 extends ServiceEV14 {

    @Override
    public String getUserId() {
        return "default";
    }

}
