package com.renrirex.iplat4j.logging;

import java.util.Date;

import org.apache.log4j.spi.LoggingEvent;

/**
 * A log item with a level and optional exception text, created with properties copied from the
 * current logger context.
 */
public class SysLogItem extends LogItem {
    private final static String LINE_SEP = System.getProperty("line.separator");

    /** Property name for log level */
    public final static String KEY_LEVEL = "LEVEL";
    /** Property name for throwable exception */
    public final static String KEY_EXCEPTION="EXCEPTION";

    /**
     * Default constructor for {@code SysLogItem}.
     * An empty map will be set to properties.
     */
    public SysLogItem() {

    }

    /** Pseudo constructor.
     * Intentially, log message with Exception information should be abnormal,
     * which would be left to explicitly with method:
     * {@link #SysLogItem(String, String, Object, String)}.
     *
     * @param loc name of location to log message to.
     * @param level level of the log item.
     * @param msg message of the log item.
     */
    public SysLogItem(String loc, String level, Object msg) {
      this(loc, level, msg, null);
    }

    /** Explicit constructor.
     * Intentially, log message with Exception information should be abnormal,
     * which would be left to explicitly with method:
     * {@link #SysLogItem(String, String, Object, String)}.
     *
     * @param loc name of location to log message to.
     * @param level level of the log item.
     * @param msg message of the log item.
     * @param exception the exception traces.
     */
    public SysLogItem(String loc, String level, Object msg, String exception) {
        super(LoggerContext.getContext());

        // A user taken from the context is kept. Otherwise the placeholder "N/A" is filled in so
        // the key is always present.
        if (!properties.containsKey(KEY_USER)) {
            properties.put(KEY_USER, "N/A");
        }
        // The time is when the item is built. For the LoggingEvent constructor, that is not the
        // event's own timestamp.
        properties.put(KEY_TIME, new Date(System.currentTimeMillis()));
        properties.put(KEY_LOG, loc);
        properties.put(KEY_LEVEL, level);
        properties.put(KEY_MESSAGE, msg);

        // KEY_EXCEPTION is set only when exception text is given. Without it, the key stays absent
        // rather than being stored as null.
        if (exception != null) {
        	properties.put(KEY_EXCEPTION, exception);
        }
    }
    
    /**
    * Constructor with Log4J's LoggingEvent.
    * Normally, this constructor should not be explicitly called.
    * 
    * @param event {@link LoggingEvent} instance.
    * @param appendException {@code true} to append exception traces to log.
    */
    public SysLogItem(LoggingEvent event, boolean appendException) {
            super(LoggerContext.getContext());

            if (!properties.containsKey(KEY_USER)) {
                properties.put(KEY_USER, "N/A");
            }
            properties.put(KEY_TIME, new Date(System.currentTimeMillis()));
            properties.put(KEY_LOG, event.getLoggerName());
            properties.put(KEY_LEVEL, event.getLevel().toString());
            properties.put(KEY_MESSAGE, event.getMessage());
            if (appendException) {
            	// Each trace line is followed by the platform line separator, including the last
            	// one. A null trace array leaves KEY_EXCEPTION unset.
            	String[] s = event.getThrowableStrRep();
                if (s != null) {
                    StringBuffer ex = new StringBuffer();
                    int len = s.length;
                    for(int i = 0; i < len; i++) {
                    	ex.append(s[i]).append(LINE_SEP);
                    }
                    properties.put(KEY_EXCEPTION,ex.toString());
                }
            }
      }    

    
}
