/*
 * Forwards each log4j event that passes this appender's own threshold and filters to a settable
 * target appender, so the target can be swapped at runtime while loggers keep referring to this
 * wrapper.
 */
package com.renrirex.iplat4j.logging.log4j.appender;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 实现Log4j.Appender接口并将操作委托给一个真正的Appender。
 */
public class AppenderDelegator extends AppenderSkeleton implements
    Appender {

    private Appender realAppender;

    protected void append(LoggingEvent paramLoggingEvent) {
        // With no target set, the event is dropped silently.
        if(realAppender == null) {
            return;
        }
        realAppender.doAppend(paramLoggingEvent);
    }

    public void close() {
    }

    public boolean requiresLayout() {
        return false;
    }

    public void setDelegatedAppender(Appender appender) {
        this.realAppender = appender;
    }

    public Appender getDelegatedAppender() {
        return this.realAppender;
    }

}
