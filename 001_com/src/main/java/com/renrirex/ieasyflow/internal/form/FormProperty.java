/*
 * Holds one form field: a key, a name, a FormType and a string value. FormData uses the name as
 * the block column name and the value as the cell, and sets only those two when reading a block,
 * so key and type stay null there.
 */
package com.renrirex.ieasyflow.internal.form;

public class FormProperty {
  
  protected String key;
  
  protected String name;
  
  /**
   * Not consulted when columns are generated; every column gets the same type.
   */
  protected FormType type;
  
  protected String value;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public FormType getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(FormType type) {
    this.type = type;
  }

  public String toString() {
    StringBuilder sb=new StringBuilder("FormProperty:");
    sb.append("\n");
    sb.append("key:"+getKey()).append("\n");
    sb.append("name:"+getName()).append("\n");
    sb.append("type:"+getType()).append("\n");
    sb.append("value:"+getValue()).append("\n");
    return sb.toString();
  }
}
