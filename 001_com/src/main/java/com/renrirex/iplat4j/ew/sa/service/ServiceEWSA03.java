/*
 * Page service whose addWarnCount ignores its input and runs dealWarn on the Job returned by
 * Job.getJob().
 */
package com.renrirex.iplat4j.ew.sa.service;

import com.renrirex.ieasyflow.internal.warnjob.Job;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEWSA03 extends ServiceEPBase {
	
	public EiInfo initLoad(EiInfo info) {
		return info;
	}
	
	public void addWarnCount(EiInfo inInfo){
		Job job = Job.getJob();
		job.dealWarn();
	}
}
