/*
 * Hands out numeric ids per key name, with the KEY_ constants as the names. getIdGenerator looks
 * up a bean named "IdGenerator" in the service container. If that lookup throws or yields null, it
 * falls back to the instance from KeyGenerator.getInstance(). Subclasses supply getNextKey.
 */
package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.internal.ServiceContainer;
import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.util.KeyGenerator;

/**
 * 根据KeyName生成Id
 * 
 * 
 */
public abstract class IdGenerator {
  private static final Log log = Log.getLog(IdGenerator.class.getName());

  public static final String KEY_EXECUTION_ID = "EXECUTION_ID";
  public static final String KEY_NODE_INS = "NODE_INS";
  public static final String KEY_TASK_ID = "TASK_ID";
  public static final String KEY_VARIABLE_ID = "DATA_ID";
  public static final String KEY_DELEGATE_ID = "DELEGATE_ID";
  public static final String KEY_JOB_ID = "JOB_ID";

  /**
   * Set once when the class loads; both getIdGenerator's fallback and getDefaultIdGenerator return
   * it.
   */
  static IdGenerator defaultIdGenerator = KeyGenerator.getInstance();

  /**
   * 获取IdGenerator的实例
   * 
   * @return IdGenerator
   */
  public static IdGenerator getIdGenerator() {
    IdGenerator dbidGenerator = null;

    // The lookup repeats on every call, so the chosen generator is not cached. A throwing lookup
    // is only logged at debug level and then handled like a missing bean.
    try {
      dbidGenerator = (IdGenerator) ServiceContainer.getBean("IdGenerator");
    } catch (Exception ex) {
      log.debug("IdGenerator in spring xml not found");
    }

    if (dbidGenerator != null) {
      return dbidGenerator;
    }
    return getDefaultIdGenerator();
  }

  public static IdGenerator getDefaultIdGenerator() {
    return defaultIdGenerator;
  }

  /**
   * 获取下一个Id
   * 
   * @param keyName String
   * @return long
   */
  public abstract long getNextKey(String keyName);
}
