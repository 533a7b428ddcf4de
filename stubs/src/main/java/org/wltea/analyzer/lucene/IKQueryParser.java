/*
 * Stand-in for IK Analyzer 3.x's IKQueryParser (org.wltea.analyzer.lucene), which no registry serves.
 * Builds a Lucene 2.4 query for keywords from the words IKAnalyzer splits them into, handing the work
 * to Lucene's QueryParser: the keywords are taken as plain text (no query syntax), and every word
 * must be found in the field (several words from one run of Chinese text must stand together).
 */
package org.wltea.analyzer.lucene;

import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;

public class IKQueryParser {

	public static Query parse(String field, String keywords) throws ParseException {
		QueryParser parser = new QueryParser(field, new IKAnalyzer());
		parser.setDefaultOperator(QueryParser.AND_OPERATOR);
		return parser.parse(QueryParser.escape(keywords));
	}
}
