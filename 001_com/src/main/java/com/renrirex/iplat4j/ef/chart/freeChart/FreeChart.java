package com.renrirex.iplat4j.ef.chart.freeChart;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.chart.EfChart;

import java.awt.Color;
import java.awt.Font;
import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.data.general.Dataset;

/**
 * <pre>
 * 基于 JFreeChart 的图表抽象基类；
 * 根据 EfChart 中的分类与数据集生成 JFreeChart 图表，并设置其样式。
 * </pre>
 * 
 * @see EfChart
 * 
 */
public abstract class FreeChart {
	/**
	 * 将图表保存为图片，返回生成的文件名
	 */
	public abstract String createJFreeChart(HttpSession session,
			PrintWriter pw, JFreeChart jFreeChart);

	/**
	 * Subclasses supply the chart through getChart and createDataset. The style hooks in this
	 * class are defaults that they override.
	 */
	public FreeChart() {
	}

	/**
	 * 生成图形
	 * 
	 * @param ceChart
	 * @param eiInfo
	 * @return JFreeChart
	 */
	public JFreeChart genJFreeChart(EfChart ceChart, EiInfo eiInfo) {
		// Order matters. The chart must exist before it is styled, and setChartStyle runs last so
		// colours from eiInfo override anything setStyle set.
		JFreeChart jFreeChart = getChart(ceChart);
		setStyle(jFreeChart, ceChart);
		setChartStyle(jFreeChart, eiInfo);
		return jFreeChart;
	}

	/**
	 * Template order is title, plot, axes, then renderer. setPlot, setAxis and setRender do
	 * nothing here.
	 */
	public void setStyle(JFreeChart freeChart, EfChart chart) {

		setTitle(freeChart);

		setPlot(freeChart);

		setAxis(freeChart);

		setRender(freeChart, chart);

	}
	
	/**
	 * 设置大类属性，如背景色等
	 * @param jFreeChart
	 * @param eiInfo
	 */
	private void setChartStyle(JFreeChart jFreeChart,EiInfo eiInfo) {
		// Only keys present in eiInfo are applied; a missing key keeps the JFreeChart default.
		// Color.decode throws NumberFormatException on a value that is not numeric.
		Plot plot = jFreeChart.getPlot();
		
		//背景色处理
		String bgcolor = eiInfo.getString("bgcolor");
		if (bgcolor != null) {			
			jFreeChart.setBackgroundPaint(Color.decode(getColor(bgcolor)));
		}
		
		String plotcolor = eiInfo.getString("canvasBgColor");
		if (plotcolor != null) {			
			plot.setBackgroundPaint(Color.decode(getColor(plotcolor)));
		}
		
		//数值显示处理,只针对饼图
		String showValues = eiInfo.getString("showValues");
		boolean flag = false;
		// Only the exact string "1" turns values on. Any other value, or no value, passes false.
		if ("1".equals(showValues)){
			flag = true;
		}
		showValue(jFreeChart,flag);
	}
	
	

	/**
	 * 设置表的标题
	 * 
	 * @param chart
	 * 
	 */
	public void setTitle(JFreeChart chart) {
		Font font = new Font("宋体", Font.BOLD, 16);
		// getLegend returns null for a chart built without a legend. Both subclasses here create
		// their charts with the legend on.
		chart.getTitle().setFont(font);
		chart.getLegend().setItemFont(new Font("宋体", Font.PLAIN, 12));
	}

	/**
	 * 设置各种图表属性，绘制区内的属性
	 * 
	 * @param chart
	 */
	public void setPlot(JFreeChart chart) {

	}

	/**
	 * 设置坐标轴属性
	 * 
	 * @param chart
	 */
	public void setAxis(JFreeChart chart) {
	}

	/**
	 * 设置图形最后生成的属性
	 * 
	 * @param freeChart
	 */
	public void setRender(JFreeChart freeChart, EfChart chart) {
	}

	/**
	 * 获取图表
	 * 
	 * @param title
	 * @param aAxisName
	 * @param yAxisName
	 * @return
	 */
	public abstract JFreeChart getFreeChart(String title, String aAxisName,
			String yAxisName, Dataset dataset);

	public abstract JFreeChart getChart(EfChart chart);

	/**
	 * 获取表格内的线条及柱型等数据
	 * 
	 * @param chart
	 * @return
	 */
	public abstract Dataset createDataset(EfChart chart);

	/**
	 * Color.decode needs a leading '#', so bare hex gets one: "FF0000" becomes "#FF0000", and
	 * "#00FF00" is returned unchanged. Callers check for null first.
	 */
	public String getColor(String color) {
		if (!color.startsWith("#")) {
			return '#'+color;
		} else {
			return color;
		}
	}
	
	/**
	 * 对报表是否显示其中数字作出设定
	 * @param jFreeChart
	 * @param show
	 */
	public void showValue(JFreeChart jFreeChart,Boolean show) {
		// Does nothing by default; only PieChart overrides it.
		return ;
	}
}
