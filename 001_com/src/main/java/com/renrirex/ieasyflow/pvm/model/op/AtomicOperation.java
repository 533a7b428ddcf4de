package com.renrirex.ieasyflow.pvm.model.op;

import com.renrirex.ieasyflow.pvm.job.MessageImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

import java.io.Serializable;

/**
 * One step of an execution moving through a process: leaving an activity, taking a transition,
 * entering and executing the next activity.
 */
public abstract class AtomicOperation implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * These are shared instances that every execution uses, so an operation must not keep
   * per-execution state in its fields.
   */
  public static final AtomicOperation EXECUTE_ACTIVITY = new ExecuteActivity();
  public static final AtomicOperation TRANSITION_END_ACTIVITY = new TransitionEndActivity();
  public static final AtomicOperation TRANSITION_TAKE = new TransitionTake();
  public static final AtomicOperation TRANSITION_START_ACTIVITY = new TransitionStartActivity();

  public abstract void perform(ExecutionImpl execution);

  public abstract boolean isAsync(ExecutionImpl execution);

  /**
   * The synchronous operations return null here, which goes with isAsync returning false.
   */
  public abstract MessageImpl createAsyncMessage(ExecutionImpl execution);
}
