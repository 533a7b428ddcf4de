/*
 * Descriptor that always constructs null, for wiring an explicit null value rather than leaving
 * one unset.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class NullDescriptor extends AbstractDescriptor implements Descriptor {

  private static final long serialVersionUID = 1L;

  public NullDescriptor() {
  }

  public Object construct(WireContext factory) {
    return null;
  }

}
