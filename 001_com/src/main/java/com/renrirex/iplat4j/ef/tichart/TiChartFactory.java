/*
 * Builds a new chart tag for a chart type code from TiChartConstants: line, column or pie. Any
 * other code yields null.
 */
package com.renrirex.iplat4j.ef.tichart;

import com.renrirex.iplat4j.ef.tag.TagEFTiBarChart;
import com.renrirex.iplat4j.ef.tag.TagEFTiChart;
import com.renrirex.iplat4j.ef.tag.TagEFTiLineChart;
import com.renrirex.iplat4j.ef.tag.TagEFTiPieChart;

public class TiChartFactory {

	public static TagEFTiChart getChartTag(String chartType){
		
		// Each call returns a fresh tag object, so no chart state is shared between callers.
		if(chartType.equals(TiChartConstants.LINE_CHART)){
			return new TagEFTiLineChart();
		}else if(chartType.equals(TiChartConstants.BAR_CHART)){
			return new TagEFTiBarChart();
		}else if(chartType.equals(TiChartConstants.PIE_CHART)){
			return new TagEFTiPieChart();
		}else{
		    return null;
		}
	}
}
