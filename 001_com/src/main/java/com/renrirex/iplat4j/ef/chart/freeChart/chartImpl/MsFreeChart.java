/*
 * Builds a vertical 3D bar chart from an EfChart and saves it as a PNG for the servlet session.
 * getChart turns the chart's categories and data series into a CategoryDataset and passes it to
 * getFreeChart. The inherited genJFreeChart then calls setStyle, whose title, plot and axis steps
 * here need a chart with a category plot and a legend, which is what getFreeChart creates.
 * createJFreeChart is the separate final step that writes the image.
 */
package com.renrirex.iplat4j.ef.chart.freeChart.chartImpl;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ef.chart.EfChart;
import com.renrirex.iplat4j.ef.chart.chartElement.CECategory;
import com.renrirex.iplat4j.ef.chart.chartElement.CEData;
import com.renrirex.iplat4j.ef.chart.chartElement.CEDataSeries;
import com.renrirex.iplat4j.ef.chart.freeChart.FreeChart;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DatasetUtilities;

public class MsFreeChart extends FreeChart {

	public String createJFreeChart(HttpSession session, PrintWriter pw,
			JFreeChart jFreeChart) {
		String fileName = null;
		try {
			// The image is always 700 by 400 pixels, and no rendering info is collected. On
			// IOException the stack trace is printed and null is returned instead of a file name.
			fileName = ServletUtilities.saveChartAsPNG(jFreeChart, 700, 400,
					null, session);
		} catch (IOException e) {
			e.printStackTrace();
		}
		pw.flush();
		return fileName;
	}

	/**
	 * 创建可排序的Height*Width的对象表格
	 * 
	 * @param rowKeys
	 * @param columnKeys
	 * @param data
	 * @return CategoryDataset
	 */
	public CategoryDataset createCategoryDataset(String[] rowKeys,
			String[] columnKeys, double[][] data) {
		return DatasetUtilities.createCategoryDataset(rowKeys, columnKeys, data);
	}

	/**
	 * 将报表相关数据转换成CategoryDataset
	 */
	public Dataset createDataset(EfChart chart) {
		// Category labels become the column keys, so column j of the matrix is the j-th category
		// in list order.
		List categoryList = chart.getCategories().getCategoryList();
		String[] columnKeys = new String[categoryList.size()];
		for (int i = 0; i < categoryList.size(); i++) {
			Object obj = categoryList.get(i);
			// Any element that is not a CECategory stops the whole conversion with a
			// PlatException.
			if (!(obj instanceof CECategory)) {
				throw new PlatException("数据对象中类别列表中不允许包含CECategory类型对象！");
			}
			CECategory category = (CECategory) obj;
			columnKeys[i] = category.getLabel();
		}
		List seriesList = chart.getDataSeriesList();
		String[] rowKeys = new String[seriesList.size()];
		// The matrix width comes from the category count, not from each series. A series with
		// fewer values leaves 0.0 in its remaining cells, and one with more values throws
		// ArrayIndexOutOfBoundsException. For example, 2 categories and 3 series give a 3 by 2
		// matrix.
		double[][] data = new double[rowKeys.length][columnKeys.length];
		for (int i = 0; i < seriesList.size(); i++) {
			CEDataSeries dataSeries = (CEDataSeries) seriesList.get(i);
			String seriesName = dataSeries.getSeriesName();
			if (seriesName == null) {
				// A series without a name gets a fixed default row key.
				rowKeys[i] = "默认系列";
			} else {
				rowKeys[i] = dataSeries.getSeriesName();
			}
			List dataList = dataSeries.getSetList();
			for (int j = 0; j < dataList.size(); j++) {
				CEData ceData = (CEData) dataList.get(j);
				// Each value is parsed from its string, so a non-numeric value throws
				// NumberFormatException.
				data[i][j] = Double.parseDouble(ceData.getValue());
			}
		}
		return createCategoryDataset(rowKeys, columnKeys, data);
	}

	/**
	 * Same order as the base class: title, plot, axis, then setRender, which this class does not
	 * override and so does nothing.
	 */
	public void setStyle(JFreeChart freeChart, EfChart chart) {
		setTitle(freeChart);
		setPlot(freeChart);
		setAxis(freeChart);
		setRender(freeChart, chart);
	}

	public void setPlot(JFreeChart chart) {
		// 设置分类柱状图属性 CategoryPlot
		CategoryPlot categoryplot = chart.getCategoryPlot();
		// Both grid lines are pink. In a vertical plot, BOTTOM_OR_RIGHT puts the category axis at
		// the bottom and the value axis on the right.
		categoryplot.setDomainGridlinePaint(Color.pink);
		categoryplot.setRangeGridlinePaint(Color.pink);
		categoryplot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
		categoryplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
	}

	public void setAxis(JFreeChart chart) {
		CategoryPlot categoryplot = chart.getCategoryPlot();
		// Fonts are set only for the axis labels and the category tick labels; the value axis tick
		// labels keep their default font.
		categoryplot.getDomainAxis().setTickLabelFont(
				new Font("sans-serif", Font.PLAIN, 11));
		categoryplot.getDomainAxis().setLabelFont(
				new Font("宋体", Font.PLAIN, 12));
		categoryplot.getRangeAxis().setLabelFont(
				new Font("宋体", Font.PLAIN, 12));
	}

	public JFreeChart getChart(EfChart chart) {
		return getFreeChart(chart.getCaption(), chart
				.getXAxisName(), chart.getYAxisName(), createDataset(chart));
	}

	public JFreeChart getFreeChart(String title, String categoryAxisLabel,
			String valueAxisLabel, Dataset dataset) {
		// The dataset is cast to CategoryDataset, so any other Dataset type throws
		// ClassCastException. The three true flags turn on the legend, tooltips and URLs, and the
		// inherited setTitle depends on that legend being present.
		return ChartFactory
				.createBarChart3D(title, categoryAxisLabel, valueAxisLabel,
						(CategoryDataset) dataset, PlotOrientation.VERTICAL,
						true, true, true);
	}
}
