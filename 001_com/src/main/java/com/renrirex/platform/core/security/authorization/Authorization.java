/*
 * Stores an authorization record as five string entries (subject name and type, object name and
 * type, operation) under fixed keys, using the put, containsKey and get methods inherited from
 * Entity; each getter reads through getValue.
 */
package com.renrirex.platform.core.security.authorization;

import com.renrirex.platform.core.security.base.Entity;

/**
 * 实现Authorization对象<br>
 * 该对象代表授权记录对象
 * 
 */
public class Authorization extends Entity {

  private static final long serialVersionUID = -6328943418970930130L;

  /**
   * Each key is shared by one getter and setter pair, so changing a key string changes which
   * stored entry both of them use.
   */
  private static final String KEY_SUBJECT_NAME = "SubjectName";

  private static final String KEY_SUBJECT_TYPE = "SubjectType";

  private static final String KEY_OBJECT_NAME = "ObjectName";

  private static final String KEY_OBJECT_TYPE = "ObjectType";

  private static final String KEY_OPERATION = "Operation";

  public String getOperation() {
    return getValue(KEY_OPERATION);
  }

  public void setOperation(String value) {
    put(KEY_OPERATION, value);
  }

  public String getSubjectName() {
    return getValue(KEY_SUBJECT_NAME);
  }

  public void setSubjectName(String value) {
    put(KEY_SUBJECT_NAME, value);
  }

  public String getSubjectType() {
    return getValue(KEY_SUBJECT_TYPE);
  }

  public void setSubjectType(String value) {
    put(KEY_SUBJECT_TYPE, value);
  }

  public String getObjectName() {
    return getValue(KEY_OBJECT_NAME);
  }

  public void setObjectName(String value) {
    put(KEY_OBJECT_NAME, value);
  }

  public String getObjectType() {
    return getValue(KEY_OBJECT_TYPE);
  }

  public void setObjectType(String value) {
    put(KEY_OBJECT_TYPE, value);
  }

  /**
   * Returns null when the key is absent; otherwise it casts the stored value to String, so a
   * non-String value under that key would throw ClassCastException.
   */
  private String getValue(String key) {
    return containsKey(key) ? (String) get(key) : null;
  }
}
