/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * One result column (a value, or an assignment such as "A = 1") with its first and last lexical token.
 */
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.TSourceToken;

import java.util.List;

public class TResultColumn extends TParseTreeNode {

	private final String text;

	public TResultColumn(String text) {
		this.text = text;
	}

	public TSourceToken getStartToken() {
		List<String> tokens = tokens(text);
		return tokens.isEmpty() ? null : new TSourceToken(tokens.get(0));
	}

	public TSourceToken getEndToken() {
		List<String> tokens = tokens(text);
		return tokens.isEmpty() ? null : new TSourceToken(tokens.get(tokens.size() - 1));
	}

	public String toString() {
		return text;
	}
}
