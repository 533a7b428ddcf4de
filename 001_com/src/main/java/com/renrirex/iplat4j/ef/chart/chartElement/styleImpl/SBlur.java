/*
 * Stores the settings of a blur style as strings and writes them out as one self-closing style
 * element whose type is always blur. The setters only store values. toXml reads the name from
 * CEStyle and the three fields through their getters each time it is called.
 */
package com.renrirex.iplat4j.ef.chart.chartElement.styleImpl;

import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;

/**
 * <pre>
 *  模糊效果样式：
 *  
 *  属性说明：
 *  
 *  name：样式的名称 即在后台设定的名称
 *  
 *  type：样式的类型 此处模糊样式：type=’blur’
 *  
 *  blurX：模糊样式的x轴的模糊效果 范围0~255
 *  
 *  blurY：模糊样式的y轴的模糊效果 范围0~255
 *  
 *  quality：模糊样式的投影的模糊程度 low/medium/high
 *  
 * </pre>
 * 
 * @see CEStyle
 * 
 */
public class SBlur extends CEStyle {
	private String blurX;
	private String blurY;
	private String quality;

	@Override
	public String toXml() {
		// Attributes are appended in a fixed order: name, the literal type, blurX, blurY, quality.
		// Each one is built by ChartUtils.chartAttr2Str from its attribute name and current value.
		StringBuffer sb = new StringBuffer();
		sb.append("<style ");
		sb.append(ChartUtils.chartAttr2Str("name", getName()));
		sb.append(" type='blur' ");
		sb.append(ChartUtils.chartAttr2Str("blurX", getBlurX()));
		sb.append(ChartUtils.chartAttr2Str("blurY", getBlurY()));
		sb.append(ChartUtils.chartAttr2Str("quality", getQuality()));
		sb.append("/>");
		return sb.toString();
	}

	/**
	 * 构建模糊样式。
	 * 
	 * @param nameStr
	 *            样式的名称
	 */
	public SBlur(String nameStr) {
		super(nameStr);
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

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

}
