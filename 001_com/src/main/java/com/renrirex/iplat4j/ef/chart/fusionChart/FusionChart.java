/*
 * Builds the XML fragment for a chart from an EfChart model. toXml appends three parts in a fixed
 * order: the category and data section, then the trend lines, then the styles. When there is
 * exactly one data series, categories and data points are interleaved, and vertical lines placed
 * among the categories shift which data point each category gets. With any other series count, the
 * categories' own XML comes first, followed by one dataset element per series. Style applications
 * are grouped by target object into comma-joined lists of style names.
 */
package com.renrirex.iplat4j.ef.chart.fusionChart;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ef.chart.EfChart;
import com.renrirex.iplat4j.ef.chart.chartElement.CEApply;
import com.renrirex.iplat4j.ef.chart.chartElement.CECategories;
import com.renrirex.iplat4j.ef.chart.chartElement.CECategory;
import com.renrirex.iplat4j.ef.chart.chartElement.CEData;
import com.renrirex.iplat4j.ef.chart.chartElement.CEDataSeries;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;
import com.renrirex.iplat4j.ef.chart.chartElement.CETrendLine;
import com.renrirex.iplat4j.ef.chart.chartElement.CEVLine;
import com.renrirex.iplat4j.ef.chart.chartElement.styleImpl.SAnimation;
import com.renrirex.iplat4j.ef.chart.chartElement.styleImpl.SBevel;
import com.renrirex.iplat4j.ef.chart.chartElement.styleImpl.SBlur;
import com.renrirex.iplat4j.ef.chart.chartElement.styleImpl.SFont;
import com.renrirex.iplat4j.ef.chart.chartElement.styleImpl.SGlow;
import com.renrirex.iplat4j.ef.chart.chartElement.styleImpl.SShadow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FusionChart {
	private static final Logger logger = Logger.getLogger(FusionChart.class);

	// 文件放置目录
	protected String chartFileDir;
	protected String fileName;

	/**
	 * dealCateAndData calls methods on both the categories object and the series list without null
	 * checks, so the chart must supply both; a missing trend or style list only drops that
	 * section.
	 */
	public String toXml(EfChart efChart) throws PlatException {
		CECategories categories = efChart.getCategories();
		List datasetList = efChart.getDataSeriesList();
		List trendLineList = efChart.getTrendLineList();
		List styleDefinitionList = efChart.getStyleDefinitionList();
		List styleApplyList = efChart.getStyleApplyList();
		StringBuffer sb = new StringBuffer();
		// 处理分类和图形数据
		sb.append(dealCateAndData(categories, datasetList));
		// 处理趋势线
		sb.append(dealTrendLine(trendLineList));
		// 处理样式，包括样式定义和应用
		sb.append(dealstyleDefinition(styleDefinitionList, styleApplyList));
		return sb.toString();
	}

	/**
	 * The whole styles element is written only when there are definitions, and the application
	 * part only when there are applies as well. Applies given without any definitions are dropped
	 * silently.
	 */
	private String dealstyleDefinition(List styleDefinitionList,
			List styleApplyList) throws PlatException {
		StringBuffer sb = new StringBuffer();
		// 如果样式定义不为空，处理样式
		if (styleDefinitionList != null && styleDefinitionList.size() > 0) {
			sb.append("<styles>");
			sb.append("<definition>");
			for (int i = 0; i < styleDefinitionList.size(); i++) {
				CEStyle style = (CEStyle) styleDefinitionList.get(i);
				sb.append(dealStyles(style));
			}
			sb.append("</definition>");
			// 如果样式应用不为空，判断是否有样式应用
			if (styleApplyList != null && styleApplyList.size() > 0) {
				sb.append("<application>");
				// Maps each target object to its joined style names. Applies (CAPTION, f1),
				// (CAPTION, g1), (DATAPLOT, s1) give CAPTION -> "f1,g1" and DATAPLOT -> "s1".
				// Because it is a HashMap, the apply elements are not written in list order.
				Map applyMap = new HashMap();
				// 遍历样式应用，将同一对象链接的样式链接在一起
				for (int i = 0; i < styleApplyList.size(); i++) {
					CEApply apply = (CEApply) styleApplyList.get(i);
					// One apply without a style aborts the whole XML generation, and any
					// definitions already built are discarded.
					if(apply.getStyle()==null){
						//如果样式应用对象没有对应的样式，抛出异常
						logger.error("样式应用对象没有对应的样式！toObject="+apply.getToObject());
						throw new PlatException("样式应用对象没有对应的样式！toObject="+apply.getToObject());
					}
					if (applyMap.get(apply.getToObject()) == null) {
						applyMap.put(apply.getToObject(), apply.getStyle()
								.getName());
					} else {
						String styleStr = (String) applyMap.get(apply
								.getToObject());
						applyMap.put(apply.getToObject(), styleStr + ","
								+ apply.getStyle().getName());
					}
				}
				Iterator it = applyMap.keySet().iterator();
				// 输出样式应用
				while (it.hasNext()) {
					// Keys come from getToObject and are cast to String here, so targets must be
					// strings.
					String key = (String) it.next();
					sb.append("<apply toObject='").append(key)
							.append("' styles='").append(applyMap.get(key))
							.append("' />");
				}
				sb.append("</application>");
			}
			sb.append("</styles>");
		}
		return sb.toString();
	}

	/**
	 * 处理分类和图形数据
	 * 
	 * @param categories
	 * @param dataSeriesList
	 * @return
	 */
	private String dealCateAndData(CECategories categories, List dataSeriesList)
			throws PlatException {
		StringBuffer sb = new StringBuffer();
		List categoryList = categories.getCategoryList();
		// 只有一组数时，采用嵌套方式，分类与数据紧紧靠在一起
		if (dataSeriesList.size() == 1) {
			sb.append(dealSCateAndData(categoryList, dataSeriesList));
		} else {
			// 有多组数时，采用普通方式，分类和数据分别处理
			sb.append(categories.toXml());
			sb.append(datasetList2Xml(dataSeriesList));
		}
		return sb.toString();

	}

	/**
	 * 只有一组数据时，将分类和数据写在一起
	 * 
	 * @param categoryList
	 * @param datasetList
	 * @return
	 */
	public String dealSCateAndData(List categoryList, List datasetList) {
		StringBuffer sb = new StringBuffer();
		CEDataSeries dataSeries = (CEDataSeries) datasetList.get(0);
		List setList = dataSeries.getSetList();
		int num = 0;
		for (int i = 0; i < categoryList.size(); i++) {
			Object obj = categoryList.get(i);
			if (obj instanceof CECategory) {
				CEData ceData = (CEData) setList.get(i - num);
				sb.append(ceData.toXml((CECategory) obj));
			} else if (obj instanceof CEVLine) {
				CEVLine vLine = (CEVLine) obj;
				sb.append(vLine.toXml());
				num++;
			}
		}

		return sb.toString();
	}

	public String datasetList2Xml(List datasetList) {
		// Every series is checked before any XML is built, so a series with no points throws
		// PlatException and no partial output is left.
		for (int i = 0; i < datasetList.size(); i++) {
			CEDataSeries dataSet = (CEDataSeries) datasetList.get(i);
			List list = dataSet.getSetList();
			if(list==null||list.size()==0){
				logger.error("系列"+dataSet.getSeriesName()+"没有数据信息!");
				throw new PlatException("系列"+dataSet.getSeriesName()+"没有数据信息!");
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < datasetList.size(); i++) {
			CEDataSeries dataSet = (CEDataSeries) datasetList.get(i);
			sb.append(dataSet.toXml());
			List list = dataSet.getSetList();
			for (int j = 0; j < list.size(); j++) {
				CEData ceData = (CEData) list.get(j);
				sb.append(ceData.toXml());
			}
			// The closing dataset tag is added here after the series' points, not by the series'
			// own toXml.
			sb.append("</dataset>");
		}
		return sb.toString();
	}

	/**
	 * 处理趋势线
	 * 
	 * @param trendLineList
	 * @return
	 */
	private String dealTrendLine(List trendLineList) {
		StringBuffer sb = new StringBuffer();
		if (trendLineList != null && trendLineList.size() > 0) {
			sb.append("<trendlines>");
			for (int i = 0; i < trendLineList.size(); i++) {
				CETrendLine line = (CETrendLine) trendLineList.get(i);
				sb.append(line.toXml());
			}
			sb.append("</trendlines>");
		}
		return sb.toString();
	}

	/**
	 * 处理样式
	 * 
	 * @param style
	 * @return
	 */
	private String dealStyles(CEStyle style) {
		StringBuffer sb = new StringBuffer();
		if (style instanceof SAnimation) {
			sb.append(((SAnimation) style).toXml());
		} else if (style instanceof SBevel) {
			sb.append(((SBevel) style).toXml());
		} else if (style instanceof SBlur) {
			sb.append(((SBlur) style).toXml());
		} else if (style instanceof SFont) {
			sb.append(((SFont) style).toXml());
		} else if (style instanceof SGlow) {
			sb.append(((SGlow) style).toXml());
		} else if (style instanceof SShadow) {
			sb.append(((SShadow) style).toXml());
		}
		return sb.toString();
	}

	/**
	 * Getter method for property <tt>fileName</tt>.
	 * 
	 * @return property value of fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Setter method for property <tt>fileName</tt>.
	 * 
	 * @param fileName
	 *            value to be assigned to property fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Getter method for property <tt>chartFileDir</tt>.
	 * 
	 * @return property value of chartFileDir
	 */
	public String getChartFileDir() {
		return chartFileDir;
	}

	/**
	 * Setter method for property <tt>chartFileDir</tt>.
	 * 
	 * @param chartFileDir
	 *            value to be assigned to property chartFileDir
	 */
	public void setChartFileDir(String chartFileDir) {
		this.chartFileDir = chartFileDir;
	}

	/**
	 * Plain concatenation with no separator, so the directory must already end with one; a null
	 * part is written as "null".
	 */
	public String getFile() {
		return chartFileDir + fileName;
	}
}
