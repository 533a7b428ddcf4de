/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The WHERE clause of a statement; setString takes the whole clause ("where ...") and replaces the
 * condition with it.
 */
package gudusoft.gsqlparser.nodes;

public class TWhereClause {

	private final TExpression condition;

	public TWhereClause(TExpression condition) {
		this.condition = condition;
	}

	public TExpression getCondition() {
		return condition;
	}

	public void setString(String text) {
		String clause = text.trim();
		if (clause.regionMatches(true, 0, "where", 0, 5) && (clause.length() == 5 || !Character.isLetterOrDigit(clause.charAt(5)))) {
			clause = clause.substring(5);
		}
		condition.setString(clause);
	}

	public String toString() {
		return "where " + condition;
	}
}
