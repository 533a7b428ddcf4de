/*
 * Base class for chart tags that holds the query settings: service, method, block id, time range,
 * granularity, action and bizParams. The fields are filled from tag attributes or from a Map via
 * setConfig, and _release clears them. getQueryInfo copies them into one reused EiInfo on every
 * call and merges in the keys of the bizParams JSON. Subclasses supply the chart type and page
 * script, and embed the shared fragments given here: the client-side query object, the time picker
 * inputs and the calendar set-up chosen by granularity.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tichart.IEFTiChart;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.util.JSONUtils;

public abstract class TagEFTiChart extends TagSupport implements IEFTiChart {
	
	private static final long serialVersionUID = 1L;
	
	private String serviceName;
	private String methodName;
	private String blockId ;
	private EiInfo queryInfo;
	/**
	 * Starts as "false", so the toolbar stays off unless the tag sets it; subclasses test it with
	 * equals("true").
	 */
	private String showOpt = "false";
	private String bizParams;	
	private String startTime;
	private String endTime;
	private String timeGranularity;
	private String queryAction;
	
	
	
	public String getShowOpt() {
		return showOpt;
	}

	public void setShowOpt(String showOpt) {
		this.showOpt = showOpt;
	}

	public String getBizParams() {
		return bizParams;
	}

	public void setBizParams(String bizParams) {
		this.bizParams = bizParams;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getTimeGranularity() {
		return timeGranularity;
	}
	public void setTimeGranularity(String timeGranularity) {
		this.timeGranularity = timeGranularity;
	}
	public String getQueryAction() {
		return queryAction;
	}
	public void setQueryAction(String queryAction) {
		this.queryAction = queryAction;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	@Override
	public PageContext getPageContext() {
		return pageContext;
	}
	@Override
	public EiInfo getQueryInfo(){
		if(queryInfo == null){
			queryInfo = new EiInfo();
		}
		queryInfo.set("serviceName", serviceName);
		queryInfo.set("methodName", methodName);
		queryInfo.set("blockId", blockId);
		queryInfo.set("granularity", timeGranularity);
		queryInfo.set("action", queryAction);
		queryInfo.set("startTime", startTime);
		queryInfo.set("endTime", endTime);
		// bizParams must be a JSON object, since a JSON array fails the cast; its keys are set
		// last, so a key such as "startTime" overrides the field value, and {"line":"A"} adds line
		// = "A".
		if(getBizParams() != null){
			JSONObject paramsJson = new JSONObject();
			paramsJson = (JSONObject) JSONSerializer.toJSON(getBizParams());

			Iterator itor = paramsJson.keySet().iterator();
			while (itor.hasNext()) {
				String key = (String) itor.next();
				queryInfo.set(key, paramsJson.get(key));
			}
		}
		return queryInfo;
	}	

	@Override
	public void setQueryInfo(EiInfo info){
		this.queryInfo = info;
	}	
	@Override
	public abstract  String getChartType();

	@Override
	public abstract String getScript(EiBlock eiBlock);

	/**
	 * Every field is overwritten, so a key missing from the map clears that field to null, and a
	 * non-String value under a string key throws ClassCastException.
	 */
	public void setConfig(Map map) {
		String blockId = (String) map.get("blockId");
		String serviceName = (String) map.get("serviceName");
		String methodName = (String) map.get("methodName");
		String startTime = (String) map.get("startTime");
		String endTime = (String) map.get("endTime");
		String timeGranularity = (String) map.get("granularity");
		String queryAction = (String) map.get("action");
		Object params = map.get("bizParams");

		setBlockId(blockId);
		setServiceName(serviceName);
		setMethodName(methodName);
		setStartTime(startTime);
		setEndTime(endTime);
		setTimeGranularity(timeGranularity);
		setQueryAction(queryAction);
		// Leaves the business parameters null when the map has no "bizParams".
		setBizParams(params == null ? null : params.toString());
		
	}

	@Override
	public void _release(){
		setBlockId(null);
		setServiceName(null);
		setMethodName(null);
		setStartTime(null);
		setEndTime(null);
		setTimeGranularity(null);
		setQueryAction(null);
		setBizParams(null);;
	}

	/**
	 * Declares the client variable info; callers add further info.set lines after it, as
	 * getActionString does for the time range and the action.
	 */
	protected String setJSQuery() {
		StringBuffer sb = new StringBuffer();
		sb.append("var info = new EiInfo();	\n");
		sb.append("info.set('"+ "serviceName" +"'," + jsString(serviceName)+");	\n");
		sb.append("info.set('"+ "methodName" +"'," + jsString(methodName)+");	\n");
		sb.append("info.set('"+ "granularity" +"'," + jsString(timeGranularity)+");	\n");
		return sb.toString();
	}

	/**
	 * Turns a null field into the quoted text "null", so the generated script always gets a string
	 * literal.
	 */
	private static String jsString(String s) {
		return JSONUtils.quote(String.valueOf(s));
	}

	/**
	 * Input ids are "start" + chartId and "end" + chartId, the same prefix and id pair that
	 * createTimeScript passes to the calendar functions.
	 */
	protected String createTimePicker(String chartId) {
		StringBuffer sb= new StringBuffer();
		sb.append("	<span>开始时间: </span>	\n");
		sb.append("	<input id='start"+chartId+"'   readonly /> 	\n");
		sb.append("	<span>结束时间: </span>	\n");
		sb.append("	<input id='end"+chartId+"'   readonly /> 	\n");
		return sb.toString();		
	}
	/**
	 * Picks a calendar function pair for "year", "month", "day", "hour" or "minitue"; any other
	 * granularity gets only localizeCalendar.
	 */
	protected String createTimeScript(String chartId, String granularity) {
		StringBuffer sb= new StringBuffer();		
		if(granularity.equals("year")){
			sb.append("createYearCalendar('start','"+chartId+"');	\n");
			sb.append("createYearCalendar('end','"+chartId+"');	\n");
		}else if(granularity.equals("month")){
			sb.append("createMonthCalendar('start','"+chartId+"');	\n");
			sb.append("createMonthCalendar('end','"+chartId+"');	\n");
		}else if(granularity.equals("day")){
			sb.append("createDayCalendar('start','"+chartId+"');	\n");
			sb.append("createDayCalendar('end','"+chartId+"');	\n");
		}else if(granularity.equals("hour")){
			sb.append("createHourCalendar('start','"+chartId+"');	\n");
			sb.append("createHourCalendar('end','"+chartId+"');	\n");
		}else if(granularity.equals("minitue")){
			sb.append("createMinuteCalendar('start','"+chartId+"');	\n");
			sb.append("createMinuteCalendar('end','"+chartId+"');	\n");
		}
		sb.append("localizeCalendar();	\n");
		return sb.toString();
	}
}
