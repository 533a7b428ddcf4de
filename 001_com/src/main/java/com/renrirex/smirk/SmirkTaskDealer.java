/*
 * Runs a SmirkTask on its own thread and lets the thread that started it poll for the outcome
 * through the volatile result field.
 */
package com.renrirex.smirk;

class SmirkTaskDealer implements Runnable {
	
	private SmirkTask smirkTask;
	private volatile String result = null;
	//结果重试次数
	private int times = 5;
	//结果重试间隔
	private int intervals = 3000;
	
	public SmirkTaskDealer(SmirkTask st){
		this.smirkTask = st;
	}
	public SmirkTaskDealer(SmirkTask st,int t){
		this.smirkTask = st;
		if(t>=0) this.times = t;
	}
	
	/**
	 * 设置结果重试间隔
	 * @param mis 毫秒数
	 */
	public void setInterval(int mis){
		this.intervals = mis;
	}
	
	@Override
	public void run() {
		try {
			this.result = smirkTask.doTask();
			// The "$:" prefix marks a finished run, so a task that returns null still yields the
			// non-null result "$:null".
			this.result = "$:"+this.result;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 重试N次,间隔毫秒数为intervals
	 * @return 自定义任务执行结果/null 任务执行结果/任务执行超时
	 */
	public String getResult(){
		// Checks up to times times and sleeps intervals ms after each miss: with 5 and 3000 it
		// waits about 15 s before returning null, and times 0 returns null at once.
		for(int i=0;i<times;i++){
			if(this.result != null && this.result.startsWith("$:")){
				return this.result;
			}
			try {
				Thread.sleep(intervals);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
}
