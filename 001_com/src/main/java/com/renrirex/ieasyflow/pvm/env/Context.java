package com.renrirex.ieasyflow.pvm.env;

import java.util.Set;

/**
 * a virtual environment provided by the process engine to all code running
 * inside.
 * 
 */
public interface Context {

  /**
   * Names of the standard contexts; getName() of a context is unique per process engine, so these
   * serve as lookup keys.
   */
  String CONTEXTNAME_PROCESS_ENGINE = "process-engine";

  String CONTEXTNAME_TRANSACTION = "transaction";

  String CONTEXTNAME_EXECUTION = "execution";

  String CONTEXTNAME_TASK = "task";

  String CONTEXTNAME_JOB = "job";

  /** unique name of this context for this ProcessEngine */
  String getName();

  Object get(String key);

  <T> T get(Class<T> type);

  /**
   * Lets callers tell an absent key from a key whose stored value is null.
   */
  boolean has(String key);

  /**
   * Returns an Object, so an implementation can hand back the value it replaces.
   */
  Object set(String key, Object value);

  Set<String> keys();
}
