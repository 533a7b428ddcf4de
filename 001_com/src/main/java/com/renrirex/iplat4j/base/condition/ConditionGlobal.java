/*
 * Holds shared static registries for building conditions: one AND, OR and NOT operator instance
 * each, comparators grouped by the class they support, field getters keyed by class, and one
 * optimizer loaded with four rewrite rules. Lookups fall back to an empty comparator array or the
 * default field getter when nothing is registered for a class. optimize passes a condition to that
 * optimizer, which applies the rules in the order they are registered below.
 */
package com.renrirex.iplat4j.base.condition;

import com.renrirex.iplat4j.base.condition.field.DefaultFieldGetter;
import com.renrirex.iplat4j.base.condition.operator.AndOperator;
import com.renrirex.iplat4j.base.condition.operator.NotOperator;
import com.renrirex.iplat4j.base.condition.operator.OrOperator;
import com.renrirex.iplat4j.base.condition.optimize.ConditionOptimizer;
import com.renrirex.iplat4j.base.condition.optimize.rule.AndAndSNX;
import com.renrirex.iplat4j.base.condition.optimize.rule.OrAndSNAndSN;
import com.renrirex.iplat4j.base.condition.optimize.rule.OrAndSNS;
import com.renrirex.iplat4j.base.condition.optimize.rule.UniteAtomics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class ConditionGlobal {

	public static final BinaryOperator AND = new AndOperator();
	public static final BinaryOperator OR = new OrOperator();
	public static final UnaryOperator NOT = new NotOperator();

	private static Map comparatorMapping = new HashMap();
	private static Map fieldGetterMapping = new HashMap();

	// 注册的默认字段获取器
	public static FieldGetter DEFAULT_FIELD_GETTER = new DefaultFieldGetter();

	// 全局条件优化器
	public static ConditionOptimizer optimizer = new ConditionOptimizer();

	/**
	 * 注册默认的优化规则
	 */
	static {
		//注册内置规则
		optimizer.register(new UniteAtomics());
		// Registration order is the order each optimizer round applies the rules, and each rule
		// sees the previous rule's output.
		optimizer.register(new AndAndSNX());
		optimizer.register(new OrAndSNS());
		optimizer.register(new OrAndSNAndSN());
	}

	public static void register(Comparator comp) {
		Class clazz = comp.supportedType();
		Comparator[] comps = new Comparator[0];
		if(comparatorMapping.containsKey(clazz))
			comps = (Comparator[])comparatorMapping.get(clazz);
		// The new comparator goes first, ahead of earlier ones for the same class. For example,
		// registering A and then B for String stores [B, A]. Duplicates are not checked, so the
		// same comparator registered twice is listed twice.
		List list = new ArrayList();
		list.add(comp);
		CollectionUtils.addAll(list, comps);
		Comparator[] newComps = (Comparator[])list.toArray(new Comparator[0]);
		comparatorMapping.put(clazz, newComps);
	}

	/**
	 * Never returns null. Lookup is by exact class, so a subclass does not find comparators
	 * registered for its parent.
	 */
	public static Comparator[] supportComparator(Class clazz) {
		Comparator[] comps = new Comparator[0];
		if(comparatorMapping.containsKey(clazz))
			comps = (Comparator[])comparatorMapping.get(clazz);
		return comps;
		
	}

	/**
	 * Replaces any getter already registered for that exact class.
	 */
	public static void register(Class cls, FieldGetter fget) {
		fieldGetterMapping.put(cls, fget);
	}

	public static FieldGetter getFieldGetter(Class clazz) {
		if(fieldGetterMapping.containsKey(clazz)) {
			return (FieldGetter) fieldGetterMapping.get(clazz);
		}
		return DEFAULT_FIELD_GETTER;
	}

	/**
	 * Returns null, not the input, when no rule changed the condition.
	 */
	public static Condition optimize(Condition cond) {
		return optimizer.deduce(cond);
	}
}
