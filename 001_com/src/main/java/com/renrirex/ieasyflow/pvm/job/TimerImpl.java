package com.renrirex.ieasyflow.pvm.job;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.WorkflowManager;

/**
 * A job due at a given date. The delegation timer ends its delegation when the delegation's end
 * time comes, which also removes the job.
 */
public class TimerImpl extends JobImpl {
  private static final long serialVersionUID = 1L;

  public void execute() {
    // Only delegation timers are known; any other type fails the job.
    if (!"delegation".equals(type)) {
      throw new EasyflowException("unknown timer type " + type + " of " + this);
    }
    // Type "delegation" requires delegationId, or longValue throws NullPointerException.
    WorkflowManager.getDelegationService().removeDelegation(delegationId.longValue());
  }
}
