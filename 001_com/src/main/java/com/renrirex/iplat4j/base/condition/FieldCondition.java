package com.renrirex.iplat4j.base.condition;

/**
 * 基于目标对象字段取值的条件判断
 */
public class FieldCondition extends ConditionBase {

	private Class clazz;
	private String field,alias;
	private Comparator comparator;
	private Object comparable;
	private FieldGetter fieldGetter;

	/**
	 * @param _class 目标类型，比如一个POJO Bean或者 Map
	 * @param _field 目标类型中的熟悉名称，比如Map中的Key值
	 * @param _comparator 比较方式，比如等于、大于，还可以是自定义比较方式
	 * @param _comparable 比较的参数
	 */
	public FieldCondition(Class _class, String _field, Comparator _comparator, Object _comparable)
	{
		clazz = _class;
		field = _field;
		comparator = _comparator;
		comparable = _comparable;
		// The getter is chosen when the condition is built. A getter registered later for this
		// class does not affect conditions that already exist.
		fieldGetter = ConditionGlobal.getFieldGetter(clazz);
		alias = _field;
	}

	/**
	 * @param _class 目标类型，比如一个POJO Bean或者 Map
	 * @param _field 目标类型中的熟悉名称，比如Map中的Key值
	 * @param _alias 目标类型中熟悉对应的别名，如果为空，则默认为字段名称
	 * @param _comparator 比较方式，比如等于、大于，还可以是自定义比较方式
	 * @param _comparable 比较的参数
	 * @param _fieldGetter 字段获取器，如果提供了这个要素，目标类型就不用为Map了
	 */
	public FieldCondition(Class _class, String _field, String _alias, Comparator _comparator, Object _comparable, FieldGetter _fieldGetter)
	{
		clazz = _class;
		field = _field;
		comparator = _comparator;
		comparable = _comparable;
		fieldGetter = _fieldGetter;
		// With a null alias the SQL column name is the field name. The alias is used only in SQL,
		// and satisfy always reads the field.
		alias = (_alias == null) ? _field : _alias;
	}

	public boolean support(Class clz) {
		// Accepts the declared class and any subclass of it.
		return clazz.isAssignableFrom(clz);
	}

	public boolean satisfy(Object target) {
		Object fieldV = fieldGetter.getField(target, field);
		return comparator.satisfy(fieldV, comparable);
	}

	public String getWhereClause() {
		return comparator.getWhereClause(alias, comparable);
	}

	public boolean supportSQL() {
		return true;
	}

	/**
	 * Changes only the SQL column name, not which field satisfy reads.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}
}
