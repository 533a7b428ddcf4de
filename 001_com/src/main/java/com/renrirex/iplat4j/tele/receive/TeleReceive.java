package com.renrirex.iplat4j.tele.receive;

/**
 * 
 * Title: 电文接收接口<br>
 * Description:相关的电文接收类需要实现该接口的相关方法<br>
 * 
 */
public interface TeleReceive {
	/**
	 * 
	 * <li>函数名称:xcom2app
	 * <li>功能描述:该方法用于处理外部系统发送过来的电文
	 * <li>参数说明：teleCode 电文id
	 * <li>参数说明：receivedtime 电文时间
	 * <li>参数说明：teleBody 电文主体内容
	 * <li>返回值说明： 0或者正整数 代表成功,负数为电文处理错误
	 * 
	 */
	int xcom2app(String teleCode, String receivedtime, String teleBody);

	/**
	 * 
	 * <li>函数名称:xcom2app
	 * <li>功能描述:该方法用于处理外部系统发送过来的电文
	 * <li>参数说明：teleCode 电文id
	 * <li>参数说明：teleBody 电文主体内容
	 * <li>返回值说明： 0或者正整数 代表成功,负数为电文处理错误
	 * 
	 */
	int xcom2app(String teleCode, String teleBody);
	
}
