package com.renrirex.ieasyflow.pvm.task;

import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;

/**
 * Definition of something that is assigned to users, such as a task.
 */
public class AssignableDefinitionImpl {

  /**
   * There is no setter here; subclasses fill this field directly.
   */
  protected String description;
  protected ProcessDefinitionImpl processDefinition;

  public String getDescription() {
    return description;
  }

  public ProcessDefinitionImpl getProcessDefinition() {
    return processDefinition;
  }

  public void setProcessDefinition(ProcessDefinitionImpl processDefinition) {
    this.processDefinition = processDefinition;
  }
}
