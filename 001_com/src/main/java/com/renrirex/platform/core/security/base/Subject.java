package com.renrirex.platform.core.security.base;

/**
 * 认证主题实现
 */
public class Subject extends Entity {

	/**
	 * 认证主题基础序列ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 */
	public Subject() {
		// The no-argument form sets empty strings rather than leaving name and category null.
		setName("");
		setCategory("");
	}

	/**
	 * 构造函数
	 * @param name 名称
	 * @param category 类别
	 */
	public Subject(String name, String category) {
		super(name, category);
	}

}
