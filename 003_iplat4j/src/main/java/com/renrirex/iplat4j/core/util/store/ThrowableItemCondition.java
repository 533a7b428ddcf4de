/*
 * Filters ThrowableItem objects in memory by a half-open time range, a server-id prefix and a
 * class-name prefix. Criteria set to null are skipped, and the class-name check is also skipped
 * when it is blank after trimming, so a condition built with all nulls accepts every
 * ThrowableItem. Other objects never satisfy it. The SQL methods do nothing: supportSQL is false
 * and the where clause and combining operations return null, so items are tested one at a time.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.UnaryOperator;
import com.renrirex.iplat4j.core.log.ThrowableItem;

import java.util.Date;

/**
 * 用于描述一个异常<code>ThrowableItem</code>所需要满足的条件。
 */
public class ThrowableItemCondition implements Condition{
	private Date fromDate;
	private Date toDate;
	private String expType;
	private String servId;
  /**
   * 构造函数。
   * @param from
   * @param to
   * @param clz 
   * @param servId 
   */
  public ThrowableItemCondition(Date from, Date to,String clz, String servId) {
  	fromDate = from;
  	toDate = to;
  	expType  = clz;
  	this.servId = servId;
  }
    
    public String getServId() {
		return servId;
	}

	public void setServId(String servId) {
		this.servId = servId;
	}

	/**
     * 设置限定的类型。异常的类名必须以该值开头。
     * @param clazz 
     */
    public void setType(String clazz) {
		this.expType = clazz;
	}
	
	/**
	 * 返回异常类型。
	 * @return
	 */
	public String getType() {
		return expType;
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
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#support(java.lang.Class)
	 */
	public boolean support(Class clazz) {
		return ThrowableItem.class.isAssignableFrom(clazz);
	}

	/**
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#satisfy(java.lang.Object)
	 */
	public boolean satisfy(Object item) {
		if(item instanceof ThrowableItem) {
			ThrowableItem throwableItem = (ThrowableItem)item;
			if(fromDate!=null) {
				Date date = throwableItem.getTime();
				// fromDate is inclusive, so an item stamped exactly at it passes.
				if(date.before(fromDate)) {
					return false;
				}
			}
			if(toDate!=null) {
				Date date = throwableItem.getTime();
				// toDate is exclusive: with a range from 09:00 to 10:00, an item at 10:00 is
				// rejected.
				if(date.after(toDate) || date.equals(toDate)) {
					return false;
				}
			}
			if(servId!=null){
				// An item without a server id fails whenever a server-id filter is set, while an
				// empty filter string accepts any non-null id because every string starts with the
				// empty string.
				String s = throwableItem.getServId();
				if(s==null ||(!s.startsWith(servId))) {
					return false;
				}
			}
			if(!satisfyType(throwableItem.getClazz())) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
	}

	private boolean satisfyType(String type) {
		// Unlike servId, a blank type filter counts as unset; example: filter "java.io" accepts
		// "java.io.IOException" but not "java.lang.Exception".
		if(expType!=null && expType.trim().length()!=0) {
			// The item's class name must be non-null when a type filter is set.
			if(type.startsWith(expType)){
				return true;
			}
			else{
				return false;
			}
		}
		else {
			return true;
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
	 * 总是返回<code>null</code>。
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#getWhereClause()
	 */
	public String getWhereClause() {
		return null;
	}

	/**
	 * 总是返回<code>null</code>。
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#operate(com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator, com.renrirex.iplat4j.core.data.sql.condition.Condition)
	 */
	public Condition operate(BinaryOperator opt, Condition obj) {
		return null;
	}

	/**
	 * 总是返回<code>null</code>。
	 * @see com.renrirex.iplat4j.core.data.sql.condition.Condition#operate(com.renrirex.iplat4j.core.data.sql.condition.UnaryOperator)
	 */
	public Condition operate(UnaryOperator opt) {
		return null;
	}
}
