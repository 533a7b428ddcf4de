/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * Base of the parse tree nodes. The stand-in's nodes wrap JSqlParser's tree: reading one gives the
 * JSqlParser node's text, and setString/add methods parse the given text with JSqlParser and put the
 * result into that tree, so that the statement's toString() gives the changed SQL.
 */
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.parser.ASTNodeAccess;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.parser.ParseException;
import net.sf.jsqlparser.parser.SimpleNode;
import net.sf.jsqlparser.parser.TokenMgrException;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;

public abstract class TParseTreeNode {

	/** A quoted string or name, a word or number, or one other character. */
	private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|`[^`]*`|[\\w$#]+|\\S");

	/** Parses a search condition, e.g. "a.TENANT_ID='1' and (x=2 or y=3)". */
	protected static Expression parseCondition(String text) {
		try {
			return CCJSqlParserUtil.parseCondExpression(text);
		} catch (JSQLParserException e) {
			throw new IllegalArgumentException("cannot parse condition: " + text, e);
		}
	}

	/** Parses a comma separated list of expressions, e.g. "A,B,TENANT_ID" or "1,'x','T1'". */
	protected static List<Expression> parseList(String text) {
		Expression list;
		try {
			list = CCJSqlParserUtil.parseExpression("(" + text + ")");
		} catch (JSQLParserException e) {
			throw new IllegalArgumentException("cannot parse list: " + text, e);
		}
		List<Expression> items = new ArrayList<Expression>();
		if (list instanceof ExpressionList) {
			items.addAll((ExpressionList<?>) list);
		} else {
			items.add(list);
		}
		return items;
	}

	protected static Statement parseStatement(String text) {
		Statements statements;
		try {
			statements = parseStatements(text);
		} catch (JSQLParserException e) {
			throw new IllegalArgumentException("cannot parse statement: " + text, e);
		}
		if (statements.size() != 1) {
			throw new IllegalArgumentException("not one statement: " + text);
		}
		return statements.get(0);
	}

	/**
	 * Parses SQL text into its statements, in the calling thread (CCJSqlParserUtil's own methods
	 * parse in a pool thread that a parse error leaves running).
	 */
	public static Statements parseStatements(String text) throws JSQLParserException {
		try {
			return CCJSqlParserUtil.newParser(text).Statements();
		} catch (ParseException e) {
			throw new JSQLParserException(e.getMessage(), e);
		} catch (TokenMgrException e) {
			throw new JSQLParserException(e.getMessage(), e);
		}
	}

	/** The node's text as written in source, or null when its place in source is not known. */
	protected static String sourceText(ASTNodeAccess node, String source) {
		SimpleNode astNode = node.getASTNode();
		if (astNode == null || source == null || astNode.jjtGetFirstToken() == null || astNode.jjtGetLastToken() == null) {
			return null;
		}
		// JSqlParser counts token places from 1.
		int begin = astNode.jjtGetFirstToken().absoluteBegin - 1;
		int end = astNode.jjtGetLastToken().absoluteEnd - 1;
		if (begin < 0 || end > source.length() || begin >= end) {
			return null;
		}
		return source.substring(begin, end);
	}

	/** Splits SQL text into its lexical tokens. */
	protected static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(text);
		while (m.find()) {
			tokens.add(m.group());
		}
		return tokens;
	}
}
