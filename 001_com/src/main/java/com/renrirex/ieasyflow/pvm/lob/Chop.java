/*
 * Serializable base for byte and text chunks, carrying a dbid exposed only through a getter.
 */
package com.renrirex.ieasyflow.pvm.lob;

import java.io.Serializable;

public abstract class Chop implements Serializable {

  private static final long serialVersionUID = 1L;

  protected long dbid;

  public long getDbid() {
    return dbid;
  }
}
