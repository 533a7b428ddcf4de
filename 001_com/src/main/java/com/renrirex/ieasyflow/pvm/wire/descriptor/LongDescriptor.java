/*
 * Holds a Long and returns that same reference from construct, giving null until setValue supplies
 * a non-null value.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class LongDescriptor extends AbstractDescriptor implements Descriptor {

  private static final long serialVersionUID = 1L;

  protected Long longVal;

  public LongDescriptor() {
  }

  public LongDescriptor(Long value) {
    this.setValue(value);
  }

  public Object construct(WireContext factory) {
    return longVal;
  }

  public void setValue(Long value) {
    longVal = value;
  }

}
