/*
 * Builds a SQL condition string for a drop-down or dynamic query. It combines parsed query text, a
 * data-access restriction from ESDataAccessUtils, a fixed condition, a multi-column LIKE filter
 * and a parsed order clause. getCondition first calls the three getters, which refresh the
 * dynamicSQL, dynamicOrder and epassSql fields. It then joins the parts with " and " and puts "
 * order by " last. The inputs must be set before getCondition is called.
 */
package com.renrirex.iplat4j.ed.fa.util;

import com.renrirex.iplat4j.es.util.ESDataAccessUtils;

import org.apache.log4j.Logger;

/**
 * 动态查询的适配器,主要是通过获取特定的param 动态参数 作为 下拉查询的条件,
 * 主要有几个param可以使用
 * dropDownFilter:'field1','field2','field3','field4'
 * dropDownFilterField:'%%'
 * fixedQueryString:'',这个应该是固定查询字符串的条件
 * queryString:'',这个应该是传入的动态查询字符串的条件
 * orderString:'',这是排序条件，
 * epassResource：应该是epass里面传入数据访问权限的值
 * 
 *
 */
public class DynamicQueryAdapter {

	private String dropDownFilter;
	private String dropDownFilterField;
	private String queryString;
	private String fixedQueryString;
	private String orderString;
	private String[] customQuery;

	private String dynamicSQL;
	private String dynamicOrder;
	private String epassSql;
	
	private String epassResource;
	
	/**
	 * 日志组件。
	 */

	private Logger log = Logger.getLogger(DynamicQueryAdapter.class);
	/**
	 * Example: with no query, no restriction, dropDownFilter "a,b" and field "%x%", the result is
	 * " (1=1)  and (A like '%x%' or B like '%x%') ".
	 */
	public String getCondition() throws Exception {
		String strCondition = null;
		/* we need get the parsed query first! */
		getDynamicSQL();

		getDynamicOrder();

		getEpassFilterSQL();
		log.debug("getCondition ...");
		if (this.dynamicSQL != null && this.dynamicSQL.trim().length() >= 1) {
			strCondition = dynamicSQL;
		} else {
			// This placeholder keeps each later " and ..." append valid when no dynamic condition
			// was parsed.
			strCondition = " (1=1) ";
		}
		/* add epass filter into query condition, if needed. */
		if (epassSql != null && !" (1=1) ".equals(epassSql))
			strCondition += (" and " + epassSql);
		
		if (fixedQueryString != null && !"".equals(fixedQueryString.trim())) {
			strCondition += (" and " + fixedQueryString);
		}

		if (dropDownFilter != null && !"".equals(dropDownFilter.trim())) {
			// Column names are split on commas without trimming and upper-cased. Every column is
			// matched against the same pattern, and the matches are joined with "or" inside one
			// bracket.
			String[] params = dropDownFilter.split(",");
			if (params.length > 0) {
				strCondition+=(" and (");
				for (int i = 0; i < params.length; i++) {
					String param = params[i];
					if (i > 0)
						strCondition+=(" or ");
					// quoteLiteral doubles single quotes, so O'Neil becomes O''Neil inside the
					// literal.
					strCondition+=(param.toUpperCase()+" like '"+quoteLiteral(dropDownFilterField)+"'");
				}
				strCondition+=(") ");
			}
		}
		
		// The order clause is appended after all filters so it ends the string.
		if (this.dynamicOrder != null && this.dynamicOrder.trim().length() > 0) {
			strCondition+=" order by " + this.dynamicOrder;
		}
		log.debug("condition=" + strCondition);
		return strCondition;
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The whole query is upper-cased before parsing. A null or empty query yields "", which
	 * getCondition treats as having no condition.
	 */
	public String getDynamicSQL() throws Exception {
		log.debug("所有的查询转化为大写,trans upper");
		log.debug("传入的查询语句：input query sql" + queryString);
		if (!"".equals(queryString) && (queryString != null)) {
			log.debug("under query");
			DynamicSqlParser parser = new DynamicSqlParser();
			dynamicSQL = parser.parseDynamicSQL(queryString.toUpperCase());
		} else {
			dynamicSQL = "";
		}
		return dynamicSQL;
	}

	public String getDynamicOrder() throws Exception {
		DynamicSqlParser parser = new DynamicSqlParser();
		// The order text is lower-cased, while the query text is upper-cased. A null order string
		// is passed to the parser unchanged.
		dynamicOrder = parser.parseOrderSQL(orderString == null ? null : orderString.toLowerCase());
		return dynamicOrder;
	}

	protected String getEpassFilterSQL() throws Exception {

		log.debug("获取epass数据权限集合...");

		String epassAuthFilter = ESDataAccessUtils.getDataAccessRestrictSQL(epassResource);

		// A null or blank restriction is stored as null, so getCondition appends nothing for it.
		if (epassAuthFilter != null && epassAuthFilter.trim().length() >= 1) {
			epassSql = epassAuthFilter;
		} else {
			epassSql = null;
		}
		log.debug("epass里面数据权限就是这样的："+ epassSql);

		return epassSql;
	}


	/**
	 * 野蛮的分割字符串.:-)<br>
	 * 输入：all;owner;owner,my1;my2,all
	 * 输出：按','或';'分割后的字符串数组
	 * 
	 * @param inStr
	 * @return 分割结果，输入为空时返回上一次的结果
	 */
	protected String[] getCustomQuery(final String inStr) {

		// Null or blank input leaves the last result in place, which is null before the first
		// split. "all;owner,my1" gives ["all","owner","my1"].
		if (inStr != null && inStr.trim().length() > 0) {

			/* try separator ',' */
			String strIn = inStr.replace(',', ';');
			customQuery = strIn.split(";");

		}
		return customQuery;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}

	public void setEpassResource(String epassResource) {
		this.epassResource = epassResource;
	}



}
