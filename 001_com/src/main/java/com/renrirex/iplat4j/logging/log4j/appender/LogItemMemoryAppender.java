/*
 * Log4j item appender that keeps appended log items in an in-memory list, optionally capped at a
 * maximum count. Closing it clears the list.
 */
package com.renrirex.iplat4j.logging.log4j.appender;

import com.renrirex.iplat4j.logging.SysLogItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LogItemMemoryAppender extends Log4jLogItemAppender {

    /**
     * A value of -1 means the list has no limit.
     */
    private int max = -1;

    private List logInfos = new ArrayList();

    public void setMaxNumber(int n) {
        max = n;
    }

    public int getMaxNumber() {
        return max;
    }

    public Collection getLogRecords() {
        // Returns the live list, not a copy.
        return logInfos;
    }

    @Override
    public void close() {
        logInfos.clear();
    }

    @Override
    protected void appendLogItem(SysLogItem item) {
        capacity();
        logInfos.add(item);
    }

    // 超出上限时丢弃最早的记录，-1表示不限
    private void capacity() {
        if (max == -1)
            return;
        // Trims before the add, so with max 3 and 3 stored items the oldest is dropped and the
        // list never exceeds 3.
        while (logInfos.size() >= max) {
            logInfos.remove(0);
        }
    }
}
