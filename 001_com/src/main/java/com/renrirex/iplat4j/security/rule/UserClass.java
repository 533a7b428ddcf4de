/*
 * Predicate deciding whether a given user belongs to this class.
 */
package com.renrirex.iplat4j.security.rule;

import com.renrirex.platform.core.security.user.User;

public interface UserClass {

  boolean isInstance(User user);

}
