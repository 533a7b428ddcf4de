package org.springframework.jdbc.core.namedparam;

/**
 * Lives in Spring's package so it can use the package-private ParsedSql.
 */
public class SuperNamedParameterUtils extends NamedParameterUtils {

    /**
     * Parses the named-parameter SQL, then returns one SQL type per placeholder, in placeholder
     * order, taken from paramSource.
     */
    public static int[] buildSqlTypeArray(String sql, SqlParameterSource paramSource) {
        ParsedSql parsedSql = parseSqlStatement(sql);
        return buildSqlTypeArray(parsedSql, paramSource);
    }

}
