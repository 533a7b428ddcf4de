package com.renrirex.vfj.msg.event;

import java.util.Date;

/**
 * Stand-in for the vfj framework's message event (the vfj library is not in this tree and no
 * registry serves it): the message that iplat4j's MsgEvent is copied into by property name.
 */
public class MessageEvent {

	private String eventID;
	private String modelID;
	private String subject;
	private String content;
	private String fromUserID;
	private String toUserID;
	private String[] toUserIDList;
	private Date deadline;

	public String getEventID() {
		return eventID;
	}
	public void setEventID(String eventID) {
		this.eventID = eventID;
	}
	public String getModelID() {
		return modelID;
	}
	public void setModelID(String modelID) {
		this.modelID = modelID;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFromUserID() {
		return fromUserID;
	}
	public void setFromUserID(String fromUserID) {
		this.fromUserID = fromUserID;
	}
	public String getToUserID() {
		return toUserID;
	}
	public void setToUserID(String toUserID) {
		this.toUserID = toUserID;
	}
	public String[] getToUserIDList() {
		return toUserIDList;
	}
	public void setToUserIDList(String[] toUserIDList) {
		this.toUserIDList = toUserIDList;
	}
	public Date getDeadline() {
		return deadline;
	}
	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}
}
