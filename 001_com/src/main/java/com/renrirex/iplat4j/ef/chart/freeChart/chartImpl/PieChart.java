/*
 * Turns an EfChart into a JFreeChart pie chart for a web page. getChart builds the dataset from
 * the first data series, pairing each data point with the category at the same index and keying
 * sections by category label; setStyle sets fonts and per-section colours; createJFreeChart saves
 * a PNG in the session and writes its image map.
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
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieChart extends FreeChart {

	public String createJFreeChart(HttpSession session, PrintWriter pw,
			JFreeChart jfChart) {

		ChartRenderingInfo info = new ChartRenderingInfo(
				new StandardEntityCollection());
		String fileName = null;
		try {
			// Saves a 500 by 300 PNG for the session; if saving throws, fileName stays null and
			// null is returned.
			fileName = ServletUtilities.saveChartAsPNG(jfChart, 500, 300, info,
					session);
			ChartUtilities.writeImageMap(pw, fileName, info, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Flushed in every case so any image map text reaches the page.
		pw.flush();
		return fileName;
	}

	public Dataset createDataset(EfChart chart) {
		DefaultPieDataset defaultpiedataset = new DefaultPieDataset();
		List categoryList = chart.getCategories().getCategoryList(); // list中的每个元素为category对象
		List seriesList = chart.getDataSeriesList();
		if(seriesList!=null && seriesList.size()>0 && categoryList!=null){
			CEDataSeries dataSeries = (CEDataSeries)seriesList.get(0);
			List dataList = dataSeries.getSetList();
			// Iterates over data points, so the category list needs at least as many entries;
			// three points read categories 0 to 2.
			for (int i = 0; i < dataList.size(); i++) {
				
				Object obj =categoryList.get(i); 
				if(!(obj instanceof CECategory))
				{throw new PlatException("数据对象中类别列表中不允许包含CECategory类型对象！"); }
				CECategory cat = (CECategory)obj;
				CEData data = (CEData)dataList.get(i);
				
				if (cat != null && data!=null) {
					// The numeric string is parsed as a double; null entries are skipped.
					defaultpiedataset.setValue(cat.getLabel(), Double.parseDouble(data.getValue()));
				}
			}
		}
		
		return defaultpiedataset;
	}
	
	
	public void setStyle(JFreeChart freeChart, EfChart chart) {

		setTitle(freeChart);

		PiePlot plot = (PiePlot) freeChart.getPlot();

		// 以下为常用的图形属性的设置
		plot.setLabelFont(new Font("SansSerif", Font.BOLD, 12));
		plot.setNoDataMessage("No data available");
		plot.setCircular(true);
		plot.setLabelGap(0.01);

		// 设置每一饼块的颜色
		List categoryList = chart.getCategories().getCategoryList(); // list中的每个元素为category对象
		List dataSeriesList = chart.getDataSeriesList();
		
		if(dataSeriesList!=null && categoryList!=null){
			if(dataSeriesList.size()>0){   // 在一个饼中。第一个series中包含了每一类的数值。
				CEDataSeries seris = (CEDataSeries)dataSeriesList.get(0);
				List dataList = seris.getSetList();
				
				// This loop runs over categories instead, so the first series needs at least as
				// many data points as there are categories.
				for (int i = 0; i < categoryList.size(); i++) {
					
					Object obj =categoryList.get(i); 
					if(!(obj instanceof CECategory))
					{throw new PlatException("数据对象中类别列表中不允许包含CECategory类型对象！"); }
					CECategory cat = (CECategory)obj;
					CEData data = (CEData)dataList.get(i);
					
					if(data.getAttrMap()!=null){
						String color= (String)data.getAttrMap().get("color");
						if(color!=null) {
							// Keyed by category label to match the dataset keys; the colour string
							// must be one Color.decode accepts, such as #FF0000.
							plot.setSectionPaint(cat.getLabel() ,Color.decode(getColor(color)));
						}
					}
				}
			}
		}
	}

	public JFreeChart getFreeChart(String title, String aAxisName, String yAxisName, Dataset dataset) {
		// The three flags turn on the legend, tooltips and URLs; axis names are unused.
		return ChartFactory.createPieChart(title, (PieDataset) dataset, true,
				true, true);
	}
	
	public JFreeChart getChart(EfChart chart) {
		PieDataset pieDataset = (PieDataset)createDataset(chart);
		JFreeChart jfChart = getFreeChart(chart.getCaption(), "", "",
				pieDataset);

		return jfChart;
	}
	@Override
	public void showValue(JFreeChart chart, Boolean show) {
		
			PiePlot pp = (PiePlot) chart.getPlot();
			// With show true the pattern {1} labels each section with its value; otherwise {0}
			// labels it with its key.
			String flag = "0";
			if (show) {
				flag = "1";
			}
			pp.setLabelGenerator(new StandardPieSectionLabelGenerator("{"
					+ flag + "}"));
	}

}
