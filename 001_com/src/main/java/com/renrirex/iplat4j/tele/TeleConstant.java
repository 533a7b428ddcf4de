/*
 * String and int constants for tele sending: send status codes 0 and -1, default sender names, a
 * provider id, key prefixes, result map keys and a log code.
 */
package com.renrirex.iplat4j.tele;

public class TeleConstant {
	public static final int Tele_SendSucess = 0;
	public static final int Tele_SendFailure = -1;
	
	public static final String Tele_DefaultXcomTeleName = "teleSend_xcom";
	public static final String Tele_DefaultEaiTeleName = "teleSend_eai";
	
	public static final String Tele_ProviderId = "tele";
	
	/**
	 * Each of these prefixes, like the xcom ones below, ends in an underscore, ready for a name to
	 * be appended.
	 */
	public static final String Tele_ServiceName_prefix = "serviceName_";
	public static final String Tele_MethodName_prefix = "methodName_";
	
	//基础平台配置XCOM发送电子遥信的url
	public static final String Tele_Url_prefix = "xcom_url_";
	public static final String Tele_SendFunctionName_prefix = "xcom_sendFunctionName_";
	public static final String Tele_SendGroupFunctionName_prefix = "xcom_sendGroupFunctionName_";
	
	public static final String Tele_ResultCode = "resultCode";
	public static final String Tele_ResultMsg = "resultMsg";
	
	//日志描述码
	public static final String M_Tele_TeleSendSucess = "M_Tele_TeleSendSucess";
}
