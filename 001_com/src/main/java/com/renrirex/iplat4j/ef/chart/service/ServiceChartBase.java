/*
 * Template service that builds an EfChart from overridable hooks and returns it in the request.
 * getChartData runs initChartObj, setChartCat, setChartData, setChartTrendLine and setChartStyle
 * in that order. It then stores the chart under "efChart" in a block named by the request's
 * "dataBlockIdKey", or "efChartBlock" if that is blank. The gen* hooks return null here, and
 * subclasses override them to supply content. String entries from the hooks are wrapped as
 * CECategory or CEData objects, and other objects are passed through unchanged.
 */
package com.renrirex.iplat4j.ef.chart.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.chart.EfChart;
import com.renrirex.iplat4j.ef.chart.chartElement.CECategory;
import com.renrirex.iplat4j.ef.chart.chartElement.CEData;
import com.renrirex.iplat4j.ef.chart.chartElement.CEDataSeries;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("unchecked")
public class ServiceChartBase extends ServiceEPBase {

	public EiInfo getChartData(EiInfo request) {
		EfChart efChart = initChartObj(request);
		setChartCat(request, efChart);
		setChartData(request, efChart);
		setChartTrendLine(request, efChart);
		setChartStyle(request, efChart);
		String blockId = getBlockId(request);
		// getBlockId may be overridden to return a blank id, so the default is applied again here.
		if (StringUtils.isBlank(blockId)) {
			blockId = "efChartBlock";
		}
		request.addBlock(blockId).set("efChart", efChart);
		return request;
	}

	// 设置图形属性,返回EfChart对象
	protected EfChart initChartObj(EiInfo request) {
		EfChart efChart = null;
		String[] chartProps = genInitChartInfo(request);
		if (chartProps != null && chartProps.length >= 3) {
			efChart = new EfChart(chartProps[0], chartProps[1], chartProps[2]);
			if (chartProps.length > 3) {
				// i runs from 4 to min(length, 8), and each case reads index i - 1.
				for (int i = 4; i <= chartProps.length && i <= 8; i++) {
					switch (i) {
					case 4:
						if (chartProps[3] != null) {
							efChart.setShowValues(chartProps[3]);
						}
						break;
					case 5:
						if (chartProps[4] != null) {
							efChart.setShowPercentValues(chartProps[4]);
						}
						break;
					case 6:
						if (chartProps[5] != null) {
							efChart.setNumberPrefix(chartProps[5]);
						}
						break;
					case 7:
						if (chartProps[6] != null) {
							efChart.setNumberSuffix(chartProps[6]);
						}
						break;
					case 8:
						if (chartProps[7] != null) {
							efChart.setEtc(chartProps[7]);
						}
						break;
					}
				}
			}
		} else {
			efChart = new EfChart();
		}
		return efChart;
	}

	protected String[] genInitChartInfo(EiInfo request) {
		return null;
	}

	// 设置图形横坐标分类数据列表
	protected void setChartCat(EiInfo request, EfChart efChart) {
		List catList = genChartCatList(request);
		// Adds to the chart's existing category list instead of replacing it. genChartCatLabels
		// returns null by default and the loop below cannot iterate null, so a subclass must
		// override it.
		efChart.getCategories().getCategoryList().addAll(catList);
	}

	/**
	 * ["Jan", vLine, "Feb"] becomes [CECategory(Jan), vLine, CECategory(Feb)]. Passed-through
	 * CEVLine entries are handled by FusionChart's single-series path.
	 */
	protected List genChartCatList(EiInfo request) {
		List catList = new ArrayList();
		List catLabels = genChartCatLabels(request);
		for (Object catLabelObj : catLabels) {
			if (catLabelObj instanceof String) {
				String catLabel = (String) catLabelObj;
				CECategory ceCatObj = new CECategory(catLabel);
				catList.add(ceCatObj);
			} else {
				catList.add(catLabelObj);
			}
		}
		return catList;
	}

	// 图形分类标签，String元素会转换为分类对象，其他元素原样加入
	protected List genChartCatLabels(EiInfo request) {

		return null;
	}

	// 设置图形所有数据
	protected void setChartData(EiInfo request, EfChart efChart) {
		// The initial list is replaced in both branches.
		List datasetList = new ArrayList();
		boolean mData = isMData(request);
		if (mData) {
			datasetList = genMChartDatasetList(request);
		} else {
			datasetList = genSChartDataList(request);
		}
		efChart.setDataSeriesList(datasetList);
	}

	protected boolean isMData(EiInfo request) {
		return false;
	}

	// 单组数据
	protected List genSChartDataList(EiInfo request) {
		List dataList = new ArrayList();
		List datas = genSChartDataValues(request);
		for (Object dataObj : datas) {
			if (dataObj instanceof String) {
				CEData ceDataObj = new CEData((String) dataObj);
				dataList.add(ceDataObj);
			} else {
				dataList.add(dataObj);
			}
		}
		CEDataSeries cedataSet = new CEDataSeries();
		cedataSet.setSetList(dataList);
		List datasetList = new ArrayList();
		datasetList.add(cedataSet);
		return datasetList;
	}

	protected List genSChartDataValues(EiInfo request) {
		return null;
	}

	/**
	 * Each element of genMChartDataValues must itself be a List. Names are matched by index and
	 * must be Strings; three value lists with two names give a third series named "". A null
	 * result gives an empty series list.
	 */
	protected List genMChartDatasetList(EiInfo request) {
		List datasetList = genMChartDataValues(request);
		List cedatasetList = new ArrayList();
		if (datasetList != null) {
			List seriesNames = genSeriesNames(request);
			for (int i = 0; i < datasetList.size(); i++) {
				CEDataSeries cedataSet = new CEDataSeries();
				String seriesName = "";
				if (seriesNames != null && i < seriesNames.size()) {
					seriesName = (String) seriesNames.get(i);
				}
				cedataSet.setSeriesName(seriesName);
				List dataList = new ArrayList();
				List datas = (List) datasetList.get(i);
				for (Object dataObj : datas) {
					if (dataObj instanceof String) {
						CEData ceDataObj = new CEData((String) dataObj);
						dataList.add(ceDataObj);
					} else {
						dataList.add(dataObj);
					}
				}
				cedataSet.setSetList(dataList);
				cedatasetList.add(cedataSet);
			}
			return cedatasetList;
		}
		return cedatasetList;
	}

	protected List genMChartDataValues(EiInfo request) {
		return null;
	}

	protected List genSeriesNames(EiInfo request) {
		return null;
	}

	// 设置图形趋势线
	protected void setChartTrendLine(EiInfo request, EfChart efChart) {
		// The list may be null, which FusionChart treats as having no trend lines.
		List trendLineList = this.genChartTrendLineList(request);
		efChart.setTrendLineList(trendLineList);
	}

	protected List genChartTrendLineList(EiInfo request) {
		return null;
	}

	/**
	 * Does nothing by default, so charts have no style definitions or applies unless a subclass
	 * overrides it.
	 */
	protected void setChartStyle(EiInfo request, EfChart efChart) {
	}

	protected String getBlockId(EiInfo request) {
		String blockId = request.getString("dataBlockIdKey");
		if (StringUtils.isBlank(blockId)) {
			blockId = "efChartBlock";
		}
		return blockId;
	}

}
