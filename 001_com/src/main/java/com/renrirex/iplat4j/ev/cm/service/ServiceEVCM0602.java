/*
 * Extends ServiceEV10 and overrides getUserId so it always returns the literal "default".
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV10;

public class ServiceEVCM0602 extends ServiceEV10 {

    @Override
    protected String getUserId() {
        return "default";
    }

}
