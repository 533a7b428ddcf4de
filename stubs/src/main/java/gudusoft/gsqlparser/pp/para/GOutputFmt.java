/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * Output form of the SQL formatter: plain SQL text or HTML.
 */
package gudusoft.gsqlparser.pp.para;

public enum GOutputFmt {
	ofsql, ofhtml
}
