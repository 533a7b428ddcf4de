/*
 * Sends trace records to a log4j2 logger named after this class, with "@*#" and the record's log
 * id as the message. doPrivateConfig gives that logger its own appenders through
 * PlatEyeElkLog4j2Config.doConfig. setLog4j2Config must be called before doPrivateConfig.
 */
package com.renrirex.iplat4j.core.log.xeye.monitor.elk;

import com.renrirex.iplat4j.core.log.xeye.XEyeFormatter;
import com.renrirex.iplat4j.core.log.xeye.XEyeListener;
import com.renrirex.iplat4j.core.log.xeye.XEyeLogTypeFilter;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PlatElkLogger4j2Listener implements XEyeListener{
	
	private PlatEyeElkLog4j2Config log4j2Config;
	
	
	private static final Logger logger = LogManager.getLogger(PlatElkLogger4j2Listener.class);
	private XEyeFormatter formatter;
	private XEyeLogTypeFilter jobFilter;
	
	public void setJobFilter(XEyeLogTypeFilter jobFilter) {
		this.jobFilter = jobFilter;
	}
	public void setFormatter(XEyeFormatter formatter) {
		this.formatter = formatter;
	}
	public void setLog4j2Config(PlatEyeElkLog4j2Config config) {
		log4j2Config = config;
	}
	public void doPrivateConfig(){
		log4j2Config.doConfig(PlatElkLogger4j2Listener.class.getName());
	}
	
	@Override
	public void logCreated(Map map) {
		// A missing "x_li" entry becomes "", so the message is just "@*#". A non-String value
		// throws a ClassCastException.
		String logId = map.get("x_li") == null ? "" : (String)(map.get("x_li"));
		logger.info("@*#"+logId, formatter.format(map));
	}
	@Override
	public void logCreated(XEyeEntity xEyeEntity) {
		logger.info("@*#"+xEyeEntity.getLogId(), formatter.format(xEyeEntity));
	}
}
