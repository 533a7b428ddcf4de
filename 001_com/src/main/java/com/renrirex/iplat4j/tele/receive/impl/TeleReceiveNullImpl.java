package com.renrirex.iplat4j.tele.receive.impl;

import com.renrirex.iplat4j.tele.receive.TeleReceive;
import com.renrirex.iplat4j.util.DateUtils;

/**
 * 
 * Title: 电文接收接口测试类<br>
 * Description:测试类<br>
 * 
 */
public class TeleReceiveNullImpl  implements TeleReceive{


	/**
	 * <li>函数名称:xcom2app
	 * <li>功能描述:外部系统调用提供进来的接口,并返回结果;
	 * <li>参数说明：teleCode 电文id
	 * <li>参数说明：receivedtime 电文时间
	 * <li>参数说明：teleBody 电文主体内容
	 * <li>返回值说明： 固定返回 0
	 * 
	 */
	@Override
	public int xcom2app(String teleCode ,String receivedtime,String teleBody) {
		// Only prints its inputs; every call counts as success.
		System.out.println(new StringBuilder("msgid:").append(teleCode).toString());
		System.out.println(new StringBuilder("msgid:").append(receivedtime).toString());
		System.out.println(new StringBuilder("msgid:").append(teleBody).toString());
		
		return 0;
	}

	/**
	 * <li>函数名称:xcom2app
	 * <li>功能描述:外部系统调用提供进来的接口,并返回结果;
	 * <li>参数说明：teleCode 电文id
	 * <li>参数说明：teleBody 电文主体内容
	 * <li>返回值说明： 固定返回 0
	 * 
	 */
	@Override
	public int xcom2app(String teleCode ,String teleBody) {
		// Stamps the message with the current time before delegating.
		String receivedtime=DateUtils.curDateTimeStr14();
		return xcom2app(teleCode, receivedtime, teleBody);
	}
}
