/*
 * User class given the current target and permission through setters.
 */
package com.renrirex.iplat4j.security.rule;

public interface RuntimeUserClass extends UserClass {

  void setTarget(Target target);

  void setPermission(Permission permission);

}
