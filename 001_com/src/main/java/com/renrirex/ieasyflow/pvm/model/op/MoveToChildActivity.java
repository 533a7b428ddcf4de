/*
 * Atomic operation that moves an execution into a fixed destination activity and executes it
 * there; it is never asynchronous, so it never builds an async message.
 */
package com.renrirex.ieasyflow.pvm.model.op;

import com.renrirex.ieasyflow.pvm.job.MessageImpl;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

public class MoveToChildActivity extends AtomicOperation {

  private static final long serialVersionUID = 1L;
  ActivityImpl activity;

  public MoveToChildActivity(ActivityImpl destinationActivity) {
    this.activity = destinationActivity;
  }

  @Override
  public void perform(ExecutionImpl execution) {
    execution.setActivity(activity);

    // startActivity may hand back a different execution, so the execute step runs on the returned
    // one rather than the original.
    ExecutionImpl propagatingExecution = execution.startActivity(activity);

    propagatingExecution.performAtomicOperation(EXECUTE_ACTIVITY);
  }

  @Override
  public boolean isAsync(ExecutionImpl execution) {
    return false;
  }

  @Override
  public MessageImpl createAsyncMessage(ExecutionImpl execution) {
    return null;
  }
}
