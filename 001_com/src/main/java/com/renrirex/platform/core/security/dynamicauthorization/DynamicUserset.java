package com.renrirex.platform.core.security.dynamicauthorization;

import com.renrirex.platform.core.security.base.Subject;

/**
 * 
 * <p>
 * Description: 动态用户集领域对象
 * </p>
 */
public class DynamicUserset extends Subject {
	/** 版本标识 */
	private static final long serialVersionUID = 1L;
	
	/** 动态用户集名称数据项 */
	private static final String KEY_DYNAMIC_USERSET_NAME = "DynamicUsersetName";

	/** 动态用户集类型数据项 */
	private static final String KEY_DYNAMIC_USERSET_TYPE = "DynamicUsersetType";

	/**
	 * 构造方法
	 */
	public DynamicUserset() {
		// This creates an empty user set. Name and type stay unset until the setters store them.
		super();
	}

	/**
	 * 构造方法
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集标识
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 */
	public DynamicUserset(String dynamicUsersetName, String dynamicUsersetType) {
		// Name and type go to the Subject constructor. The getters below read the keys
		// "DynamicUsersetName" and "DynamicUsersetType".
		super(dynamicUsersetName, dynamicUsersetType);
	}

	/**
	 * 获取动态用户集名称（实际上是标识）
	 * 
	 * @return 动态用户集名称（实际上是标识）
	 */
	public String getDynamicUsersetName() {
		// This reads the value stored under "DynamicUsersetName"; the setter writes the same key.
		return getStringValue(KEY_DYNAMIC_USERSET_NAME);
	}

	/**
	 * 设置动态用户集名称（实际上是标识）
	 * 
	 * @param dynamicUsersetName
	 *            动态用户集名称（实际上是标识）
	 */
	public void setDynamicUsersetName(String dynamicUsersetName) {
		// The value is stored in the map under the same key the getter reads, so renaming the
		// constant changes both together.
		put(KEY_DYNAMIC_USERSET_NAME, dynamicUsersetName);
	}

	/**
	 * 返回动态用户集类型
	 * 
	 * @return 动态用户集类型
	 */
	public String getDynamicUsersetType() {
		return getStringValue(KEY_DYNAMIC_USERSET_TYPE);
	}

	/**
	 * 设置动态用户集类型
	 * 
	 * @param dynamicUsersetType
	 *            动态用户集类型
	 */
	public void setDynamicUsersetType(String dynamicUsersetType) {
		put(KEY_DYNAMIC_USERSET_TYPE, dynamicUsersetType);
	}
}
