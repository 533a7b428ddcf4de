/*
 * Turns line-oriented condition text into SQL fragments. Each line is split on '^' into positional
 * fields: connector, column, operator, value, second value and type, plus extra text around them
 * in the nine-field form. Rows with a blank value are dropped unless the operator is a null or
 * like test. parseDynamicSQL picks the six- or nine-field parser by counting the fields of the
 * first line. Both parsers share parseFieldFormate, which wraps the column by type, and
 * parseValueFormate, which quotes values; parseOrderSQL separately joins order lines into a comma
 * list.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class DynamicSqlParser implements Serializable{

	/**
	 * 日志句柄
	 */
	private Logger log = LoggerFactory.getLogger(DynamicSqlParser.class);

	/**
	 * 将每行以^分隔的6项条件（连接符、字段、操作符、值、第二个值、类型）解析为SQL条件子句
	 */
	public String parseNotBacketDynamicSQL(String inQuery) {
		// Returns null for null input and an empty string when every row is skipped; rows are
		// concatenated with spaces and no line breaks.
		log.debug("inQuery=" + inQuery);
		StringBuilder sb = new StringBuilder();
		String strLine;
		
		if (inQuery == null) {
			return null;
		}

		StringReader strReader = new StringReader(inQuery);
		BufferedReader bfReader = new BufferedReader(strReader);
		try {
			// theFirst stays true until a row is actually emitted, so the first kept row loses its
			// connector even when rows before it were skipped.
			boolean theFirst = true;
			while ((strLine = bfReader.readLine()) != null) {

				// splitPreserveAllTokens keeps empty tokens between adjacent '^', so
				// "and^name^=^^^string" still yields six slots with positions aligned.
				List strTokens = Arrays.asList(StringUtils.splitPreserveAllTokens(strLine, '^'));
				Enumeration strToken1 = Collections.enumeration(strTokens);
				log.info("strToken.countTokens()=" + strTokens.size());
				int indexElm = 0;
				String[] values = new String[6];
				while (strToken1.hasMoreElements()) {
					if (indexElm == 0) {
						// The first row's connector token is consumed but replaced by "", so the
						// clause does not start with "and" or "or".
						if (theFirst) {
							values[0] = "";
							strToken1.nextElement();
						} else {
							values[0] = (String) strToken1.nextElement();
							log.debug("0"+values[0]);
						}
					} else {
						values[indexElm] = (String) strToken1.nextElement();
					}
					indexElm++;
				}
				// 跳过值为空且不是null/like判断的条件
				if  ((((values[2].toLowerCase().indexOf("null")) < 0)
					   &&((values[2].toLowerCase().indexOf("like")) < 0)
					   &&((values[3])==null ||(values[3]).trim().length() < 1))) {
					continue;
				}
				if (theFirst) {
					theFirst = !theFirst;
				}
				log.debug("=======");
				sb.append(" ");
				sb.append(values[0]);
				sb.append(" ");
				sb.append(parseFieldFormate(values[5], values[1], values[3]));
				sb.append(" ");
				// The four custom keywords are compared case-insensitively and rendered as like /
				// not like; any other operator such as "=" or "between" is copied verbatim.
				if ((LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
					sb.append("like");
				}else if ((LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
					sb.append("like");
				}else if ((NOT_LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
					sb.append("not like");
				}else if ((NOT_LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
					sb.append("not like");
				} else {
					sb.append(values[2]);
				}
				// Operators containing "null" and rows with a null type end after the operator,
				// with no operand.
				if ((values[2].toLowerCase().indexOf("null") >= 0) || (values[5] == null)) {
				} else {

					sb.append(" ");
					// This is a substring test, so "in" and "not in" both build a list; value
					// "a,b" with type string gives "(  'a' , 'b' )".
					if (values[2].toLowerCase().indexOf("in") >= 0) {
						sb.append("( ");
						if (values[3] != null) {
							StringTokenizer stkInValue = new StringTokenizer(values[3], ",");
							boolean inFirst = true;
							while (stkInValue.hasMoreElements()) {
								if (inFirst) {
									inFirst = false;
								} else {
									sb.append(",");
								}
								sb.append(parseValueFormate(values[5], (String) stkInValue.nextElement()));
							}
						}
					} else if ((LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
						if (values[3] != null && values[3].trim().length() >= 1) {
							sb.append(" '").append(values[3].replaceAll("'", "''")).append("%' ");
						} else {
							sb.append(" '%' ");
						}
					} else if ((NOT_LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
						if (values[3] != null && values[3].trim().length() >= 1) {
							sb.append(" '").append(values[3].replaceAll("'", "''")).append("%' ");
						} else {
							sb.append(" '%' ");
						}
					} else if ((LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
						if (values[3] != null && values[3].trim().length() >= 1) {
							sb.append(" '%").append(values[3].replaceAll("'", "''")).append("' ");
						} else {
							sb.append(" '%' ");
						}
					} else if ((NOT_LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[2])) {
						if (values[3] != null && values[3].trim().length() >= 1) {
							sb.append(" '%").append(values[3].replaceAll("'", "''")).append("' ");
						} else {
							sb.append(" '%' ");
						}
					} else if (values[2].toLowerCase().indexOf("like") >= 0) {
						if (values[3] != null && values[3].trim().length() >= 1) {
							sb.append(" '%").append(values[3].replaceAll("'", "''")).append("%' ");
						} else {
							sb.append(" '%' ");
						}
					} else {
						sb.append(parseValueFormate(values[5], values[3]));
					}
					// Between takes its upper bound from the fifth field, formatted the same way
					// as the first value.
					if ((values[2].toLowerCase().indexOf("between") >= 0) && (values[5] != null)) {
						sb.append(" and ");
						sb.append(parseValueFormate(values[5], values[4]));
					}
					if (values[2].toLowerCase().indexOf("in") >= 0) {
						sb.append(")");
					}
				}
			}

		} catch (IOException ex) {
			log.info("exception.", ex);
		}

		log.debug("sql=" + sb.toString());
		return sb.toString();
	}

	/**
	 * Nine-field form: slots 0 and 2 are copied before the column, slot 1 is the connector, 3 to 6
	 * are column, operator, value and second value, 7 is copied after the condition and 8 is the
	 * type.
	 */
	public String parseBacketDynamicSQL(String inQuery) {
		log.info("[DynamicSqlparser] inQuery=" + inQuery);
		StringBuilder sb = new StringBuilder();
		String strLine;
		
		if (inQuery == null) {
			return null;
		}
		
		//解析验证权限SQL
		String dynSql = "";
		// split treats '@' as a separator and drops empty parts; text after the first '@' is
		// appended to the result, and parts after a second '@' are ignored.
		String[] inSqls = StringUtils.split(inQuery ,"@");
		if (inSqls.length>1){
			log.debug("[DynamicSqlParser] after split inSqls[0]=" + inSqls[0] + " inSqls[1]="+ inSqls[1]);
		}else{
			log.debug("未添加verified权限");
		}
		if (inSqls.length>1){
			inQuery = inSqls[0];
			dynSql = inSqls[1];
		}
		log.info("[DynamicSqlParser] after parser: inQuery=" + inQuery);
		log.info("[DynamicSqlParser] after parser: verified dynSql=" + dynSql);


		StringReader strReader = new StringReader(inQuery);
		BufferedReader bfReader = new BufferedReader(strReader);
		try {
			strLine = null;
			boolean theFirst = true;
			while ((strLine = bfReader.readLine()) != null) {

				List strTokens = Arrays.asList(StringUtils.splitPreserveAllTokens(strLine, '^'));
				Enumeration strToken1 = Collections.enumeration(strTokens);
				log.info("strToken.countTokens()=" + strTokens.size());
				int indexElm = 0;
				// Same token walk as the six-field parser, except the connector blanked for the
				// first kept row sits in slot 1.
				String[] values = new String[9];
				while (strToken1.hasMoreElements()) {
					if (indexElm == 0) {
						values[0] = (String) strToken1.nextElement();
					} else if (indexElm == 1) {
						if (theFirst) {
							values[1] = "";
							strToken1.nextElement();
						} else {
							values[1] = (String) strToken1.nextElement();
						}
					} else {
						values[indexElm] = (String) strToken1.nextElement();
					}
					indexElm++;
				}
				// 只处理null/like判断或值非空的条件
				if  (((values[4].toLowerCase().indexOf("null")) >= 0) 
				   || ((values[4].toLowerCase().indexOf("like")) >= 0)
				   || ((values[5])!=null) && (values[5].trim().length() >= 1)) {	
			
					if (theFirst) {
						theFirst = !theFirst;
					}
					log.debug("=======");
					sb.append(" ");
					sb.append(values[0]);
					sb.append(" ");
					sb.append(values[1]);
					sb.append(" ");
					sb.append(values[2]);
					sb.append(" ");
					// The type comes from slot 8 here, not slot 5 as in the six-field layout.
					sb.append(parseFieldFormate(values[8], values[3], values[5]));
					sb.append(" ");
					if ((LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[4])) {
						sb.append("like");
					}else if ((LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[4])) {
						sb.append("like");
					}else if ((NOT_LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[4])) {
						sb.append("not like");
					}else if ((NOT_LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[4])) {
						sb.append("not like");
					} else {
						sb.append(values[4]);
					}
					if ((values[4].toLowerCase().indexOf("null") >= 0) || (values[8] == null)) {
					} else {
						sb.append(" ");
						if (values[4].toLowerCase().indexOf("in") >= 0) {
							sb.append("( ");
							if (values[5] != null) {
								StringTokenizer stkInValue = new StringTokenizer(values[5], ",");
								boolean inFirst = true;
								while (stkInValue.hasMoreElements()) {
									if (inFirst) {
										inFirst = false;
									} else {
										sb.append(",");
									}
									sb.append(parseValueFormate(values[8], (String) stkInValue.nextElement()));
								}
							}
						} else if ((LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[4])) {
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '").append(values[5].replaceAll("'", "''")).append("%' ");
							} else {
								sb.append(" '%' ");
							}
						} else if ((NOT_LIKE_START_WITH.toLowerCase()).equalsIgnoreCase(values[4])) {
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '").append(values[5].replaceAll("'", "''")).append("%' ");
							} else {
								sb.append(" '%' ");
							}
						} else if ((LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[4])) {
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '%").append(values[5].replaceAll("'", "''")).append("' ");
							} else {
								sb.append(" '%' ");
							}
						} else if ((NOT_LIKE_END_WITH.toLowerCase()).equalsIgnoreCase(values[4])) { 
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '%").append(values[5].replaceAll("'", "''")).append("' ");
							} else {
								sb.append(" '%' ");
						}
						} else if (values[4].toLowerCase().indexOf("like") >= 0) {
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '%").append(values[5].replaceAll("'", "''")).append("%' ");
							} else {
								sb.append(" '%' ");
							}
						} else {

							sb.append(parseValueFormate(values[8], values[5]));
						}
						if ((values[4].toLowerCase().indexOf("between") >= 0) && (values[8] != null)) {
							sb.append(" and ");
							sb.append(parseValueFormate(values[8], values[6]));
						}
						if (values[4].toLowerCase().indexOf("in") >= 0) {
							sb.append(")");
						}

					}
					// Slot 7 closes each row, and every kept row ends with CRLF, so the output is
					// one line per condition.
					sb.append(" ");
					sb.append(values[7]);
					sb.append("\r\n");
				}
			}
			// The part after '@' is joined with " and " after all rows, even if every row was
			// skipped.
			if (dynSql != null && !"".equals(dynSql)){
				sb.append(" and ").append(dynSql);
			}
			log.info("[DynamicSqlParser] parseBacketDynamic: parsedSql =" + sb.toString());
		} catch (IOException ex) {
			log.info("exception.", ex);
		}

		log.debug("sql=" + sb.toString());
		return sb.toString();
	}

	public String parseDynamicSQL(String inQuery) {
		log.warn("inQuery=" + inQuery);
		String strLine;
		if (inQuery == null) {
			return null;
		}
		// Blank input is returned as given rather than parsed.
		if (inQuery.trim().length() < 1) {
			return inQuery;
		}

		StringReader strReader = new StringReader(inQuery);
		BufferedReader bfReader = new BufferedReader(strReader);
		try {
			// Only the first line is inspected here; the chosen parser then reads the whole input
			// again.
			if ((strLine = bfReader.readLine()) == null) {
				throw (new Exception("读入条件为null"));
			}
		} catch (Exception ex) {
			log.debug("parseDynamicSQL=" + inQuery);
			return inQuery;
		}

		String[] strToken0 = StringUtils.splitPreserveAllTokens(strLine, '^');
		log.warn("strToken.countTokens()=" + strToken0.length);
		// Six fields selects the plain parser and nine the extended one; any other count logs an
		// error and returns the input unchanged.
		if (strToken0.length == 6) {
			return parseNotBacketDynamicSQL(inQuery);
		} else if (strToken0.length == 9) {
			return parseBacketDynamicSQL(inQuery);
		} else {
			log.error("字符串格式错误!" + inQuery);
			return inQuery;
		}

	}

	/**
	 * Each line is one order item with '^' replaced by spaces: "name^desc" and "id^asc" on two
	 * lines give " name desc ,id asc".
	 */
	public String parseOrderSQL(String inOrder) {
		log.warn("inOrder=" + inOrder);
		StringBuilder sb = new StringBuilder();
		String strLine;
		if (inOrder == null) {
			return null;
		}

		StringReader strReader = new StringReader(inOrder);
		BufferedReader bfReader = new BufferedReader(strReader);
		try {
			boolean theFirst = true;
			while ((strLine = bfReader.readLine()) != null) {

				strLine = strLine.replace('^', ' ');
				if (theFirst) {
					sb.append(" ").append(strLine);
					theFirst = false;
				} else {
					sb.append(" ,").append(strLine);
				}
			}

		} catch (IOException ex) {
			log.error("exception.", ex);
		}

		log.warn("sql=" + sb.toString());
		return sb.toString();
	}

	/**
	 * Type matching is a case-insensitive substring test, so "Date" or "datetime" take the date
	 * branch; types matching neither date nor string leave the column as given.
	 */
	private String parseFieldFormate(String type, String inField, String inValue) {
		StringBuilder sb = new StringBuilder();
		if (type.toLowerCase().indexOf("date") >= 0) {
			sb.append(" TO_CHAR(").append(inField).append(",");
			// The date format is picked from the separator in the value: "2020-01-02" uses
			// 'yyyy-MM-dd', "2020/01/02" uses 'yyyy/MM/dd', anything else uses 'yyyyMMdd'.
			if (inValue.indexOf('-') >= 0) {
				sb.append("'yyyy-MM-dd')");
			} else if (inValue.indexOf('/') >= 0) {
				sb.append("'yyyy/MM/dd')");
			} else {
				sb.append("'yyyyMMdd')");
			}

		} else if (type.toLowerCase().indexOf("string") >= 0) {

			// A leading "(" or ")" on the column stays outside the UPPER call, so "(name" becomes
			// "(UPPER(name)".
			if (inField.startsWith("(")) {
				sb.append("(UPPER(");
				sb.append(inField.substring(1));
				sb.append(")");
			} else if (inField.startsWith(")")) {
				sb.append(")UPPER(");
				sb.append(inField.substring(1));
				sb.append(")");
			} else {
				sb.append("UPPER(");
				sb.append(inField);
				sb.append(")");
			}
		} else {
			sb.append(inField);
		}
		return sb.toString();
	}

	/**
	 * Null or blank values give "", while date and string values are wrapped in quotes with inner
	 * quotes doubled, and other types are inserted raw.
	 */
	private String parseValueFormate(String type, String inValue) {
		StringBuilder sb = new StringBuilder();
		if ((inValue != null) && (inValue.trim().length() >= 1)) {
			if (type.toLowerCase().indexOf("date") >= 0) {
				sb.append(" '").append(inValue.replaceAll("'", "''")).append("' ");
			} else if (type.toLowerCase().indexOf("string") >= 0) {
				sb.append(" '").append(inValue.replaceAll("'", "''")).append("' ");
			} else {
				sb.append(inValue);
			}
			return sb.toString();
		}
		return "";
	}
	
	private static final long serialVersionUID = -878375133866692295L;
	/**
	 * Operator keywords for the prefix and suffix like forms; they are matched ignoring case.
	 */
	private static final String LIKE_START_WITH = "likestartwith";
	private static final String LIKE_END_WITH = "likeendwith";
	private static final String NOT_LIKE_START_WITH = "notlikestartwith";
	private static final String NOT_LIKE_END_WITH = "notlikeendwith";
}
