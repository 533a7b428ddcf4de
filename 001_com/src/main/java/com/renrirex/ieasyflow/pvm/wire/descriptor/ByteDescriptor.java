/*
 * Holds a byte value widened to a Long and narrows it back to a Byte on construct; an unset or
 * null value yields null.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class ByteDescriptor extends AbstractDescriptor {

  private static final long serialVersionUID = 1L;

  protected Long longVal;

  public ByteDescriptor() {
  }

  public ByteDescriptor(Byte value) {
    this.setValue(value);
  }

  public Object construct(WireContext factory) {
    if (longVal == null) {
      return null;
    }
    return new Byte(longVal.byteValue());
  }

  public void setValue(Byte value) {
    if (value == null) {
      longVal = null;
    } else {
      // Widening a byte to long is exact, so construct's byteValue() gives back the same byte; for
      // example, -5 is stored as -5L and comes back as -5.
      longVal = new Long(value.byteValue());
    }
  }
}
