/*
 * Style of type font; it writes its name followed by a fixed type attribute and no other
 * properties.
 */
package com.renrirex.iplat4j.ef.chart.chartElement.styleImpl;

import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;

/**
 * font样式：type='font'
 * 
 * @see CEStyle
 */
public class SFont extends CEStyle {

	public SFont(String nameStr) {
		super(nameStr);
	}

	@Override
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<style ");
		sb.append(ChartUtils.chartAttr2Str("name", getName()));
		// The surrounding spaces keep the type attribute apart from the name and from the closing
		// tag.
		sb.append(" type='font' ");
		sb.append("/>");
		return sb.toString();
	}
}
