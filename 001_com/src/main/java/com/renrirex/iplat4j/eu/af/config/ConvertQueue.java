/*
 * Runs as a timer task that starts a cached thread pool with two workers sharing one static queue
 * of File2SWFConverter jobs: FileQuery, fed with the configured file paths, and ConverterExcute.
 * After ten minutes it interrupts both, waits up to 60 seconds for them to stop, then empties the
 * queue.
 */
package com.renrirex.iplat4j.eu.af.config;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ConvertQueue extends TimerTask {

	/**
	 * 存放待转换的所有文件队列,此队列为全局队列。
	 */
	private static BlockingQueue<File2SWFConverter> blockingQueue = new ArrayBlockingQueue<File2SWFConverter>(500);

	private List<String> filePathList;

	private ConfigManager configManager;

	public void run() {

		// setConfigManager must be called before the timer first fires.
		filePathList = configManager.getFilePathList();
		ExecutorService service = Executors.newCachedThreadPool();
		// 文件加载线程
		FileQuery query = new FileQuery(filePathList, blockingQueue);
		// 加入线程池
		service.submit(query);
		// 文件转换线程
		service.submit(new ConverterExcute(blockingQueue));

		try {
			// 暂停线程
			Thread.sleep(10 * 60 * 1000);
			service.shutdownNow();
			// 等待本次线程结束后清空队列,避免下次重复转换
			service.awaitTermination(60, TimeUnit.SECONDS);
			blockingQueue.clear();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
	public void setConfigManager(ConfigManager configManager) {
		this.configManager = configManager;
	}
	public ConfigManager getConfigManager() {
		return configManager;
	}
}
