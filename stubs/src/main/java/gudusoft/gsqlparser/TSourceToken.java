/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, commercial, served by no registry).
 * One lexical token of SQL text (a word, a number, a quoted string or one punctuation character).
 */
package gudusoft.gsqlparser;

public class TSourceToken {

	private final String text;

	public TSourceToken(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
