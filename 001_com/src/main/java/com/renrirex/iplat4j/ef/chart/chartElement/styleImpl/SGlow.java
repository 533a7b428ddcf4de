/*
 * Stores the settings of a glow style as strings and writes them out as one self-closing style
 * element whose type is always glow. The constructor passes the name to CEStyle, and the setters
 * store values without checks. toXml reads every field through its getter when it is called, so a
 * later setter call changes the next output.
 */
package com.renrirex.iplat4j.ef.chart.chartElement.styleImpl;

import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;

/**
 * <pre>
 * 发光效果样式：
 * 
 * 属性说明：
 * 
 * name：样式的名称 即在后台设定的名称 必须输入
 * 
 * type：样式的类型 此处发光样式：type=’glow’
 * 
 * alpha：发光的透明度 范围0~255，确省 255
 * 
 * blurX：发光样式的x轴的模糊效果 范围0~255，确省为 6
 * 
 * blurY：发光样式的y轴的模糊效果 范围0~255，确省为 6
 * 
 * quality：发光样式的模糊程度 low/medium/high 确省为 medium
 * 
 * strength：发光的强度，Flash效果上来讲，就是被模糊的颜色的密度，Stregth越高，背景越黑，范围是0~255 确省为 255
 * 
 * color：发光颜色，16进制的颜色编码值 确省为白色
 * 
 * </pre>
 * 
 * @see CEStyle
 * 
 */
public class SGlow extends CEStyle {
	/**
	 * Every field is kept exactly as set and is not parsed or range-checked here. The ranges and
	 * defaults in the class comment are not enforced by this class.
	 */
	private String color;
	private String alpha;
	private String blurX;
	private String blurY;
	private String strength;
	private String quality;

	@Override
	public String toXml() {
		// The name comes first and the literal type second. The other six attributes follow in
		// alphabetical order, each built by ChartUtils.chartAttr2Str from its attribute name and
		// value.
		StringBuffer sb = new StringBuffer();
		sb.append("<style ");
		sb.append(ChartUtils.chartAttr2Str("name", getName()));
		sb.append(" type='glow' ");
		sb.append(ChartUtils.chartAttr2Str("alpha", getAlpha()));
		sb.append(ChartUtils.chartAttr2Str("blurX", getBlurX()));
		sb.append(ChartUtils.chartAttr2Str("blurY", getBlurY()));
		sb.append(ChartUtils.chartAttr2Str("color", getColor()));
		sb.append(ChartUtils.chartAttr2Str("quality", getQuality()));
		sb.append(ChartUtils.chartAttr2Str("strength", getStrength()));
		sb.append("/>");
		return sb.toString();
	}

	/**
	 * 构建发光样式样式。
	 * 
	 * @param nameStr
	 *            样式的名称
	 */
	public SGlow(String nameStr) {
		super(nameStr);
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public String getBlurX() {
		return blurX;
	}

	public void setBlurX(String blurX) {
		this.blurX = blurX;
	}

	public String getBlurY() {
		return blurY;
	}

	public void setBlurY(String blurY) {
		this.blurY = blurY;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}

}
