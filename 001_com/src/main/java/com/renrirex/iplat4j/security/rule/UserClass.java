package com.renrirex.iplat4j.security.rule;

/**
 * Decides whether a user falls under a rule.
 */
public interface UserClass {

  boolean isInstance(User user);

}
