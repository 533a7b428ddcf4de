package com.renrirex.smirk;

public class SmirkMsgSender {
	public SmirkMsgSender(){
	}
	/**
	 * 阻塞式提交消息发送任务
	 * @param st 实现SmirkTask接口的实体类
	 * @return true/false 发送成功/失败
	 */
	public boolean invokeEx(SmirkTask st){
		try{
			st.doTask();
			return true;
		}
		catch(Exception e){
			return false;
		}
	}
	/**
	 * 无阻塞式提交消息发送任务
	 * @param st 实现SmirkTask接口的实体类
	 */
	public void invoke(SmirkTask st){
		SmirkTaskDealer std = new SmirkTaskDealer(st);
		Thread smirkThread = new Thread(std);
		smirkThread.start();
	}
	
	/**
	 * 无阻塞式提交消息发送任务，并尝试获取执行结果
	 * @param st 实现SmirkTask接口的实体类
	 * @param seconds 重试次数
	 * @return 发送任务的执行结果/null 执行结果/超时返回
	 */
	public String invokeSync(SmirkTask st, int seconds){
		SmirkTaskDealer std = new SmirkTaskDealer(st,seconds);
		Thread smirkThread = new Thread(std);
		smirkThread.start();
		return std.getResult();
	}
	
	
}
