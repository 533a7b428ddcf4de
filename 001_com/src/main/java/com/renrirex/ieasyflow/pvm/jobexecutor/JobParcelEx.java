/*
 * Runs a batch of already acquired jobs one after another on the thread that executes it. Each job
 * is wrapped in an ExecuteJobExCmd and submitted through the shared CommandService.
 */
package com.renrirex.ieasyflow.pvm.jobexecutor;

import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.pvm.cmd.CommandService;
import com.renrirex.ieasyflow.pvm.cmd.ExecuteJobExCmd;
import com.renrirex.ieasyflow.pvm.job.JobImpl;

import java.util.Collection;

/**
 * 任务执行线程
 */
public class JobParcelEx implements Runnable {

    private static final Log log = Log.getLog(JobParcelEx.class.getName());
	
	private final CommandService commandService;
  private final Collection<JobImpl> jobs;
	
  public JobParcelEx(CommandService commandService, Collection<JobImpl> jobs) {
    this.commandService = commandService;
    this.jobs = jobs;
  }

  public void run() {
    for (JobImpl job: jobs) {
      try {
        commandService.execute(new ExecuteJobExCmd(job));
      } catch (RuntimeException e) {
      	log.error("failed to execute job: " + job, e);
      }
    }
  }
  
  @Override
  public String toString() {
      // Joins the class name with the collection's own string form, for example JobParcelEx[...].
      return JobParcelEx.class.getSimpleName() + jobs;
  }
}
