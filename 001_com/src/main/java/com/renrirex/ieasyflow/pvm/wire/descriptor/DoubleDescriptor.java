/*
 * Keeps a Double and returns that same reference from construct, so a descriptor with no value set
 * produces null; getDoubleVal exposes the stored value directly.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class DoubleDescriptor extends AbstractDescriptor implements Descriptor {

  private static final long serialVersionUID = 1L;

  Double doubleVal;

  public DoubleDescriptor() {
  }

  public DoubleDescriptor(Double value) {
    this.setValue(value);
  }

  public Object construct(WireContext factory) {
    return doubleVal;
  }

  public Double getDoubleVal() {
    return doubleVal;
  }

  public void setValue(Double value) {
    doubleVal = value;
  }

}
