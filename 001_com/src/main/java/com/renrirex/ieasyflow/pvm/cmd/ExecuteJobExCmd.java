/*
 * Command that runs one job inside a new EnvironmentImpl holding a JobContext for that job, so
 * code running in the job sees that context through EnvironmentImpl.getCurrent().
 */
package com.renrirex.ieasyflow.pvm.cmd;

import com.renrirex.ieasyflow.engine.cmd.Command;
import com.renrirex.ieasyflow.engine.cmd.Environment;
import com.renrirex.ieasyflow.pvm.env.EnvironmentImpl;
import com.renrirex.ieasyflow.pvm.env.JobContext;
import com.renrirex.ieasyflow.pvm.job.JobImpl;

/**
 * Executes one acquired job, with the job available in the environment while it runs.
 */
public class ExecuteJobExCmd implements Command<Void> {
  private static final long serialVersionUID = 1L;

  protected JobImpl job;

  public ExecuteJobExCmd(JobImpl job) {
    this.job = job;
  }

  public Void execute(Environment environment) throws Exception {
    EnvironmentImpl jobEnvironment = new EnvironmentImpl(new JobContext(job));
    try {
      job.execute();
    } finally {
      jobEnvironment.close();
    }
    return null;
  }

  public String toString() {
    return "ExecuteJobExCmd[" + job + "]";
  }
}
