/*
 * Atomic operation that takes the execution's current transition: it clears the activity, then
 * fires a take event on the transition with TRANSITION_START_ACTIVITY as the operation that
 * follows. It is never asynchronous.
 */
package com.renrirex.ieasyflow.pvm.model.op;

import com.renrirex.ieasyflow.pvm.job.MessageImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.model.TransitionImpl;

public class TransitionTake extends AtomicOperation {

  private static final long serialVersionUID = 1L;

  @Override
  public boolean isAsync(ExecutionImpl execution) {
    return false;
  }

  @Override
  public void perform(ExecutionImpl execution) {
    TransitionImpl transition = execution.getTransition();
    // The transition is read before this, and the execution sits on no activity while the
    // transition is being traversed.
    execution.setActivity(null);
    execution.fire("take", transition, AtomicOperation.TRANSITION_START_ACTIVITY);

  }

  @Override
  public MessageImpl createAsyncMessage(ExecutionImpl execution) {
    //在非异步模式下，该方法不该被调用
    return null;
  }

  @Override
  public String toString() {
    return "TransitionTake";
  }

}
