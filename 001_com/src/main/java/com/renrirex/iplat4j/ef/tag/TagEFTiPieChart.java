/*
 * Generates a pie chart: a sized container div followed by a script that builds a Highcharts pie
 * inside it, with one point per row of the data block. getScript is the entry point. It emits the
 * div first and then the script, and both use the id from getChartId so the script can find its
 * div. createScript assembles the options from the block's title, subtitle, showParam and rows.
 * doEndTag delegates rendering to TiChartUtil.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.tichart.TiChartUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;

@TagInfoAnnotation(tagName="TagEFTiPieChart",desc="饼图")
public class TagEFTiPieChart extends TagEFTiChart {

	@Override
	public int doEndTag() throws JspException {
		TiChartUtil tagHelper = new TiChartUtil(this);		
		return tagHelper.doEndTagHelper();

	}

	@Override
	public String getChartType() {
		return "pie";
	}

	@Override
	public String getScript(EiBlock block) {

		StringBuffer sb = new StringBuffer();
		// A missing rowHeight makes createContainerDiv fall back to 300px.
		String height = block.getString("rowHeight");
		sb.append(createContainerDiv(getChartId(),height));		
		sb.append(createScript(block));

		return sb.toString();
	}

	private String getChartId() {
		// The id is the block id plus "pie", for example block "b1" gives "b1pie". It must match
		// renderTo in setChart.
		return getBlockId() + getChartType();
	}

	/**
	 * 创建Script
	 * 
	 * @param eiBlock
	 */
	private String createScript(EiBlock eiBlock) {
		String chartType = getChartType();
		String chartId = getChartId();

		// Title and subtitle are escaped because they are placed inside single-quoted JavaScript
		// strings.
		String title = StringEscapeUtils.escapeJavaScript(eiBlock.getString("title"));
		String subtitle = StringEscapeUtils.escapeJavaScript(eiBlock.getString("subtitle"));
		String showParam = eiBlock.getString("showParam");

		String seriesString = getSeriesString(eiBlock);

		Map<String, String> optMap = new HashMap<String, String>();
		
		if(showParam != null)
		{
			// showParam is lowercased and parsed as comma-separated key:value pairs. For example,
			// "showType:data" gives showtype to data. Each entry needs a colon, because keys[1] is
			// read unconditionally.
			String shows[] = showParam.toLowerCase().split(",");
			for(int i = 0;i < shows.length;i++)
			{
				String  show  = shows[i];
				String keys[] = show.split(":");
				optMap.put(keys[0],keys[1]);
				
			}			
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<script> \n");
		sb.append("$(function () {\t\n");
		sb.append("   var chart;\t\n");
		sb.append("\t    $(document).ready(function() {\t\n");
		sb.append("\t        chart = new Highcharts.Chart({\t\n");

		sb.append(setChart(chartType, chartId));

		sb.append("\t        credits: {   \t\n");
		sb.append("\t           enabled: false\t\n");
		sb.append("\t            },\t\n");
		sb.append("\t            title: {\t\n");
		sb.append("\t                text: '" + title + "',\t\n");
		sb.append("\t                x: -20 \t\n");
		sb.append("\t            },\t\n");
		sb.append("\t            subtitle: {\t\n");
		sb.append("\t                text: '" + subtitle + "',\t\n");
		sb.append("\t                x: -20\t\n");
		sb.append("\t            },\t\n");

		sb.append("plotOptions: {\t\n");
		sb.append("    pie: {\t\n");
		sb.append("        allowPointSelect: true,\t\n");
		sb.append("        cursor: 'pointer',\t\n");
		sb.append("        dataLabels: {\t\n");
		sb.append("            enabled: true,\t\n");
		sb.append("            color: '#000000',\t\n");
		sb.append("            connectorColor: '#000000',\t\n");
		
		sb.append("            formatter: function() {\t\n");
		// With showtype "data" the labels show the raw value. Otherwise they show the percentage
		// with two decimals.
		if(optMap.get("showtype") != null && optMap.get("showtype").equals("data"))
			sb.append("                 return '<b>' + this.point.name  + '</b>: ' + this.point.y;\t\n");
		else
			sb.append("                 return '<b>' + this.point.name  + '</b>: ' +  this.percentage.toFixed(2) ;\t\n");
		sb.append("            }\t\n");
		sb.append("        }\t\n");
		sb.append("    }\t\n");
		sb.append("},\t\n");

		sb.append(setToolTip());


		// Series goes last, so its text has no trailing comma.
		sb.append(setSeries(seriesString));

		sb.append("\t        });\t\n");
		sb.append("\t    });\t\n");
		sb.append("\t});\t\n");
		sb.append("</script>");

		return sb.toString();
	}
	
	private String setSeries(String seriesString)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\t            series: " + seriesString);
		return sb.toString();
		
	}

	private String setToolTip() {
		StringBuffer sb = new StringBuffer();
		sb.append("tooltip: {\t\n");
		sb.append("    pointFormat: '{series.name}: <b>{point.percentage}</b>',");
		sb.append("    \tpercentageDecimals: 2");
		sb.append("    \t\n},\t\n");
		
		return sb.toString();
	}

	private String setChart(String chartType, String chartId) {
		StringBuffer sb = new StringBuffer();
		sb.append("\t\t            chart: {\t\n");
		sb.append("\t                renderTo: '" + chartId + "',\t\n");
		sb.append("\t                type: '" + chartType + "',\t\n");
		sb.append("\t                marginRight: 130,\t\n");
		sb.append("\t                marginBottom: 45\t\n");
		sb.append("\t            },\t\n");

		return sb.toString();
	}

	/**
	 * Each block row becomes one JSON object with name and data. Data is stored as its string
	 * form, and a row lacking either field fails on toString.
	 */
	private String getSeriesString(EiBlock eiBlock) 
	{

		JSONArray series =new JSONArray();

		for (int i = 0; i < eiBlock.getRowCount(); i++) {
			Map m = eiBlock.getRow(i);
			
			String name = m.get("name").toString();
			String data = m.get("data").toString();
			
			JSONObject o = new JSONObject();
			
			o.put("name", name);
			o.put("data", data);
			
			series.add(o);

			
		}
		return series.toString();
	}

	private String createContainerDiv(String chartId,String height) {

		StringBuffer sb = new StringBuffer();

		sb.append("<div id='" + chartId + "' ");
		if(height != null)
		{
			sb.append("style='height:"+height+"px' ");			
		}
		else
			sb.append("style='height:300px' ");
		sb.append("></div>\t\n");

		return sb.toString();
	}

}
