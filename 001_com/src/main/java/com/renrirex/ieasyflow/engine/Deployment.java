/*
 * Read-only view of a deployment's id, name, timestamp and state; the two constants name state
 * values.
 */
package com.renrirex.ieasyflow.engine;

public interface Deployment {

  public static final String STATE_ACTIVE = "active";

  public static final String STATE_SUSPENDED = "suspended";

  String getId();

  String getName();

  long getTimestamp();

  String getState();
}
