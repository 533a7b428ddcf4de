/*
 * Base for chart style definitions: each style gets a name at construction, and each subclass
 * writes its own style element.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

/**
 * flash数据图形中styles/definition内的样式定义基类：样式名称及其xml输出。
 * 
 * @see CEApply
 */
public abstract class CEStyle {

	private String name;

	public CEStyle(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * 生成style标签
	 */
	public abstract String toXml();
}
