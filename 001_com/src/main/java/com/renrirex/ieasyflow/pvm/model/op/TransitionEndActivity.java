package com.renrirex.ieasyflow.pvm.model.op;

import com.renrirex.ieasyflow.pvm.job.MessageImpl;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

public class TransitionEndActivity extends AtomicOperation {

  private static final long serialVersionUID = 1L;

  @Override
  public boolean isAsync(ExecutionImpl execution) {
    return false;
  }

  @Override
  public void perform(ExecutionImpl execution) {
    ActivityImpl activity = execution.getActivity();
    ExecutionImpl propagatingExecution = execution;
    // Leaving a local scope destroys it, and the rest of this method works on the execution that
    // destroyScope returns.
    if (activity.isLocalScope()) {
      propagatingExecution = execution.destroyScope(activity);
    }

    // next operation depends on whether we are inside a nested scope or not:

    ActivityImpl parentActivity = activity.getParentActivity();
    // The transition is read from the original execution, not from the propagating one.
    ActivityImpl destination = execution.getTransition().getDestination();
    if (parentActivity != null && !parentActivity.contains(destination)) {
        /* Activity has parent and parent does not contain the transition's
           destination, so we leave the scope of the parent activity. */
      propagatingExecution.setActivity(parentActivity);
      // Firing "end" on the parent with this same operation repeats the check one level up. It
      // stops at a parent that contains the destination or at the top.
      propagatingExecution.fire("end", parentActivity, TRANSITION_END_ACTIVITY);
    } else {
        /* no more parent scopes: perform a take on the parent execution,
           providing the outgoing transition of current activity
           (the one execution is currently at) */
      propagatingExecution.performAtomicOperation(TRANSITION_TAKE);
    }

  }

@Override
public MessageImpl createAsyncMessage(ExecutionImpl execution) {
  //在非异步模式下，该方法不该被调用
  throw new UnsupportedOperationException("please implement me");
}

@Override
public String toString() {
  return "TransitionEndActivity";
}

}
