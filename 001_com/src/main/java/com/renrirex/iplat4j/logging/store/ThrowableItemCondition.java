/*
 * Filters ThrowableItems in memory by a time window, a service id prefix and an exception class
 * prefix, applying each only when it is set. The constructor takes all four criteria, and the
 * setters change them later. Any other object fails, and with every criterion null an item passes.
 */
package com.renrirex.iplat4j.logging.store;

import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.UnaryOperator;
import com.renrirex.iplat4j.logging.ThrowableItem;

import java.util.Date;

/**
 * 这个类是<code>ThrowableItem</code>的数据过滤模型，在从<code>Container</code>
 * 端检索<code>ThrowableItem</code>时被使用。
 * 操作员过滤器仅仅为一些属性配置过滤条件。
 */
public class ThrowableItemCondition implements Condition {
    /** 开始时间 */
    private Date fromDate; 

    /** 结束时间 */
    private Date toDate;

    /** 异常类别 */
    private String expType;
    
    /** 服务ID */
    private String servId;
    
    public ThrowableItemCondition(Date from, Date to, String clz, String service) {
        this.fromDate = from;
        this.toDate = to;
        this.expType = clz;
        this.servId = service;
    }
    public String getServId() {
        return servId;
    }
    public void setServId(String servId) {
        this.servId = servId;
    }
    public void setType(String clazz) {
        expType = clazz;
    }

    public String getType() {
        return expType;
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

    public boolean support(Class clazz) {
        return ThrowableItem.class.isAssignableFrom(clazz);
    }

    public boolean satisfy(Object item) {
        if (item instanceof ThrowableItem) {
            ThrowableItem throwableItem = (ThrowableItem) item;

            // 开始时间过滤
            if (fromDate != null) {
                // The window is half-open: with 1000 and 2000 ms as bounds, items at 1000 and 1999
                // pass while items at 999 and 2000 fail.
                Date date = throwableItem.getTime();
                if (date.before(fromDate))
                    return false;
            }
            // 结束时间过滤
            if (toDate != null) {
                Date date = throwableItem.getTime();
                if (date.after(toDate) || date.equals(toDate))
                    return false;
            }
            // 服务ID过滤
            if(servId != null) {
            	String s = throwableItem.getServId();
                if(s == null || !s.startsWith(servId)) {
                	return false;
                }
            }
            // 异常类别过滤
            if (!satisfyType(throwableItem.getClazz())) {
                return false;
            }

            return true;
        } else {
            return false;
        }

    }

    private boolean satisfyType(String type) {
        // A null, empty or whitespace-only type accepts every class without reading it.
        if (expType == null || expType.trim().length() == 0) {
            return true;
        }
        // The configured type is not trimmed here, so ' java' matches nothing that starts with
        // 'java'.
        if (type.startsWith(expType)) {
            return true;
        }
        return false;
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
