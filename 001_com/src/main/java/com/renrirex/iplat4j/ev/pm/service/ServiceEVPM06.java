/*
 * Extends ServiceEV14 and overrides getUserId to return null instead of any user id.
 */
package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV14;

/**
 * PM06 门户用户栏目信息
 */
public class ServiceEVPM06 extends ServiceEV14 {

    @Override
    public String getUserId() {
        return null;
    }
}
