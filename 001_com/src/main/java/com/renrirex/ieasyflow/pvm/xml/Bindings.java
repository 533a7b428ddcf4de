package com.renrirex.ieasyflow.pvm.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The bindings known to a parser, each one handling the elements of one category it matches.
 */
public class Bindings {

  protected List<Binding> bindings = new ArrayList<Binding>();

  /** the first binding of the category that matches the element, or null */
  public Binding getBinding(Element element, String category) {
    // Bindings are tried in the order they were added, so an earlier one wins when several match.
    for (Binding binding : bindings) {
      // category must not be null.
      if (category.equals(binding.getCategory()) && binding.matches(element)) {
        return binding;
      }
    }
    return null;
  }

  public void addBinding(Binding binding) {
    bindings.add(binding);
  }
}
