/*
 * Writes each log item to the database by passing it to the insert method of the injected Dao.
 */
package com.renrirex.iplat4j.logging.log4j.appender;

import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.logging.SysLogItem;

/**
 * 将日志记录通过Dao(缺省的insert语句)保存到数据库的Appender
 */
public class LogItemDaoAppender extends Log4jLogItemAppender {

    private Dao dao;

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    public Dao getDao() {
        return dao;
    }

    /**
     * setDao must be called before the first item arrives; with no Dao set, this throws
     * NullPointerException.
     */
    @Override
    protected void appendLogItem(SysLogItem item) {
        dao.insert(item);
    }
}
