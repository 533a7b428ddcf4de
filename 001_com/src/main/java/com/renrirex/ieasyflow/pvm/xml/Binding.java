package com.renrirex.ieasyflow.pvm.xml;

import org.w3c.dom.Element;

/**
 * A binding declares a category and a matches test for elements.
 */
public interface Binding {

  String getCategory();

  /**
   * Decides whether this binding handles the given element.
   */
  boolean matches(Element element);

  /**
   * @return an object or null in case of failure
   */
  Object parse(Element element, Parse parse, Parser parser);

}
