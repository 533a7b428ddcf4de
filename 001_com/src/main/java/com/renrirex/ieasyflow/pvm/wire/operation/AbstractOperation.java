/*
 * Base for operations that carries a database id and version; only the id has a getter.
 */
package com.renrirex.ieasyflow.pvm.wire.operation;

public abstract class AbstractOperation implements Operation {

  protected long dbid;
  protected int dbversion;

  public long getDbid() {
    return dbid;
  }

}
