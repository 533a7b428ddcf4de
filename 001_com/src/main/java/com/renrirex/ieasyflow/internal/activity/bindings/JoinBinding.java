/*
 * Maps "Join" elements to a new JoinActivity on each call without reading the element. It also
 * overrides isNameRequired to return false, which the End and Fork bindings leave to the base
 * class.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.JoinActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

/**
 * join节点，此节点可以多条线路汇聚到一条输出线路
 * 
 */
public class JoinBinding extends EasyflowBinding {

  public JoinBinding() {
    super("Join");
  }

  public Object parseEasyflow(Element joinElement, Parse parse, EasyflowParser easyflowParser) {
    JoinActivity activityBehaviour = new JoinActivity();
    return activityBehaviour;
  }
  
  @Override
  public boolean isNameRequired(){
    return false;
  }
}
