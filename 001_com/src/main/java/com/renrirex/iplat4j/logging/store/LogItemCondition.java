/*
 * Filters BizLogItems in memory by category, user prefix and a time window, applying each test
 * only when its field is set. With nothing set, every BizLogItem passes and any other object
 * fails. It reports no SQL support, so it is meant to be used through satisfy.
 */
package com.renrirex.iplat4j.logging.store;

import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.UnaryOperator;
import com.renrirex.iplat4j.logging.BizLogItem;
import com.renrirex.iplat4j.logging.config.Category;

import java.util.Date;

/**
 * 这个类是<code>LogItem</code>的数据过滤模型，在从<code>Container</code>
 * 端检索<code>LogItem</code>时被使用。
 * 操作员过滤器仅仅为一些属性配置过滤条件。
 */
public class LogItemCondition implements Condition {

    private Category cate;

    private Date fromDate;

    private Date toDate;

    private String logUser;

    public LogItemCondition() {
    }

    public void setUser(String user) {
        logUser = user;
    }
    
    public String getUser() {
        return logUser;
    }
    public void setFromDate(Date da) {
        fromDate = da;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setToDate(Date da) {
        toDate = da;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setCategory(Category cate) {
        this.cate = cate;
    }

    public Category getCategory() {
        return cate;
    }

    public boolean support(Class clazz) {
        // Accepts BizLogItem and any subclass of it.
        return BizLogItem.class.isAssignableFrom(clazz);
    }

    public boolean satisfy(Object item) {
        if (item instanceof BizLogItem) {
            BizLogItem logItem = (BizLogItem) item;
            //过滤目录
            if (cate != null) {
                if (!logItem.getCategory().equals(cate))
                    return false;
            }
            //过滤用户
            if (logUser != null && logUser.length() !=0) {
                String user = (String)logItem.get("LOG_USER");
                if (user == null || !user.startsWith(logUser))
                    return false;
            }
            //开始时间过滤
            if (fromDate != null) {
                Date date = logItem.getTime();
                // The start bound is inclusive, so an item stamped exactly at fromDate passes.
                if (date.before(fromDate))
                    return false;
            }
            //结束时间过滤
            if (toDate != null) {
                Date date = logItem.getTime();
                // The end bound is exclusive: with fromDate 1000 ms and toDate 2000 ms, items at
                // 1000 and 1999 pass while items at 999 and 2000 fail.
                if (date.after(toDate) || date.equals(toDate))
                    return false;
            }
            return true;
        } else {
            return false;
        }

    }

    public Condition operate(BinaryOperator opt, Condition obj) {

        return null;
    }

    public Condition operate(UnaryOperator opt) {
        return null;
    }

    public boolean supportSQL() {
        return false;
    }

    public String getWhereClause() {
        return null;
    }

}
