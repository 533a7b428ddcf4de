/*
 * Log type description with an ID, a name and a display label and no setters; toString joins them
 * with hyphens, e.g. "0000-HTTP_REQUEST-HTTP请求".
 */
package com.renrirex.iplat4j.core.log;

import java.io.Serializable;

public class LogType implements Serializable {
	private String logLabel; // 日志类型标签
	private String logId; // 日志类型ID
	private String logName; // 日志类型名称

	public LogType(String logId, String logName, String logLabel) {
		this.logId = logId;
		this.logName = logName;
		this.logLabel = logLabel;
	}

	public String getLogLabel() {
		return logLabel;
	}

	public String getLogId() {
		return logId;
	}

	public String getLogName() {
		return logName;
	}

	public String toString() {
		return logId + "-" + logName + "-" + logLabel;
	}
}
