/*
 * Builds a SubProcessActivity from a "SubProcess" element by asking the parser for the element's
 * sub-process descriptions and its extra parameters. Unlike the Code and Manual bindings, no task
 * definition is attached, and no name is required.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.SubProcessActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * SubProcess节点 ，此节点定义子流程
 * 
 */
public class SubProcessBinding extends EasyflowBinding {

  public SubProcessBinding() {
    super("SubProcess");
  }

  public Object parseEasyflow(Element activityElement, Parse parse, EasyflowParser easyflowParser) {
    SubProcessActivity activity = new SubProcessActivity();
    
    activity.setSubProcessDescriptionList(easyflowParser.parseSubProcessDescritpions(activityElement));
    
    // Extra parameters are read through the same parser call that the Code and Manual bindings
    // use.
    Map<String, Object> parameterMap = easyflowParser.parseActivityExtraParameters(activityElement);
    activity.setActivittyExtraParameters(parameterMap);
    
    return activity;
  }
  
  @Override
  public boolean isNameRequired(){
    return false;
  }
}
