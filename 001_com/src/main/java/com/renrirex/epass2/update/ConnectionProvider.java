/*
 * Supplies a JDBC Connection through one no-argument method that implementations define.
 */
package com.renrirex.epass2.update;

import java.sql.Connection;

public interface ConnectionProvider {
  public Connection getConnection();
}
