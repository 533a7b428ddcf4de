/*
 * Maps the element type "MyExtend" to a new, empty CustomActivity; the element, parse state and
 * parser are never read, so any content of that element is ignored here.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.CustomActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

public class CustomActivityBinding extends EasyflowBinding{

  public CustomActivityBinding() {
    super("MyExtend");
  }
  
  public Object parseEasyflow(Element activityElement, Parse parse, EasyflowParser easyflowParser) {
    CustomActivity extendActivity = new CustomActivity();
    
    return extendActivity;
  }
  
}
