package com.renrirex.ieasyflow.pvm.lob;

/**
 * Strategy for extracting byte array content out of a {@link Lob}s.
 */
public class BlobStrategyBinary implements BlobStrategy {

  /**
   * The returned array is the one held by the lob, not a copy.
   */
  public byte[] get(Lob lob) {
    return lob.bytes;
  }

  /**
   * Stores the given array as is; later changes by the caller show through.
   */
  public void set(byte[] bytes, Lob lob) {
    lob.bytes = bytes;
  }
}
