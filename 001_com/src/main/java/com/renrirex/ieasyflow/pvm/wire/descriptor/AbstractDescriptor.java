package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.Descriptor;

/**
 * Base of the descriptors; subclasses build their object in construct.
 */
public abstract class AbstractDescriptor implements Descriptor {
  /**
   * Subclasses are serializable through Descriptor, so each declares its own version id.
   */
  private static final long serialVersionUID = 1L;
}
