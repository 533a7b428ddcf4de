/*
 * Stores a float as a Double and narrows it back to a Float on construct, returning null when no
 * value is set.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class FloatDescriptor extends AbstractDescriptor implements Descriptor {

  private static final long serialVersionUID = 1L;

  Double doubleVal;

  public FloatDescriptor() {
  }

  public FloatDescriptor(Float value) {
    this.setValue(value);
  }

  public Object construct(WireContext factory) {
    if (doubleVal == null) {
      return null;
    }
    return new Float(doubleVal.floatValue());
  }

  public void setValue(Float value) {
    if (value == null) {
      doubleVal = null;
    } else {
      // Every float converts to double exactly, so floatValue() later recovers the original; for
      // example, 1.5f becomes 1.5d and then 1.5f again.
      doubleVal = new Double(value.floatValue());
    }
  }
}
