package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV12;

/**
 * PM04 门户组件信息
 */
public class ServiceEVPM04 extends ServiceEV12{

	
}
