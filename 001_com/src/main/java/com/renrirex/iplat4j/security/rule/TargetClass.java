/*
 * Predicate deciding whether a given target falls in this class.
 */
package com.renrirex.iplat4j.security.rule;

public interface TargetClass { 
  boolean isInstance(Target target);
}
