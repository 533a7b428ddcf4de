/*
 * Reads the whole content of a Lob's SQL Clob and returns it as a char array, or returns null when
 * the Lob holds no Clob.
 */
package com.renrirex.ieasyflow.pvm.lob;

import com.renrirex.ieasyflow.engine.PlatbpmException;

import java.sql.Clob;
import java.sql.SQLException;

public class ClobStrategyClob implements ClobStrategy {

  public void set(char[] chars, Lob lob) {
  }

  public char[] get(Lob lob) {
    char[] result = null;
    Clob sqlClob = lob.clob;
    if (sqlClob != null) {
      try {
        final int length = (int) sqlClob.length();
        // JDBC Clob positions start at 1, so this reads `length` characters starting at the first
        // one.
        final String string = sqlClob.getSubString(1, length);
        result = string.toCharArray();
      } catch (SQLException e) {
        // Wrapping in PlatbpmException means callers of get need no SQLException handling.
        throw new PlatbpmException("couldn't extract chars out of clob", e);
      }
    }
    return result;
  }
}
