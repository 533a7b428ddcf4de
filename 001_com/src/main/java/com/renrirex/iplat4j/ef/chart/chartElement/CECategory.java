/*
 * Represents one category on a chart's X axis and writes it as a self-closing category element
 * carrying label, showLabel and toolText attributes.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

import com.renrirex.iplat4j.ef.chart.ChartUtils;

/**
 * flash数据图形中categories标签内的category标签封装类（X轴上的一个分类）
 */
public class CECategory {

	private String label;
	private String showLabel;
	private String toolText;

	/**
	 * Only the label is set here; showLabel and toolText stay null until their setters run.
	 */
	public CECategory(String label) {
		this.label = label;
	}

	/**
	 * 生成category标签，空的属性不输出
	 */
	public String toXml() {
		// Attributes are written in a fixed order: label, then showLabel, then toolText.
		StringBuffer sb = new StringBuffer();
		sb.append("<category ");
		sb.append(ChartUtils.chartAttr2Str("label", getLabel()));
		sb.append(ChartUtils.chartAttr2Str("showLabel", getShowLabel()));
		sb.append(ChartUtils.chartAttr2Str("toolText", getToolText()));
		sb.append("/>");
		return sb.toString();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getShowLabel() {
		return showLabel;
	}

	public void setShowLabel(String showLabel) {
		this.showLabel = showLabel;
	}

	public String getToolText() {
		return toolText;
	}

	public void setToolText(String toolText) {
		this.toolText = toolText;
	}
}
