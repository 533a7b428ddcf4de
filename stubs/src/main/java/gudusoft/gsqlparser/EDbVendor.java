/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The database kinds the parser is asked for; callers pick one by name as "dbv" + the short database type.
 * The stand-in's parsing (JSqlParser) is the same for all; FormatterFactory uses the kind for its dialect.
 */
package gudusoft.gsqlparser;

public enum EDbVendor {
	dbvoracle, dbvmysql, dbvmariadb, dbvmssql, dbvsybase, dbvdb2, dbvpostgresql, dbvinformix, dbvteradata
}
