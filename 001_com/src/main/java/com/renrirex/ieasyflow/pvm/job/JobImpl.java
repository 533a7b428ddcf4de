/*
 * Base for stored jobs: the fields mirror a job table row and are filled through setters, execute
 * is left to subclasses, and acquire locks the job both in memory and in the table through JobDAO.
 */
package com.renrirex.ieasyflow.pvm.job;

import com.renrirex.ieasyflow.dao.JobDAO;
import com.renrirex.ieasyflow.util.DateHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * A job stored in the job table, to be executed by the job executor once it is due.
 */
public abstract class JobImpl implements Serializable {
  private static final long serialVersionUID = 1L;

  protected long dbid;
  protected String type;
  protected Date dueDate;
  protected Long delegationId;
  protected String repeat;
  protected boolean exclusive;
  protected String lockOwner;
  protected Date lockExpirationTime;
  protected int retries;

  /** runs the job */
  public abstract void execute();

  /** locks the job for the given owner until the given time */
  public void acquire(String owner, Date expirationTime) {
    this.lockOwner = owner;
    this.lockExpirationTime = expirationTime;
    // Writes state "acquired", the owner and the expiration time as a date string to this job's
    // row, keeping the table in step with the two fields just set.
    new JobDAO().updateJob(dbid, "acquired", owner, DateHelper.getDateString(expirationTime));
  }

  public void setDbid(Long dbid) {
    // A null id becomes 0.
    this.dbid = dbid == null ? 0 : dbid.longValue();
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setDueDate(Date dueDate) {
    this.dueDate = dueDate;
  }

  public void setDelegationId(Long delegationId) {
    this.delegationId = delegationId;
  }

  public void setRepeat(String repeat) {
    this.repeat = repeat;
  }

  public void setExclusive(Boolean exclusive) {
    // Null counts as false, so exclusive is true only for Boolean.TRUE.
    this.exclusive = exclusive != null && exclusive.booleanValue();
  }

  public void setLockOwner(String lockOwner) {
    this.lockOwner = lockOwner;
  }

  public void setLockExpirationTime(Date lockExpirationTime) {
    this.lockExpirationTime = lockExpirationTime;
  }

  public void setRetries(int retries) {
    this.retries = retries;
  }

  public String toString() {
    // For example, type "delegation" with dbid 7 gives "delegationjob[7]".
    return type + "job[" + dbid + "]";
  }
}
