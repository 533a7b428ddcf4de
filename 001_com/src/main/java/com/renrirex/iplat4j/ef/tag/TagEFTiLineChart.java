/*
 * Renders a JSP tag as a Highcharts line chart: an HTML container div, an optional time picker and
 * paging toolbar, and an inline script built from an EiBlock's attributes and rows. getScript
 * assembles the HTML, and createScript chains the set* helpers. Each helper returns one fragment
 * of the chart options object literal, ending with its own trailing comma, so their order and
 * closing braces must stay matched. The line1–line3 fields come from tag attributes or setConfig
 * and are cleared by _release; they add up to three horizontal reference lines on the y axis.
 * Toolbar buttons send an EiCommunicator request and refresh series data in place, carrying start
 * and end times in jQuery data stored on the chart container.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.tichart.TiChartUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@TagInfoAnnotation(tagName = "TagEFTiLineChart", desc = "折线图")
public class TagEFTiLineChart extends TagEFTiChart{

	private static final long serialVersionUID = 1L;

	/**
	 * Each reference line is a "label,value" pair. The text before the first comma is the label
	 * and the text after it is the y value. line1 draws the red limit-max line, line2 the green
	 * limit-avg line and line3 the blue limit-min line.
	 */
	private String line1;
	private String line2;
	private String line3;
	
	public String getLine1() {
		return line1;
	}
	public void setLine1(String line1) {
		this.line1 = line1;
	}
	public String getLine2() {
		return line2;
	}
	public void setLine2(String line2) {
		this.line2 = line2;
	}
	public String getLine3() {
		return line3;
	}
	public void setLine3(String line3) {
		this.line3 = line3;
	}
	/**
	 * 配置Y轴参考线
	 */
	private String getYAxisPlotLine(){
		// Collects only the lines whose field is non-null, in max, avg, min order. For example,
		// line1 = "上限,80" alone yields one red dashed entry with label text 上限 and the string
		// value "80". A value with no comma makes set[1] throw ArrayIndexOutOfBoundsException.
		JSONArray plot =new JSONArray();
		if(line1!=null){
			String[] set = line1.split(",");
			JSONObject maxJson = new JSONObject();
			maxJson.put("id", "limit-max");
			maxJson.put("color", "#FF0000");
			maxJson.put("dashStyle", "ShortDash");
			maxJson.put("width", 2);
			maxJson.put("label", "{text: '" + set[0] + "',style: { color: '#FF0000',fontWeight: 'bold'}}");
			maxJson.put("value", set[1]);
			maxJson.put("zIndex", 0);
			plot.add(maxJson);
		}
		if(line2!=null){
			String[] set = line2.split(",");
			JSONObject avgJson = new JSONObject();
			avgJson.put("id", "limit-avg");
			avgJson.put("color", "#00FF00");
			avgJson.put("dashStyle", "ShortDash");
			avgJson.put("width", 2);
			avgJson.put("label", "{text: '" + set[0] + "',style: { color: '#00FF00',fontWeight: 'bold'}}");
			avgJson.put("value", set[1]);
			avgJson.put("zIndex", 0);
			plot.add(avgJson);
		}
		if(line3!=null){
			String[] set = line3.split(",");
			JSONObject minJson = new JSONObject();
			minJson.put("id", "limit-min");
			minJson.put("color", "#0000FF");
			minJson.put("dashStyle", "ShortDash");
			minJson.put("width", 2);
			minJson.put("label", "{text: '" + set[0] + "',style: { color: '#0000FF',fontWeight: 'bold'}}");
			minJson.put("value", set[1]);
			minJson.put("zIndex", 0);
			plot.add(minJson);
		}
		// The result is placed last inside the yAxis object, so neither branch adds a trailing
		// comma. With no configured lines, a single grey line at y = 0 is drawn instead. That
		// default is built from tab-joined pieces with no newlines.
		if(plot.size()>0){
			return "plotLines:"+plot.toString();
		}else{
			StringBuilder sb = new StringBuilder();
			sb.append("\t                plotLines: [{");
			sb.append("\t                    value: 0,");
			sb.append("\t                    width: 1,");
			sb.append("\t                    color: '#808080'");
			sb.append("\t                }]");
			return sb.toString();
		}
	}
	
	public int doEndTag() throws JspException {
		// Rendering at end of tag is delegated to TiChartUtil, which receives this tag so it can
		// read its attributes.
		TiChartUtil tagHelper = new TiChartUtil(this);
		return tagHelper.doEndTagHelper();
	}
		
	@Override
	public String getChartType() {
		return "line";
	}

	public String getScript(EiBlock eiBlock) {
		// Values set as tag attributes take precedence. The block's granularity, startTime and
		// endTime fill a field only when it is still null.
		if (getTimeGranularity() == null) {
			setTimeGranularity(eiBlock.getString("granularity"));
		}
		if (getStartTime() == null) {
			setStartTime(eiBlock.getString("startTime"));
		}
		if (getEndTime() == null) {
			setEndTime(eiBlock.getString("endTime"));
		}
		StringBuffer sb = new StringBuffer();
		String height = eiBlock.getString("rowHeight");
		sb.append(createContainerDiv(getChartId(), height));
		String timeSelect = eiBlock.getString("timeSelect");
		if ("true".equals(timeSelect)) {
			sb.append(createTimePicker(getChartId()));
		}
		// getShowOpt() must be non-null here, because equals is called on it directly.
		if (getShowOpt().equals("true")){
			sb.append(createToolBar());
		}
		sb.append(createScript(eiBlock));
		return sb.toString();
	}
	/**
	 * Serves both as the container div id and as the suffix of the toolbar button ids. For
	 * example, block id "result" gives "resultline", and the refresh button becomes
	 * "buttonqueryresultline".
	 */
	private String getChartId() {
		return getBlockId() + getChartType();
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '\'': out.append("\\'"); break;
			case '"': out.append("\\\""); break;
			case '<': out.append("\\u003c"); break;
			case '>': out.append("\\u003e"); break;
			case '&': out.append("\\u0026"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * JSONObject stores pointInterval, pointStart and data as strings, so the JSON holds them
	 * quoted. Each pass removes the quotes around the matched value so the browser receives a
	 * number or array literal. For example, "data":"[1,2,3]" becomes "data":[1,2,3]. Each lazy
	 * group stops at the next double quote.
	 */
	private String formatSeriesString(String str) {
		Pattern pointInterval = Pattern.compile("pointInterval\":(\".*?\")");
		Pattern pointStart = Pattern.compile("pointStart\":(\".*?\")");
		Pattern data = Pattern.compile("data\":(\".*?\")");
		Matcher m = pointInterval.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "pointInterval\":"
					+ m.group(1).replaceAll("\"", ""));
		}
		m.appendTail(sb);
		m = pointStart.matcher(sb.toString());
		sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "pointStart\":"
					+ m.group(1).replaceAll("\"", ""));
		}
		m.appendTail(sb);
		m = data.matcher(sb.toString());
		sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "data\":"
					+ m.group(1).replaceAll("\"", ""));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private String createScript(EiBlock eiBlock) {
		String chartType = getChartType();
		String chartId = getChartId();
		String title = eiBlock.getString("title");
		String subtitle = eiBlock.getString("subtitle");
		String seriesString = getSeriesString(eiBlock);
		StringBuffer sb = new StringBuffer();
		sb.append("<script> \n");
		sb.append("$(function () {\t\n");
		sb.append("\t\t$('#" + chartId + "').data('" + "startTime" + "' ,'"
				+ escapeJsString(getStartTime()) + "'); \t\n");
		sb.append("\t\t$('#" + chartId + "').data('" + "endTime" + "' ,'"
				+ escapeJsString(getEndTime()) + "'); \t\n");
		sb.append("     var chart;\t\n");
		sb.append("\t    $(document).ready(function() {\t\n");
		sb.append(setChartOptions());
		sb.append("\t        chart = new Highcharts.Chart({\t\n");
		sb.append(setChart(chartType, chartId));
		sb.append("\t        credits: {   \t\n");
		sb.append("\t           enabled: false\t\n");
		sb.append("\t            },\t\n");
		sb.append("\t            title: {\t\n");
		sb.append("\t                text: '" + escapeJsString(title) + "',\t\n");
		sb.append("\t                x: -20 \t\n");
		sb.append("\t            },\t\n");
		sb.append("\t            subtitle: {\t\n");
		sb.append("\t                text: '" + escapeJsString(subtitle) + "',\t\n");
		sb.append("\t                x: -20\t\n");
		sb.append("\t            },\t\n");
		sb.append(setxAxis(eiBlock));
		sb.append(setYAxis(eiBlock));
		sb.append(setToolTip());
		sb.append(setLegend());
		sb.append(setSeries(seriesString));
		sb.append("\t        });\t\n");
		sb.append("\t    });\t\n");
		if ("true".equals(eiBlock.getString("timeSelect"))) {
			sb.append(createTimeScript(getChartId(), getTimeGranularity()));
		}
		if (getShowOpt().equals("true")){
			sb.append(getActionString("query"));
			sb.append(getActionString("nextPage"));
			sb.append(getActionString("prevPage"));
		}
		sb.append("\t});\t\n");
		sb.append("</script>");
		return sb.toString();
	}

	private String getSeriesString(EiBlock eiBlock) {
		JSONArray series = new JSONArray();
		for (int i = 0; i < eiBlock.getRowCount(); i++) {
			Map m = eiBlock.getRow(i);
			// Every row must carry non-null name and data entries. Otherwise toString throws
			// NullPointerException.
			String name = m.get("name").toString();
			String data = m.get("data").toString();
			JSONObject o = new JSONObject();
			o.put("name", name);
			o.put("data", data);
			if (m.get("color") != null) {
				o.put("color", m.get("color").toString());
			}
			String type = eiBlock.getString("x-type");
			String timeGranularity = getTimeGranularity();
			// Point timing is added only when x-type is absent and the granularity is exactly
			// "minitue", "hour" or "day". Highcharts then spaces the points from pointStart by
			// pointInterval. In this case the block must hold pointInterval and startTime.
			if ((timeGranularity != null)
					&& (type == null)
					&& ((timeGranularity.equals("minitue"))
							|| (timeGranularity.equals("hour")) || (timeGranularity
							.equals("day")))) {
				String pointInterval = eiBlock.get("pointInterval").toString();
				String pointStart = eiBlock.get("startTime").toString();
				o.put("pointInterval", pointInterval);
				o.put("pointStart", pointStart);
			}
			series.add(o);
		}
		return formatSeriesString(series.toString());
	}

    /**
     * The action name builds the button id, which matches the ids emitted by createToolBar: query,
     * nextPage and prevPage. The same name is sent as the action parameter.
     */
    private String getActionString(String action) {
    	String chartId = getChartId();
		StringBuffer sb = new StringBuffer();
		sb.append("$('#button" + action + chartId + "').click(function() {\t\n");
		// The lines after this fragment use a JavaScript variable named info that this method does
		// not declare.
		sb.append(setJSQuery());
		sb.append("var start = $('#" + chartId + "').data('" + "startTime" + "')\t\n");
		sb.append("info.set('startTime',start);\t\n");
		sb.append("var end = $('#" + chartId + "').data('" + "endTime" + "')\t\n");
		sb.append("info.set('endTime',end);\t\n");
		sb.append("info.set('action','" + action+ "');\t\n");
		sb.append("var ajax_callback = {\t\n");
		sb.append("\tonSuccess  : function(eiinfo){\t\n");
		sb.append("\tvar block=eiinfo.getBlock('" + getBlockId() + "');\t\n");
		sb.append("\tvar rows = block.getRows();\t\n");

		// The response block's new start and end are written back to the container's data. That
		// way the next paging click sends the window just returned, not the one from page load.
		sb.append("\tvar interval = block.get('pointInterval');\t\n");
		sb.append("\tvar start = block.get('startTime');\t\n");
		sb.append("\tvar end = block.get('endTime');\t\n");
		sb.append("\t\t$('#" + chartId + "').data('" + "startTime" + "' ,start); \t\n");
		sb.append("\t\t$('#" + chartId + "').data('" + "endTime" + "' ,end); \t\n");

		// Response rows are matched to existing series by position: column 0 is the name and
		// column 1 the data. Only pointStart and the data are replaced, so the response needs no
		// more rows than the chart was first rendered with.
		sb.append("\tfor( i = 0; i<rows.length; i++) {\t\n");
		sb.append("\t\tvar  rowData = {};\t\n");
		sb.append("\t    rowData.name = rows[i][0];\t\n");
		sb.append("\t    rowData.data = rows[i][1];\t\n");
		sb.append("\t    rowData.pointInterval = eval(interval);\t\n");
		sb.append("\t    rowData.pointStart = eval(start);\t\n");
		sb.append("\t    chart.series[i].options.pointStart = rowData.pointStart;\t\n");
		sb.append("\t    chart.series[i].setData(rowData.data);}\t\n}\t\n");
		sb.append("  };\t\n");
		sb.append("\tEiCommunicator.send('" + getServiceName() + "','"+ getMethodName() + "', info, ajax_callback);\t\n");
		sb.append("  });\t\n");
		return sb.toString();
	}

	private String setChart(String chartType, String chartId) {
		StringBuffer sb = new StringBuffer();
		sb.append("\t\t            chart: {\t\n");
		sb.append("\t                renderTo: '" + chartId + "',\t\n");
		sb.append("\t                type: '"+chartType+"',\t\n");
		// marginRight leaves room for the legend, which setLegend places vertically at the right
		// edge.
		sb.append("\t                marginRight: 130,\t\n");
		sb.append("\t                marginBottom: 45\t\n");
		sb.append("\t            },\t\n");
		return sb.toString();
	}
	private String setSeries(String seriesString) {
		StringBuffer sb = new StringBuffer();
		// This is the final member of the options object, so no trailing comma follows the series
		// array.
		sb.append("\t            series: " + seriesString);
		return sb.toString();
	}
	private String setLegend() {
		StringBuffer sb = new StringBuffer();
		sb.append("\t            legend: {\t\n");
		sb.append("\t                layout: 'vertical',\t\n");
		sb.append("\t                align: 'right',\t\n");
		sb.append("\t                verticalAlign: 'top',\t\n");
		sb.append("\t                x: -10,\t\n");
		sb.append("\t                y: 100,\t\n");
		sb.append("\t                borderWidth: 0\t\n");
		sb.append("\t            },\t\n");
		return sb.toString();
	}
	private String setToolTip() {
		StringBuffer sb = new StringBuffer();
		String timeGranularity = getTimeGranularity();
		// "minitue", "hour" and "day" match the datetime x axis chosen in setxAxis, so only the
		// tooltip date format differs among them. Any other non-null granularity shows "x: y"
		// under the series name. A null granularity shows only the series name and y.
		if(timeGranularity != null){
			if((timeGranularity.equals("minitue"))){
				sb.append("\t            tooltip: {\t\n");
				sb.append("\t\t\t\t\t\t\txDateFormat: '%Y-%m-%d %H:%M:%S'\t\n");
				sb.append("\t            },\t\n");
			}else if(timeGranularity.equals("hour")){
				sb.append("\t            tooltip: {\t\n");
				sb.append("\t\t\t\t\t\t\txDateFormat: '%Y-%m-%d %H:00'\t\n");
				sb.append("\t            },\t\n");
			}else if(timeGranularity.equals("day")){
				sb.append("\t            tooltip: {\t\n");
				sb.append("\t\t\t\t\t\t\txDateFormat: '%Y-%m-%d'\t\n");
				sb.append("\t            },\t\n");
			}else{
				sb.append("\t            tooltip: {\t\n");
				sb.append("\t                formatter: function() {\t\n");
				sb.append("\t                        return '<b>'+ this.series.name +'</b><br/>'+\t\n");
				sb.append("\t                        this.x +': '+ this.y;\t\n");
				sb.append("\t                }\t\n");
				sb.append("\t            },\t\n");
			}
		}else{
			sb.append("\t            tooltip: {\t\n");
			sb.append("\t                formatter: function() {\t\n");
			sb.append("\t                        return '<b>    '+ this.series.name +'</b><br/>    '+\t\n");
			sb.append("\t                         this.y;\t\n");
			sb.append("\t                }\t\n");
			sb.append("\t            },\t\n");
		}
		return sb.toString();
	}
	private String setxAxis(EiBlock eiBlock) {
		StringBuffer sb = new StringBuffer();
		String xAxis = eiBlock.getString("xAxis");
		// The label rotation defaults to "0" degrees when the block gives none. The rotation value
		// and tickPositions are inserted raw into the script as JavaScript.
		String rotation = "0";
		if(eiBlock.getString("rotation") != null){
			rotation = eiBlock.getString("rotation");
		}
		String tickInterval = eiBlock.getString("tickInterval");
		String timeGranularity = getTimeGranularity();
		String type = eiBlock.getString("x-type");
		sb.append("\t            xAxis: {\t\n");
		sb.append("\t            labels: {rotation: "+rotation+"},\n");		sb.append("\t                title: {\t\n");
		sb.append("\t                    text: '" + escapeJsString(xAxis) + "'}\t\n");
		// A non-null granularity takes precedence over x-type. An unrecognised granularity closes
		// the axis with no type at all. tickInterval is applied only when neither x-type
		// "datetime" nor a granularity is set.
		if (((type != null) && (type.equals("datetime")))
				|| (timeGranularity != null)) {
			if (timeGranularity != null) {
				if ((timeGranularity.equals("minitue"))
						|| (timeGranularity.equals("hour"))) {
					sb.append(" \t\t\t\t, type:'datetime'\t\n");
					sb.append("\t                },\t\n");
				} else if (timeGranularity.equals("day")) {
					sb.append(" \t\t\t\t, type:'datetime'\t\n");
					sb.append("  , dateTimeLabelFormats: {\t\n");
					// %B takes its month names from the lang.months array that setChartOptions
					// installs. This gives labels such as 三月5日.
					sb.append("\t\t\tday: '%B%e日'\t\n");
					sb.append("},\t\n");
					sb.append("\t                },\t\n");
				} else {
					sb.append("\t                },\t\n");
				}
			} else {
				sb.append(" \t\t\t\t, type:'datetime'\t\n");
				if(eiBlock.getString("tickPositions") != null){
					sb.append(" \t\t\t\t, tickPositions:" + eiBlock.getString("tickPositions")+"\t\n");
				}
				sb.append(" \t\t\t\t, labels:{\t\n");
				sb.append("                         formatter: function() {\n");
				// When x-type is datetime without a granularity, each tick label is formatted to
				// year and month only, e.g. 2020-03.
				sb.append("                            return  Highcharts.dateFormat('%Y-%m', this.value);");
				sb.append("}\t\n");
				sb.append("},\t\n");
				sb.append("\t                },\t\n");
			}
		} else {
			if(tickInterval != null){
				sb.append("\t                , tickInterval:" + tickInterval + "\n");
			}
			sb.append("\t                },\t\n");
		}
		return sb.toString();
	}
	private String setYAxis(EiBlock eiBlock) {
		String yAxis = eiBlock.getString("yAxis");
		String yMax = eiBlock.getString("yMax");
		String yMin = eiBlock.getString("yMin");
		StringBuffer sb = new StringBuffer();
		sb.append("\t            yAxis:{\t\n");
		// yMax and yMin are inserted as raw JavaScript. Each is emitted only when present, so
		// Highcharts scales the axis automatically otherwise.
		if(yMax != null){
			sb.append("\t            max:" + yMax + ",\t\n");
		}
		if(yMin != null){
			sb.append("\t            min:" + yMin + ",\t\n");
		}
		sb.append("\t                title: {\t\n");
		sb.append("\t                    text: '" + escapeJsString(yAxis) + "'\t\n");
		sb.append("\t                },\t\n");
		//此处调用配置Y轴参考线的方法
		sb.append(getYAxisPlotLine());
		sb.append("\t            },\t\n");
		return sb.toString();
	}
	private String createToolBar(){
		StringBuffer sb = new StringBuffer();
		String chartId = getChartId();
		sb.append("\t<menu id='opt-menu" + chartId + "'  style='display:inline-block'>\t\n");
		sb.append("\t\t<button id='buttonprevPage" + chartId + "' type='button' data-action='prev'>上一页</button> \t\n");
		sb.append("\t\t<button id='buttonnextPage" + chartId + "' type='button' data-action=''>下一页</button> \t\n");
		sb.append("\t\t<button id='buttonquery" + chartId + "' type='button' data-action='query'>刷新</button> \t\n");
		sb.append("</menu>\t\n");
		return sb.toString();
	}
	private String createContainerDiv(String chartId,String height){
		StringBuffer sb = new StringBuffer();
		sb.append("<div id='" + chartId + "' ");
		// height is a pixel count without the unit. When rowHeight is absent, 300px is used.
		if(height!=null){
			sb.append("style='height:" + height + "px' ");
		}else{
			sb.append("style='height:300px' ");

		}
		sb.append("></div>\t\n");
		return sb.toString();
	}
	
	private String setChartOptions() {
		StringBuffer sb = new StringBuffer();
		// Highcharts.setOptions changes global defaults, so these Chinese month and weekday names
		// apply to every chart on the page. It runs before the chart is constructed inside the
		// ready handler.
		sb.append("Highcharts.setOptions({\t\n");
		sb.append("\t   lang: {\t\n");
		sb.append("\t   months: ['一月', '二月', '三月', '四月', '五月', '六月', '七月', '八月', '九月', '十月', '十一月', '十二月'],weekdays: ['星期日','星期一', '星期二', '星期三', '星期四', '星期五', '星期六']}\t});\t\n");
		return sb.toString();
	}
	@Override
	public void setConfig(Map m){
		super.setConfig(m);
		// The casts require string values or absent keys. A missing key sets the field to null,
		// which removes that reference line.
		String line1 = (String) m.get("line1");
		String line2 = (String) m.get("line2");
		String line3 = (String) m.get("line3");
		setLine1(line1);
		setLine2(line2);
		setLine3(line3);
		
	}
	@Override
	public void _release(){
		// Tag handler instances can be reused across pages, so the lines are cleared to keep one
		// use's reference lines out of the next.
		super._release();
		setLine1(null);
		setLine2(null);
		setLine3(null);
	}
}
