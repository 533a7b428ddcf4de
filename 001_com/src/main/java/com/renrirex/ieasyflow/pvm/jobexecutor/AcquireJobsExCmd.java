/*
 * Looks up the first acquirable job in the "waiting" state, matched against the current date
 * string, and copies its stored row into a new TimerImpl. It then calls acquire with this
 * executor's name and a lock expiry of lockMillis from now. The result is a list with zero or one
 * job for the caller to run. If the data source is not bound yet, the result is an empty list
 * instead of an error.
 */
package com.renrirex.ieasyflow.pvm.jobexecutor;

import com.renrirex.ieasyflow.dao.JobDAO;
import com.renrirex.ieasyflow.engine.cmd.Command;
import com.renrirex.ieasyflow.engine.cmd.Environment;
import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.pvm.job.JobImpl;
import com.renrirex.ieasyflow.pvm.job.TimerImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf03;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 获取job对象
 */
public class AcquireJobsExCmd implements Command<Collection<JobImpl>> {
    private static final long serialVersionUID = 1L;
    private static final Log log = Log.getLog(AcquireJobsExCmd.class.getName());

    JobExecutor jobExecutor;

    public AcquireJobsExCmd(JobExecutor jobExecutor) {
        this.jobExecutor = jobExecutor;
    }

    public Collection<JobImpl> execute(Environment environment) throws Exception {
      Collection<JobImpl> acquiredJobs = new ArrayList<JobImpl>();
      
      try {
          if (log.isTraceEnabled())
        	  log.trace("start querying first acquirable job...");
          
		JobDAO dao = new JobDAO();
		Tewwf03 tewwf03 = dao.findFirstAcquirableJob("waiting", DateHelper.getCurrentDateString());
		
		if (tewwf03 != null) {
			TimerImpl job = new TimerImpl();
			job.setDbid(tewwf03.getDbid());
			job.setType(tewwf03.getType());
			job.setDueDate(DateHelper.String2Date(tewwf03.getDuedate()));
			job.setDelegationId(tewwf03.getDelegation());
			job.setRepeat(tewwf03.getRepeat());
			// The stored flag is numeric: only 1 makes the job exclusive, and any other value
			// makes it false. A null flag or a null retries count throws NullPointerException
			// here, and the catch below rethrows it.
			Boolean exclusive = tewwf03.getIsexclusive().intValue() == 1;
			job.setExclusive(exclusive);
			job.setLockOwner(tewwf03.getLockowner());
			job.setLockExpirationTime(DateHelper.String2Date(tewwf03.getLockexptime()));
			job.setRetries(tewwf03.getRetries().intValue());
			
			// Example: with lockMillis 60000 and a current time of 1000000 ms, the expiry passed
			// to acquire is 1060000 ms. This call comes after the lock owner and expiry copied
			// from the row above.
			long lockExpirationTime = System.currentTimeMillis() + jobExecutor.getLockMillis();
			job.acquire(jobExecutor.getName(), new Date(lockExpirationTime));
			
			acquiredJobs.add(job);
		} else {
			if (log.isTraceEnabled()) log.trace("no acquirable jobs in job table");
		}
      }catch (Exception e) {
		  // Only an exception whose message contains the data-source-not-bound text is swallowed,
		  // which leaves the list empty. Every other exception is rethrown, including one whose
		  // message is null.
		  if(e.getMessage()!=null && e.getMessage().indexOf("JbpmDS not bound")!=-1){
		      // data source not bound yet: acquire no jobs
		  }else{
			  throw e;
		  }
		}
      return acquiredJobs;
    }	
	
}
