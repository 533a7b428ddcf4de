package com.renrirex.iplat4j.core.data.ibatis.sql.client;

import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.builder.xml.SqlMapConfigParser;

import java.io.Reader;
import java.util.Properties;

/**
 * SqlMapClientBuilder
 */
public class SqlMapClientBuilder {

  /**
   * protected constructor
   *
   */
  protected SqlMapClientBuilder() {}

  /**
   * Builds a SqlMapClient
   *
   * @param reader - the reader configuration
   * @return - the SqlMapClient
   */
  public static SqlMapClient buildSqlMapClient(Reader reader) {
    // The cast holds only because the parser builds this package's client type; a parser returning
    // the plain library client would fail here with a ClassCastException.
    return (SqlMapClient) new SqlMapConfigParser().parse(reader);
  }
  
  /**
   * Same as the single-argument form, but the given properties are handed to the parser along with
   * the configuration reader.
   */
  public static SqlMapClient buildSqlMapClient(Reader reader, Properties props) {
    return (SqlMapClient) new SqlMapConfigParser().parse(reader, props);
  }

}
