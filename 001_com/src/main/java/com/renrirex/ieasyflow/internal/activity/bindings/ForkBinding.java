/*
 * Maps "Fork" elements to a new ForkActivity on each call without reading the element or parser.
 * Unlike the Code and Manual bindings, it attaches no task definition or extra parameters.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.ForkActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

/**
 * fork节点，此节点可以有多条输出线路
 * 
 */
public class ForkBinding extends EasyflowBinding {

  public ForkBinding() {
    super("Fork");
  }

  public Object parseEasyflow(Element forkElement, Parse parse, EasyflowParser easyflowParser) {
    ForkActivity activityBehaviour = new ForkActivity();
    return activityBehaviour;
  }
}
