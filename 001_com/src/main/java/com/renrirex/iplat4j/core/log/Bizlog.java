package com.renrirex.iplat4j.core.log;

import org.apache.log4j.Logger;

public class Bizlog {
	
	/**
	 * All business messages go to the logger named "business", not a per-class logger.
	 */
	private static final Logger logger = Logger.getLogger("business");
	
	/**
	 * 业务日志输出
	 * @param module 模块标识
	 * @param msg 业务日志消息
	 */
	public static void info(String module, String msg){
		// The output line is module and message joined by "|".
		logger.info(module + "|" + msg);
	}
	

}
