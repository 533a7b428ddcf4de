package com.renrirex.iplat4j.ef.chart.chartElement.styleImpl;

import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;

/**
 * <pre>
 * 斜面样式：
 * 
 * 属性说明：
 * 
 * name：样式的名称 即在后台设定的名称 必须输入
 * 
 * type：样式的类型 此处斜面样式：type=’bevel’
 * 
 * distance：应用样式的对象到阴影的距离 确省为空
 * 
 * angle：斜面样式投影的角度，确省为空
 * 
 * blurX：斜面样式的x轴的模糊效果 范围0~255，确省为空
 * 
 * blurY：斜面样式的y轴的模糊效果 范围0~255，确省为空
 * 
 * quality：斜面样式的投影的模糊程度 low/medium/high 确省为空
 * 
 * Strength：样式的强度，用0~255来表示，确省为空
 * 
 * highlightColor：样式高亮部份的颜色 确省为空
 * 
 * shadowColor：样式阴影部份的颜色 确省为空
 * 
 * highlightAlpha：样式高亮部份的颜色的透明度 确省为空
 * 
 * shadowAlpha：样式阴影部份的颜色的透明度 确省为空
 * 
 * </pre>
 * 
 * @see CEStyle
 * 
 */
public class SBevel extends CEStyle {
	/**
	 * All bevel settings are kept as strings and written into the XML as given. Nothing here
	 * checks them against the ranges in the class comment.
	 */
	private String distance;
	private String angle;
	private String shadowColor;
	private String shadowAlpha;
	private String highlightColor;
	private String highlightAlpha;
	private String blurX;
	private String blurY;
	/**
	 * The field is capitalised, and toXml writes the attribute as "Strength" with a capital S,
	 * unlike the lowercase "strength" of SGlow and SShadow. Renaming either changes the emitted
	 * XML.
	 */
	private String Strength;
	private String quality;

	@Override
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<style ");
		sb.append(ChartUtils.chartAttr2Str("name", getName()));
		// The literal carries its own leading and trailing spaces, which keep the type attribute
		// apart from its neighbours.
		sb.append(" type='bevel' ");
		sb.append(ChartUtils.chartAttr2Str("angle", getAngle()));
		sb.append(ChartUtils.chartAttr2Str("blurX", getBlurX()));
		sb.append(ChartUtils.chartAttr2Str("blurY", getBlurY()));
		sb.append(ChartUtils.chartAttr2Str("distance", getDistance()));

		sb.append(ChartUtils.chartAttr2Str("highlightAlpha",
				getHighlightAlpha()));
		sb.append(ChartUtils.chartAttr2Str("highlightColor",
				getHighlightColor()));
		sb.append(ChartUtils.chartAttr2Str("quality", getQuality()));

		sb.append(ChartUtils.chartAttr2Str("shadowAlpha", getShadowAlpha()));
		sb.append(ChartUtils.chartAttr2Str("shadowColor", getShadowColor()));
		// The attribute name matches the capitalised field; see the note on the field.
		sb.append(ChartUtils.chartAttr2Str("Strength", getStrength()));
		sb.append("/>");
		return sb.toString();
	}

	/**
	 * 构建Bevel 样式对象实例。
	 * 
	 * @param nameStr
	 *            样式的名称
	 */
	public SBevel(String nameStr) {
		// nameStr goes to CEStyle and comes back as the name attribute in toXml.
		super(nameStr);
	}

	/**
	 * @return Returns the angle.
	 */
	public String getAngle() {
		return angle;
	}

	/**
	 * @param angle
	 *            The angle to set.
	 */
	public void setAngle(String angle) {
		this.angle = angle;
	}

	/**
	 * @return Returns the blurX.
	 */
	public String getBlurX() {
		return blurX;
	}

	/**
	 * @param blurX
	 *            The blurX to set.
	 */
	public void setBlurX(String blurX) {
		this.blurX = blurX;
	}

	/**
	 * @return Returns the blurY.
	 */
	public String getBlurY() {
		return blurY;
	}

	/**
	 * @param blurY
	 *            The blurY to set.
	 */
	public void setBlurY(String blurY) {
		this.blurY = blurY;
	}

	/**
	 * @return Returns the distance.
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            The distance to set.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @return Returns the highlightAlpha.
	 */
	public String getHighlightAlpha() {
		return highlightAlpha;
	}

	/**
	 * @param highlightAlpha1
	 *            The highlightAlpha to set.
	 */
	public void setHighlightAlpha(String highlightAlpha1) {
		this.highlightAlpha = highlightAlpha1;
	}

	/**
	 * @return Returns the highlightColor.
	 */
	public String getHighlightColor() {
		return highlightColor;
	}

	/**
	 * @param highlightColor
	 *            The highlightColor to set.
	 */
	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}

	/**
	 * @return Returns the quality.
	 */
	public String getQuality() {
		return quality;
	}

	/**
	 * @param quality
	 *            The quality to set.
	 */
	public void setQuality(String quality) {
		this.quality = quality;
	}

	/**
	 * @return Returns the shadowAlpha.
	 */
	public String getShadowAlpha() {
		return shadowAlpha;
	}

	/**
	 * @param shadowAlpha1
	 *            The shadowAlpha to set.
	 */
	public void setShadowAlpha(String shadowAlpha1) {
		this.shadowAlpha = shadowAlpha1;
	}

	/**
	 * @return Returns the shadowColor.
	 */
	public String getShadowColor() {
		return shadowColor;
	}

	/**
	 * @param shadowColor
	 *            The shadowColor to set.
	 */
	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}

	/**
	 * @return Returns the strength.
	 */
	public String getStrength() {
		return Strength;
	}

	/**
	 * @param strength
	 *            The strength to set.
	 */
	public void setStrength(String strength) {
		Strength = strength;
	}
}
