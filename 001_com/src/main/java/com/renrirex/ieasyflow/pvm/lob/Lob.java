package com.renrirex.ieasyflow.pvm.lob;

import java.io.Serializable;
import java.sql.Clob;

/**
 * A large object, held as bytes, as text or as a JDBC clob depending on the storage strategy.
 */
public class Lob implements Serializable {
  private static final long serialVersionUID = 1L;

  protected byte[] bytes;
  protected String text;
  protected Clob clob;

  public char[] extractChars() {
    // Only the text form converts; a Lob held as bytes or clob gives null.
    return text == null ? null : text.toCharArray();
  }
}
