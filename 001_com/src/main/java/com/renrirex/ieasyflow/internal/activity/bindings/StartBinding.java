/*
 * Binds the Start element: parseEasyflow builds a StartActivity whose task definition and extra
 * parameters come from EasyflowParser, then makes the activity being parsed the initial activity
 * of its process definition. The parse must already hold both the ProcessDefinitionImpl and the
 * ActivityImpl on its context stack, because both are looked up there and used without a null
 * check.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.StartActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * 开始节点：流程实例从此节点开始，其任务交给流程启动者
 */
public class StartBinding extends EasyflowBinding {

  public StartBinding() {
    super("Start");
  }

  /**
   * Reads the task definition like a manual activity and makes the activity being parsed the
   * initial activity of its process definition.
   */
  public Object parseEasyflow(Element startElement, Parse parse, EasyflowParser easyflowParser) {
    StartActivity activityBehaviour = new StartActivity();

    TaskDefinitionImpl taskDefinition = easyflowParser.parseTaskDefinition(startElement);
    taskDefinition.setProcessDefinition(parse.contextStackFind(ProcessDefinitionImpl.class));
    activityBehaviour.setTaskDefinition(taskDefinition);

    Map<String, Object> parameterMap = easyflowParser.parseActivityExtraParameters(startElement);
    activityBehaviour.setActivittyExtraParameters(parameterMap);

    ProcessDefinitionImpl processDefinition = parse.contextStackFind(ProcessDefinitionImpl.class);
    // A second Start element only records a problem; parsing goes on, and the later activity
    // replaces the earlier one as the initial activity.
    if (processDefinition.getInitial() != null) {
      parse.addProblem("more than one start activity in process", startElement);
    }
    processDefinition.setInitial(parse.contextStackFind(ActivityImpl.class));

    return activityBehaviour;
  }

  @Override
  public boolean isNameRequired() {
    return false;
  }
}
