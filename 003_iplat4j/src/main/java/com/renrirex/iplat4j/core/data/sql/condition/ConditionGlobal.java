/*
 * Holds shared static state for building conditions: the AND, OR and NOT operator singletons, a
 * per-class comparator list, a per-class field getter with a default fallback, and an optimizer
 * given four rewrite rules at class load. Lookups match the exact Class key, so an entry for a
 * superclass is not found for a subclass.
 */
package com.renrirex.iplat4j.core.data.sql.condition;

import com.renrirex.iplat4j.core.data.sql.condition.field.DefaultFieldGetter;
import com.renrirex.iplat4j.core.data.sql.condition.operator.AndOperator;
import com.renrirex.iplat4j.core.data.sql.condition.operator.NotOperator;
import com.renrirex.iplat4j.core.data.sql.condition.operator.OrOperator;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.ConditionOptimizer;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.rule.AndAndSNX;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.rule.OrAndSNAndSN;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.rule.OrAndSNS;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.rule.UniteAtomics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class ConditionGlobal {

	/**
	 * Stateless shared instances; each calculate call builds a new node instead of changing an
	 * existing one.
	 */
	public static final BinaryOperator AND = new AndOperator();
	public static final BinaryOperator OR = new OrOperator();
	public static final UnaryOperator NOT = new NotOperator();
	
	/**
	 * Maps a Class to an array of comparators, newest registered first.
	 */
	private static Map comparatorMapping = new HashMap();
	private static Map fieldGetterMapping = new HashMap();
	
	/**
	 * Public and non-final, so replacing it changes what getFieldGetter returns for every
	 * unregistered class from then on.
	 */
	public static FieldGetter DEFAULT_FIELD_GETTER = new DefaultFieldGetter();
	public static ConditionOptimizer optimizer = new ConditionOptimizer();
	
	static {
		// Rules are registered once, in this order, when ConditionGlobal is first initialized.
		optimizer.register(new UniteAtomics());
		optimizer.register(new AndAndSNX());
		optimizer.register(new OrAndSNS());
		optimizer.register(new OrAndSNAndSN());
	}
	
	/**
	 * @description:
	 * 	注册真对某一个具体类型的自定义比较器
	 * 
	 * @param comp: 该类的比较器实例
	 */
	public static void register(Comparator comp) {
		Class clazz = comp.supportedType();
		
		Comparator[] comps = new Comparator[0];
		if(comparatorMapping.containsKey(clazz))
			comps = (Comparator[]) comparatorMapping.get(clazz);	
		
		// Builds a new array with the new comparator first and older ones after it. For example,
		// registering IntegerBiggerThan then IntegerBiggerOrEqual stores [IntegerBiggerOrEqual,
		// IntegerBiggerThan] under Integer.class, and an instance registered twice appears twice.
		List list = new ArrayList();
		list.add(comp);
		CollectionUtils.addAll(list, comps);
		Comparator[] newComps = (Comparator[])list.toArray(new Comparator[0]);
		comparatorMapping.put(clazz, newComps);
	}
	
	/**
	 * @description:
	 * 	取得处理当前类型的比较器序列
	 * 
	 * @param clazz: 被支持的类型
	 * @return: 支持的比较器序列
	 */
	public static Comparator[] supportComparator(Class clazz) {
		// Returns an empty array, never null, when nothing is registered for the class.
		Comparator[] comps = new Comparator[0];
		if(comparatorMapping.containsKey(clazz))
			comps = (Comparator[]) comparatorMapping.get(clazz);
		
		return comps;
	}
	
	/**
	 * @description: 注册用于处理某些特定辅助类的字段获取器.
	 * 
	 * @param cls: 辅助类的类型
	 * @param fget: 字段获取器
	 */
	public static void register(Class cls, FieldGetter fget) {
		// A second registration for the same class replaces the first getter.
		fieldGetterMapping.put(cls, fget);
	}
	
	/**
	 * @description: 取得特定辅助类的字段获取器.
	 * 
	 * @param clazz 辅助类的类型 
	 * @return: 注册过得字段获取器或默认字段获取器.
	 */
	public static FieldGetter getFieldGetter(Class clazz) {
		if(fieldGetterMapping.containsKey(clazz))
			return (FieldGetter) fieldGetterMapping.get(clazz);
		else
			return DEFAULT_FIELD_GETTER;
	}
	
	/**
	 * @description: 优化条件表达式
	 * 
	 * @param cond: 待优化的条件树
	 * @return 优化后的条件树
	 */
	public static Condition optimize(Condition cond) {
		return optimizer.deduce(cond);
	}
}
