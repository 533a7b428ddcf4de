/*
 * Contract for storing a byte array into a Lob and reading it back.
 */
package com.renrirex.ieasyflow.pvm.lob;

public interface BlobStrategy {

  void set(byte[] bytes, Lob lob);

  byte[] get(Lob lob);
}
