package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV13;

/**
 * 门户微件信息
 */

public class ServiceEVPM05 extends ServiceEV13{
		
}
