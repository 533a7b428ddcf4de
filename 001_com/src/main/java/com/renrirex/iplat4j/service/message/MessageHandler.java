package com.renrirex.iplat4j.service.message;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 消息处理接口
 */
public interface MessageHandler {
	/**
	 * 消息处理
	 * @param msgId
	 * @param topic
	 * @param eiInfo
	 * @return
	 */
	public boolean handleMessage(String msgId, String topic, EiInfo eiInfo);

}
