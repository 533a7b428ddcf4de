package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV11;

/**
 * 门户用户模板信息
 */
public class ServiceEVPM02 extends ServiceEV11{

}
