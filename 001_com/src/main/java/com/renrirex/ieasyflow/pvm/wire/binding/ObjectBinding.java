/*
 * Turns an object element into an ObjectDescriptor that names the class to build.
 */
package com.renrirex.ieasyflow.pvm.wire.binding;

import com.renrirex.ieasyflow.pvm.wire.descriptor.ObjectDescriptor;
import com.renrirex.ieasyflow.pvm.wire.xml.WireParser;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

/**
 * Reads an object element: its class attribute names the class to instantiate.
 */
public class ObjectBinding {

  public static ObjectDescriptor parseObjectDescriptor(Element element, Parse parse, WireParser wireParser) {
    String className = element.getAttribute("class");
    // getAttribute gives an empty string for a missing attribute, so this catches absent and empty
    // alike, adds a problem and returns null.
    if (className.length() == 0) {
      parse.addProblem("object element needs a class attribute", element);
      return null;
    }
    return new ObjectDescriptor(className);
  }
}
