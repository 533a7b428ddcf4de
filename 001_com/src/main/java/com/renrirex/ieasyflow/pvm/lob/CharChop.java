/*
 * A Chop holding a String of text, set once through the constructor.
 */
package com.renrirex.ieasyflow.pvm.lob;

public class CharChop extends Chop {

  private static final long serialVersionUID = 1L;

  protected String text;

  public CharChop(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
