package com.renrirex.ieasyflow.pvm.jobexecutor;

import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.internal.warnjob.Job;
import com.renrirex.ieasyflow.pvm.cmd.CommandService;
import com.renrirex.ieasyflow.pvm.job.JobImpl;
import com.renrirex.ieasyflow.pvm.svc.DefaultCommandService;

import java.util.Collection;

import org.quartz.JobExecutionContext;

/**
 * The job executor that acquires and runs due jobs: its name, written as lock owner, and how long
 * an acquired job stays locked. The program's Quartz scheduler fires it (applicationContext-ieasyflow.xml).
 */
public class JobExecutor implements org.quartz.Job {

  private static final Log log = Log.getLog(JobExecutor.class.getName());

  protected String name = "JobExecutor";
  /**
   * 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes.
   */
  protected long lockMillis = 30 * 60 * 1000;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getLockMillis() {
    return lockMillis;
  }

  public void setLockMillis(long lockMillis) {
    this.lockMillis = lockMillis;
  }

  /**
   * One round: runs the due jobs one by one, then counts the warnings of the overdue open tasks.
   */
  public void execute(JobExecutionContext context) {
    CommandService commandService = new DefaultCommandService();
    try {
      Collection<JobImpl> jobs;
      // Acquires again after each parcel and stops only when none are returned, so one round
      // clears every due job.
      while (!(jobs = commandService.execute(new AcquireJobsExCmd(this))).isEmpty()) {
        new JobParcelEx(commandService, jobs).run();
      }
      // Runs only after every job ran; an exception before it skips the warnings for this round.
      Job.getJob().dealWarn();
    } catch (RuntimeException e) {
      log.error("job executor round failed", e);
    }
  }
}
