/*
 * Log4j appender that also exposes a name for display.
 */
package com.renrirex.iplat4j.logging.log4j.appender;

import org.apache.log4j.Appender;

/**
 * 可以指定DisplayName的Appender
 *
 */
public interface DisplayNameAppender extends Appender {
    public String getDisplayName();
}
