/*
 * Stores the settings of a drop shadow style as strings and writes them out as one self-closing
 * style element whose type is always shadow. The style name goes to CEStyle through the
 * constructor. The eight shadow fields are set one at a time and read back by toXml through their
 * getters, so the output shows whatever was set last.
 */
package com.renrirex.iplat4j.ef.chart.chartElement.styleImpl;

import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;

/**
 * <pre>
 * 阴影样式：
 * 
 * 属性说明：
 * 
 * name：样式的名称 即在后台设定的名称 必须输入
 * 
 * type：样式的类型 此处阴影样式：type=’shadow’
 * 
 * alpha：阴影的透明度 范围0~255，确省 255
 * 
 * angle：样式投影的角度，确省为 45
 * 
 * blurX：阴影样式的x轴的模糊效果 范围0~255，确省为 4
 * 
 * blurY：阴影样式的y轴的模糊效果 范围0~255，确省为 4
 * 
 * color：阴影的颜色，16进制的颜色编码值 确省为黑色
 * 
 * distance：阴影的距离 确省为0
 * 
 * quality：阴影样式的模糊程度 low/medium/high 确省为 medium
 * 
 * strength：样式的强度，用0~255来表示 确省为 255
 * 
 * </pre>
 * 
 * @see CEStyle
 * 
 */
public class SShadow extends CEStyle {
	/**
	 * The defaults listed in the class comment are not applied here. A field that is never set
	 * stays null and is passed to ChartUtils.chartAttr2Str as null.
	 */
	private String distance;
	private String angle;
	private String color;
	private String alpha;
	private String blurX;
	private String blurY;
	private String strength;
	private String quality;

	@Override
	public String toXml() {
		// Output order is name, the literal type, then alpha, angle, blurX, blurY, color,
		// distance, quality and strength. The type is fixed text, so no setter can change it.
		StringBuffer sb = new StringBuffer();
		sb.append("<style ");
		sb.append(ChartUtils.chartAttr2Str("name", getName()));
		sb.append(" type='shadow' ");
		sb.append(ChartUtils.chartAttr2Str("alpha", getAlpha()));
		sb.append(ChartUtils.chartAttr2Str("angle", getAngle()));
		sb.append(ChartUtils.chartAttr2Str("blurX", getBlurX()));
		sb.append(ChartUtils.chartAttr2Str("blurY", getBlurY()));
		sb.append(ChartUtils.chartAttr2Str("color", getColor()));
		sb.append(ChartUtils.chartAttr2Str("distance", getDistance()));
		sb.append(ChartUtils.chartAttr2Str("quality", getQuality()));
		sb.append(ChartUtils.chartAttr2Str("strength", getStrength()));
		sb.append("/>");
		return sb.toString();
	}

	/**
	 * 构建样式对象实例。
	 * 
	 * @param nameStr
	 *            样式的名称
	 */
	public SShadow(String nameStr) {
		// The name is the only value given at construction; every shadow field starts out null.
		super(nameStr);
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public String getAngle() {
		return angle;
	}

	public void setAngle(String angle) {
		this.angle = angle;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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
