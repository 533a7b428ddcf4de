/*
 * Predicate deciding whether a given permission belongs to this class.
 */
package com.renrirex.iplat4j.security.rule;

public interface PermissionClass {

  boolean isInstance(Permission perm);
  
}
