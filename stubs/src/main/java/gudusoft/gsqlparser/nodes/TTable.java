/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * A table reference in a statement (wrapping a JSqlParser FROM item): a named table, a subquery
 * (then subquery is set) or another kind, with its alias.
 */
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.ETableSource;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;

import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;

public class TTable extends TParseTreeNode {

	/** The query of a subquery table, else null. */
	public TSelectSqlStatement subquery;

	private final FromItem item;

	public TTable(FromItem item, String source) {
		this.item = item;
		if (item instanceof ParenthesedSelect) {
			subquery = new TSelectSqlStatement(((ParenthesedSelect) item).getSelect(), source, item, 0);
		}
	}

	public ETableSource getTableType() {
		if (item instanceof Table) {
			return ETableSource.objectname;
		} else if (item instanceof ParenthesedSelect) {
			return ETableSource.subquery;
		} else if (item instanceof ParenthesedFromItem) {
			return ETableSource.join;
		}
		return ETableSource.other;
	}

	/** The alias, or null when the table has none. */
	public TAliasClause getAliasClause() {
		return item.getAlias() == null ? null : new TAliasClause(item.getAlias());
	}

	/** The name with its schema, e.g. "IPLAT.TEDFA01"; for other kinds their text. */
	public String getFullName() {
		return toString();
	}

	/** The name as written (without alias) for a named table; else the item's text. */
	public String toString() {
		return item instanceof Table ? ((Table) item).getFullyQualifiedName() : item.toString();
	}
}
