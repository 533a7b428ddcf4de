package com.renrirex.iplat4j.tele.send;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

/**
 * 电文发送类。
 * 通过TeleSend接口teleSend方法发送电文。e.g.
 * <pre>
 * String teleCode = "Q1L1E1";
 * String teleBody = "电文体中文测试test";
 * Map map  = TeleSendCenter.getInstance("teleSend_xcom").teleSend(teleCode, teleBody);   
 * </pre>
 */
public class TeleSendCenter {
	
	/**
	 * Used by the no-argument getInstance; it must name a bean that implements TeleSend.
	 */
	private static String defaultTeleName = "teleSend_xcom";
	
	/**
	 * 获取一个TeleSend实例，参数为teleSend的beanName
	 * @param teleName teleSend中对应的bean名称
	 * @return TeleSend接口
	 */
	public static TeleSend getInstance(String teleName){
		// setTeleName is called on every lookup, so with a shared bean the last caller's name wins
		// for everyone.
		TeleSend teleSend = (TeleSend)SpringApplicationContext.getBean(teleName);
		teleSend.setTeleName(teleName);
		return teleSend;
	}
	
	/**
	 * 获取默认beanName对应的TeleSend实现
	 * @return TeleSend接口
	 */
	public static TeleSend getInstance(){
		// Same as getInstance(String) but with the default bean name.
		TeleSend teleSend = (TeleSend)SpringApplicationContext.getBean(defaultTeleName);
		teleSend.setTeleName(defaultTeleName);
		return teleSend;
	}

}
