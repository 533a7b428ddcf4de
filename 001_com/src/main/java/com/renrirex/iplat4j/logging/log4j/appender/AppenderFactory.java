/*
 * Builds a name-keyed registry of log4j appenders, first from those attached to the "FACTORY"
 * logger and then from Appender beans found in Spring. A Spring bean with a new name is added
 * directly. A Spring bean whose name is already taken is wired into the existing entry if that
 * entry is an AppenderDelegator; any other clash aborts construction. Callers then look appenders
 * up by name, or take the "SysAppender" entry as an in-memory log item appender.
 */
package com.renrirex.iplat4j.logging.log4j.appender;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;

public class AppenderFactory {

    /**//** getCategory("**")则为获取约定的平台log4j全局appender */
    public static final String APPENDER_FACTORY = "FACTORY";

    /**//** 平台操作界面所使用的名为**的系统内存级appender用于显示日志 */
    public static final String PLATFORM_APPENDER = "SysAppender";

    /**
     * Maps appender name to appender, filled entirely in the constructor.
     */
    private Map appenders;

    public AppenderFactory() {
        appenders = new HashMap();
        // 添加平台需要的所有appender
        Enumeration list = Logger.getLogger(APPENDER_FACTORY).getAllAppenders();
        while (list.hasMoreElements()) {
            Appender appender = (Appender) list.nextElement();
            // A later log4j appender with an already used name replaces the earlier one in the
            // map.
            appenders.put(appender.getName(), appender);
        }

        // 从Spring中添加appender：log4j.xml中没有的直接加入；
        // 同名的须为AppenderDelegator，由其委托给Spring中的appender，否则视为重复配置
        Map springAppenderMap = SpringApplicationContext.getBeansOfType(Appender.class);
        for (Iterator en = springAppenderMap.values().iterator(); en.hasNext();) {
            Appender springAppender = (Appender) en.next();
            Appender sameNameAppender = (Appender) appenders.get(springAppender.getName());
            if (sameNameAppender == null) {
                appenders.put(springAppender.getName(), springAppender);
            } else {
                if (sameNameAppender instanceof AppenderDelegator) {
                    AppenderDelegator delegator = (AppenderDelegator) sameNameAppender;
                    // The delegator stays in the map, so lookups by this name return the
                    // delegator, not the Spring bean.
                    delegator.setDelegatedAppender(springAppender);
                } else {
                    throw new IllegalStateException("Duplicate Log4j appender configured!");
                }
            }
        }
    }

    public Appender getAppender(String appender) {
        return (Appender) appenders.get(appender);
    }

    public Collection getAllAppenders() {
        // This is the map's live values view, not a copy.
        return appenders.values();
    }

    public LogItemMemoryAppender getSystemAppender() {
        Appender appender = getAppender(PLATFORM_APPENDER);
		if (appender instanceof LogItemMemoryAppender){
			return (LogItemMemoryAppender) appender;
		}
		// Null both when no such appender exists and when it is of another type.
		return null;
    }

}
