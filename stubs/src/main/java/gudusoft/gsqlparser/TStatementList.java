/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, commercial, served by no registry).
 * A list of parsed statements: the statements of a text, or the statements nested in one statement.
 */
package gudusoft.gsqlparser;

import java.util.ArrayList;

public class TStatementList extends ArrayList<TCustomSqlStatement> {
}
