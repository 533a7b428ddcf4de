package com.renrirex.iplat4j.base.condition;

/**
 * 
 * 比较器，用来提供各个类型的Field所支持的比较操作
 * 就好像比如String类型支持等于操作，而Integer类型则支持大于操作，小于等操作
 * 就是提供各种支持对比值大小的Comparator
 *
 */
public interface Comparator {
	/**
	 * 表示这个比较器支持的类型
	 * @return 这个比较器支持的类型
	 */
	public Class supportedType();
	/**
	 * 是否该对象通过了比较器
	 * @param target
	 * @param param
	 * @return
	 */
	public boolean satisfy(Object target,Object param);
	/**
	 * 这个方法将通过SQL中的where写出
	 * @param fieldName 字段的名称
	 * @param inst 参考字段的值
	 * @return 
	 */
	public String getWhereClause(String fieldName,Object inst);
}
