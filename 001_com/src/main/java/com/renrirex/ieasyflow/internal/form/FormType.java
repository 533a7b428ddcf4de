package com.renrirex.ieasyflow.internal.form;

/**
 * The data type of a form property, by name (e.g. STRING, NUMBER, DATE).
 */
public class FormType {

  protected String name;

  /**
   * Leaves name null until setName is called.
   */
  public FormType() {
  }

  public FormType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
