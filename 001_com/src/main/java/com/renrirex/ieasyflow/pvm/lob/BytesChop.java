/*
 * A Chop holding a byte array, stored and returned as the same reference.
 */
package com.renrirex.ieasyflow.pvm.lob;

public class BytesChop extends Chop {

  private static final long serialVersionUID = 1L;

  protected byte[] bytes;

  public BytesChop(byte[] bytes) {
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }
}
