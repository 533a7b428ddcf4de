package com.renrirex.ieasyflow.pvm.env;

import com.renrirex.ieasyflow.engine.PlatbpmException;

/**
 * 用户定义的环境变量
 * 
 */
public class UserProvidedEnvironmentObject {

  /** an object provided by the user. eg persistence module */
  protected Object object;
  
  /** a optional label/name for this variable.  if this variable
   * is accessed over the Context#get(String) API, this name needs
   * to be provided.
   */
  protected String name;

  /** indicate if the individual overriding methods should be exposed
   * to the process or not.
   * if false, the identity of the object is exposed instead of the methods. */
  protected boolean isTypeExposed;

  public UserProvidedEnvironmentObject(Object object) {
    // Unnamed and type-exposed, so the object is reachable only through its type.
    this(object, null, true);
  }

  public UserProvidedEnvironmentObject(Object object, String name) {
    // Named and still type-exposed; pass false to the three-argument form to expose only its
    // identity.
    this(object, name, true);
  }

  /**
   * Rejects a null object with PlatbpmException; name may be null, but then the object cannot be
   * reached by name.
   */
  public UserProvidedEnvironmentObject(Object object, String name, boolean isTypeExposed) {
    if (object==null) {
      throw new PlatbpmException("object is null");
    }
    this.object = object;
    this.isTypeExposed = isTypeExposed;
    this.name = name;
  }

  public String getName() {
    return name;
  }
  public Object getObject() {
    return object;
  }
  public boolean isTypeExposed() {
    return isTypeExposed;
  }
}
