/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * A query (JSqlParser's Select: a plain SELECT, a set operation such as UNION, or a query in parentheses).
 * A plain SELECT lists its FROM clause as joins (one per comma-separated item) and tables; the branches
 * of a set operation and the query inside parentheses are its nested statements.
 */
package gudusoft.gsqlparser.stmt;

import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.nodes.TJoin;

import java.util.List;

import net.sf.jsqlparser.statement.select.ExceptOp;
import net.sf.jsqlparser.statement.select.IntersectOp;
import net.sf.jsqlparser.statement.select.MinusOp;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperation;
import net.sf.jsqlparser.statement.select.SetOperationList;

public class TSelectSqlStatement extends TCustomSqlStatement {

	public TSelectSqlStatement(Select select, String source, Object holder, int index) {
		super(select, source, holder, index);
	}

	protected void init() {
		Select select = (Select) node;
		addWithItems(select.getWithItemsList());
		if (select instanceof ParenthesedSelect) {
			addSelect(select, null, 0);
		} else if (select instanceof SetOperationList) {
			List<Select> branches = ((SetOperationList) select).getSelects();
			for (int i = 0; i < branches.size(); i++) {
				addSelect(branches.get(i), branches, i);
			}
		} else if (select instanceof PlainSelect) {
			PlainSelect plain = (PlainSelect) select;
			if (plain.getSelectItems() != null) {
				for (SelectItem<?> item : plain.getSelectItems()) {
					addSubqueries(item.getExpression());
				}
			}
			if (plain.getFromItem() != null) {
				TJoin first = addFromItem(plain.getFromItem());
				joins.add(first);
				addJoins(first, plain.getJoins(), joins);
			}
			addSubqueries(plain.getWhere());
			addSubqueries(plain.getHaving());
		}
	}

	/** 0 for a plain query; else the set operation: 1 union, 2 intersect, 3 minus, 4 except. */
	public int getSetOperator() {
		if (!(node instanceof SetOperationList)) {
			return 0;
		}
		SetOperation operation = ((SetOperationList) node).getOperation(0);
		if (operation instanceof IntersectOp) {
			return 2;
		} else if (operation instanceof MinusOp) {
			return 3;
		} else if (operation instanceof ExceptOp) {
			return 4;
		}
		return 1;
	}
}
