/*
 * Static helpers that read host and process identity from InetAddress and the runtime MXBean, plus
 * a process-wide counter guarded by the class lock.
 */
package com.renrirex.iplat4j.core.util.generator;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PlatEyeUtils {
	private static final Logger logger = LogManager.getLogger(PlatEyeUtils.class);

	// 获取不到服务器IP时使用的本机IP
	public static final String LOCALIP = "127.0.0.1";

	// 计数
	private static short counter = 1;

	/**
	 * 获取当前服务器的IP
	 * 
	 * @return 当前服务器IP
	 */
	public static String getHostIp() {
		String ip = null;
		try {
			ip = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
			ip = LOCALIP;
		}
		return ip;
	}

	/**
	 * 将ip转换Hex
	 * @return ip的Hex
	 */
	public static String convertIpToHex() {
		// 将ip以点分开
		String[] ip = getHostIp().split("\\.");
		String ipHex = "";
		// Each octet is padded to two lowercase hex digits, so octets 10 and 255 become 0a and ff.
		for (int i = 0; i < ip.length; i++) {
			String ipAddr = Integer.toHexString(Integer.parseInt(ip[i]));
			if (ipAddr.length() == 1) {
				ipAddr = "0" + ipAddr;
			}
			StringBuilder ipHexSb = new StringBuilder(ipHex);
			ipHex = ipHexSb.append(ipAddr).toString();
		}
		return ipHex;
	}

	/**
	 * 获取当前主机的名字
	 * 
	 * @return 当前主机的名字
	 */
	public static String getHostName(){
		String hostName = null;
		try {
			hostName = InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
		}
		// Returns null when the local host cannot be resolved, unlike getHostIp, which falls back
		// to LOCALIP.
		return hostName;
	}
	
	/**
	 * 获取当前进程号
	 * 
	 * @return 当前进程号
	 */
	public static String getProcessPid() {
		RuntimeMXBean rt = ManagementFactory.getRuntimeMXBean();
		// 名字形如 "pid@主机名"
		String name = rt.getName();
		// Takes the part before the first @ of the runtime name; a name without @ is returned
		// whole.
		return name.split("@")[0];
	}
	
	/**	
	 * 返回该次计数
	 * 
	 */
	public static short getCount(){
		// The class lock makes the read and the increment atomic across threads. After 32767 the
		// short wraps to -32768, and the check resets it, so the values run 1 to 32767, then 0, 1
		// and so on, and are never negative.
		synchronized (PlatEyeUtils.class) {
			if (counter < 0) {
				counter = 0;
			}
			return counter++;
		}
	}
}
