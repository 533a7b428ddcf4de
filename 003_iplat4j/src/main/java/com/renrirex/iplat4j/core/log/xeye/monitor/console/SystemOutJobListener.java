/*
 * Writes each created trace record at info level to the platform logger, formatted by the injected
 * formatter. The entity overload first converts the entity with toMap(), so both overloads format
 * the same map.
 */
package com.renrirex.iplat4j.core.log.xeye.monitor.console;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.XEyeFormatter;
import com.renrirex.iplat4j.core.log.xeye.XEyeListener;
import com.renrirex.iplat4j.core.log.xeye.XEyeLogTypeFilter;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;

import java.util.Map;

public class SystemOutJobListener implements XEyeListener{
	private static final Logger logger = LoggerFactory.getLogger(SystemOutJobListener.class);
	private XEyeFormatter formatter;
	private XEyeLogTypeFilter jobFilter;
	
	public void setJobFilter(XEyeLogTypeFilter jobFilter) {
		this.jobFilter = jobFilter;
	}
	public void setFormatter(XEyeFormatter formatter) {
		this.formatter = formatter;
	}
	@Override
	public void logCreated(XEyeEntity xEyeEntity) {
		logCreated(xEyeEntity.toMap());
	}
	
	@Override
	public void logCreated(Map map) {
		// setFormatter must have been called before the first log arrives, or this throws a
		// NullPointerException.
		logger.info(formatter.format(map));
	}

}
