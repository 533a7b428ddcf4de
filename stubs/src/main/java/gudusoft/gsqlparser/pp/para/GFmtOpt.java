/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * Options of the SQL formatter; only the output form is used.
 */
package gudusoft.gsqlparser.pp.para;

public class GFmtOpt {

	public GOutputFmt outputFmt = GOutputFmt.ofsql;
}
