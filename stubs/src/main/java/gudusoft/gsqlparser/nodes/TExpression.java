/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * A search condition: the WHERE condition of a SELECT, UPDATE or DELETE, or the ON condition of a join.
 * Changing it parses the new text with JSqlParser and puts it into the statement.
 */
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.update.Update;

public class TExpression extends TParseTreeNode {

	/** The statement (PlainSelect, Update, Delete) or Join the condition belongs to. */
	private final Object owner;

	public TExpression(Object owner) {
		this.owner = owner;
	}

	private Expression get() {
		if (owner instanceof PlainSelect) {
			return ((PlainSelect) owner).getWhere();
		} else if (owner instanceof Update) {
			return ((Update) owner).getWhere();
		} else if (owner instanceof Delete) {
			return ((Delete) owner).getWhere();
		} else if (owner instanceof Join) {
			Collection<Expression> on = ((Join) owner).getOnExpressions();
			return on == null || on.isEmpty() ? null : on.iterator().next();
		}
		return null;
	}

	private void set(Expression condition) {
		if (owner instanceof PlainSelect) {
			((PlainSelect) owner).setWhere(condition);
		} else if (owner instanceof Update) {
			((Update) owner).setWhere(condition);
		} else if (owner instanceof Delete) {
			((Delete) owner).setWhere(condition);
		} else if (owner instanceof Join) {
			List<Expression> on = new ArrayList<Expression>();
			on.add(condition);
			((Join) owner).setOnExpressions(on);
		} else {
			throw new UnsupportedOperationException("a " + owner.getClass().getSimpleName() + " has no search condition");
		}
	}

	public boolean isEmpty() {
		return get() == null;
	}

	/** Joins the condition to this one by AND; this one is put in parentheses so that its ORs stay inside. */
	public void addANDCondition(String condition) {
		Expression old = get();
		set(parseCondition(old == null ? condition : "(" + old + ") and " + condition));
	}

	public void setString(String text) {
		set(parseCondition(text));
	}

	public String toString() {
		Expression condition = get();
		return condition == null ? "" : condition.toString();
	}
}
