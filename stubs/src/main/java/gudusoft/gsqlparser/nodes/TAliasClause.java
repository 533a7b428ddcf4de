/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The alias of a table; its name (and its text) qualifies columns ("a" in "a.TENANT_ID").
 */
package gudusoft.gsqlparser.nodes;

import net.sf.jsqlparser.expression.Alias;

public class TAliasClause {

	private final Alias alias;

	public TAliasClause(Alias alias) {
		this.alias = alias;
	}

	public TObjectName getAliasName() {
		return new TObjectName(alias.getName());
	}

	public String toString() {
		return alias.getName();
	}
}
