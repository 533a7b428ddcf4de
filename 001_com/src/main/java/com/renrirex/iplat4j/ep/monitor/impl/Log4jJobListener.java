/*
 * Sends diagnostic jobs that pass an optional filter to a log4j logger of its own, formatted by
 * the injected formatter and written to a daily rolling file, optionally behind an AsyncAppender.
 * Spring sets the properties, then calls afterPropertiesSet to build the logger; until then
 * logCreated drops every job. destroy closes the appender and removes the JVM shutdown hook that
 * afterPropertiesSet registered, and that hook calls destroy at exit so buffered lines reach the
 * file. reset tears the logger down and rebuilds it from the current settings.
 */
package com.renrirex.iplat4j.ep.monitor.impl;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobFilter;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobFormatter;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobListener;

import org.apache.log4j.Appender;
import org.apache.log4j.AsyncAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.RootLogger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class Log4jJobListener implements DiagnosticJobListener,InitializingBean,DisposableBean,Runnable{
	private static final String APPENDER_FOR_PLATFORM_LOGGER = "AppenderForPlatformLogger";
	private static final String PLATFORM_LOGGER = "PlatformLogger";
	private boolean append = true;//是否在原日志文件后面添加新内容
	/**
	 * With buffering on, log4j keeps lines in a buffer of bufferSize until it is flushed or
	 * closed, which is why the appender is closed on shutdown.
	 */
	private boolean bufferedIO = true;//是否缓冲
	private String encoding = "UTF-8";//日志文件编码
	private String file = "d:/platform.log";//日志文件名称
	private String layoutPattern = "%m%n";//日志文件格式
	private Appender appender;
	private boolean async = true;//异步日志
	private int asyncBufferSize =128; //异步缓冲区大小
	private int bufferSize =8192;//缓冲区大小

	private DiagnosticJobFilter jobFilter;
	private DiagnosticJobFormatter formatter;
	private Logger log4jLogger;	
	/**
	 * Passed with a leading dot as the date pattern, so with the default each rolled file is named
	 * after the log file plus a dot and the day in yyyy-MM-dd form.
	 */
	private String rollingPattern = "yyyy-MM-dd";
	private Thread hook;
	public Log4jJobListener() {
		super();
	}

	public String getEncoding() {
		return encoding;
	}

	public void setBufferedIO(boolean bufferedIO) {
		this.bufferedIO = bufferedIO;
	}

	public String getFile() {
		return file;
	}
	public String getRollingPattern() {
		return rollingPattern;
	}

	public void setRollingPattern(String rollingPattern) {
		this.rollingPattern = rollingPattern;
	}

	

	public void setAsync(boolean async) {
		this.async = async;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setAsyncBufferSize(int asyncBufferSize) {
		this.asyncBufferSize = asyncBufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void setJobFilter(DiagnosticJobFilter jobFilter) {
		this.jobFilter = jobFilter;
	}

	public void setFormatter(DiagnosticJobFormatter formatter) {
		this.formatter = formatter;
	}


	@Override
	public void logCreated(DiagnosticJob job) {
		// A null filter accepts every job; a null log4jLogger means setup has not run yet, and the
		// job is dropped.
		if(jobFilter!=null&&!jobFilter.accept(job)){
			return;
		}
		if(log4jLogger!=null){
			log4jLogger.info(formatter.format(job));
		}
	}

	@Override
	public synchronized void afterPropertiesSet() throws Exception {
		// Each call builds a new Hierarchy with an ALL-level root, so a setup run again from reset
		// gets a new logger with one appender instead of adding to the old one.
		Hierarchy hierarchy = new Hierarchy(new RootLogger(Level.ALL));
		Logger logger = hierarchy.getLogger(PLATFORM_LOGGER);
		
		DailyRollingFileAppender fileAppender = new DailyRollingFileAppender();
		fileAppender.setName(APPENDER_FOR_PLATFORM_LOGGER);
		fileAppender.setAppend(append);
		fileAppender.setBufferedIO(bufferedIO);
		fileAppender.setBufferSize(bufferSize);
		fileAppender.setDatePattern("."+rollingPattern);
		fileAppender.setEncoding(encoding);
		fileAppender.setFile(file);
		fileAppender.setLayout(new PatternLayout(layoutPattern));
		// activateOptions opens the file with the settings above, so every setter must come before
		// it.
		fileAppender.activateOptions();
		
		// In async mode, events queue in an AsyncAppender of asyncBufferSize events (128 by
		// default), and its own thread passes them to the file appender.
		if(async){
			AsyncAppender aa = new AsyncAppender();
			aa.setName("AsyncAppender");
			aa.setBufferSize(asyncBufferSize);
			aa.addAppender(fileAppender);
			aa.activateOptions();
			appender = aa;
		}else{
			appender = fileAppender;
		}
		
		logger.addAppender(appender);
		log4jLogger = logger;	
		hook = new Thread(this);//注册一个关闭钩子，在VM关闭的时候将log写入文件
		Runtime.getRuntime().addShutdownHook(hook);
	}

	@Override
	public void run() {
		try {
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void destroy() throws Exception {
		if(appender!=null)
			appender.close();
		if(hook!=null){
			try{
				Runtime.getRuntime().removeShutdownHook(hook);//如果不是在关闭状态的话会移除钩子
			}catch(IllegalStateException e){
				//VM正在关闭，钩子无法移除
			}catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Logs info through the current logger before closing it, then rebuilds the logger and hook
	 * from the current settings, so setter changes made since take effect; failures are printed,
	 * not rethrown.
	 */
	public synchronized void reset(String info){
		if(log4jLogger!=null)
			log4jLogger.info(info);
		try {
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			afterPropertiesSet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
