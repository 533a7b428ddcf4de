/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, commercial, served by no registry).
 * What a table reference in a FROM clause is: a named table or view, a subquery, a parenthesized join,
 * or something else (a table function, VALUES, ...).
 */
package gudusoft.gsqlparser;

public enum ETableSource {
	objectname, subquery, join, other
}
