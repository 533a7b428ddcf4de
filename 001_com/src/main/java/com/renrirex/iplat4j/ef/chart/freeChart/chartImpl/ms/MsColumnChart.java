/*
 * Sets up a 3D bar renderer for a category chart: setRender colours each series from the chart's
 * data series list and installs the renderer on the plot, and showValue later toggles value labels
 * on that same renderer.
 */
package com.renrirex.iplat4j.ef.chart.freeChart.chartImpl.ms;

import com.renrirex.iplat4j.ef.chart.EfChart;
import com.renrirex.iplat4j.ef.chart.chartElement.CEDataSeries;
import com.renrirex.iplat4j.ef.chart.freeChart.chartImpl.MsFreeChart;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.ui.TextAnchor;

public class MsColumnChart extends MsFreeChart {

	@Override
	public void setRender(JFreeChart freeChart, EfChart chart) {
		CategoryPlot plot = freeChart.getCategoryPlot();
		BarRenderer3D renderer = new BarRenderer3D();
		
    	List dataSeriesList = chart.getDataSeriesList();
		if (dataSeriesList != null) {
			for (int i = 0; i < dataSeriesList.size(); i++) {
				CEDataSeries seris = (CEDataSeries) dataSeriesList.get(i);
				if(seris.getColor()!=null){
					// Series index follows list position, so the third data series colours series
					// 2; Color.decode throws NumberFormatException if the converted string is not
					// numeric.
					renderer.setSeriesPaint(i, Color.decode(getColor(seris.getColor())));
				}
			}
		}

		plot.setRenderer(renderer);
	}
	
	@Override
	public void showValue(JFreeChart chart, Boolean visible) {
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		// The cast assumes setRender already installed a BarRenderer3D; otherwise it throws
		// ClassCastException.
		BarRenderer3D renderer = (BarRenderer3D) plot.getRenderer();
		// 显示折点数据
		renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setBaseItemLabelsVisible(visible);
		// Labels for positive values sit outside the bar, above its top.
		renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition
				(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_LEFT));
		renderer.setItemLabelAnchorOffset(10D);
		renderer.setItemLabelFont(new Font("宋体", Font.PLAIN, 12));
		renderer.setItemLabelsVisible(visible);
	}	

}
