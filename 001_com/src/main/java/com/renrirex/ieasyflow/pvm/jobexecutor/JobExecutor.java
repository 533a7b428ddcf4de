package com.renrirex.ieasyflow.pvm.jobexecutor;

/**
 * Settings of the job executor that acquires and runs due jobs: its name, written as lock owner,
 * and how long an acquired job stays locked.
 */
public class JobExecutor {

  protected String name = "JobExecutor";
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
}
