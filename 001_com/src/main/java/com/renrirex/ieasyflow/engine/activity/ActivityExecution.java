package com.renrirex.ieasyflow.engine.activity;

import com.renrirex.ieasyflow.engine.model.OpenExecution;

/**
 * ActivityExecution API，是对随时间/事件流逝而变化的真实状态的具体说明。
 * 流程引擎可以通过操作此接口方法，实现对真实状态的推动。
 */
public interface ActivityExecution extends OpenExecution {

	/** 返回流程实例当前所处的节点名 */
	String getActivityName();

	/**
	 * Puts the execution into a waiting state until it is signalled again.
	 */
	void waitForSignal();

	/**
	 * Make this execution continue upon the default transition.<br />
	 */
	void takeDefaultTransition();

	/**
	 * Make this execution continue upon the specified transition.<br />
	 */
	void take(String transitionName);

	/**
	 * Make this execution execute the specified activity.<br />
	 */
	void execute(String activityName);

	/** Destroy the scope of this execution and remove it if possible. */
	void end();

	/**
	 * Destroy the scope of this execution, give it a type and remove it if
	 * possible.
	 */
	void end(String state);

	/**
	 * Changes the priority of this execution.
	 */
	void setPriority(int priority);

	void setState(String newState);


}
