/*
 * Turns statistics requests for flow throughput, KPI, efficiency, per-activity efficiency and
 * timeouts into parameter maps and runs the matching tewss01 statements through
 * DaoAccess.getDao(). Each request is built the same way: the start and end times go in as given,
 * and a list of flow definition IDs is joined into one comma-separated string of quoted literals
 * under flowDef. Most data queries come in pairs, one returning every row and one forwarding
 * offset and limit, with a count method beside them that reads a single integer from the first
 * row. The class holds no fields, so calls share no state and need no particular order.
 */
package com.renrirex.ieasyflow.pvm.statistics;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.statistics.StatisticsInstanceQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据统计接口实现类
 * */
public class StatisticsInstanceQueryImpl implements StatisticsInstanceQuery {

	/**
	 * Returns the DAO's row list unchanged; start and end may be any strings, including empty or
	 * null, because they are stored without checks.
	 */
	@Override
	public List getFlowThroughput(List<String> flowDefIDs, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		// Each ID is wrapped by quoteLiteral and followed by a comma, so IDs a and b give 'a','b',
		// before the trailing comma is cut off; a null list throws NullPointerException here.
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		// An empty list leaves the string empty, and then flowDef is left out of the map instead
		// of being stored as an empty value, which keeps substring from being called on a
		// zero-length string.
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getFlowThroughput", m);
	}

	@Override
	public int countFlowThroughput(List<String> flowDefIDs, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		int count = 0;
		// Any failure is caught and turned into 0 after the stack trace is printed: an empty
		// result list (IndexOutOfBoundsException), a first element that is not an Integer
		// (ClassCastException), or an error from the DAO. Callers therefore see 0 both for no
		// matches and for a failed query.
		try {
			List aa = DaoAccess.getDao().query("tewss01.countFlowThroughput",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}
	
	@Override
	public List getFlowThroughput(List<String> flowDefIDs, String startTime,
			String endTime, int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		// Same parameters as the unpaged overload; offset and limit go unchanged to the DAO's
		// paging overload of query.
		return DaoAccess.getDao().query("tewss01.getFlowThroughput", m, offset, limit);
	}

	@Override
	public List getFlowKPI(List<String> flowDefIDs, String startTime,
			String endTime) {
		// Builds the same start, end and flowDef map as the throughput methods; only the statement
		// name differs.
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getFlowKPI", m);
	}

	@Override
	public int countFlowKPI(List<String> flowDefIDs, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		// Same count pattern as countFlowThroughput: the first row must hold an Integer, otherwise
		// the result is 0.
		int count = 0;
		try {
			List aa = DaoAccess.getDao().query("tewss01.countFlowKPI",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getFlowKPI(List<String> flowDefIDs, String startTime,
			String endTime, int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getFlowKPI", m, offset, limit);
	}

	@Override
	public List getFlowEfficiency(List<String> flowDefIDs, String startTime,
			String endTime) {
		// Same parameter building as the throughput and KPI queries, sent to the efficiency
		// statement.
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getFlowEfficiency", m);
	}

	@Override
	public int countFlowEfficiency(List<String> flowDefIDs, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		int count = 0;
		try {
			List aa = DaoAccess.getDao().query("tewss01.countFlowEfficiency",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getFlowEfficiency(List<String> flowDefIDs, String startTime,
			String endTime, int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		return DaoAccess.getDao().query("tewss01.getFlowEfficiency", m, offset, limit);
	}

	@Override
	public List getFlowActivityEfficiency(String flowDefID, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		// When startTime is empty but endTime is not, end is blanked as well, so start "" with end
		// "X" sends both as "". A null startTime fails the equals check and lets endTime through
		// unchanged.
		if("".equals(startTime) && !"".equals(endTime)) {
			m.put("end",  "");
		} else {
			m.put("end", endTime);
		}
		// A single ID is stored as given, without quoteLiteral, unlike the list-based methods
		// above.
		m.put("flowDef", flowDefID);
		return DaoAccess.getDao().query("tewss01.getFlowActivityEfficiency", m);
	}

	@Override
	public int countFlowActivityEfficiency(String flowDefID, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		if("".equals(startTime) && !"".equals(endTime)) {
			m.put("end",  "");
		} else {
			m.put("end", endTime);
		}
		m.put("flowDef", flowDefID);
		int count = 0;
		try {
			// Uses the same end-time rule as getFlowActivityEfficiency, then falls back to 0 on
			// any failure.
			List aa = DaoAccess.getDao().query("tewss01.countFlowActivityEfficiency",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getFlowActivityEfficiency(String flowDefID, String startTime,
			String endTime, int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		if("".equals(startTime) && !"".equals(endTime)) {
			m.put("end",  "");
		} else {
			m.put("end", endTime);
		}
		m.put("flowDef", flowDefID);
		return DaoAccess.getDao().query("tewss01.getFlowActivityEfficiency", m, offset, limit);
	}

	@Override
	public List getActivityEfficiencyOfFlow(String flowDefID,
			String fProcessDefId, String startTime, String endTime, int offset,
			int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		m.put("flowDef", flowDefID);
		// Only this paged overload adds fProcessDefId; the unpaged overload sends flowDef alone.
		m.put("fProcessDefId", fProcessDefId);
		return DaoAccess.getDao().query("tewss01.getActivityEfficiencyOfFlow", m, offset, limit);
	}

	@Override
	public List getActivityEfficiencyOfFlow(String flowDefID, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		m.put("flowDef", flowDefID);
		return DaoAccess.getDao().query("tewss01.getActivityEfficiencyOfFlow", m);
	}

	@Override
	public int countActivityEfficiencyOfFlow(String fProcessDefId, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		// The count filters on fProcessDefId and the time range only; no flowDef key is set.
		m.put("fProcessDefId", fProcessDefId);
		int count = 0;
		try {
			List aa = DaoAccess.getDao().query("tewss01.countActivityEfficiencyOfFlow",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public int countTimeoutFlow(List<String> flowDefID, String startTime,
			String endTime) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		// Builds the same quoted list as the other list-based methods, from the IDs in flowDefID.
		for(String flowName: flowDefID){
			flowDef += quoteLiteral(flowName) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		int count = 0;
		try {
			List aa = DaoAccess.getDao().query("tewss01.countTimeoutFlow",m);
			count = (Integer) aa.get(0);
		} catch (Exception ex) {
			count = 0; 
			ex.printStackTrace();
		}
		return count;
	}

	@Override
	public List getTimeoutFlow(List<String> flowDefIDs, String startTime,
			String endTime, int offset, int limit) {
		Map m = new HashMap();
		m.put("start", startTime);
		m.put("end", endTime);
		String flowDef = "";
		for(String flowID: flowDefIDs){
			flowDef += quoteLiteral(flowID) + ",";
		}
		if(!"".equals(flowDef)) {
			m.put("flowDef", flowDef.substring(0, flowDef.length() - 1));
		}
		// Timeouts are offered only as a paged list; offset and limit are forwarded unchanged.
		return DaoAccess.getDao().query("tewss01.getTimeoutFlow", m, offset, limit);
	}

	/**
	 * Wraps a value in single quotes and doubles every quote inside it, so it's becomes 'it''s'.
	 * String.valueOf turns a null element into the text null, giving 'null' instead of throwing.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
