/*
 * Builds a vertical line chart from a category dataset and styles it. getFreeChart creates the
 * chart with legend, tooltips and URLs enabled. setRender swaps in a new line-and-shape renderer
 * coloured per data series, and showValue toggles value labels on that renderer. showValue casts
 * the plot's renderer, so setRender must run first unless the renderer is already a
 * LineAndShapeRenderer.
 */
package com.renrirex.iplat4j.ef.chart.freeChart.chartImpl.ms;

import com.renrirex.iplat4j.ef.chart.EfChart;
import com.renrirex.iplat4j.ef.chart.chartElement.CEDataSeries;
import com.renrirex.iplat4j.ef.chart.freeChart.chartImpl.MsFreeChart;

import java.awt.Color;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;

public class MsLineChart extends MsFreeChart {
	

	@Override
	public JFreeChart getFreeChart(String title, String aAxisName, String yAxisName, Dataset dataset) {
		// The cast throws ClassCastException unless the dataset is a CategoryDataset.
		return ChartFactory.createLineChart(title, aAxisName, yAxisName, (CategoryDataset) dataset,
                PlotOrientation.VERTICAL, true, true, true);
	}
	
	@Override
	public void setRender(JFreeChart freeChart, EfChart chart) {
		CategoryPlot plot = (CategoryPlot)freeChart.getPlot();
		LineAndShapeRenderer renderer=new LineAndShapeRenderer();
		
    	List dataSeriesList = chart.getDataSeriesList();
		if (dataSeriesList != null) {
			for (int i = 0; i < dataSeriesList.size(); i++) {
				CEDataSeries seris = (CEDataSeries) dataSeriesList.get(i);
				if(seris.getColor()!=null){
					// Only series with a colour get an explicit paint; the rest keep the
					// renderer's default paint for their index.
					renderer.setSeriesPaint(i, Color.decode(getColor(seris.getColor())));
				}
			}
		}
		

		plot.setRenderer(renderer);
	}
	
	@Override
	public void showValue(JFreeChart chart, Boolean visible) {
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
		// 显示折点数据
		renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setBaseItemLabelsVisible(visible);
	}
}
