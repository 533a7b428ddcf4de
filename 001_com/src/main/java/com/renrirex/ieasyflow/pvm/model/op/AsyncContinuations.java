package com.renrirex.ieasyflow.pvm.model.op;

import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

/**
 * Restoring the state of an execution that is going to continue asynchronously
 *
 */
public abstract class AsyncContinuations {

  /**
   * root or concurrent-root (depending on whether concurrency exists) */
  public static void restoreState(ExecutionImpl execution) {
    ExecutionImpl parent = execution.getParent();
    // A child of an inactive concurrent root becomes an active concurrent branch. Any other
    // execution, including one with no parent, becomes an active root. The constant-first equals
    // also covers a null state.
    if ((parent != null) && ("inactive-concurrent-root".equals(parent.getState()))) {
      execution.setState("active-concurrent");
    } else {
      execution.setState("active-root");
    }
  }
}
