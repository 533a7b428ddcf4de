/*
 * Contract for storing a char array into a Lob and reading it back.
 */
package com.renrirex.ieasyflow.pvm.lob;

public interface ClobStrategy {

  void set(char[] chars, Lob lob);

  char[] get(Lob lob);
}
