/*
 * Starts a parameterised Quartz job for one work definition and returns the generated job name,
 * description and data with a success flag. The job runs as an EiStatefulJob through the
 * iplat4j_JobService bean, and the description comes from the work's tejac01 record.
 */
package com.renrirex.iplat4j.ej.ac.service;

import com.renrirex.iplat4j.common.ej.domain.Tejac01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.job.JobService;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEJAC03 extends ServiceEPBase{
	private static final Logger logger = Logger.getLogger(ServiceEJAC03.class);
	
	/**
	 * 服务调用择时器进行启动并执行
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	public EiInfo startACParamJob(EiInfo inInfo) {
		// The incoming "jobName" is the work id. The actual Quartz name is derived from it below
		// as AC_<id>_<14-character timestamp>.
		String jobId = inInfo.getString("jobName");
		String jobData = inInfo.getString("jobData");
		EiBlock block = new EiBlock("rjob");
		EiInfo outInfo = null;
		HashMap m = new HashMap();
		String curDatetime = DateUtils.curDateTimeStr14();
		String jobName = new StringBuilder().append("AC_").append(jobId).append("_").append(curDatetime).toString();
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
			// The job is created from the "rjob" block before it is executed. A failure in either
			// step leaves flag -1 on an otherwise empty result.
			jobService.jobCreate(inInfo);
			outInfo = jobService.jobExecute(inInfo);
			outInfo.set("flag", 0);
		}catch (Exception e) {
            logger.error(new StringBuilder().append("jobStart error:").append(e).toString());
            outInfo.set("flag", -1);
		}
		//返回生成的jobName
		outInfo.set("jobName", jobName);
		outInfo.set("jobDesc", jobDesc);
		outInfo.set("jobData", jobData);
		return outInfo;
	}
	
	private String getJobDesc(String jobId) {
		Tejac01 tejac01 = new Tejac01();
		HashMap map=new HashMap();
		map.put("workEname", jobId);
		List paraList = dao.query("tejac01.query", map);
		// When no definition matches, the name is read from a freshly constructed Tejac01 instead
		// of throwing, so the job still starts.
		if (paraList.size()>0) {
			tejac01 = (Tejac01)paraList.get(0);
		}
		return tejac01.getWorkCname();
	}
}
