/*
 * Filters BizLogItem objects in memory by category, user prefix and a half-open time range. A
 * criterion left null (or, for the user, empty) is not applied, so a fresh instance accepts every
 * BizLogItem. It cannot become SQL: supportSQL is false and the where clause and combining
 * operations return null, so callers must test items one at a time through satisfy.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.UnaryOperator;
import com.renrirex.iplat4j.core.log.BizLogItem;
import com.renrirex.iplat4j.core.log.config.Category;

import java.util.Date;

public class LogItemCondition implements Condition {
    private String logUser;
    private Category cate;
    private Date fromDate;
    private Date toDate;
    
    /**
     * 设置限定的用户。
     * @param user
     */
    public void setUser(String user) {
		this.logUser = user;
	}
    /**
     * 返回限定的用户。
     * @return
     */
	public String getUser() {
		return logUser;
	}
    /**
     * 设置查询开始时间
     * @param da
     */
	public void setFromDate(Date da) {
		fromDate = da;
	}

	/**
	 * 返回查询起始时间
	 * @return
	 */
	public Date getFromDate() {
		return fromDate;
	}
	
	/**
	 * 设置查询结束时间
	 * @param da
	 */
	public void setToDate(Date da) {
		toDate = da;
	}
	
	/**
	 * 返回查询结束时间
	 * @return
	 */
	public Date getToDate() {
		return toDate;
	}

	/**
	 * 设置限定的类别。
	 * @param cate
	 */
	public void setCategory(Category cate) {
		this.cate = cate;
	}
	
	/**
	 * 返回限定的类别。
	 * @return
	 */
	public Category getCategory() {
		return cate;
	}

	/**
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#support(java.lang.Class)
	 */
	public boolean support(Class clazz) {
		return BizLogItem.class.isAssignableFrom(clazz);
	}

	/**
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#satisfy(java.lang.Object)
	 */
	public boolean satisfy(Object item) {
		if(item instanceof BizLogItem) {
			BizLogItem logItem = (BizLogItem)item;
			// Category matching calls equals on the item's category, so the item needs a non-null
			// category whenever a category filter is set.
			if(cate!=null && !logItem.getCategory().equals(cate)) {
				return false;
			}
			if(logUser!=null&&logUser.length()!=0) {
				// The user is read from the LOG_USER attribute and matched by prefix: a filter of
				// "adm" accepts "admin" but rejects "sysadm" and items with no user.
				String user = (String)logItem.get("LOG_USER");
				if(user==null || !user.startsWith(logUser)) {
					return false;
				}
			}
			if(fromDate!=null) {
				Date date = logItem.getTime();
				// The start bound is inclusive, so an item stamped exactly at fromDate passes.
				if(date.before(fromDate)) {
					return false;
				}
			}
			if(toDate!=null) {
				Date date = logItem.getTime();
				// The end bound is exclusive: with toDate at 10:00, an item at 10:00 is rejected
				// and one at 09:59 is accepted.
				if(date.after(toDate) || date.equals(toDate)) {
					return false;
				}
			}
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 总是<code>false</code>。
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#supportSQL()
	 */
	public boolean supportSQL() {
		return false;
	}

	/**
	 * 总是<code>null</code>。
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#getWhereClause()
	 */
	public String getWhereClause() {
		return null;
	}

	/**
	 * 总是<code>null</code>。
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#operate(com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator, com.renrirex.iplat4j.core.data.sql.condition.Condition)
	 */
	public Condition operate(BinaryOperator opt, Condition obj) {
		return null;
	}

	/**
	 * 总是<code>null</code>。
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#operate(com.renrirex.iplat4j.core.data.sql.condition.UnaryOperator)
	 */
	public Condition operate(UnaryOperator opt) {
		return null;
	}
}
