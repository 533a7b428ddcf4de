/*
 * Message keys for DAO failure kinds: create, delete, execute and update errors, blank input data,
 * and a primary key that was not found.
 */
package com.renrirex.iplat4j.core.sqldao;

public class SqlDaoExceptions
{
  public static final String E_DAO_CreateError = "E_DAO_CreateError";
  public static final String E_DAO_DeleteError = "E_DAO_DeleteError";
  public static final String E_DAO_ExecuteError = "E_DAO_ExecuteError";
  public static final String E_DAO_UpdateError = "E_DAO_UpdateError";
  public static final String E_DAO_BlankData = "E_DAO_BlankData";
  public static final String E_DAO_NotFoundPk = "E_DAO_NotFoundPk";
}
