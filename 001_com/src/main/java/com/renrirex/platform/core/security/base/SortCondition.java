package com.renrirex.platform.core.security.base;

import java.util.HashMap;

/**
 * Meant to hold one sort key and its direction, because HashMap gives no order to several keys.
 */
public class SortCondition extends HashMap {

	/**
	 * 序排列类实现基础序列ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 增序
	 */
	public static String ASC = "ASC";
	
	/**
	  * 减序
	  */
	public static String DESC = "DESC";
	
	/**
	 * 根據排序字段增序
	 * @param key
	 */
	public void addAsc(String key){
		this.put(key, ASC);
	}
	 
	/**
	 * 根据排序字段减序
	 * @param key
	 */
	public void addDesc(String key){
		this.put(key, DESC);
	}
	
	/**
	 * 获取排序键
	 * @return String 排序键
	 */
	public String getSortKey(){
		// Throws NoSuchElementException when the map is empty.
		return this.keySet().iterator().next().toString();
	}
	
	/**
	 * 获取排序值
	 * @return String ASC:增序 DESC:减序
	 */
	public String getSortValue(){
		// An empty direction string falls back to ASC, and a null value throws
		// NullPointerException.
		if("".equals(this.values().iterator().next().toString())){
			return ASC;
		}else{
			return this.values().iterator().next().toString();
		}
	}

}
