/*
 * Seeds four articles in TECAM01 and asks ECSA09 for its chart through SoaManager. The returned
 * EfChart is drawn with the MsColumnChart bean so the JFreeChart dataset can be read back. A
 * second test checks how TiChartUtil shifts a time span to its next page.
 */
package com.renrirex.iplat4j.ef.chart;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.ef.chart.freeChart.FreeChart;
import com.renrirex.iplat4j.ef.tichart.TiChartUtil;

import javax.sql.DataSource;

import org.jfree.data.category.CategoryDataset;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A chart screen (ECSA09, articles by author) builds its chart from the rows it reads, and the chart
 * type of the EF chart tag draws it.
 */
public class ChartDataTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	@Test
	public void articlesPerAuthorBecomeTheChartsCategoriesAndValues() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
		// Removes rows left by earlier runs, so the counts below come only from these four
		// inserts.
		jdbc.update("DELETE FROM TECAM01 WHERE ARTICLE_ID LIKE 'TSA%'");
		String insert = "INSERT INTO TECAM01 (ARTICLE_ID, ARTICLE_STATE, REC_CREATOR, REC_CREATE_TIME) VALUES (?, ?, ?, ?)";
		jdbc.update(insert, "TSA1", "10", "tsa-ann", "20240101120000");
		jdbc.update(insert, "TSA2", "10", "tsa-ann", "20240102120000");
		jdbc.update(insert, "TSA3", "10", "tsa-bob", "20240103120000");
		// The only article in state 00 belongs to tsa-bob. With it, bob has two rows but a count
		// of 1 below, while ann's two rows in state 10 give 2.
		jdbc.update(insert, "TSA4", "00", "tsa-bob", "20240104120000");

		EiInfo request = new EiInfo();
		request.set(EiConstant.serviceName, "ECSA09");
		request.set(EiConstant.methodName, "getChartData");
		request.set("dataType", "1");
		request.set("number", "100");
		EfChart chart = (EfChart) SoaManager.invoke(request).getBlock("efChartBlock").get("efChart");

		CategoryDataset rows = ((FreeChart) SpringApplicationContext.getBean("MsColumnChart")).genJFreeChart(chart, request)
				.getCategoryPlot().getDataset();
		// Row 0 of the dataset, with each author looked up by column key.
		assertEquals(2, rows.getValue(0, rows.getColumnIndex("tsa-ann")).intValue());
		assertEquals(1, rows.getValue(0, rows.getColumnIndex("tsa-bob")).intValue());
	}

	/** the chart's next page follows a span given as plain yyyyMMddHHmmss digits */
	@Test
	public void nextPageOfADigitsTimeSpanFollowsItsEnd() {
		// The one-hour span from 10:34:45 to 11:34:45 moves on by its own length: the new start is
		// the old end, 11:34:45, and the new end is 12:34:45.
		String[] next = TiChartUtil.getNewTimeSpan("20130125103445", "20130125113445", "minitue", 0L,
				"nextPage");
		assertEquals("20130125113445", next[0]);
		assertEquals("20130125123445", next[1]);
	}
}
