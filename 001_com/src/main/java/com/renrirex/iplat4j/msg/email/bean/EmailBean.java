/*
 * Holds the content of one email: sender, subject, body, an HTML flag, and lists of to, cc, bcc
 * and reply-to addresses plus attachment paths or URLs. Each list starts empty, so the add methods
 * work without first calling a setter.
 */
package com.renrirex.iplat4j.msg.email.bean;

import com.renrirex.iplat4j.core.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件内容对象属性。
 * 
 */
public class EmailBean extends BaseObject {

	/**
	 * 发送地址
	 */
	private String from;

	/**
	 * 发送到多个地址
	 */
	private List toList = new ArrayList();

	/**
	 * 抄送多个地址
	 */
	private List ccList = new ArrayList();

	/**
	 * 暗送多个地址
	 */
	private List bccList = new ArrayList();

	/**
	 * 回复多个地址
	 */
	private List replyToList = new ArrayList();

	/**
	 * 邮件标题
	 */
	private String subject;

	/**
	 * 邮件正文
	 */
	private String msg;

	/**
	 * 邮件附件。多个（文件全路径或URL字符串）
	 */
	private List attachFiles = new ArrayList();

	/**
	 * 是否是html。默认不是html
	 */
	private boolean isHtml = false;

	/**
	 * Returns the field's own list rather than a copy, so changes the caller makes to it show up
	 * in this bean.
	 */
	public List getAttachFiles() {
		return attachFiles;
	}

	/**
	 * Swaps in the given list reference, so a later addAttachFile appends to this list, and
	 * passing null makes addAttachFile throw NullPointerException.
	 */
	public void setAttachFiles(List attachFiles) {
		this.attachFiles = attachFiles;
	}

	public void addAttachFile(String attachFile) {
		this.attachFiles.add(attachFile);
	}

	public boolean isHtml() {
		return isHtml;
	}

	public void setHtml(boolean isHtml) {
		this.isHtml = isHtml;
	}

	public List getBccList() {
		return bccList;
	}

	public void setBccList(List bccList) {
		this.bccList = bccList;
	}

	public void addBcc(String bcc) {
		this.bccList.add(bcc);
	}

	public List getCcList() {
		return ccList;
	}

	public void setCcList(List ccList) {
		this.ccList = ccList;
	}

	public void addCc(String cc) {
		this.ccList.add(cc);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List getReplyToList() {
		return replyToList;
	}

	public void setReplyToList(List replyToList) {
		this.replyToList = replyToList;
	}

	public void addReplyTo(String replyTo) {
		this.replyToList.add(replyTo);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List getToList() {
		return toList;
	}

	public void setToList(List toList) {
		this.toList = toList;
	}

	/**
	 * Appends with no duplicate or format check, so the same address can be added twice.
	 */
	public void addTo(String to) {
		this.toList.add(to);
	}

}
