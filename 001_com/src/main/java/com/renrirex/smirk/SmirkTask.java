package com.renrirex.smirk;

public interface SmirkTask {
	/**
	 * 消息发送任务
	 * @return 自定义消息发送任务执行结果
	 * @throws Exception 遇到异常时抛出的异常
	 */
	public String doTask() throws Exception;
	
}
