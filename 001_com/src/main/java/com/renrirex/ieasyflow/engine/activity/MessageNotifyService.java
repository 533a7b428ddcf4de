/*
 * Carries the description of one message notification: which event source and event type trigger
 * it, and which notify type and service name handle it. It also declares string constants for the
 * allowed channel, source and event values. The class only stores these five strings, all null
 * until set, and sends nothing itself.
 */
package com.renrirex.ieasyflow.engine.activity;

/**
 * 消息通知服务Service
 */
public class MessageNotifyService {

	// ----------------------------
	// Constants
	// ----------------------------
	// 通知类型
	public static final String NOTIFY_TYPE_WECHAT = "wechat";// 微信
	public static final String NOTIFY_TYPE_EMAIL = "email";// 邮件
	public static final String NOTIFY_TYPE_MOBILE = "mobile";// 移动消息
	public static final String NOTIFY_TYPE_INTERNAL = "internal";// 内部消息

	// 事件类型
	public static final String EVENT_SOURCE_PROCESS = "process";// 流程级事件
	public static final String EVENT_SOURCE_ACTIVITY = "activity";// 活动级事件

	// 流程级事件类型
	public static final String PROCESS_NOTIFY_EVENT_TYPE_START = "start";// 流程开始
	/**
	 * The process-level and activity-level event constants share the values "start" and "end". An
	 * event type alone therefore cannot tell a process start from an activity start; the event
	 * source must be read with it.
	 */
	public static final String PROCESS_NOTIFY_EVENT_TYPE__END = "end";// 流程结束

	// 活动级事件类型
	public static final String ACTIVITY_NOTIFY_EVENT_TYPE_START = "start";// 活动开始
	public static final String ACTIVITY_NOTIFY_EVENT_TYPE_ASSIGN = "assign";// 活动分配
	public static final String ACTIVITY_NOTIFY_EVENT_TYPE_END = "end";// 活动结束

	// ----------------------------
	// 成员属性
	// ----------------------------
	/**
	 * 事件源
	 */
	private String eventSource = null;

	/**
	 * 事件类型
	 */
	private String eventType = null;

	/**
	 * 通知类型ID
	 */
	private String notifyTypeId = null;

	/**
	 * 通知类型名称
	 */
	private String notifyTypeName = null;

	/**
	 * 通知类型Service名称
	 */
	private String notifyService = null;

	// ----------------------------
	// Getter和Setter
	// ----------------------------
	public String getNotifyService() {
		// notifyService holds a service name as a string, not a service object.
		return notifyService;
	}

	public void setNotifyService(String notifyService) {
		this.notifyService = notifyService;
	}

	public String getNotifyTypeId() {
		return notifyTypeId;
	}

	public void setNotifyTypeId(String notifyTypeId) {
		this.notifyTypeId = notifyTypeId;
	}

	public String getNotifyTypeName() {
		return notifyTypeName;
	}

	public void setNotifyTypeName(String notifyTypeName) {
		this.notifyTypeName = notifyTypeName;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventSource() {
		return eventSource;
	}

	public void setEventSource(String eventSource) {
		this.eventSource = eventSource;
	}

}
