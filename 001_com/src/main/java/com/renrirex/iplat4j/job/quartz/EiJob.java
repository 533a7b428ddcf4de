/*
 * Runs a scheduled job by turning its Quartz data into an EiInfo request and invoking the service
 * it names through SoaManager. A pre-built EiInfo stored under a reserved key, if present, becomes
 * the request, and every other remaining data entry is copied into it. Around the call it records
 * optional diagnostics, supplies an anonymous login name when none is set, and clears session data
 * afterwards. The outcome is left in the execution context as "msg" and "exeStatus", which
 * JobLoggingPlugin.triggerComplete reads to close its log row.
 */
package com.renrirex.iplat4j.job.quartz;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;

import java.net.InetAddress;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Trigger;

public class EiJob implements Job {
    private static Log _log = LogFactory.getLog(EiJob.class);

	/*
	 * 执行job
	 * 
	 * （非 Javadoc）
	 * 
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {

		EiInfo eiInfo=null;
		JobDataMap data = context.getMergedJobDataMap();
		JobDetail jobDesc = context.getJobDetail();
		Trigger trigger = context.getTrigger();
		
		// The merged map combines job and trigger data; the parameter key is removed so it is not
		// copied into the request as an ordinary field.
		String KEY = "_$jobExecuteParam$_";
		if(data.containsKey(KEY)){
			eiInfo = (EiInfo)data.get(KEY);
			data.remove(KEY);
		}else {
			eiInfo = new EiInfo();
		}
		
		// Priority and contact entries are dropped so they never reach the service request.
		if(data.containsKey("$_$_job_priority_$_$")){
			data.remove("$_$_job_priority_$_$");
		}
		
		if(data.containsKey("$_$_job_linkman_$_$")){
			data.remove("$_$_job_linkman_$_$");
		}
		
		String[] keys = data.getKeys();
		for(int i=0;i<keys.length;i++){
			Object value = data.get(keys[i]);
			eiInfo.set(keys[i], value);
		}
	
		String errorMessage = null;
		DiagnosticJob log = null;
		InetAddress address = null;
		boolean needLog = Diagnostics.isEnable();
		
		try {
			if (needLog) {
				Diagnostics.init(null);
				address = InetAddress.getLocalHost();
				log = Diagnostics.start(DiagnosticJobType._0002_TIMED_JOB_EXEC,
						FrameworkInfo.getProjectEname(), jobDesc.getName(), trigger.getName(),
						address.getHostAddress(), Thread.currentThread().getName());
			}

			// Gives the service call a login name when none has been set.
			if (UserSession.getLoginName() == null) {
				UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, EiConstant.anonymous);

			}
			//execute job
			eiInfo = SoaManager.invoke(eiInfo);
			if(eiInfo == null) eiInfo = new EiInfo();

		} catch (Exception e) {
				// A failure keeps the request EiInfo, now carrying the exception text and status
				// -1, so the context still reports an outcome.
				errorMessage = ExceptionUtils.getRootCauseMessage(e);
				if(eiInfo == null) eiInfo = new EiInfo();
				eiInfo.setMsg(e.getMessage()+"|"+e.getCause());
				eiInfo.setStatus(-1);

		} finally {
			// Runs on success and failure alike, so a later job does not inherit this run's
			// session data such as the anonymous login name.
			UserSession.getData().clear();
			if (needLog) {
				if (errorMessage == null) {
					Diagnostics.end(log, null, FrameworkInfo.getProjectEname(), jobDesc.getName(),
							trigger.getName(), address == null ? null : address.getHostAddress(), Thread.currentThread()
									.getName());
				} else {
					Diagnostics.error(log, errorMessage, FrameworkInfo.getProjectEname(), jobDesc
							.getName(), trigger.getName(), address == null ? null : address.getHostAddress(), Thread
							.currentThread().getName());
				}
				Diagnostics.finish();
			}

		}
		int status = eiInfo.getStatus();
		context.put("msg", eiInfo.getMsg());
		// Stored as a string because JobLoggingPlugin parses it with Integer.parseInt; -1 marks
		// failure.
		context.put("exeStatus", String.valueOf(status));
		if( _log.isInfoEnabled()){
			String fullName = context.getJobDetail().getFullName();
			_log.info("Job execute:"+fullName);
		}
		
	}

}
