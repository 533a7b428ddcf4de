package com.renrirex.iplat4j.sms;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 
 * 短信发送接口
 */

public interface SmsSendService {
	
	/**
	 * 发送短信
	 * <br>
	 * 输入参数集 :ESUser中userID、content、mobileNum
	 * <br>
	 * 输出参数集
	 * @param eiInfo 需要提供ESUser中userID、content或content、mobileNum
	 * @return
	 */
	public EiInfo sendMobile(EiInfo eiInfo);
}
