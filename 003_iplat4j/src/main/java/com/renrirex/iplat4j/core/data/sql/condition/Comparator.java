package com.renrirex.iplat4j.core.data.sql.condition;

/**
 * Tests one field value against a fixed value, both in memory and as SQL text.
 */
public interface Comparator {

	/**
	 * @return: 比较器支持处理的类型
	 */
	public Class		   supportedType();
	
	/**
	 * @param target: 被比较的对象 
	 * @param another: 要比较的值
	 * 
	 * @return: 满足比较条件返回true, 否则返回false
	 */
	public boolean 		   satisfy(Object target, Object another);
	
	/**
	 * @description: 返回满足当前比较条件的SQL关键字
	 * 
	 * @param field: 字段名
	 * @param another: 要比较的值
	 * 
	 * @return: 对应的SQL条件子句
	 */
	public String 		   getWhereClause(String field, Object another);
}
