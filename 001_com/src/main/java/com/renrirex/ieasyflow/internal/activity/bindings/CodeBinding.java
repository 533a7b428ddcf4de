/*
 * Turns an activity element whose type is the Code constant into a CodeActivity. The activity gets
 * the element's extra parameters and a task definition tied to the enclosing process definition,
 * and it reports that no name is required.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.CodeActivity;
import com.renrirex.ieasyflow.internal.constants.ActivityTypeSchemaConstants;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import java.util.Map;

import org.w3c.dom.Element;

public class CodeBinding extends EasyflowBinding {

  public CodeBinding() {
    super(ActivityTypeSchemaConstants.ACTIVITY_DEF_TYPE_CODE);
  }

  public Object parseEasyflow(Element activityElement, Parse parse, EasyflowParser easyflowParser) {
    CodeActivity activity = new CodeActivity();
    
    Map<String, Object> parameterMap = easyflowParser.parseActivityExtraParameters(activityElement);
    activity.setActivittyExtraParameters(parameterMap);
    
    TaskDefinitionImpl taskDefinition = easyflowParser.parseTaskDefinition(activityElement);
    // The task is linked to the ProcessDefinitionImpl that contextStackFind returns from the parse
    // context, so the task can reach its owning process definition.
    taskDefinition.setProcessDefinition(parse.contextStackFind(ProcessDefinitionImpl.class));
    activity.setTaskDefinition(taskDefinition);

    return activity;
  }
  
  @Override
  public boolean isNameRequired(){
    return false;
  }
}
