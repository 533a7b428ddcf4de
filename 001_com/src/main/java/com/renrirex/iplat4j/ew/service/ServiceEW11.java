/*
 * Runs warning processing on the Job obtained from Job.getJob() and returns the input info
 * unchanged.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.internal.warnjob.Job;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

/**
 * 流程跟踪-预警处理
 *
 */

public class ServiceEW11 extends ServiceEPBase {
	
	public EiInfo dealWarn(EiInfo inInfo){
		
		Job job = Job.getJob();
		job.dealWarn();
		
		return inInfo;
	}
}
