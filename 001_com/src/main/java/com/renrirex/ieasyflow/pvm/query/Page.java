package com.renrirex.ieasyflow.pvm.query;

import java.io.Serializable;

/**
 * The rows of a query result to return: skip offset rows, then at most limit rows.
 */
public class Page implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Offset 0 starts at the first row; neither value is checked here.
   */
  int offset;
  int limit;

  public Page(int offset, int limit) {
    this.offset = offset;
    this.limit = limit;
  }
}
