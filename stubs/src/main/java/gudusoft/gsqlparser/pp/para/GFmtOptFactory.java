/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * Gives the SQL formatter's default options (plain SQL output).
 */
package gudusoft.gsqlparser.pp.para;

public class GFmtOptFactory {

	public static GFmtOpt newInstance() {
		return new GFmtOpt();
	}
}
