/*
 * Turns a list of flow definition names and a start/end time pair into a parameter map, then runs
 * named tewss01 DAO statements for task throughput, KPI, efficiency and timeout statistics. Every
 * method builds the same map: "start", "end" and, when at least one name is given, "flowDef"
 * holding the names as a single-quoted, comma-separated list. The list methods return the DAO rows
 * directly, and the paged overloads pass offset and limit on to the DAO. Each count method reads
 * the first row as an Integer and falls back to 0 on any failure. The class keeps no fields, so
 * calls share no state and may come in any order.
 */
package com.renrirex.ieasyflow.pvm.statistics;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.statistics.StatisticsTaskQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsTaskQueryImpl implements StatisticsTaskQuery{
	
	@Override
	public List getTaskThroughput(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime){
		// The keys "start", "end" and "flowDef" are the parameter names the tewss01 statements
		// receive, so a renamed key here must also change in the statement.
		Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);       
        String flowDef="";
        // Each name is wrapped in single quotes with any embedded quote doubled, then followed by
        // a comma; for ["A", "B'C"] the loop yields 'A','B''C', before trimming. A null entry
        // becomes 'null' through String.valueOf, and a null list throws NullPointerException when
        // the loop starts.
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        // With an empty list flowDef stays empty, so no "flowDef" key is added and the statement
        // receives only the time bounds; otherwise the trailing comma is cut, turning 'A','B''C',
        // into 'A','B''C'.
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));
        // Returns the DAO rows unpaged and unchanged.
        return DaoAccess.getDao().query("tewss01.getTaskThroughputInFlowDef", m);
	}
	
    @Override
    public int countTaskThroughput(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime) {
        Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);      
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));      
        int count = 0;
        try{
        	// The count statement is expected to give one row whose first element is an Integer.
        	// An empty result (IndexOutOfBoundsException), another numeric type
        	// (ClassCastException) or a DAO failure all end in the catch below.
        	List aa = DaoAccess.getDao().query("tewss01.countTaskThroughputInFlowDef", m);
        	count = (Integer)aa.get(0);
        }
        catch(Exception ex){
        	// A failure is reported only as a printed stack trace, so a caller cannot tell a
        	// failed count from a real zero.
        	count =0;
        	ex.printStackTrace();
        }
        return count;
    }
    
    @Override
    public List getTaskThroughput(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime, int offset, int limit) {
    	Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));
        return DaoAccess.getDao().query("tewss01.getTaskThroughputInFlowDef", m, offset, limit);
    }

    @Override
    public  List getTaskKPI(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime){
    	// Same parameter building as the throughput methods, run against the KPI statement.
    	Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);       
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));
        return DaoAccess.getDao().query("tewss01.getTaskKPIInFlowDef", m);
    }
    
    @Override
    public int countTaskKPI(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime) {
        Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);      
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));       
        int count = 0;
        try{
        	// Reads the KPI count the same way as countTaskThroughput, with 0 on any failure.
        	List aa = DaoAccess.getDao().query("tewss01.countTaskKPIInFlowDef", m);
        	count = (Integer)aa.get(0);
        }
        catch(Exception ex){
        	count =0;
        	ex.printStackTrace();
        }
        return count;
    }
    
    @Override
    public List getTaskKPI(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime, int offset, int limit) {
    	Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));
        return DaoAccess.getDao().query("tewss01.getTaskKPIInFlowDef", m, offset, limit);
    }
	
    @Override
    public  List getTaskEfficiency(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime){
    	// Same parameter building, run against the efficiency statement.
    	Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);       
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));
        return DaoAccess.getDao().query("tewss01.getTaskEfficiencyInFlowDef", m);
    }
              
    @Override
    public int countTaskEfficiency(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime) {
        Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);      
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));       
        int count = 0;
        try{
        	// Any exception while reading the efficiency count gives 0.
        	List aa = DaoAccess.getDao().query("tewss01.countTaskEfficiencyInFlowDef", m);
        	count = (Integer)aa.get(0);
        }
        catch(Exception ex){
        	count =0;
        	ex.printStackTrace();
        }
        return count;
    }
    
    @Override
    public List getTaskEfficiency(List<String> flowDefNames,List<String> orgNames, String startTime, String endTime, int offset, int limit) {
    	Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));
        return DaoAccess.getDao().query("tewss01.getTaskEfficiencyInFlowDef", m, offset, limit);
    }
    
///////////////////////////////超时////////////////////////////////////////////////
    
    @Override
    public int countTimeoutTask(List<String> flowDefNames,String startTime, String endTime){
    	// The timeout methods take no org list; the map is built the same way as above.
    	Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime);
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));         
        int count = 0;
        try{
        	// An empty or non-Integer result gives 0 through the catch below.
        	List aa = DaoAccess.getDao().query("tewss01.countTimeoutTask", m);
        	count = (Integer)aa.get(0);
        }
        catch(Exception ex){
        	count =0;
        	ex.printStackTrace();
        }
        return count;
	}
	
	@Override
	public List getTimeoutTask(List<String> flowDefNames,String startTime, String endTime,int offset, int limit){
		Map m = new HashMap();
        m.put("start", startTime);
        m.put("end", endTime); 
        String flowDef="";
        for(String flowName:flowDefNames){
        	flowDef=flowDef+"'"+String.valueOf(flowName).replace("'", "''")+"',";
        }
        if(!"".equals(flowDef))
        m.put("flowDef", flowDef.substring(0, flowDef.length()-1));
        // Paged fetch of timeout tasks using the same map as countTimeoutTask.
        return DaoAccess.getDao().query("tewss01.getTimeoutTask",m,offset, limit);
	}

}
