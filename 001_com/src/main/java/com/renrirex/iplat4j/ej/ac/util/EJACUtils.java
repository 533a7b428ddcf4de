/*
 * Static counterpart of the services' job launcher, usable without a service instance. It turns a
 * work id into a timestamped AC_ job name, looks up the work's description through the "dao" bean,
 * and creates and executes an EiStatefulJob through iplat4j_JobService. The result carries flag 0
 * or -1, and an unknown work id is reported as -1 before any job is created.
 */
package com.renrirex.iplat4j.ej.ac.util;

import com.renrirex.iplat4j.common.ej.domain.Tejac01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.job.JobService;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;

public class EJACUtils{
  private static final Logger logger = LoggerFactory.getLogger(EJACUtils.class);
  
  private static Dao getDao() {
	 // A static class has no inherited dao, so the bean is fetched from the Spring context on
	 // every call.
	 return (Dao) SpringApplicationContext.getBean("dao");
  }

  public static EiInfo startACParamJob(EiInfo inInfo) {
    String jobId = inInfo.getString("jobName");
    String jobData = inInfo.getString("jobData");
    EiBlock block = new EiBlock("rjob");
    EiInfo outInfo = null;
    HashMap m = new HashMap();
    //生成任务名称
    String curDatetime = DateUtils.curDateTimeStr14();
    String jobName = new StringBuilder().append("AC_").append(jobId).append("_").append(curDatetime).toString();
    String jobDesc;
    try {
      jobDesc = getJobDesc(jobId);
    } catch (IndexOutOfBoundsException e) {
      logger.error(new StringBuilder().append("jobStart error:").append(e).toString());
      outInfo = new EiInfo();
      outInfo.set("flag", Integer.valueOf(-1));
      outInfo.set("jobName", jobName);
      outInfo.set("jobData", jobData);
      return outInfo;
    }
    m.put("jobName", jobName);
    m.put("className", "com.renrirex.iplat4j.job.quartz.EiStatefulJob");
    m.put("jobDesc", jobDesc);
    m.put("jobData", jobData);
    block.addRow(m);
    inInfo.addBlock(block);
    outInfo = new EiInfo();
    try {
      JobService jobService = (JobService)SpringApplicationContext.getBean("iplat4j_JobService");
      // Registration must come before execution, and both use the "rjob" row added above.
      jobService.jobCreate(inInfo);
      outInfo = jobService.jobExecute(inInfo);
      outInfo.set("flag", Integer.valueOf(0));
    }catch (Exception e) {
          logger.error(new StringBuilder().append("jobStart error:").append(e).toString());
          // If the job service fails, outInfo is the empty EiInfo from before the try, so only the
          // flag and the three values below are returned.
          outInfo.set("flag", Integer.valueOf(-1));
    }
    
    outInfo.set("jobName", jobName);
    outInfo.set("jobDesc", jobDesc);
    outInfo.set("jobData", jobData);
    return outInfo;
  }

  private static String getJobDesc(String jobId)
  {
    Tejac01 tejac01 = new Tejac01();
    HashMap map = new HashMap();
    map.put("workEname", jobId);
    List paraList = getDao().query("tejac01.query", map);
    // An empty query result throws IndexOutOfBoundsException, which startACParamJob catches.
    tejac01 = (Tejac01)paraList.get(0);
    return tejac01.getWorkCname();
  }
}
