/*
 * Plain data holder for one to-do item passed to WorkItemService. All eleven properties are
 * Strings with no defaults and no checks on length or content, so any property left unset stays
 * null.
 */
package com.renrirex.iplat4j.service.workitem;

/**
 * 待办：标题、内容和办理画面，办理人，发送人，来源应用与租户，目标租户和发送时间。
 * WorkItemService把它的属性作为一行"workitem"数据发出。
 */
public class WorkItem {

	private String title;
	private String body;
	private String form;
	private String assignee;
	private String assigneeName;
	private String sender;
	private String senderName;
	private String srcApp;
	private String srcTenant;
	private String targetTenant;
	/**
	 * Kept as text; nothing here parses or checks its format, so the caller decides what it looks
	 * like.
	 */
	private String sendTime;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getForm() {
		return form;
	}
	public void setForm(String form) {
		this.form = form;
	}
	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	public String getAssigneeName() {
		return assigneeName;
	}
	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getSrcApp() {
		return srcApp;
	}
	public void setSrcApp(String srcApp) {
		this.srcApp = srcApp;
	}
	public String getSrcTenant() {
		return srcTenant;
	}
	public void setSrcTenant(String srcTenant) {
		this.srcTenant = srcTenant;
	}
	public String getTargetTenant() {
		return targetTenant;
	}
	public void setTargetTenant(String targetTenant) {
		this.targetTenant = targetTenant;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
