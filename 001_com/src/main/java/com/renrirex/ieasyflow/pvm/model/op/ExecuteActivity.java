/*
 * Runs the behaviour of the execution's current activity as a synchronous step: isAsync is always
 * false and no async message is made.
 */
package com.renrirex.ieasyflow.pvm.model.op;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;
import com.renrirex.ieasyflow.pvm.job.MessageImpl;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

/**
 * Runs the behaviour of the activity the execution stands in.
 */
public class ExecuteActivity extends AtomicOperation {
  private static final long serialVersionUID = 1L;

  @Override
  public boolean isAsync(ExecutionImpl execution) {
    return false;
  }

  @Override
  public void perform(ExecutionImpl execution) {
    ActivityImpl activity = execution.getActivity();
    ActivityBehaviour activityBehaviour = activity.getActivityBehaviour();
    // A missing behaviour fails right away, naming the activity, before the propagation is
    // touched.
    if (activityBehaviour == null) {
      throw new EasyflowException(activity + " has no behaviour");
    }
    // Reset before the behaviour runs, so the propagation seen afterwards is only what this
    // behaviour set.
    execution.setPropagation(ExecutionImpl.Propagation.UNSPECIFIED);
    try {
      activityBehaviour.execute(execution);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new EasyflowException("couldn't execute " + activity + " in " + execution, e);
    }
  }

  @Override
  public MessageImpl createAsyncMessage(ExecutionImpl execution) {
    return null;
  }

  @Override
  public String toString() {
    return "ExecuteActivity";
  }
}
