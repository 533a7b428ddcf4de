/*
 * Turns caret-delimited query descriptions, one condition per line, into Oracle-style WHERE and
 * ORDER BY fragments. parseDynamicSQL counts the tokens on the first line and passes the whole
 * text to the six-field parser or the nine-field parser. The nine-field parser also places bracket
 * and trailing slots around each condition, and can add one extra condition that follows an '@'.
 * Both parsers wrap fields with parseFieldFormate and quote values with parseValueFormate. Both
 * drop the connector of the first condition they emit. parseOrderSQL separately joins order lines
 * with commas.
 */
package com.renrirex.iplat4j.ed.fa.util;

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
import org.apache.log4j.Logger;

/**
 * 动态查询语句解析器
 */
public class DynamicSqlParser implements Serializable {
    

	private static final long serialVersionUID = -878375133866692295L;
	/**
	 * The logger is per instance, but no method here keeps any other state between calls.
	 */
	private Logger log = Logger.getLogger(DynamicSqlParser.class);

	/*
	 * 构造函数
	 */
	public DynamicSqlParser() {
	}

	/**
	 * 解析动态SQL语句
	 * 字段 关系 （连接字段） 大第二级 分隔 类型（ date string number）
	 * 
	 * @param inQuery
	 * @return
	 */
	public String parseNotBacketDynamicSQL(String inQuery) {
		log.debug("inQuery=" + inQuery);
		StringBuffer sb = new StringBuffer();
		if (inQuery == null)
			return null;

		StringReader strReader = new StringReader(inQuery);
		BufferedReader bfReader = new BufferedReader(strReader);

		try {

			String strLine = null;

			boolean theFirst = true;
			while ((strLine = bfReader.readLine()) != null) {
				// splitPreserveAllTokens keeps empty tokens so every field keeps its position;
				// "and^NAME^like^^^string" gives six tokens, the middle two empty.
				List strTokens = Arrays.asList(StringUtils.splitPreserveAllTokens(strLine, '^'));
				Enumeration strToken = Collections.enumeration(strTokens);

				log.info("strToken.countTokens()=" + strTokens.size());

				int indexElm = 0;
				// Slots are connector, field, relation, value, second value and type; slots the
				// line does not supply stay null.
				String values[] = new String[6];
				while (strToken.hasMoreElements()) {
					if (indexElm == 0) {

						// 第一个条件不带连接字段
						if (theFirst) 
						{
							// The first condition's connector token is still read, so the tokens
							// that follow land in the right slots.
							values[0]="";
							strToken.nextElement();
						} else {
							values[0] = (String) strToken.nextElement();
							log.debug("0" + values[0]);
						}

					}						 
					else
						values[indexElm] = (String) strToken.nextElement();

					indexElm++;
				}

				//用户条件不为空
				//or field in('a','b','c'...)
				//or field between 'b' and'';
				//or field != 'b';
				//or field 包含字符串
				if (values[2].toLowerCase().indexOf("null") >= 0 || values[2].toLowerCase().indexOf("like") >= 0 || (values[3] != null && values[3].trim().length() >= 1)) {

					// This is reached only when the relation mentions null or like, or the value
					// is non-blank. Otherwise the line adds nothing and theFirst stays true, so
					// the next kept line also loses its connector.
					if (theFirst)
						theFirst = !theFirst;
					log.debug("=======");

					sb.append(" ");
					sb.append(values[0]);
					sb.append(" ");

					// The type and value pick the field wrapper. For "and^NAME^like^ab^^string" as
					// the first line, this yields UPPER(NAME), then "like" and " '%ab%' ".
					String fieldName = parseFieldFormate(values[5], values[1], values[3]);

					sb.append(fieldName);
					sb.append(" ");

					// The four starts-with and ends-with relations become plain like or not like;
					// the wildcard placement is added below.
					if (values[2].toLowerCase().equalsIgnoreCase("likestartwith") || values[2].toLowerCase().equalsIgnoreCase("likeendwith")) {
						sb.append("like");
					} else if (values[2].toLowerCase().equalsIgnoreCase("notlikestartwith") || values[2].toLowerCase().equalsIgnoreCase("notlikeendwith")) {
						sb.append("not like");
					} else {
						sb.append(values[2]);
					}
					// 关系中不含null时才拼接取值，支持in、between和like
					if (values[2].toLowerCase().indexOf("null") < 0 && values[5] != null) {
						// Relations such as "is null" stop after the relation and never read the
						// value.
						sb.append(" ");
						// This matches "in" anywhere in the relation, so "not in" also takes this
						// branch and gets the closing parenthesis further down.
						if (values[2].toLowerCase().indexOf("in") >= 0) {
							sb.append("( ");
							if (values[3] != null) {
								// StringTokenizer skips empty pieces, so "a,,b" gives two list
								// items; each item is quoted according to the type.
								StringTokenizer stkInValue = new StringTokenizer(values[3], ",");
								StringBuffer sbInValue = new StringBuffer();
								boolean inFirst = true;
								while (stkInValue.hasMoreElements()) {
									if (inFirst)
										inFirst = false;
									else
										sbInValue.append(",");

									sbInValue.append(parseValueFormate(values[5], (String) stkInValue.nextElement()));
								}
								sb.append(sbInValue);
							}
						} else if (values[2].toLowerCase().equalsIgnoreCase("likestartwith") || values[2].toLowerCase().equalsIgnoreCase("notlikestartwith")) {
							if (values[3] != null && values[3].trim().length() >= 1) {
								// Single quotes in the value are doubled before the % wildcard is
								// added; a blank value becomes the pattern '%'.
								sb.append(" '").append(values[3].replace("'", "''")).append("%' ");
							} else {
								sb.append(" '%' ");
							}
						} else if (values[2].toLowerCase().equalsIgnoreCase("likeendwith") || values[2].toLowerCase().equalsIgnoreCase("notlikeendwith")) {
							if (values[3] != null && values[3].trim().length() >= 1) {
								sb.append(" '%").append(values[3].replace("'", "''")).append("' ");
							} else {
								sb.append(" '%' ");
							}
						} else if (values[2].toLowerCase().indexOf("like") >= 0) {
							if (values[3] != null && values[3].trim().length() >= 1) {
								sb.append(" '%").append(values[3].replace("'", "''")).append("%' ");
							} else {
								sb.append(" '%' ");
							}
						}
						else {

							// Plain comparisons use the formatted value, which is an empty string
							// when the value is blank.
							String value = values[3];
							sb.append(parseValueFormate(values[5], value));
						}

						// For between, the second value slot supplies the upper bound after " and
						// ".
						if (values[2].toLowerCase().indexOf("between") >= 0 && values[5] != null) {
							sb.append(" and ");
							sb.append(parseValueFormate(values[5], values[4]));
						}

						if (values[2].toLowerCase().indexOf("in") >= 0) {
							sb.append(")");
						}
					}
				}
			}
		} catch (IOException ex) {
			log.info("exception.", ex);
		}
		log.debug("sql=" + sb.toString());
		return sb.toString();
	}

	//处理带括号的动态查询条件
	/**
	 * 解析动态SQL语句
	 * 字段 关系 （连接字段） 大第二级 分隔 类型（ date string number）
	 * 
	 * @param inQuery
	 * @return
	 */
	public String parseBacketDynamicSQL(String inQuery) {
		log.info("[DynamicSqlparser] inQuery=" + inQuery);
		StringBuffer sb = new StringBuffer();
		if (inQuery == null)
			return null;

		// 处理dynsql，与查询条件以@分开
		String dynSql = "";
		// StringUtils.split treats '@' as a separator and drops empty pieces. Only the first two
		// pieces are used, and a text with no '@' is parsed whole.
		String[] inSqlsInput = StringUtils.split(inQuery, "@");
		if (inSqlsInput.length > 1) {
			log.debug("[DynamicSqlParser] after split inSqls[0]=" + inSqlsInput[0] + " inSqls[1]=" + inSqlsInput[1]);
		} else {
			log.debug("未添加epass权限");
		}

		if (inSqlsInput.length > 1) {
			inQuery = inSqlsInput[0];
			dynSql = inSqlsInput[1];
		}

		log.info("[DynamicSqlParser] after parser: inQuery=" + inQuery);
		log.info("[DynamicSqlParser] after parser: epass dynSql=" + dynSql);

		StringReader strReader = new StringReader(inQuery);
		BufferedReader bfReader = new BufferedReader(strReader);

		// 并拼接上dynSql
		try {

			String strLine = null;

			boolean theFirst = true;
			while ((strLine = bfReader.readLine()) != null) {
				List strTokens = Arrays.asList(StringUtils.splitPreserveAllTokens(strLine, '^'));
				Enumeration strToken = Collections.enumeration(strTokens);

				log.info("strToken.countTokens()=" + strTokens.size());

				int indexElm = 0;
				// Slots are: text before the connector, connector, text after it, field, relation,
				// value, second value, trailing text and type.
				String values[] = new String[9];
				while (strToken.hasMoreElements()) {

					// Slot 0 comes before the connector, so a leading bracket is kept even for the
					// first condition.
					if (indexElm == 0)
						values[0] = (String) strToken.nextElement();
					else if (indexElm == 1) {
						// 第一个条件不带连接字段
						if (theFirst) {
							// The blanked slot here is the connector, slot 1, not slot 0 as in the
							// six-field parser.
							values[1] = "";
							strToken.nextElement();
						} else
							values[1] = (String) strToken.nextElement();
					} else
						values[indexElm] = (String) strToken.nextElement();

					indexElm++;
				}

				//用户条件不为空
				//or field in('a','b','c'...)
				//or field between 'b' and'';
				//or field != 'b';
				//or field 包含字符串
				if (values[4].toLowerCase().indexOf("null") >= 0 || values[4].toLowerCase().indexOf("like") >= 0 || (values[5] != null && values[5].trim().length() >= 1)) {

					if (theFirst)
						theFirst = !theFirst;
					log.debug("=======");

					// Slots 0, 1 and 2 are written in order ahead of the field, each followed by a
					// space.
					sb.append(" ");
					sb.append(values[0]);
					sb.append(" ");
					sb.append(values[1]);
					sb.append(" ");
					sb.append(values[2]);
					sb.append(" ");

					//从values[8] 取出 类型
					//对于oracle
					String fieldName = parseFieldFormate(values[8], values[3], values[5]);

					sb.append(fieldName);
					sb.append(" ");

					if (values[4].toLowerCase().equalsIgnoreCase("likestartwith") || values[4].toLowerCase().equalsIgnoreCase("likeendwith")) {
						sb.append("like");
					} else if (values[4].toLowerCase().equalsIgnoreCase("notlikestartwith") || values[4].toLowerCase().equalsIgnoreCase("notlikeendwith")) {
						sb.append("not like");
					} else {
						sb.append(values[4]);
					}
					// 关系中不含null时才拼接取值，支持in、between和like
					if (values[4].toLowerCase().indexOf("null") < 0 && values[8] != null) {
						// The value part follows the same rules as the six-field parser, with
						// shifted slots.
						sb.append(" ");
						if (values[4].toLowerCase().indexOf("in") >= 0) {
							sb.append("( ");
							if (values[5] != null) {
								StringTokenizer stkInValue = new StringTokenizer(values[5], ",");
								StringBuffer sbInValue = new StringBuffer();
								boolean inFirst = true;
								while (stkInValue.hasMoreElements()) {
									if (inFirst)
										inFirst = false;
									else
										sbInValue.append(",");
									sbInValue.append(parseValueFormate(values[8], (String) stkInValue.nextElement()));
								}
								sb.append(sbInValue);
							}
						} else if (values[4].toLowerCase().equalsIgnoreCase("likestartwith") || values[4].toLowerCase().equalsIgnoreCase("notlikestartwith")) {
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '").append(values[5].replace("'", "''")).append("%' ");
							} else {
								sb.append(" '%' ");
							}
						} else if (values[4].toLowerCase().equalsIgnoreCase("likeendwith") || values[4].toLowerCase().equalsIgnoreCase("notlikeendwith")) {
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '%").append(values[5].replace("'", "''")).append("' ");
							} else {
								sb.append(" '%' ");
							}
						} else if (values[4].toLowerCase().indexOf("like") >= 0) {
							if (values[5] != null && values[5].trim().length() >= 1) {
								sb.append(" '%").append(values[5].replace("'", "''")).append("%' ");
							} else {
								sb.append(" '%' ");
							}
						}

						else {

							String value = values[5];
							sb.append(parseValueFormate(values[8], value));

						}

						if (values[4].toLowerCase().indexOf("between") >= 0 && values[8] != null) {
							sb.append(" and ");
							sb.append(parseValueFormate(values[8], values[6]));
						}

						if (values[4].toLowerCase().indexOf("in") >= 0) {
							sb.append(")");
						}
					}
					// The trailing slot and a CRLF follow every emitted condition, including null
					// relations that skip the value.
					sb.append(" ");
					sb.append(values[7]);
					sb.append("\r\n");
				}
			}
			// 拼接epass权限条件
			if (dynSql != null && !"".equals(dynSql)) {
				sb.append(" and ").append(dynSql);
			}
			log.info("[DynamicSqlParser] parseBacketDynamic: parsedSql =" + sb.toString());
		} catch (IOException ex) {
			log.info("exception.", ex);
		}
		log.debug("sql=" + sb.toString());
		return sb.toString();
	}

	/**
	 * 解析动态查询条件
	 * @param inQuery
	 * @return sql
	 */
	public String parseDynamicSQL(String inQuery) {
		log.warn("inQuery=" + inQuery);
		// A null input gives null; blank input is returned unchanged.
		if (inQuery == null)
			return null;
		if (inQuery.trim().length() < 1)
			return inQuery;

		StringReader strReader = new StringReader(inQuery);
		BufferedReader bfReader = new BufferedReader(strReader);

		String strLine = null;
		try {
			// Only the first line is read here; the chosen parser then rereads the whole text.
			if ((strLine = bfReader.readLine()) == null)
				throw new Exception("读入条件为null");
		} catch (Exception ex) {
			log.debug("parseDynamicSQL=" + inQuery);
			return inQuery;
		}

		//判断是sql带括号还是不带括号的
		String[] strToken = StringUtils.splitPreserveAllTokens(strLine, '^');
		log.warn("strToken.countTokens()=" + strToken.length);
		// The format is chosen from the first line's token count alone, so later lines must carry
		// the same number of fields.
		if (strToken.length == 6)
			return parseNotBacketDynamicSQL(inQuery);
		else if (strToken.length == 9) {
			return parseBacketDynamicSQL(inQuery);
		} else {
			log.error("字符串格式错误!" + inQuery);
			return inQuery;
		}

	}

	/**
	 * 解析动态SQL语句
	 * 解析没有括号的排序条件
	 * @param inOrder
	 * @return
	 */
	public String parseOrderSQL(String inOrder) {

		log.warn("inOrder=" + inOrder);
		StringBuffer sb = new StringBuffer();
		if (inOrder == null)
			return null;

		StringReader strReader = new StringReader(inOrder);
		BufferedReader bfReader = new BufferedReader(strReader);

		try {

			String strLine = null;

			boolean theFirst = true;
			while ((strLine = bfReader.readLine()) != null) {
				// Each caret becomes a space, so "NAME^desc" followed by "ID^asc" becomes " NAME
				// desc ,ID asc".
				strLine = strLine.replace('^', ' ');
				if(theFirst)
				{
					sb.append(" ").append(strLine);
					theFirst = false;
				}
				else
				    sb.append(" ,").append(strLine);
			}
		} catch (IOException ex) {
			log.error("exception.", ex);
		}
		log.warn("sql=" + sb.toString());
		return sb.toString();
	}

	/*
	 * 转换成oracle格式的字段表达式
	 */
	private String parseFieldFormate(String ptype, String pfield, String date_value) {
		StringBuffer sb = new StringBuffer();

		// Date fields become TO_CHAR(field, pattern). String fields become UPPER(field); a leading
		// "(" or ")" is moved outside UPPER. Any other type leaves the field as given.
		if (ptype.toLowerCase().indexOf("date") >= 0) {
			sb.append(" TO_CHAR(").append(pfield).append(",");
			// The pattern follows the separator in the value: '-' gives 'yyyy-MM-dd', '/' gives
			// 'yyyy/MM/dd', and otherwise the digits-only 'yyyyMMdd'.
			if (date_value.indexOf("-") >= 0)
				sb.append("'yyyy-MM-dd')");
			else if (date_value.indexOf("/") >= 0)
				sb.append("'yyyy/MM/dd')");
			else
				sb.append("'yyyyMMdd')");
		} else if (ptype.toLowerCase().indexOf("string") >= 0)
        {
            //字段前加UPPER即不区分大小写，字段前的括号保留在UPPER外
            if(pfield.startsWith("("))
			sb.append("(UPPER(").append(pfield.substring(1)).append(")");
            else
			if(pfield.startsWith(")"))
			sb.append(")UPPER(").append(pfield.substring(1)).append(")");
				else 
					sb.append("UPPER(").append(pfield).append(")");
        }else
        	sb.append(pfield);

		return sb.toString();
	}

	/**
	 * Date and string values are quoted with their single quotes doubled; other types are inserted
	 * raw. A null or blank value yields "".
	 */
	private String parseValueFormate(String ptype, String pvalue) {
		StringBuffer sb = new StringBuffer();
		
		if (pvalue != null && pvalue.trim().length() >= 1) {
			// for oracle
			if (ptype.toLowerCase().indexOf("date") >= 0) {
				// The value is padded with spaces, so "O'Neil" becomes " 'O''Neil' ".
				sb.append(" '").append(pvalue.replace("'", "''")).append("' ");
			} else if (ptype.toLowerCase().indexOf("string") >= 0) {
				sb.append(" '").append(pvalue.replaceAll("'", "''")).append("' ");
			} else
				sb.append(pvalue);

			return sb.toString();
		}

		return "";

	}

	public static void main(String[] args) {
		String sql = " sel=11";
		System.out.println("the upperstring----------" + sql.toUpperCase());
		DynamicSqlParser ps = new DynamicSqlParser();
		// " SEL=11" has no caret, so it splits into one token, matches neither format, and is
		// printed unchanged.
		String sr = ps.parseDynamicSQL(sql.toUpperCase());

		System.out.println("yes:" + sr);

	}

}
