/*
 * Does the end-tag work a chart tag delegates to it, and provides static date helpers for chart
 * scripts. doEndTagHelper gets an EiBlock through getEiBlock, writes the chart's script to the
 * page, and releases the chart whether or not a block was found. The block comes from the "ei"
 * page attribute when the service or method name is blank; otherwise the service is called with
 * the chart's query EiInfo. dateFormatter and getNewTimeSpan work on yyyyMMddHHmmss strings for
 * minute, hour and day granularity.
 */
package com.renrirex.iplat4j.ef.tichart;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

public class TiChartUtil {

	private Logger logger;

	/**
	 * The chart provides every input and receives the _release call at the end of doEndTagHelper.
	 */
	private IEFTiChart chart;

	public TiChartUtil(IEFTiChart chart) {
		this.chart = chart;
		this.logger = Logger.getLogger(chart.getClass());
	}

	public EiBlock getEiBlock() throws JspException {
		EiInfo eiInfo;
		if (StringUtils.isBlank(chart.getServiceName())
				|| StringUtils.isBlank(chart.getMethodName())) {
			// With no scope given, the "ei" attribute is looked up across the page's scopes rather
			// than in one.
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(
					chart.getPageContext(), "ei", null, null);
		} else {
			//如果ei为空的话，失败，这里不做容错
			EiInfo info = chart.getQueryInfo();
			eiInfo = SoaManager.call(info);
		}
		// A missing EiInfo stops the page with a JspException, while a missing block is only
		// logged and returns null so the tag writes nothing.
		if (eiInfo == null) {
			logger.error("\u65e0\u6cd5\u83b7\u53d6EiInfo\u4fe1\u606f!");
			throw new JspException("\u65e0\u6cd5\u83b7\u53d6eiinfo\u4fe1\u606f!");
		}
		EiBlock eiBlock = eiInfo.getBlock(chart.getBlockId());
		if (eiBlock == null) {
			logger.error("\u65e0\u6cd5\u83b7\u53d6\u6307\u5b9a\u7684block\u4fe1\u606f!--" + chart.getBlockId());
			return null;
		}
		return eiBlock;
	}

	public int doEndTagHelper() throws JspException {
		// 获得eiinfo信息
		EiBlock eiBlock = getEiBlock();
		// 判断块信息是否获取正确
		if (eiBlock == null) {
			chart._release();
			return (Tag.SKIP_BODY);
		}

		JspWriter out = chart.getPageContext().getOut();

		try {
			// A write failure is printed, and the chart is still released below.
			out.println(chart.getScript(eiBlock));
		} catch (IOException e) {
			e.printStackTrace();
		}
		chart._release();
		return (Tag.SKIP_BODY);
	}

	public static String dateFormatter(String date, String grain) {
		// Right-pads to 14 digits, e.g. "2020031510" becomes "20200315100000"; input longer than
		// 14 characters keeps only its first 14 for the fields.
		for (int i = 14 - date.length(); i > 0; i--) {
			date = date + "0";
		}
		int year = Integer.parseInt(date.substring(0, 4));
		// JavaScript Date.UTC counts months from 0, so "20200315" at day grain gives
		// Date.UTC(2020,2,15), and at hour grain "2020031510" gives Date.UTC(2020,2,15,10).
		int month = Integer.parseInt(date.substring(4, 6)) - 1;
		int day = Integer.parseInt(date.substring(6, 8));
		int hour = Integer.parseInt(date.substring(8, 10));
		int minute = Integer.parseInt(date.substring(10, 12));
		int second = Integer.parseInt(date.substring(12, 14));
		if (grain.equals(TiChartConstants.MINITUE)) {
			return "Date.UTC(" + year + "," + month + "," + day + "," + hour
					+ "," + minute + "," + second + ")";
		} else if (grain.equals(TiChartConstants.HOUR)) {
			return "Date.UTC(" + year + "," + month + "," + day + "," + hour
					+ ")";
		} else if (grain.equals(TiChartConstants.DAY)) {
			return "Date.UTC(" + year + "," + month + "," + day + ")";
		}
		// Grains other than minute, hour and day return the padded digit string.
		return date;

	}

	/**
	 * 计算前一页或者后一页的时间
	 */
	public static String[] getNewTimeSpan(String start, String end,
			String timeGranularity, long interval, String action) {
		// The result stays two empty strings when any argument is null, the granularity is not
		// minute, hour or day, or the action is neither PREV nor NEXT.
		String[] newTime = { "", "" };
		if (start == null || end == null || timeGranularity == null
				|| action == null) {
			return newTime;
		}
		if (timeGranularity.equals(TiChartConstants.MINITUE)
				|| timeGranularity.equals(TiChartConstants.HOUR)
				|| timeGranularity.equals(TiChartConstants.DAY)) {
			// The new window keeps the old span and is offset by interval beyond the old edge.
			// E.g. start 20200101000000, end 20200101010000, interval 60000: NEXT gives
			// 20200101010100–20200101020100, and PREV gives 20191231225900–20191231235900.
			long span = getTimeInMillis(end) - getTimeInMillis(start);
			// Parsing and formatting both use the default time zone, so the round trip from digits
			// to millis and back stays consistent.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			if (action.equals(TiChartConstants.NEXT)) {
				newTime[0] = sdf.format(new Date(getTimeInMillis(end)
						+ interval));
				newTime[1] = sdf.format(new Date(getTimeInMillis(end) + span
						+ interval));
			} else if (action.equals(TiChartConstants.PREV)) {
				newTime[0] = sdf.format(new Date(getTimeInMillis(start) - span
						- interval));
				newTime[1] = sdf.format(new Date(getTimeInMillis(start)
						- interval));
			}
		}
		return newTime;
	}

	private static long getTimeInMillis(String time) {
		// A four-digit run not preceded by a digit is the year, and other digits are read in groups
		// of at most two, so "2020-01-01 10:00:00" and "20200101100000" both work; more than six
		// groups throw ArrayIndexOutOfBoundsException.
		Pattern timePattern = Pattern.compile("(?<!\\d)\\d{4}|\\d{1,2}");
		Matcher mStart = timePattern.matcher(time);
		// Groups the input does not supply stay 0, e.g. "20200101" reads as 2020-01-01 00:00:00.
		int[] x = new int[6];
		int i = 0;
		while (mStart.find()) {
			x[i] = Integer.parseInt(mStart.group());
			i++;
		}
		Calendar cStart = new GregorianCalendar();
		// Calendar 的月份从0开始
		cStart.set(x[0], x[1] - 1, x[2], x[3], x[4], x[5]);
		return cStart.getTimeInMillis();
	}
}
