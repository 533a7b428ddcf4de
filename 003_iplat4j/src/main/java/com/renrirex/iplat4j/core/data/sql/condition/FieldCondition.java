/*
 * Leaf condition that tests one field of an object against a fixed value with a Comparator, and
 * renders the same test as SQL.
 */
package com.renrirex.iplat4j.core.data.sql.condition;

/**
 * @title: 字段比较节点, 用于检查具体的字段表达式是否成立	
 * 
 */
public class FieldCondition extends ConditionBase {

	private Class clazz;
	private String field;
	private String alias;
	private Comparator comparator;
	private Object comparable;
	private FieldGetter fieldGetter;
	
	/**
	 * @description:
	 * 		构造一个字段比较节点
	 * @param _class: 对应的类型
	 * @param _field 字段名
	 * @param _comparator 用于比较的情况
	 * @param _comparable 要比较的值
	 */
	public FieldCondition(Class _class, String _field, Comparator _comparator, Object _comparable) {
		super();
		
		clazz = _class;
		field = _field;
		comparator = _comparator;
		comparable = _comparable;
		// The getter is looked up once here, so a getter registered later in ConditionGlobal does
		// not reach this node.
		fieldGetter = ConditionGlobal.getFieldGetter(clazz);
		// The SQL column name defaults to the field name; setAlias changes only the SQL text, not
		// the field satisfy reads.
		alias = _field;
	}
	
	public FieldCondition(Class _class, String _field, String _alias, Comparator _comparator, Object _comparable, FieldGetter _fieldGetter) {
		super();
		
		clazz = _class;
		field = _field;
		alias = _alias;
		comparator = _comparator;
		comparable = _comparable;
		// No lookup here, so satisfy needs a non-null getter.
		fieldGetter = _fieldGetter;
	}
	
	/**
	 * 校验条件是否支持操作的对象类型, 不支持的将返回false
	 */
	@Override
	public boolean support(Class clz) {
		// True when clz is clazz or a subtype of it.
		return clazz.isAssignableFrom(clz);
	}

	/**
	 * 校验参数对象是否满足条件.
	 */
	@Override
	public boolean satisfy(Object target) {
		Object fieldV = fieldGetter.getField(target, field);
		return comparator.satisfy(fieldV, comparable);
	}

	@Override
	public String getWhereClause() {
		// For example, alias t.age with IntegerBiggerThan and 18 gives t.age > 18.
		return comparator.getWhereClause(alias, comparable);
	}
	
	@Override
	public boolean supportSQL() {
		return true;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
