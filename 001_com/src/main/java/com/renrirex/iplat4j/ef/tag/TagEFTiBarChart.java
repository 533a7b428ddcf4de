/*
 * Renders a column chart as HTML plus an inline Highcharts script built from one EiBlock.
 * getScript fills unset time fields from the block, then emits the container div, optional time
 * pickers and toolbar, and createScript, which joins the fragments from the set* helpers into one
 * chart config. Block values enter the script through jsString (quoted string), jsJson (parsed
 * JSON or quoted string) or toNumber (plain decimal). When showOpt is "true", the toolbar buttons
 * get click handlers that send a query built by the inherited setJSQuery and reload series data
 * from the reply. doEndTag hands the rendering to TiChartUtil.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.tichart.TiChartUtil;

import java.math.BigDecimal;
import java.util.Map;

import javax.servlet.jsp.JspException;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.util.JSONUtils;

@TagInfoAnnotation(tagName = "TagEFTiBarChart", desc = "柱状图")
public class TagEFTiBarChart extends TagEFTiChart{

	private static final long serialVersionUID = 1L;
	
	@Override
	public int doEndTag()  throws JspException {
		// The tag's end result is whatever the TiChartUtil wrapping this tag returns.
		TiChartUtil tagHelper = new TiChartUtil(this);
		return tagHelper.doEndTagHelper();
	}
	@Override
	public String getChartType() {
		// "column" is both the Highcharts series type and the suffix of the chart id.
		return "column";
	}

	@Override
	public String getScript(EiBlock eiBlock) {
		// Only null fields are filled, so values set on the tag beat the block's; these setters
		// change tag state that getQueryInfo later reads.
		if(getTimeGranularity() == null) {
			setTimeGranularity(eiBlock.getString("granularity"));
		}
		if(getStartTime() == null) {
			setStartTime(eiBlock.getString("startTime"));
		}
		if(getEndTime() == null) {
			setEndTime(eiBlock.getString("endTime"));
		}
		StringBuffer sb = new StringBuffer();
		String height = eiBlock.getString("rowHeight");
		sb.append(createContainerDiv(getChartId(),height));
		String timeSelect = eiBlock.getString("timeSelect");
		// The pickers appear only for the exact string "true"; createScript adds their calendar
		// script under the same test.
		if("true".equals(timeSelect)){
			sb.append(createTimePicker(getChartId()));
		}
		if(getShowOpt().equals("true")){
			sb.append(createToolBar());
		}
		sb.append(createScript(eiBlock));
		return sb.toString();
	}
	
	/**
	 * For example blockId "sales" gives "salescolumn", used as the div id and as the suffix of
	 * button and input ids.
	 */
	private String getChartId(){
		return getBlockId() + getChartType();		
	}

	/**
	 * String.valueOf turns null into the text "null", so a missing value becomes the quoted
	 * literal "null" instead of failing.
	 */
	private static String jsString(String s) {
		return JSONUtils.quote(String.valueOf(s));
	}

	/**
	 * Text that parses as JSON, such as ["Jan","Feb"], is emitted as JSON; anything else falls
	 * back to a quoted string.
	 */
	private static String jsJson(String s) {
		try {
			return JSONSerializer.toJSON(s).toString();
		} catch (JSONException e) {
			return jsString(s);
		}
	}

	/**
	 * Trims and normalises through BigDecimal, so " 1e2 " becomes "100"; null or non-numeric text
	 * gives the fallback.
	 */
	private static String toNumber(String s, String fallback) {
		if (s != null) {
			try {
				return new BigDecimal(s.trim()).toPlainString();
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
		return fallback;
	}
	

	private  String createScript(EiBlock eiBlock) {
		String chartType = getChartType();
		String chartId = getChartId();
		String title = eiBlock.getString("title");
		String subtitle = eiBlock.getString("subtitle");
		String seriesString = getSeriesString(eiBlock);
		StringBuffer sb = new StringBuffer();
		sb.append("<script> \n");
		sb.append("$(function () {	\n");
		// The time range is kept on the container div with jQuery data, where the toolbar handlers
		// read it and write it back.
		sb.append("		$('#"+chartId+"').data('"+"startTime"+"' ,"+jsString(getStartTime())+"); 	\n");
		sb.append("		$('#"+chartId+"').data('"+"endTime"+"' ,"+jsString(getEndTime())+"); 	\n");
		sb.append("   var chart;	\n");
		sb.append("	    $(document).ready(function() {	\n");
		sb.append("	        chart = new Highcharts.Chart({	\n");
		sb.append(setChart(chartType,chartId));
		sb.append("	        credits: {   	\n");
		sb.append("	           enabled: false	\n");
		sb.append("	            },	\n");
		sb.append("	            title: {	\n");
		sb.append("	                text: "+jsString(title)+",	\n");
		sb.append("	                x: -20 	\n");
		sb.append("	            },	\n");
		sb.append("	            subtitle: {	\n");
		sb.append("	                text: "+jsString(subtitle)+",	\n");
		sb.append("	                x: -20	\n");
		sb.append("	            },	\n");
		sb.append(setPlotOptions(eiBlock));
		sb.append(setxAxis(eiBlock));
		sb.append(setYAxis(eiBlock));
		sb.append(setToolTip(eiBlock));
		sb.append(setLegend());		
		sb.append(setSeries(seriesString));
		sb.append("	        });	\n");
		sb.append("	    });	\n");
		if("true".equals(eiBlock.getString("timeSelect"))){
			sb.append(createTimeScript(getChartId(),getTimeGranularity()));
		}
		if(getShowOpt().equals("true")){
			sb.append(getActionString("query"));
			sb.append(getActionString("nextPage"));
			sb.append(getActionString("prevPage"));
		}
		sb.append("	});	\n");
		sb.append("</script>");
		return sb.toString();
	}
	/**
	 * Each row becomes an object with name, data and an optional color; a row missing name or data
	 * throws NullPointerException.
	 */
	private String getSeriesString(EiBlock eiBlock){
		JSONArray series = new JSONArray();
		for(int i=0;i<eiBlock.getRowCount();i++){
			Map m = eiBlock.getRow(i);
			String name = m.get("name").toString();
			String data = m.get("data").toString();

			JSONObject o = new JSONObject();
			o.put("name", name);
			o.put("data", data);
			if(m.get("color")!= null) {
				o.put("color", m.get("color").toString());
			}
			series.add(o);
		}
	    return series.toString();
	}
	/**
	 * Builds the click handler for the button with id "button" + action + chartId; it adds the
	 * stored time range and the action to the query, sends it to the configured service and
	 * method, and on success stores the returned time range.
	 */
	private  String getActionString(String action){
		String chartId = getChartId();
		StringBuffer sb = new StringBuffer();
		sb.append("$('#button"+action+chartId+"').click(function() {	\n");		
		sb.append(setJSQuery());		
		sb.append("var start = $('#"+chartId+"').data('"+"startTime"+"')	\n");
		sb.append("info.set('startTime',start);	\n");
		sb.append("var end = $('#"+chartId+"').data('"+"endTime"+"')	\n");
		sb.append("info.set('endTime',end);	\n");
		sb.append("info.set('action','"+action+"');	\n");

		sb.append("var ajax_callback = {	\n");
		sb.append("	onSuccess  : function(eiinfo){	\n");
		sb.append("	var block=eiinfo.getBlock('"+getBlockId()+"');	\n");
		sb.append("	var rows = block.getRows();	\n");
		sb.append("	var start = block.get('startTime');	\n");
		sb.append("	var end = block.get('endTime');	\n");
		sb.append("		$('#"+chartId+"').data('"+"startTime"+"' ,start); 	\n");
		sb.append("		$('#"+chartId+"').data('"+"endTime"+"' ,end); 	\n");
		// Reply rows are matched to chart series by index, and column 1 of each row replaces that
		// series' data.
		sb.append("	for( i = 0; i<rows.length; i++) {	\n");
		sb.append("		var  rowData = {};	\n");
		sb.append("	    rowData.name = rows[i][0];	\n");
		sb.append("	    rowData.data = rows[i][1];	\n");
		sb.append("	    chart.series[i].setData(rowData.data);}	\n}	\n");
		sb.append("  };	\n");
		sb.append("	EiCommunicator.send("+jsString(getServiceName())+","+jsString(getMethodName())+", info, ajax_callback);	\n");
		sb.append("  });	\n");
		return sb.toString();
	}
	
	/**
	 * chartType and chartId are inserted without quoting or escaping.
	 */
	private  String setChart(String chartType,String chartId){
		StringBuffer sb = new StringBuffer();
		sb.append("		            chart: {	\n");
		sb.append("	                renderTo: '"+chartId+"',	\n");
		sb.append("	                type: '"+chartType+"',	\n");
		sb.append("	                marginRight: 130,	\n");
		sb.append("	                marginBottom: 45	\n");
		sb.append("	            },	\n");
		return sb.toString();
	}
	private  String setSeries(String seriesString){
		StringBuffer sb = new StringBuffer();
		// series is the last property, so it has no trailing comma.
		sb.append("	            series: "+seriesString );
		return sb.toString();		
	}
	private String setLegend(){
		StringBuffer sb = new StringBuffer();
		sb.append("	            legend: {	\n");
		sb.append("	                layout: 'vertical',	\n");
		sb.append("	                align: 'right',	\n");
		sb.append("	                verticalAlign: 'top',	\n");
		sb.append("	                x: -10,	\n");
		sb.append("	                y: 100,	\n");
		sb.append("	                borderWidth: 0	\n");
		sb.append("	            },	\n");
		return sb.toString();	
	}
	private String setPlotOptions(EiBlock eiBlock){
		// A missing value becomes "null", so anything other than "normal" gives percent stacking.
		String stacking = String.valueOf(eiBlock.getString("stacking"));
		StringBuffer sb = new StringBuffer();
		sb.append("plotOptions: {	\n");
		sb.append("    column: {	\n");
		// Normal stacking also turns on white data labels.
		if (stacking.equals("normal")) {
		sb.append("        stacking: 'normal',	\n");
		sb.append("        dataLabels: {	\n"); 
		sb.append("            enabled: true,	\n");
		sb.append("            color: 'white'	\n");
		sb.append("   }	\n"); 
		}else{
		sb.append("        stacking: 'percent'	\n");
		}
		sb.append("   }	\n},	\n");	 
		return sb.toString();			
	}
	private String setToolTip(EiBlock eiBlock){
		String stacking = String.valueOf(eiBlock.getString("stacking"));	
		StringBuffer sb = new StringBuffer();
		sb.append("tooltip: {	\n");		
		sb.append("    formatter: function() {	\n");	
		// Follows setPlotOptions: percent stacking adds the rounded share, as in "A: 5 (25%)".
		if (stacking.equals("normal")) {
		sb.append("         return '' + this.series.name + ': ' + this.y;  \n");
		} else {
        sb.append("         return ''+this.series.name +': '+ this.y +' ('+ Math.round(this.percentage) +'%)';	\n");
		}
		sb.append("    }	\n},	\n");	
		return sb.toString();			
	}
	private  String setxAxis(EiBlock eiBlock){
		String xAxis = eiBlock.getString("xAxis");
		String categories = eiBlock.getString("categories");
		// A missing or non-numeric rotation gives 0.
		String rotation = toNumber(eiBlock.getString("rotation"), "0");
		StringBuffer sb = new StringBuffer();
		sb.append("	            xAxis: {	\n");
		sb.append("	            labels: {rotation: "+rotation+"},\n");
		sb.append("	                title: {	\n");
		sb.append("	                    text: "+jsString(xAxis)+"},	\n");
		sb.append("	                    categories:"+jsJson(categories)+"  },	\n");
		return sb.toString();
	}
	private  String setYAxis(EiBlock eiBlock){		
		String yAxis = eiBlock.getString("yAxis");
		String yMax = eiBlock.getString("yMax");
		String yMin = eiBlock.getString("yMin");
		StringBuffer sb = new StringBuffer();
		sb.append("	            yAxis: {	\n");	
	    // max and min appear only when set; a non-numeric value is emitted as null.
	    if(yMax != null){
		sb.append("	            max:"+toNumber(yMax, "null")+",	\n");
	    }
	    if(yMin != null){
		sb.append("	            min:"+toNumber(yMin, "null")+",	\n");
	    }
		sb.append("	                title: {	\n");
		sb.append("	                    text: "+jsString(yAxis)+"	\n");
		sb.append("	                }	\n");
		sb.append("	            },	\n");	
		return sb.toString();
	}
	
	private String createToolBar() {
		StringBuffer sb= new StringBuffer();
		String chartId = getChartId();
		sb.append("	<menu id='opt-menu'  style='display:inline-block'>	\n");
		// These ids must match the "button" + action + chartId selectors that getActionString uses
		// for prevPage, nextPage and query.
		sb.append("		<button id='buttonprevPage"+chartId+"' type='button' data-action='prev'>上一页</button> 	\n");
		sb.append("		<button id='buttonnextPage"+chartId+"' type='button' data-action=''>下一页</button> 	\n");
		sb.append("		<button id='buttonquery"+chartId+"' type='button' data-action='query'>刷新</button> 	\n");
		sb.append("</menu>	\n");
		return sb.toString();		
	}	
	
	private String createContainerDiv(String chartId, String height) {
		StringBuffer sb= new StringBuffer();
		sb.append("<div id='"+chartId+"' ");
		// A numeric rowHeight such as "250" gives height:250px; a missing or non-numeric value
		// gives 300px.
		String heightValue = toNumber(height, null);
		if( heightValue != null){			
		sb.append("style='height:"+heightValue+"px' ");
		}else{
			sb.append("style='height:300px' ");
		}		
		sb.append("></div>	\n");
		return sb.toString();		
	}
}
