/*
 * Holds one row of a SQL execution-time ranking (cpu time, execution count, time per execution,
 * SQL id, text and module) and converts it to and from a map keyed by field name. The constructor
 * registers one column definition per field in eiMetadata. toMap looks those definitions up by
 * name to format each value. fromMap reads the same six keys and passes each field's current value
 * as the fallback. On output, the SQL text is also whitespace-normalized and shortened.
 */
package com.renrirex.iplat4j.ep.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * SQL执行时间排行<br>
 */
@SuppressWarnings("rawtypes")
public class EP06 extends DaoEPBase {

	/**
	 * Fields start as zero or a single space rather than null, and these starting values are what
	 * fromMap passes as defaults.
	 */
	private Long cpuTime = new Long("0");
						
					
	private Long executions = new Long("0");
						
					
	private BigDecimal timePerExec = new BigDecimal("0");
						
					
	private String sqlId = " ";
						
					
	private String sqlText = " ";
						
					
	private String sqlModule = " ";
						
		
	/**
	 * Metadata is built here so that every instance already holds the six column definitions that
	 * toMap fetches by name.
	 */
	public EP06() {
		initMetaData();
	}
	
	/**
	 * 初始化元数据
	 */
	public void initMetaData() {
			// Each column name must match the key used in fromMap and toMap, because getMeta looks
			// definitions up by these strings.
			EiColumn eiColumn = new EiColumn("cpuTime");
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(15);
			eiColumn.setDescName("cpu时间");
			eiMetadata.addMeta(eiColumn);
					
			eiColumn = new EiColumn("executions");
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(15);
			eiColumn.setDescName("执行次数");
			eiMetadata.addMeta(eiColumn);
					
			eiColumn = new EiColumn("timePerExec");
			eiColumn.setType("N");
			// Only timePerExec has a nonzero scale (2). The two counters use scale 0.
			eiColumn.setScaleLength(2);
			eiColumn.setFieldLength(18);
			eiColumn.setDescName("单次执行时间");
			eiMetadata.addMeta(eiColumn);
					
			// The string columns set only a length and description, with no type.
			eiColumn = new EiColumn("sqlId");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("sql语句ID");
			eiMetadata.addMeta(eiColumn);
					
			eiColumn = new EiColumn("sqlText");
			eiColumn.setFieldLength(4000);
			eiColumn.setDescName("sql语句");
			eiMetadata.addMeta(eiColumn);
					
			eiColumn = new EiColumn("sqlModule");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("模块");
			eiMetadata.addMeta(eiColumn);
					
		}
					
	public Long getCpuTime() {
		return this.cpuTime;
	}
					
	public void setCpuTime(Long cpuTime) {
		this.cpuTime = cpuTime;
	}
					
	public Long getExecutions() {
		return this.executions;
	}
					
	public void setExecutions(Long executions) {
		this.executions = executions;
	}
					
	public BigDecimal getTimePerExec() {
		return this.timePerExec;
	}
					
	public void setTimePerExec(BigDecimal timePerExec) {
		this.timePerExec = timePerExec;
	}
					
	public String getSqlId() {
		return this.sqlId;
	}
					
	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
	}
					
	public String getSqlText() {
		return this.sqlText;
	}
					
	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}
					
	public String getSqlModule() {
		return this.sqlModule;
	}
					
	public void setSqlModule(String sqlModule) {
		this.sqlModule = sqlModule;
	}
					


	@Override
	public void fromMap(Map map) {
				// Each map value is first turned into a string and then parsed, with the field's
				// present value as the default argument.
				setCpuTime(NumberUtils.toLong(StringUtils.toString(map.get("cpuTime")), cpuTime));
					
				setExecutions(NumberUtils.toLong(StringUtils.toString(map.get("executions")), executions));
					
				setTimePerExec(NumberUtils.toBigDecimal(StringUtils.toString(map.get("timePerExec")), timePerExec));
					
				setSqlId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sqlId")), sqlId));
					
				setSqlText(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sqlText")), sqlText));
					
				setSqlModule(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sqlModule")), sqlModule));
					
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
				map.put("cpuTime", StringUtils.toString(cpuTime, eiMetadata.getMeta("cpuTime")));
					
				map.put("executions", StringUtils.toString(executions, eiMetadata.getMeta("executions")));
					
				map.put("timePerExec", StringUtils.toString(timePerExec, eiMetadata.getMeta("timePerExec")));
					
				map.put("sqlId", StringUtils.toString(sqlId, eiMetadata.getMeta("sqlId")));
					
				// Only the SQL text passes through extra normalization before it goes into the
				// map.
				map.put("sqlText", handleSqlText(StringUtils.toString(sqlText, eiMetadata.getMeta("sqlText"))));
					
				map.put("sqlModule", StringUtils.toString(sqlModule, eiMetadata.getMeta("sqlModule")));
					
		return map;
	}

	/**
	 * Trims the text, collapses every run of whitespace (spaces, tabs, newlines) into one space,
	 * then keeps at most 2000 characters. For example, "  select *\n\tfrom t " becomes "select *
	 * from t".
	 */
	private String handleSqlText(String src) {
		String temp = org.apache.commons.lang.StringUtils.trim(src);
		temp = temp.replaceAll("\\s+", " ");
		temp = temp.replaceAll(" +", " ");
		// The cut is by character count, so a 2500-character statement keeps characters 0 through
		// 1999.
		if (temp.length() > 2000) {
			temp = temp.substring(0, 2000);
		}
		return temp;
	}
}
