/*
 * Key names and code values shared by chart tags and TiChartUtil: data-source keys, chart type
 * codes, time granularities, paging actions, series keys and time lengths.
 */
package com.renrirex.iplat4j.ef.tichart;

/**
 * 图表的常量类
 *
 */
public class TiChartConstants {

	public static final String BLOCKID = "blockId"; 
	public static final String SERVICENAME = "serviceName"; // 服务名称
	public static final String METHODNAME = "methodName"; // 方法名称
	public static final String BIZPARAMS = "bizParams"; // 参数

	public static final String CHARTTYPE = "chartType"; // 图表类型
	public static final String LINE_CHART = "line"; // 折线图
	public static final String PIE_CHART = "pie"; // 饼状图
	/**
	 * The bar chart's code is "column", the value TiChartFactory matches to build TagEFTiBarChart.
	 */
	public static final String BAR_CHART = "column"; // 柱状图

	public static final String DATETIME = "datetime"; // 时间

	public static final String POSITION = "position"; // 当前点击的位置(折线图用到)

	public static final String PANEL_BLOCK_NAME = "panel_desc"; // 参数信息

	public static final String GRANULARITY = "granularity"; // 颗粒度(折线图用到)

	/**
	 * Granularity codes; TiChartUtil.dateFormatter and getNewTimeSpan act only on minute, hour and
	 * day, and ignore month and year.
	 */
	public static final String MINITUE = "minitue"; // 分钟
	public static final String HOUR = "hour"; // 小时
	public static final String DAY = "day"; // 天
	public static final String MONTH = "month"; // 月
	public static final String YEAR = "year"; // 年

	/**
	 * PREV and NEXT are the values getNewTimeSpan compares its action against; any other value
	 * leaves its result empty.
	 */
	public static final String ACTION = "action"; // nextPage后一页,prevPage前一页
	public static final String QUERY = "query";// 初始化(没有翻页时使用)
	public static final String PREV = "prevPage";// 前一页
	public static final String NEXT = "nextPage";// 后一页
	public static final String START = "startTime";
	public static final String END = "endTime";

	public static final String LINE1 = "line1";
	public static final String LINE2 = "line2";
	public static final String LINE3 = "line3";

	public static final String NAME = "name";
	public static final String DATA = "data";
	public static final String POINTSTART = "pointStart";
	public static final String POINTINTERVAL = "pointInterval";
	/**
	 * Lengths in milliseconds: a minute is 60 × 1000 = 60000, an hour 3600000, and a day 24 × 3600
	 * × 1000 = 86400000.
	 */
	public static final long TIME_MINITUE = 60L * 1000L;
	public static final long TIME_HOUR = 3600L * 1000L;
	public static final long TIME_DAY = 24L * 3600L * 1000L;
	
	public static final String HEIGHT = "rowHeight";
	public static final String TIMESELECT = "timeSelect";

}
