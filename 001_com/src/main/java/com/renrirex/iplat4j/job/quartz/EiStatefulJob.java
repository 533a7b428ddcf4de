/*
 * Follows the same execution path as EiJob, but as a Quartz StatefulJob, so runs of one job do not
 * overlap and changes to the job's own data map are kept between runs. The job's data is merged
 * into an EiInfo, and a one-off EiInfo parameter under a reserved key becomes the request.
 * SoaManager then invokes the target service, with an anonymous login name supplied if none
 * exists. Diagnostics are recorded when enabled, session data is cleared afterwards, and the
 * result is published as "msg" and "exeStatus" for JobLoggingPlugin.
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
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

public class EiStatefulJob implements StatefulJob {
    private static Log _log = LogFactory.getLog(EiStatefulJob.class);

	/*
	 * job execute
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
		
		String KEY = "_$jobExecuteParam$_";
		if(data.containsKey(KEY)){
			eiInfo = (EiInfo)data.get(KEY);
			data.remove(KEY);
			// Because Quartz persists a stateful job's data map after the run, the parameter is
			// also deleted from the job itself so later scheduled runs do not execute it again.
			jobDesc.getJobDataMap().remove(KEY);
		}else {
			eiInfo = new EiInfo();
		}
		
		if(data.containsKey("$_$_job_priority_$_$")){
			data.remove("$_$_job_priority_$_$");
		}
		
		if(data.containsKey("$_$_job_linkman_$_$")){
			data.remove("$_$_job_linkman_$_$");
		}
		
		// Whatever remains becomes request fields, with trigger entries overriding job entries of
		// the same name.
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
				// If this lookup fails, address stays null and the finally block reports a null
				// host.
				address = InetAddress.getLocalHost();
				log = Diagnostics.start(DiagnosticJobType._0002_TIMED_JOB_EXEC,
						FrameworkInfo.getProjectEname(), jobDesc.getName(), trigger.getName(),
						address.getHostAddress(), Thread.currentThread().getName());
			}

			if (UserSession.getLoginName() == null) {
				UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, EiConstant.anonymous);

			}
			//execute job
			eiInfo = SoaManager.invoke(eiInfo);
			if(eiInfo == null) eiInfo = new EiInfo();

		} catch (Exception e) {
				// A non-null root-cause message makes the finally block record a diagnostic error
				// instead of a normal end.
				errorMessage = ExceptionUtils.getRootCauseMessage(e);
				if(eiInfo == null) eiInfo = new EiInfo();
				eiInfo.setMsg(e.getMessage()+"|"+e.getCause());
				eiInfo.setStatus(-1);

		} finally {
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
		// The status is read after cleanup; a null service result was already replaced by an empty
		// EiInfo, so SoaManager's null never reaches here.
		int status = eiInfo.getStatus();
		context.put("msg", eiInfo.getMsg());
		context.put("exeStatus", String.valueOf(status));
		if( _log.isInfoEnabled()){
			String fullName = context.getJobDetail().getFullName();
			_log.info("Job execute:"+fullName);
		}
		
	}

}
