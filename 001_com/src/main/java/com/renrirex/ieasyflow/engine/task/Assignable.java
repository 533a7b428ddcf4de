/*
 * Declares a single setter through which an object receives its assignee name.
 */
package com.renrirex.ieasyflow.engine.task;

public interface Assignable {
  
  void setAssignee(String assignee);

}
