/*
 * Contract for reading logs as raw Lists, either the most recent entries or an offset/limit page,
 * each optionally narrowed by a Map filter, and configured through a job listener and a per-read
 * line count.
 */
package com.renrirex.iplat4j.ep.util;

import com.renrirex.iplat4j.ep.monitor.impl.Log4jJobListener;

import java.util.List;
import java.util.Map;

public interface LogFileReader {
	public List readRecentLogs(int readCount);
	public List readSpecifiedLogs(int offset,int limit);
	//带过滤条件的查询方法
	public List readRecentLogsbyFilter(int readCount,Map Filter);
	public List readSpecifiedLogsbyFilter(int offset,int limit,Map Filter);
	/**
	 * 要读取的监听类
	 */
	public void setLog4jJobListener(Log4jJobListener log4jJobListener);
	/**
	 * 每次读取的日志行数
	 */
	public void setLineCount(int readCount);
	/**
	 * 获取每次读取的日志行数
	 */
	public int getLineCount();
}
