/*
 * Builds ranking queries over tasks (overstock, time consumed, handled and timed out) by packing
 * the time range and a quoted, comma-joined list of flow definition names into a map and running
 * the matching tewss01 statement through DaoAccess.getDao(). Each ranking has three methods: a
 * full list, a count read from the first row of a result, and a page that forwards offset and
 * limit. The class holds no fields, so calls share nothing and can come in any order.
 */
package com.renrirex.ieasyflow.pvm.statistics;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.statistics.StatisticsRankQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsRankQueryImpl implements StatisticsRankQuery {

	/**
	 * Start and end are stored as given; flowDef is set only when flowDefNames has at least one
	 * entry.
	 */
	@Override
	public List getTaskOverStockRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		// Names a and b give 'a','b', before the last comma is removed; a null flowDefNames throws
		// NullPointerException.
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		// With no names the flowDef key is left out entirely rather than set to an empty string.
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getTaskOverStockRank", m);
	}
	
	@Override
	public int countTaskOverStockRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		int count = 0;
		// An empty result, a non-Integer first element or any DAO error is caught, its stack trace
		// is printed, and 0 is returned, so 0 stands for both no rows and a failure.
		try {
			List aa = DaoAccess.getDao().query("tewss01.countTaskOverStockRank",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getTaskOverStockRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime,
			int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		// Same map as the unpaged call; offset and limit pass straight to the DAO's paging
		// overload.
		return DaoAccess.getDao().query("tewss01.getTaskOverStockRank", m, offset, limit);
	}

	@Override
	public List getTaskTimeConsumeRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		// Builds the same map as the overstock ranking; only the statement name changes.
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getTaskTimeConsumeRank", m);
	}

	@Override
	public int countTaskTimeConsumeRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		int count = 0;
		// Same count fallback as countTaskOverStockRank.
		try {
			List aa = DaoAccess.getDao().query("tewss01.countTaskTimeConsumeRank",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getTaskTimeConsumeRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime,
			int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getTaskTimeConsumeRank", m, offset, limit);
	}

	@Override
	public List getTaskDealedRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		// The handled-task ranking uses the same start, end and flowDef parameters.
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getTaskDealedRank", m);
	}

	@Override
	public int countTaskDealedRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		int count = 0;
		// The first row must be an Integer; anything else, or an empty list, yields 0.
		try {
			List aa = DaoAccess.getDao().query("tewss01.countTaskDealedRank",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getTaskDealedRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime,
			int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getTaskDealedRank", m, offset, limit);
	}

	@Override
	public List getTaskTimeOutRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		// The timeout ranking follows the same parameter rules as the rankings above it.
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getTaskTimeOutRank", m);
	}

	@Override
	public int countTaskTimeOutRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		int count = 0;
		// Any exception here also produces 0 after printing the stack trace.
		try {
			List aa = DaoAccess.getDao().query("tewss01.countTaskTimeOutRank",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getTaskTimeOutRank(List<String> flowDefNames,
			List<String> orgNames, String startTime, String endTime,
			int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowName: flowDefNames){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		// Paged timeout ranking; offset and limit are forwarded without checks.
		return DaoAccess.getDao().query("tewss01.getTaskTimeOutRank", m, offset, limit);
	}

	/**
	 * Same quoting as in the instance queries: single quotes around the value, inner quotes
	 * doubled, and null rendered as 'null'.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
