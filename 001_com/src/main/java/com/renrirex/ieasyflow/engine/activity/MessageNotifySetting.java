/*
 * Holds on/off flags for message notifications, all false until set. There are two switches named
 * pmnEnable and amnEnable, then five channels (email, SMS, WeChat, mobile, IM) for each of three
 * cases: process level, activity after assignment and activity after end. Every member is a plain
 * boolean with a getter and setter. No method reads one flag to decide another, so no rule tying a
 * channel flag to its switch is applied here.
 */
package com.renrirex.ieasyflow.engine.activity;

/**
 * 消息通知配置信息
 */
public class MessageNotifySetting {
	/**
	 * 是否启用
	 */
	boolean pmnEnable = false;
	/**
	 * The fields have no access modifier, so classes in this package can read and write them
	 * directly without the getters and setters.
	 */
	boolean amnEnable = false;

	/**
	 * 消息通知
	 */
	// 流程级
	boolean processEmailNotify = false;

	/**
	 * These are the process-level flags. Each can be true while pmnEnable is false, since the
	 * setters store values without checking the switches.
	 */
	boolean processSmsNotify = false;

	boolean processWeChatNotify = false;

	boolean processMobileNotify = false;

	boolean processImNotify = false;

	// 活动级
	boolean activityAssignEmailNotify = false; //分配后
	boolean activityAssignSmsNotify = false;
	boolean activityAssignWeChatNotify = false;
	boolean activityAssignMobileNotify = false;
	boolean activityAssignImNotify = false;

	/**
	 * These are the same five channels as the assignment group above, in the same order, for the
	 * moment the activity ends.
	 */
	boolean activityEndEmailNotify = false; //结束后
	boolean activityEndSmsNotify = false;
	boolean activityEndWeChatNotify = false;
	boolean activityEndMobileNotify = false;
	boolean activityEndImNotify = false;

	// -----------------------
	// Getter和Setter
	// -----------------------
	public boolean isProcessEmailNotify() {
		// Getters return the stored flag as is; with nothing set, each returns false.
		return processEmailNotify;
	}

	public void setProcessEmailNotify(boolean processEmailNotify) {
		this.processEmailNotify = processEmailNotify;
	}

	public boolean isProcessSmsNotify() {
		return processSmsNotify;
	}

	public void setProcessSmsNotify(boolean processSmsNotify) {
		this.processSmsNotify = processSmsNotify;
	}

	public boolean isProcessWeChatNotify() {
		return processWeChatNotify;
	}

	public void setProcessWeChatNotify(boolean processWeChatNotify) {
		this.processWeChatNotify = processWeChatNotify;
	}

	public boolean isProcessMobileNotify() {
		return processMobileNotify;
	}

	public void setProcessMobileNotify(boolean processMobileNotify) {
		this.processMobileNotify = processMobileNotify;
	}

	public boolean isProcessImNotify() {
		return processImNotify;
	}

	public void setProcessImNotify(boolean processImNotify) {
		this.processImNotify = processImNotify;
	}

	public boolean isActivityAssignEmailNotify() {
		return activityAssignEmailNotify;
	}

	public void setActivityAssignEmailNotify(boolean activityAssignEmailNotify) {
		this.activityAssignEmailNotify = activityAssignEmailNotify;
	}

	public boolean isActivityAssignSmsNotify() {
		return activityAssignSmsNotify;
	}

	public void setActivityAssignSmsNotify(boolean activityAssignSmsNotify) {
		this.activityAssignSmsNotify = activityAssignSmsNotify;
	}

	public boolean isActivityAssignWeChatNotify() {
		return activityAssignWeChatNotify;
	}

	public void setActivityAssignWeChatNotify(boolean activityAssignWeChatNotify) {
		this.activityAssignWeChatNotify = activityAssignWeChatNotify;
	}

	public boolean isActivityAssignMobileNotify() {
		return activityAssignMobileNotify;
	}

	public void setActivityAssignMobileNotify(boolean activityAssignMobileNotify) {
		this.activityAssignMobileNotify = activityAssignMobileNotify;
	}

	public boolean isActivityAssignImNotify() {
		return activityAssignImNotify;
	}

	public void setActivityAssignImNotify(boolean activityAssignImNotify) {
		this.activityAssignImNotify = activityAssignImNotify;
	}

	public boolean isActivityEndEmailNotify() {
		return activityEndEmailNotify;
	}

	public void setActivityEndEmailNotify(boolean activityEndEmailNotify) {
		this.activityEndEmailNotify = activityEndEmailNotify;
	}

	public boolean isActivityEndSmsNotify() {
		return activityEndSmsNotify;
	}

	public void setActivityEndSmsNotify(boolean activityEndSmsNotify) {
		this.activityEndSmsNotify = activityEndSmsNotify;
	}

	public boolean isActivityEndWeChatNotify() {
		return activityEndWeChatNotify;
	}

	public void setActivityEndWeChatNotify(boolean activityEndWeChatNotify) {
		this.activityEndWeChatNotify = activityEndWeChatNotify;
	}

	public boolean isActivityEndMobileNotify() {
		return activityEndMobileNotify;
	}

	public void setActivityEndMobileNotify(boolean activityEndMobileNotify) {
		this.activityEndMobileNotify = activityEndMobileNotify;
	}

	public boolean isActivityEndImNotify() {
		return activityEndImNotify;
	}

	public void setActivityEndImNotify(boolean activityEndImNotify) {
		this.activityEndImNotify = activityEndImNotify;
	}

	public boolean isPmnEnable() {
		// This switch is read independently of the process channel flags. True here with every
		// process channel false, or the reverse, is a state this class accepts.
		return pmnEnable;
	}

	public void setPmnEnable(boolean pmnEnable) {
		this.pmnEnable = pmnEnable;
	}

	public boolean isAmnEnable() {
		return amnEnable;
	}

	public void setAmnEnable(boolean amnEnable) {
		this.amnEnable = amnEnable;
	}

}
