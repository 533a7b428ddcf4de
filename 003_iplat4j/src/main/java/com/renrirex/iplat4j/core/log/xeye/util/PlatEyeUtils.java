/*
 * Gathers facts about the running host and process (IP address and its hex form, host name, JVM
 * process id) and hands out a synchronized rolling short counter. convertIpToHex builds on
 * getHostIp. A failure to resolve the local host is logged instead of thrown.
 */
package com.renrirex.iplat4j.core.log.xeye.util;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utils of eye
 */
public class PlatEyeUtils {

	/**
	 * logger
	 */
	private static final Logger logger = LogManager.getLogger(PlatEyeUtils.class);
	/**
	 * 本机地址
	 */
	public static final String LOCALIP = "127.0.0.1";
	/**
	 * 计数器
	 */
	private static short counter = 1;

	/**
	 * get host IP
	 * 
	 * @return
	 */
	public static String getHostIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
			// Falls back to the loopback address, so callers get a dotted string instead of an
			// exception.
			return LOCALIP;
		}
	}

	/**
	 * convert ip to hexadecimal
	 * 
	 * @return
	 */
	public static String convertIpToHex() {
		String[] ip = getHostIp().split("\\.");
		StringBuilder ipHex = new StringBuilder("");
		for (int i = 0; i < ip.length; i++) {
			String ipAddr = Integer.toHexString(Integer.parseInt(ip[i]));
			if (ipAddr.length() == 1) {
				ipHex.append("0");
			}
			ipHex.append(ipAddr);
		}
		return ipHex.toString();
	}

	/**
	 * get host name
	 * 
	 * @return
	 */
	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
		}
		// Unlike getHostIp, a lookup failure here yields null rather than a fallback.
		return null;
	}

	/**
	 * get process pid
	 * 
	 * @return
	 */
	public static String getProcessPid() {
		String name = ManagementFactory.getRuntimeMXBean().getName();
		// Keeps the text before the first '@' of the runtime name, or the whole name if it has
		// none.
		return name.split("@")[0];
	}

	/**
	 * synchronize counter to ensure all requests have different eyeId
	 * 
	 * @return
	 */
	public static synchronized short getCount() {
		if (counter < 0) {
			counter = 0;
		}
		// Post-increment on a short wraps 32767 to -32768; the next call resets it to 0, so after
		// the first pass from 1 the values cycle 0..32767.
		return counter++;
	}
}
