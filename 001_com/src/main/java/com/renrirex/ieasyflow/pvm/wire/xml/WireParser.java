/*
 * Turns one wire XML element into a descriptor, choosing the branch by tag name. The number tags
 * convert their value attribute text with the boxed type's valueOf. parseElement never throws for
 * bad input: a number that fails to convert or an unknown tag adds an error to the given Parse and
 * returns null, so callers must check both the result and the parse's problems.
 */
package com.renrirex.ieasyflow.pvm.wire.xml;

import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.binding.ObjectBinding;
import com.renrirex.ieasyflow.pvm.wire.descriptor.ByteDescriptor;
import com.renrirex.ieasyflow.pvm.wire.descriptor.DoubleDescriptor;
import com.renrirex.ieasyflow.pvm.wire.descriptor.FalseDescriptor;
import com.renrirex.ieasyflow.pvm.wire.descriptor.FloatDescriptor;
import com.renrirex.ieasyflow.pvm.wire.descriptor.LongDescriptor;
import com.renrirex.ieasyflow.pvm.wire.descriptor.NullDescriptor;
import com.renrirex.ieasyflow.pvm.wire.descriptor.ShortDescriptor;
import com.renrirex.ieasyflow.pvm.wire.descriptor.TrueDescriptor;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

/**
 * Parses wire elements into descriptors: object, null, true, false and the numbers byte, short,
 * long, float and double with a value attribute.
 */
public class WireParser {

  /**
   * One shared instance. The class keeps no per-call state, so everything a call produces goes
   * into its return value or into the Parse.
   */
  private static final WireParser instance = new WireParser();

  public static WireParser getInstance() {
    return instance;
  }

  public Descriptor parseElement(Element element, Parse parse) {
    // Namespace-aware DOM nodes report a local name, so any prefix is dropped. Nodes without a
    // local name fall back to the full tag name.
    String tagName = element.getLocalName() != null ? element.getLocalName() : element.getTagName();
    String value = element.getAttribute("value");
    try {
      if ("object".equals(tagName)) {
        return ObjectBinding.parseObjectDescriptor(element, parse, this);
      } else if ("null".equals(tagName)) {
        return new NullDescriptor();
      } else if ("true".equals(tagName)) {
        return new TrueDescriptor();
      } else if ("false".equals(tagName)) {
        return new FalseDescriptor();
      } else if ("byte".equals(tagName)) {
        // A value outside the type's range fails here too. For example, byte with value 300 makes
        // Byte.valueOf throw, and control ends in the catch below.
        return new ByteDescriptor(Byte.valueOf(value));
      } else if ("short".equals(tagName)) {
        return new ShortDescriptor(Short.valueOf(value));
      } else if ("long".equals(tagName)) {
        return new LongDescriptor(Long.valueOf(value));
      } else if ("float".equals(tagName)) {
        return new FloatDescriptor(Float.valueOf(value));
      } else if ("double".equals(tagName)) {
        return new DoubleDescriptor(Double.valueOf(value));
      }
    } catch (NumberFormatException e) {
      // The conversion failure is recorded as an error with its cause, e.g. "invalid byte value:
      // 300", to which ParseProblem then appends the tag as " (byte)".
      parse.addProblem("invalid " + tagName + " value: " + value, e, "error", element);
      return null;
    }
    // Reached only by a tag name that none of the branches above matched.
    parse.addProblem("unrecognized wire element: " + tagName, element);
    return null;
  }
}
