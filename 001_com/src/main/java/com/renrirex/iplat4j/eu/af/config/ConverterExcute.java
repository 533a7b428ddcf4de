/*
 * Runs as a consumer loop that takes queued converters one at a time, starts each on its own
 * thread and waits four seconds before taking the next; an interrupt while waiting ends the loop.
 */
package com.renrirex.iplat4j.eu.af.config;

import java.util.concurrent.BlockingQueue;

public class ConverterExcute implements Runnable {
	private BlockingQueue<File2SWFConverter> blockingQueue;

	/**
	 * 构造程序
	 * @param blockingQueue
	 */
	public ConverterExcute(BlockingQueue<File2SWFConverter> blockingQueue) {
		this.blockingQueue = blockingQueue;
	}

	/**
	 * 从队列中执行文件转换
	 */
	@Override
	public void run() {
		try {
			while(true){
				File2SWFConverter swfConverter=blockingQueue.take();
                new Thread(swfConverter).start();
                Thread.sleep(4000);
			}
		} catch (InterruptedException e) {
			System.err.println("文件转换终止");
		}

	}

	
}
