/*
 * Abstract base for user classes that must accept a target.
 */
package com.renrirex.iplat4j.security.rule;

public abstract class TargetAwareUserClass implements UserClass {

  public abstract void setTarget(Target target);

}
