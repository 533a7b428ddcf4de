/*
 * Turns each log4j event into a SysLogItem by running a set of named PatternLayouts over it, then
 * hands the item to a subclass. setMap parses the configured rule string into the name-to-layout
 * map, and append builds the item from that map and passes it to appendLogItem. setMap must
 * therefore run before events arrive, or items carry no mapped fields.
 */
package com.renrirex.iplat4j.logging.log4j.appender;

import com.renrirex.iplat4j.logging.SysLogItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 将Log4j的日志事件通过<code>映射规则</code>转换为<code>LogItem</code>并输出。
 * 映射规则的格式类似属性文件的格式，在一个属性中，由":"分割属性名与属性值，由";"分割属性之间。
 * 属性名是<code>LogItem</code>的属性名称，属性值是对<code>LoggingEvent</code>的
 * PatternLayout模式。 这个属性的功能类似属性配置文件中appender的layout属性，但使用;分割而不是回车符。
 */
public abstract class Log4jLogItemAppender extends AppenderSkeleton
    implements DisplayNameAppender {

    private String displayName = null;

    private Map mapping = new HashMap();

    public void setMap(String map) {
        StringTokenizer st = new StringTokenizer(map, ";");
        while(st.hasMoreTokens()) {
            String sm = st.nextToken().trim();
            // Splits on the first colon only, so 'time:%d{HH:mm}' gives key 'time' and pattern
            // '%d{HH:mm}'. A token with no colon is skipped, and only the whole token is trimmed,
            // so 'a : %m' keys on 'a ' with pattern ' %m'.
            int equalIndex = sm.indexOf(':');
            if(equalIndex != -1) {
                String key = sm.substring(0, equalIndex);
                String pattern = sm.substring(equalIndex + 1);
                addMapping(key, pattern);
            }
        }
    }

    protected void addMapping(String key, String pattern) {
        PatternLayout layout = new PatternLayout(pattern);
        // A repeated key replaces the earlier layout.
        this.mapping.put(key, layout);

    }

    public Map getMapping() {
        // Returns the live map, so changes made by callers affect later events.
        return this.mapping;
    }

    protected final void append(LoggingEvent paramLoggingEvent) {
        SysLogItem item = createLogItem(paramLoggingEvent);
        appendLogItem(item);

    }

    public void close() {

    }

    protected abstract void appendLogItem(SysLogItem item);

    public boolean requiresLayout() {

        return false;
    }

    private SysLogItem createLogItem(LoggingEvent event) {
        SysLogItem record = new SysLogItem(event, false);
        // Each mapped key gets that layout's output for this event; HashMap iteration order is
        // unspecified.
        for(Iterator it = this.mapping.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            PatternLayout layout = (PatternLayout)this.mapping.get(key);
            String ret = layout.format(event);
            record.put(key, ret);
        }
        return record;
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
