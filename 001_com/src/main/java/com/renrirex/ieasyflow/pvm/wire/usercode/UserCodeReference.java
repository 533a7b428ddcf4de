/*
 * Hands out the user object its ObjectDescriptor builds, building it on first use and, by default,
 * keeping it for later calls.
 */
package com.renrirex.ieasyflow.pvm.wire.usercode;

import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;
import com.renrirex.ieasyflow.pvm.wire.WireContext;
import com.renrirex.ieasyflow.pvm.wire.descriptor.ObjectDescriptor;

import java.io.Serializable;

/**
 * Reference to a user supplied object, built from its descriptor on each use unless cached.
 */
public class UserCodeReference implements Serializable {
  private static final long serialVersionUID = 1L;

  protected ObjectDescriptor descriptor;
  protected boolean isCached = true;
  protected Object cachedObject;

  public Object getObject(EventListenerExecution execution) {
    // Once cached, the object is returned on every later call, even after setCached(false).
    if (cachedObject != null) {
      return cachedObject;
    }
    // Each build gets a fresh WireContext.
    Object object = descriptor.construct(new WireContext());
    // With caching off, every call builds a new instance through the descriptor.
    if (isCached) {
      cachedObject = object;
    }
    return object;
  }

  public void setDescriptor(ObjectDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  public void setCached(boolean isCached) {
    this.isCached = isCached;
  }
}
