/*
 * Maps the element type "End" to a fresh EndActivity on each call. Nothing is read from the
 * element, so the result carries no parameters or task definition.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.EndActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

/**
 * 结束节点
 * 
 */
public class EndBinding extends EasyflowBinding {

  public EndBinding() {
    super("End");
  }

  public Object parseEasyflow(Element activityElement, Parse parse, EasyflowParser easyflowParser) {
    EndActivity activityBehaviour = new EndActivity();
    return activityBehaviour;
  }

}
