package com.renrirex.iplat4j.base.condition;

/**
 * 该类是非常dummy的，将根据type和field返回对应的字段值
 * 
 *
 */
public interface FieldGetter {
	/**
	 * 该方法是通过该字段获得器从目标获得目标类型中的field字段的值
	 * @param target 需要获得的目标对象
	 * @param field 这个目标类型字段
	 * @return 
	 */
	public Object getField(Object target,String field);
}
