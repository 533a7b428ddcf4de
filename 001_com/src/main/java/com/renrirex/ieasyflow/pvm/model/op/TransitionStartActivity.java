/*
 * Moves the execution onto the destination of the transition it is taking, then runs that activity
 * synchronously.
 */
package com.renrirex.ieasyflow.pvm.model.op;

import com.renrirex.ieasyflow.pvm.job.MessageImpl;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

/**
 * Enters the destination of the transition being taken and goes on to execute it.
 */
public class TransitionStartActivity extends AtomicOperation {
  private static final long serialVersionUID = 1L;

  @Override
  public boolean isAsync(ExecutionImpl execution) {
    return false;
  }

  @Override
  public void perform(ExecutionImpl execution) {
    // Needs the execution's transition to be set, as it is while a transition is being taken.
    ActivityImpl destination = execution.getTransition().getDestination();
    execution.setActivity(destination);
    // startActivity may hand back another execution; EXECUTE_ACTIVITY runs on the returned one,
    // not necessarily on this one.
    ExecutionImpl propagatingExecution = execution.startActivity(destination);
    propagatingExecution.performAtomicOperation(EXECUTE_ACTIVITY);
  }

  @Override
  public MessageImpl createAsyncMessage(ExecutionImpl execution) {
    return null;
  }

  @Override
  public String toString() {
    return "TransitionStartActivity";
  }
}
