/*
 * Keeps an execution log table for every trigger in the scheduler by registering itself as a
 * global trigger listener when Quartz initializes the plugin. triggerFired inserts a row with
 * status 0 and a fresh SID, which it stores in the execution context. triggerComplete later reads
 * that SID and the "msg" and "exeStatus" values left by the job, and closes the row with status 1.
 * triggerMisfired marks still-open rows for the trigger as -1. The DAO is looked up by bean name
 * from the Spring context on each call, and database errors are logged or printed, not rethrown,
 * so scheduling continues.
 */
package com.renrirex.iplat4j.job.quartz;

import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.quartz.spi.SchedulerPlugin;

public class JobLoggingPlugin implements SchedulerPlugin, TriggerListener {
	
	private Log log  = LogFactory.getLog(JobLoggingPlugin.class);
	
	private String name;
	private String namedSqlDao = "namedSqlDao";
	/**
	 * Prepended to the log table name, giving QRTZ_logging by default.
	 */
	private String tablePrefix = "QRTZ_";	
	
	/**
	 * Outcome codes for EXE_STATUS; the STATUS column instead uses COMPLETE, FIRED and MISFIED.
	 */
	private static int SUCESS = 1;				//success
	private static int ERROR = -1;				//fail

	private static int COMPLETE = 1;
	private static int FIRED = 0;				//fired , executing
	private static int MISFIED = -1;			//misfired
	
	public void initialize(String name, Scheduler scheduler)
			throws SchedulerException 
	{		
		this.name = name;		
		// Global registration makes this listener receive events for every trigger, not only ones
		// naming it.
		scheduler.addGlobalTriggerListener(this);
	}

	public void shutdown() 
	{		
		log.debug("job shutdown");
	}

	public void start() 
	{
		log.debug("job start");
	}

	/**
	 * getname
	 * */
	public String getName() 
	{
		return name;
	}

	/**
	 * finish callback
	 * */
	public void triggerComplete(Trigger trigger, JobExecutionContext context,	int instructionCode) 
	{
		String sid =(String)context.get("sid");
		
		// No SID means triggerFired's insert failed or never ran, so there is no row to update.
		if(sid!=null){
			
			long endTime = System.currentTimeMillis();			
			String msg = "";
			String schedulerName="";
			int exeStatus = SUCESS;
			
			//msg and other return exe info
			msg = (String)context.get("msg");
			if(msg==null){
				msg="";
			}
			try{
				// A missing or non-numeric value makes parseInt throw and counts as success.
				exeStatus = Integer.parseInt((String)context.get("exeStatus"));

			}catch(Exception e){
				exeStatus = SUCESS;
			}	

			// Only -1 means failure: "-1" stays -1, while "0" or "2" both become 1.
			exeStatus = exeStatus!=ERROR?SUCESS:exeStatus;
			
			String sql = "UPDATE " + getTablePrefix() + "LOGGING SET STATUS="+COMPLETE+",END_TIME="+endTime+", EXE_STATUS="+
					  exeStatus+",EXE_MSG=:EXE_MSG WHERE "
		  			  + "SID='" + sid + "'";
			
			Map types = new HashMap();
			types.put("EXE_MSG","string");
			Map values = new HashMap();
			// EXE_MSG is capped at 2000 characters; for example, a 2500-character message keeps
			// its first 2000.
			if(msg.length()>2000)
			{
				msg = msg.substring(0,2000);
			}
			values.put("EXE_MSG", msg);			
			NamedSqlDao sqlDao;
			try 
			{
				sqlDao = (NamedSqlDao)SpringApplicationContext.getBean(getNamedSqlDao());
				sqlDao.execute(sql, values, types);
			} 
			catch (Exception e) 
			{
				log.error(e.getMessage());
			}			
			
			log.debug("job sid[" + sid + "] complete!");
		}
	}
	
	/**
	 * start execution
	 * */
	public void triggerFired(Trigger trigger, JobExecutionContext context) 
	{		
		long startTime = System.currentTimeMillis();
		String sid = UUIDHexIdGenerator.getInstance().nextStringId("");
		String jobName = context.getJobDetail().getName();
		String jobGroup = context.getJobDetail().getGroup();
		String triggerName = trigger.getName();
		String triggerGroup = trigger.getGroup();	

		// [schedulerName-ip-host]exeInfo
		String schedulerName ="";
		// Builds instanceId-hostAddress-hostName; if the host lookup fails the name is just the
		// instance id, and if the id lookup fails it stays empty.
		try {
			schedulerName = context.getScheduler().getSchedulerInstanceId();

			InetAddress add = InetAddress.getLocalHost();
			String hostAddress = add.getHostAddress();
			String hostName = add.getHostName();
			schedulerName = schedulerName+"-"+hostAddress+"-"+hostName;
		} catch (SchedulerException e1) {
			e1.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		// Trigger data may say who started the run; otherwise it is recorded as system, giving for
		// example [instanceId-hostAddress-hostName]system.
		String exeInfo = (String)trigger.getJobDataMap().get("exeInfo");
			if(exeInfo==null){
				exeInfo = "system";
		}
		exeInfo = "["+schedulerName+"]"+exeInfo;
		
		String sql = "INSERT INTO " + getTablePrefix() + "logging "
	        		+ "(SID,START_TIME,JOB_NAME,JOB_GROUP,TRIGGER_NAME,TRIGGER_GROUP,STATUS,EXE_INFO)"
	        		+ " VALUES (:SID,"
	        		+ startTime + ",:JOB_NAME,:JOB_GROUP,:TRIGGER_NAME,:TRIGGER_GROUP,"
	        		+ FIRED + ",:EXE_INFO)";

		Map types = new HashMap();
		Map values = new HashMap();
		String[] columns = {"SID", "JOB_NAME", "JOB_GROUP", "TRIGGER_NAME", "TRIGGER_GROUP", "EXE_INFO"};
		String[] params = {sid, jobName, jobGroup, triggerName, triggerGroup, exeInfo};
		for(int i=0;i<columns.length;i++){
			types.put(columns[i], "string");
			values.put(columns[i], params[i]);
		}
		
		NamedSqlDao sqlDao;
		try 
		{
			sqlDao = (NamedSqlDao)SpringApplicationContext.getBean(getNamedSqlDao());
			sqlDao.execute(sql, values, types);
			// Set only after a successful insert, so triggerComplete skips runs that have no log
			// row.
			context.put("sid", sid);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		log.debug("job sid[" + sid + "] fired!");
	}

	/**
	 * misfire callback
	 * */
	public void triggerMisfired(Trigger trigger) 
	{
		long endTime = System.currentTimeMillis();
		String triggerName = trigger.getName();
		
		// Matches by trigger name alone and closes every open row for that name.
		String sql = "UPDATE " + getTablePrefix() + "logging SET END_TIME="+endTime+", STATUS="+MISFIED+" WHERE "
		  			 + "TRIGGER_NAME=:TRIGGER_NAME AND STATUS=" + FIRED;
		Map types = new HashMap();
		types.put("TRIGGER_NAME","string");
		Map values = new HashMap();
		values.put("TRIGGER_NAME", triggerName);
		NamedSqlDao sqlDao;
		try 
		{
			sqlDao = (NamedSqlDao)SpringApplicationContext.getBean(getNamedSqlDao());
			sqlDao.execute(sql, values, types);			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		log.debug("trigger [" + triggerName + "] : misfired!");		
	}

	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) 
	{
		// Never vetoes; the plugin only observes executions.
		return false;
	}

	/**
	 * @return the namedSqlDao
	 */
	public String getNamedSqlDao() 
	{
		return namedSqlDao;
	}

	/**
	 * @param namedSqlDao the namedSqlDao to set
	 */
	public void setNamedSqlDao(String namedSqlDao) 
	{
		this.namedSqlDao = namedSqlDao;
	}

	/**
	 * @return the tablePrefix
	 */
	public String getTablePrefix() 
	{
		return tablePrefix;
	}

	/**
	 * @param tablePrefix the tablePrefix to set
	 */
	public void setTablePrefix(String tablePrefix) 
	{
		this.tablePrefix = tablePrefix;
	}
	
}
