/*
 * Serves a job-launch screen and starts and tracks Quartz jobs. getWorkInfo builds a "param" block
 * whose first two rows show the work's fixed service and method names from tejac01.query, followed
 * by one row per parameter from EJAC02.queryByWork. startParamJob registers and runs a uniquely
 * named EiStatefulJob through the iplat4j_JobService bean. queryCurStatus then checks whether that
 * name still has triggers, and if none remain, reads the finished status from QRTZ_LOGGING.
 */
package com.renrirex.iplat4j.ej.ac.service;

import com.renrirex.iplat4j.common.ej.domain.Tejac01;
import com.renrirex.iplat4j.common.ej.domain.Tejac02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.job.JobService;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEJAC02 extends ServiceEPBase{
	private static final Logger logger = Logger.getLogger(ServiceEJAC02.class);
	private String namedSqlDao = "namedSqlDao";
	
	/**
	 * 获取工作的定义信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getWorkInfo(EiInfo inInfo) {
		// The block and its seven columns must exist before getWorkDefine and getWorkParam run,
		// because both fetch it with getBlock("param") and write into it by row index.
		EiBlock paraBlock = inInfo.addBlock("param");
		paraBlock.addMeta(new EiColumn("paraContext"));
        paraBlock.addMeta(new EiColumn("paraDesc"));
        paraBlock.addMeta(new EiColumn("paraMustFlag"));
        paraBlock.addMeta(new EiColumn("paraDisplayMode"));
        paraBlock.addMeta(new EiColumn("paraDefaultValue"));
        paraBlock.addMeta(new EiColumn("paraReadonly"));
        paraBlock.addMeta(new EiColumn("paraRegex"));
        
        EiInfo outInfo = getWorkDefine(inInfo);
        // The message key ep.2001 takes the current login name as its only argument; getWorkParam
        // later sets the status to 0.
        outInfo.setMsgByKey("ep.2001",new String[]{String.valueOf(UserSession.getLoginName())});
        return getWorkParam(outInfo);
	}
	
	
	/**
	 * 获取工作的定义的信息
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	private EiInfo getWorkDefine(EiInfo inInfo) {
        Tejac01 tejac01 = new Tejac01();
        HashMap map=new HashMap();
        map.put("workEname", inInfo.get("workEname").toString());
        List paraList = dao.query("tejac01.query", map);
        // Only the first matching definition is used, and an empty result throws
        // IndexOutOfBoundsException to the caller.
        tejac01 = (Tejac01)paraList.get(0);
       
        EiBlock paraBlock = inInfo.getBlock("param");
        // Rows 0 and 1 are reserved for the service and method names, marked required and
        // read-only, so getWorkParam starts its rows at index 2.
        paraBlock.setCell(0, "paraContext", "serviceName");
        paraBlock.setCell(0, "paraDesc", I18nMessages.getText("label.EJACServiceName", "\u670d\u52a1\u540d"));
        paraBlock.setCell(0, "paraMustFlag", "1");
        paraBlock.setCell(0, "paraDefaultValue", tejac01.getServiceEname());
        paraBlock.setCell(0, "paraReadonly",  "true");
        paraBlock.setCell(1, "paraContext", "methodName");
        paraBlock.setCell(1, "paraDesc", I18nMessages.getText("label.EJACMethodName", "\u65b9\u6cd5\u540d"));
        paraBlock.setCell(1, "paraMustFlag", "1");
        paraBlock.setCell(1, "paraDefaultValue", tejac01.getMethodEname());
        paraBlock.setCell(1, "paraReadonly",  "true");
    	return inInfo;
    }
	
	/**
	 * 获取工作的参数列表
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unused")
	private EiInfo getWorkParam(EiInfo inInfo) {
		int i=0;
        Tejac02 tejac02 = new Tejac02();
        HashMap map=new HashMap();
        map.put("workEname", inInfo.get("workEname").toString());
        List paraList = dao.query("EJAC02.queryByWork", map);
        EiBlock paraBlock = inInfo.getBlock("param"); ;
        
        for(i=0;i<paraList.size();i++){
        	tejac02 = (Tejac02)paraList.get(i);
        	// Each parameter row is offset by two, so for example the third parameter (i=2) fills
        	// row 4.
        	paraBlock.setCell(i+2, "paraContext", tejac02.getParamEname());
        	paraBlock.setCell(i+2, "paraDesc", tejac02.getParamCname());
        	paraBlock.setCell(i+2, "paraDisplayMode", tejac02.getParamType());
        	// Parameters of type "D" are forced read-only, and all other types leave paraReadonly
        	// unset.
        	if(tejac02.getParamType().equals("D")){
        		paraBlock.setCell(i+2, "paraReadonly", "true");
        	}
        	paraBlock.setCell(i+2, "paraRegex", tejac02.getRegex());
        }
                
        inInfo.setStatus(0);
    	return inInfo;
    }
	
	/**
	 * 服务调用择时器进行启动并执行
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	public EiInfo startParamJob(EiInfo inInfo) {
		String jobId = inInfo.getString("jobName");
		String jobData = inInfo.getString("jobData");
		EiBlock block = new EiBlock("rjob");
		EiInfo outInfo = null;
		HashMap m = new HashMap();
		String curDatetime = DateUtils.curDateTimeStr14();
		// The job name is "AC_", the work id, "_" and the 14-character current timestamp, so work
		// W01 becomes AC_W01_ followed by that timestamp, and repeated launches get distinct
		// names.
		String jobName = new StringBuilder().append("AC_").append(jobId).append("_").append(curDatetime).toString();
		// getJobDesc runs outside the try, so a work id with no tejac01 row throws before any job
		// is created.
		String jobDesc = getJobDesc(jobId);
		m.put("jobName", jobName);
		m.put("className", "com.renrirex.iplat4j.job.quartz.EiStatefulJob");
		m.put("jobDesc", jobDesc);
		m.put("jobData", jobData);
		block.addRow(m);
		inInfo.addBlock(block);
		outInfo = new EiInfo();
		try {
			JobService jobService = (JobService) SpringApplicationContext.getBean("iplat4j_JobService");
			// jobCreate must register the job from the "rjob" block before jobExecute can run it
			// under the same name.
			jobService.jobCreate(inInfo);
			outInfo = jobService.jobExecute(inInfo);
			outInfo.set("flag", 0);
		}catch (Exception e) {
            logger.error(new StringBuilder().append("jobStart error:").append(e).toString());
            // On failure outInfo is still the empty EiInfo created above, so the caller gets only
            // flag -1 plus the three values set below.
            outInfo.set("flag", -1);
		}
		//返回生成的jobName
		outInfo.set("jobName", jobName);
		outInfo.set("jobDesc", jobDesc);
		outInfo.set("jobData", jobData);
		return outInfo;
	}
	
	 /**				
     * 查询当前运行状态
     * @param inInfo
     * @return
     */
	public EiInfo queryCurStatus(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		try {
			// Triggers are looked up in the DEFAULT group only.
			inInfo.set("jobGroup", "DEFAULT");
			JobService jobService = (JobService)SpringApplicationContext.getBean("iplat4j_JobService");
			outInfo = jobService.triggerListByJob(inInfo);
			//判断任务是否已经执行完毕
			EiBlock block = outInfo.getBlock("rtrigger");
			int triggerNum = block.getRowCount();
			outInfo.set("triggerNum", triggerNum);
			// No remaining trigger means the job has finished, so the outcome comes from the
			// execution log. A non-numeric EXE_STATUS makes Integer.valueOf throw, and the catch
			// then reports triggerNum -1.
			if (triggerNum == 0) {
				String runFlag = getRunStatusFromLog(inInfo.getString("jobName"));
				outInfo.set("runFlag", Integer.valueOf(runFlag));
			}
		} catch (Exception e) {
            logger.error(new StringBuilder().append("jobQuery error:").append(e).toString());
            outInfo.set("triggerNum", -1);
		}
		return outInfo;
	}

	private String getJobDesc(String jobId) {
        Tejac01 tejac01 = new Tejac01();
        HashMap map=new HashMap();
        map.put("workEname", jobId);
        List paraList = dao.query("tejac01.query", map);
        tejac01 = (Tejac01)paraList.get(0);
        return tejac01.getWorkCname();
    }
	
	private String getRunStatusFromLog(String jobName) {
		String runStatus="";
		try {
			NamedSqlDao sqlDao=(NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
			String sql = "";
			// 单引号转义，防止SQL注入
			if (String.valueOf(jobName).indexOf('\\') >= 0)
				throw new IllegalArgumentException("jobName: " + jobName);
			// Each single quote is doubled so the value stays inside the quoted SQL literal, for
			// example O'B becomes O''B.
			String safeJobName = String.valueOf(jobName).replace("'", "''");
			sql = new StringBuilder().append("SELECT * FROM QRTZ_LOGGING WHERE JOB_NAME='").append(safeJobName).append("'").toString();
			List joblogs = sqlDao.queryForList(sql);
			// Only the first log row is read. No row, or any other error, yields "-1", the same
			// value used for a failed lookup.
			Map map = (Map)joblogs.get(0);
			runStatus = map.get("EXE_STATUS").toString();
		}catch (Exception e) {
			runStatus = "-1";
		}
		return runStatus;
	}
}
