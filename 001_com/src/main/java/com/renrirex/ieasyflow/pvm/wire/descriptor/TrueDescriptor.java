/*
 * Descriptor with no state whose construct returns Boolean.TRUE whatever the context.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class TrueDescriptor extends AbstractDescriptor {

  private static final long serialVersionUID = 1L;

  public TrueDescriptor() {
  }

  public Object construct(WireContext wireContext) {
    return Boolean.TRUE;
  }

}
