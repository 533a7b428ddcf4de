/*
 * Descriptor with no state whose construct returns Boolean.FALSE whatever the context.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class FalseDescriptor extends AbstractDescriptor {

  private static final long serialVersionUID = 1L;

  public FalseDescriptor() {
  }

  public Object construct(WireContext wireContext) {
    return Boolean.FALSE;
  }

}
