/*
 * Fetches the tele_config bean on every call and returns its Map for one tele code.
 */
package com.renrirex.iplat4j.tele.config;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.util.Map;

public class TeleConfig {
	private static String beanName = "tele_config";
	
	public static Map getInstance(String teleCode){
		// A bean of another type fails this cast.
		TeleConfigMapping teleConfigMapping = (TeleConfigMapping)(SpringApplicationContext.getBean(beanName));
		return teleConfigMapping.getTeleMapping(teleCode);
	}
}
