/*
 * Read-only Context exposing a single JobImpl under the key "job". Reads of any other key return
 * null and every write throws.
 */
package com.renrirex.ieasyflow.pvm.env;

import com.renrirex.ieasyflow.pvm.job.JobImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Read-only context that exposes a {@link JobImpl} under the key "job".
 *
 */
public class JobContext implements Context {

  private static final String KEY_JOB = "job";

  /**
   * Built once per class and wrapped as unmodifiable, so every instance returns the same shared
   * set and callers cannot add keys to it.
   */
  static final Set<String> keys = Collections.unmodifiableSet(getKeys());

  static Set<String> getKeys() {
    Set<String> keys = new HashSet<String>();
    keys.add(KEY_JOB);
    return keys;
  }

  JobImpl job;

  public JobContext(JobImpl job) {
    this.job = job;
  }

  public Object get(String key) {
      if (KEY_JOB.equals(key)) {
        return job;
      }
      return null;
  }

  public boolean has(String key) {
    return KEY_JOB.equals(key);
  }

  public Set<String> keys() {
    return keys;
  }

  public Object set(String key, Object value) {
    throw new UnsupportedOperationException("set is not supported on "+JobContext.class.getName());
  }

  /**
   * Returns the job when the requested type is JobImpl or a supertype such as Object, and null
   * otherwise.
   */
  public <T> T get(Class<T> type) {
    if (type.isAssignableFrom(JobImpl.class)) {
      return type.cast(job);
    }
    return null;
  }

public String getName() {
	return "job";
}

}
