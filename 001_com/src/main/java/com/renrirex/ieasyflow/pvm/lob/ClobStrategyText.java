package com.renrirex.ieasyflow.pvm.lob;

/**
 * Strategy for extracting char array content out of a {@link Lob}s as text.
 */
public class ClobStrategyText implements ClobStrategy {

  /**
   * The char extraction is left to the lob itself.
   */
  public char[] get(Lob lob) {
    return lob.extractChars();
  }

  /**
   * A null array fails here with a NullPointerException.
   */
  public void set(char[] chars, Lob lob) {
    String text = new String(chars);
    lob.text = text;
  }
}
