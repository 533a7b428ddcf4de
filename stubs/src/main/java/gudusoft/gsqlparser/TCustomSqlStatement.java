/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * One parsed SQL statement, wrapping the statement that JSqlParser parsed. It lists its tables, its
 * FROM-clause joins and the statements nested in it (subqueries, set-operation branches, WITH queries),
 * and lets callers rewrite it: setString re-parses the statement, addWhereClause and the WHERE
 * clause's setString change its condition. toString() prints the current tree (JSqlParser's printing).
 */
package gudusoft.gsqlparser;

import gudusoft.gsqlparser.nodes.TExpression;
import gudusoft.gsqlparser.nodes.TJoin;
import gudusoft.gsqlparser.nodes.TJoinItem;
import gudusoft.gsqlparser.nodes.TJoinList;
import gudusoft.gsqlparser.nodes.TParseTreeNode;
import gudusoft.gsqlparser.nodes.TResultColumnList;
import gudusoft.gsqlparser.nodes.TTable;
import gudusoft.gsqlparser.nodes.TTableList;
import gudusoft.gsqlparser.nodes.TWhereClause;
import gudusoft.gsqlparser.stmt.TDeleteSqlStatement;
import gudusoft.gsqlparser.stmt.TInsertSqlStatement;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;
import gudusoft.gsqlparser.stmt.TUpdateSqlStatement;

import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.statement.update.Update;

public class TCustomSqlStatement extends TParseTreeNode {

	public TTableList tables = new TTableList();
	public TJoinList joins = new TJoinList();
	public String sqlstatementtype;

	/** The JSqlParser statement wrapped. */
	protected Statement node;
	/** The text the statement was parsed from (for the text of its parts as written). */
	protected String source;
	protected TTable targetTable;
	private TStatementList statements = new TStatementList();
	/** Where a nested statement sits (a ParenthesedSelect, an Insert or a set operation's list), for setString. */
	private final Object holder;
	private final int index;

	protected TCustomSqlStatement(Statement node, String source, Object holder, int index) {
		this.node = node;
		this.source = source;
		this.holder = holder;
		this.index = index;
		build();
	}

	/** Wraps a top-level statement parsed from source. */
	static TCustomSqlStatement of(Statement node, String source) {
		if (node instanceof Select) {
			return new TSelectSqlStatement((Select) node, source, null, 0);
		} else if (node instanceof Insert) {
			return new TInsertSqlStatement((Insert) node, source);
		} else if (node instanceof Update) {
			return new TUpdateSqlStatement((Update) node, source);
		} else if (node instanceof Delete) {
			return new TDeleteSqlStatement((Delete) node, source);
		}
		return new TCustomSqlStatement(node, source, null, 0);
	}

	private void build() {
		sqlstatementtype = "sst" + node.getClass().getSimpleName().toLowerCase();
		tables = new TTableList();
		joins = new TJoinList();
		statements = new TStatementList();
		targetTable = null;
		init();
	}

	/** Fills tables, joins, targetTable and the nested statements from node. */
	protected void init() {
	}

	public TStatementList getStatements() {
		return statements;
	}

	public TTable getTargetTable() {
		return targetTable;
	}

	/** The WHERE clause, or null when the statement has none. */
	public TWhereClause getWhereClause() {
		TExpression condition = new TExpression(node);
		return condition.isEmpty() ? null : new TWhereClause(condition);
	}

	/** Gives the statement the WHERE condition (joined by AND to one it already has). */
	public void addWhereClause(String condition) {
		new TExpression(node).addANDCondition(condition);
	}

	public TResultColumnList getResultColumnList() {
		return null;
	}

	/** Replaces the statement by the given text, parsed anew; a nested one is replaced where it sits. */
	@SuppressWarnings("unchecked")
	public void setString(String text) {
		Statement parsed = parseStatement(text);
		if (holder != null) {
			if (!(parsed instanceof Select)) {
				throw new IllegalArgumentException("not a query: " + text);
			}
			if (holder instanceof ParenthesedSelect) {
				((ParenthesedSelect) holder).setSelect((Select) parsed);
			} else if (holder instanceof Insert) {
				((Insert) holder).setSelect((Select) parsed);
			} else {
				((List<Select>) holder).set(index, (Select) parsed);
			}
		}
		node = parsed;
		source = text;
		build();
	}

	public String toString() {
		return node.toString();
	}

	/** Adds the subqueries directly in an expression (not those nested deeper) as nested statements. */
	protected void addSubqueries(Expression expression) {
		if (expression == null) {
			return;
		}
		expression.accept(new ExpressionVisitorAdapter<Void>() {
			public <S> Void visit(ParenthesedSelect select, S context) {
				addSelect(select, null, 0);
				return null;
			}

			public <S> Void visit(Select select, S context) {
				addSelect(select, null, 0);
				return null;
			}
		}, null);
	}

	/** Adds a query as a nested statement; the query inside parentheses is taken, held by them. */
	protected void addSelect(Select select, Object holder, int index) {
		if (select instanceof ParenthesedSelect) {
			statements.add(new TSelectSqlStatement(((ParenthesedSelect) select).getSelect(), source, select, 0));
		} else {
			statements.add(new TSelectSqlStatement(select, source, holder, index));
		}
	}

	/** Adds a nested statement as it is (e.g. an INSERT's query). */
	protected void addStatement(TCustomSqlStatement statement) {
		statements.add(statement);
	}

	protected void addWithItems(List<WithItem<?>> withItems) {
		if (withItems != null) {
			for (WithItem<?> withItem : withItems) {
				addSelect(withItem.getSelect(), null, 0);
			}
		}
	}

	/**
	 * Takes a FROM item: its table goes to tables (a parenthesized join's tables one by one) and a
	 * subquery to the nested statements. Returns it as a FROM-list item.
	 */
	protected TJoin addFromItem(FromItem item) {
		TTable table = new TTable(item, source);
		if (table.subquery != null) {
			statements.add(table.subquery);
		}
		TJoin inner = null;
		if (item instanceof ParenthesedFromItem) {
			inner = addFromItem(((ParenthesedFromItem) item).getFromItem());
			addJoins(inner, ((ParenthesedFromItem) item).getJoins(), null);
		} else if (item != null) {
			tables.add(table);
		}
		return new TJoin(table, inner);
	}

	/**
	 * Takes joins: a JOIN ... ON part joins to the current FROM-list item, a comma starts the next one
	 * in fromList (inside parentheses, where fromList is null, it joins too).
	 */
	protected void addJoins(TJoin current, List<Join> joinList, TJoinList fromList) {
		if (joinList == null) {
			return;
		}
		for (Join join : joinList) {
			TJoin right = addFromItem(join.getRightItem());
			if (join.isSimple() && fromList != null) {
				current = right;
				fromList.add(current);
			} else {
				current.getJoinItems().add(new TJoinItem(join, right.getTable(), source));
			}
			if (join.getOnExpressions() != null) {
				for (Expression on : join.getOnExpressions()) {
					addSubqueries(on);
				}
			}
		}
	}
}
