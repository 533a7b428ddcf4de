package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV10;

/**
 * pm01 模板信息
 */
public class ServiceEVPM01 extends ServiceEV10 {

}
