/*
 * Holds server context path, IP, port and upload base path in static fields shared by all callers,
 * plus a fixed HTML object tag for printing.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.core.FrameworkInfo;

public class TemplateInitInfo {
	public static String CONTEXTPATH = null;
	public static String IP = null;
	public static int PORT = 0;
	public static String BASEPATH = null;
	
	public static void setContextPath(String contextpath){
		CONTEXTPATH = contextpath;
	}
	
	public static String getContextPath() {
		return CONTEXTPATH ;
	}
	
	public static void setIp(String ip){
		IP = ip;
	}
	
	public static String getIp() {
		return IP ;
	}
	
	public static void setPort(int port){
		PORT = port;
	}
	
	public static int getPort() {
		return PORT ;
	}
	
	public static String getBasePath() {
		// The base path is loaded once from the "upload.dir" setting; if that returns null, the
		// lookup repeats on the next call.
		if(BASEPATH == null){
			BASEPATH = FrameworkInfo.getText("upload.dir");
		}
		return BASEPATH ;
	}

	public static String getPrintObject() {
		return PRINT_RELATIVE;
	}
	
	/**
	 * A hidden HTML OBJECT tag, zero height and width, returned as-is by getPrintObject.
	 */
	public static final String PRINT_RELATIVE = "<OBJECT   id=WebBrowser   classid=CLSID:8856F961-340A-11D0-A96B-00C04FD705A2   height=0   width=0></OBJECT>";
}
