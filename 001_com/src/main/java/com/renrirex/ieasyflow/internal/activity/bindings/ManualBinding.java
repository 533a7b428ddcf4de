/*
 * Builds a ManualActivity from a "Manual" element. The parser first supplies a task definition,
 * which is linked to the process definition found through the parse context. The element's extra
 * parameters are then attached as a map, and the binding reports that no name is required.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.ManualActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * 任务节点
 * 
 */
public class ManualBinding extends EasyflowBinding {

  public ManualBinding() {
    super("Manual");
  }

  public Object parseEasyflow(Element manualElement, Parse parse, EasyflowParser easyflowParser) {
    ManualActivity activityBehaviour = new ManualActivity();
    
    TaskDefinitionImpl taskDefinition = easyflowParser.parseTaskDefinition(manualElement);
    // Without this link the task definition would not know which process definition it belongs to.
    taskDefinition.setProcessDefinition(parse.contextStackFind(ProcessDefinitionImpl.class));
    activityBehaviour.setTaskDefinition(taskDefinition);
    
    Map<String, Object> parameterMap = easyflowParser.parseActivityExtraParameters(manualElement);
    activityBehaviour.setActivittyExtraParameters(parameterMap);
    
    return activityBehaviour;
  }
  
  @Override
  public boolean isNameRequired(){
    return false;
  }
}
