/*
 * Decides whether a user may have a permission on a target.
 */
package com.renrirex.iplat4j.security.rule;

import com.renrirex.platform.core.security.user.User;

public interface PermissionRule {

  boolean accept(User user, Target target, Permission perm);
  
}
