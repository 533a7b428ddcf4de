package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.engine.PlatbpmException;
import com.renrirex.ieasyflow.pvm.wire.WireContext;

/**
 * Describes an object by its class name; construct makes a new instance with the no-argument
 * constructor.
 */
public class ObjectDescriptor extends AbstractDescriptor {
  private static final long serialVersionUID = 1L;

  protected String className;

  public ObjectDescriptor(String className) {
    this.className = className;
  }

  public Object construct(WireContext wireContext) {
    try {
      // The class is loaded through the thread's context class loader and initialized, so its
      // static initializers run here.
      Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
      // The class needs a no-argument constructor. Any failure, including one thrown by that
      // constructor, becomes a PlatbpmException.
      return clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new PlatbpmException("couldn't construct object of class " + className, e);
    }
  }
}
