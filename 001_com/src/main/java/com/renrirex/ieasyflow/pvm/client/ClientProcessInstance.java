package com.renrirex.ieasyflow.pvm.client;

import com.renrirex.ieasyflow.engine.model.OpenProcessInstance;

/**
 * 客户端流程实例对象
 * 
 */
public interface ClientProcessInstance extends ClientExecution, OpenProcessInstance {
	/**
	 * 启动一个新流程
	 */
	void start();
	
	/**
	 * 设置启动的出口序列线名称
	 */
	void setStartTransitionName(String startTransitionName);
	/**
	 * 获取启动的出口序列线名称
	 */
	String getStartTransitionName();
}
