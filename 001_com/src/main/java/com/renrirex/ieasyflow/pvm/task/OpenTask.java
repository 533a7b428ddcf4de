/*
 * Defines a task that can also be assigned, giving access to its execution, a signalling flag it
 * can set, and deletion with a reason.
 */
package com.renrirex.ieasyflow.pvm.task;

import com.renrirex.ieasyflow.engine.model.OpenExecution;
import com.renrirex.ieasyflow.engine.task.Assignable;
import com.renrirex.ieasyflow.engine.task.Task;

public interface OpenTask extends Task, Assignable {

  OpenExecution getExecution();

  @Override
  boolean isSignalling();

  void setSignalling(boolean isLooping);

  void delete(String deleteReason);

}
