/*
 * Converts a MsgEvent into a MessageEvent and queues it with the shared EventDispatcher, returning
 * the event ID that the dispatcher assigns.
 */
package com.renrirex.iplat4j.msg;

import com.renrirex.vfj.msg.dispatcher.EventDispatcher;
import com.renrirex.vfj.msg.event.MessageEvent;

import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 对外提供发送消息的接口实现
 * 
 * 
 */
public class MsgServiceImpl implements MsgService {

	public String sendMsg(MsgEvent msgEvent) {
		MessageEvent messageEven = new MessageEvent();
		String eventID = "";
		  
		try {
			// BeanUtils.copyProperties takes the destination first, so matching properties flow
			// from msgEvent into messageEven.
			BeanUtils.copyProperties(messageEven, msgEvent);
			messageEven.setDeadline(msgEvent.getDeadline());
			HashMap params = new HashMap<>();
			eventID = EventDispatcher.getInstance().addMessageEvent(messageEven,params);
		} catch (Exception e) {
			// Any failure in copying or dispatching is only printed, so the caller receives the
			// initial empty string as the event ID.
			e.printStackTrace();
		}

		return eventID;
	}

}
