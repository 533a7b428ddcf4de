package com.renrirex.ieasyflow.pvm.wire;

import java.io.Serializable;

/**
 * Description of an object, parsed from a process document, that builds the object on demand.
 */
public interface Descriptor extends Serializable {

  /**
   * ObjectDescriptor returns a new instance on every call; caching is left to callers.
   */
  Object construct(WireContext wireContext);
}
