/*
 * Style of type animation that writes only its name followed by the fixed type attribute.
 */
package com.renrirex.iplat4j.ef.chart.chartElement.styleImpl;

import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;

/**
 * animation样式：type='animation'
 * 
 * @see CEStyle
 */
public class SAnimation extends CEStyle {

	public SAnimation(String nameStr) {
		super(nameStr);
	}

	@Override
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<style ");
		sb.append(ChartUtils.chartAttr2Str("name", getName()));
		// The type is written literally and does not depend on the name, so any name still yields
		// type='animation'.
		sb.append(" type='animation' ");
		sb.append("/>");
		return sb.toString();
	}
}
