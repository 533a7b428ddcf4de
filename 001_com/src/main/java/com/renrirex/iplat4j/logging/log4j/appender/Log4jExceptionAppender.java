/*
 * A log4j appender that throws on every event reaching append, and whose display name falls back
 * to its log4j name when none was set.
 */
package com.renrirex.iplat4j.logging.log4j.appender;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 这是空的Appender，不支持输出日志事件。
 */
public class Log4jExceptionAppender extends AppenderSkeleton implements
    DisplayNameAppender {

    private String displayName = null;

    protected void append(LoggingEvent paramLoggingEvent) {
        // Events rejected by the threshold or filters in AppenderSkeleton.doAppend never get here,
        // so only accepted events throw.
        throw new UnsupportedOperationException();
    }

    public void close() {
    }

    public boolean requiresLayout() {
        return false;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        if(this.displayName == null) {
            return getName();
        }
        return this.displayName;
    }

}
