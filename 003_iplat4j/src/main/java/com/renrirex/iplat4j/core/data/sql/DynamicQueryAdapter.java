/*
 * Builds a SQL condition string from a user query, an order string, a fixed extra condition and a
 * drop-down filter. getCondition first refreshes dynamicSQL and dynamicOrder. It does this by
 * sending the upper-cased query and the lower-cased order through DynamicSqlParser. It then
 * appends the fixed condition, the OR-joined LIKE filter and the order clause, in that sequence.
 * Callers set queryString and orderString before calling getCondition.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

public class DynamicQueryAdapter {
	
	/**
	 * 过滤字段（可多个，用,号分隔）
	 */
	private String dropDownFilter;
	/**
	 * 过滤内容
	 */
	private String dropDownFilterField;

	private String queryString;
	
	private String fixedQueryString;
	
	private String orderString;
	
	
	private String customQuery[];
	
	
	private String dynamicSQL;
	
	private String dynamicOrder;

	/**
	 * 日志句柄
	 */
	private Logger log = LoggerFactory.getLogger(DynamicQueryAdapter.class);

	public String getCondition() throws Exception{
		String strCondition = null;
		getDynamicSQL();
		getDynamicOrder();
		log.debug("getCondition ...");
		// An empty parsed query becomes the always-true " (1=1) " so each later " and ..." still
		// joins onto valid text.
		if ((dynamicSQL==null)||(dynamicSQL.trim().length()<1)){
			strCondition = " (1=1) ";
		}else{
			strCondition = dynamicSQL;
		}
		
		//增加固定的限制条件，不需要过滤器传入
		if (fixedQueryString!= null && !"".equals(fixedQueryString.trim())){
			strCondition += " and " + fixedQueryString;
		}
		
		// Example: dropDownFilter "name,code" with dropDownFilterField "%ab%" adds " and (NAME
		// like '%ab%' or CODE like '%ab%') ". Field names are upper-cased but not trimmed.
		if (dropDownFilter!= null && !"".equals(dropDownFilter.trim())) {
			String[] params = dropDownFilter.split(",");
			if (params.length > 0) {
				strCondition += " and (";
				for (int i=0; i < params.length; i++) {
					String param = params[i];
					if (i > 0) {
						StringBuilder strConditionSb = new StringBuilder(strCondition);
						strConditionSb.append(" or ");
						strCondition = strConditionSb.toString();
					}
					StringBuilder strConditionSb = new StringBuilder(strCondition);
					strConditionSb.append(param.toUpperCase());
					strConditionSb.append(" like '");
					strConditionSb.append(dropDownFilterField);
					strConditionSb.append("'");
					strCondition = strConditionSb.toString();
				}
				strCondition += ") ";
			}
		}

		// Appended last so " order by" follows every condition.
		if ((this.dynamicOrder!= null)&&(this.dynamicOrder.trim().length() > 0)){
			strCondition += " order by " + this.dynamicOrder;
		}
		log.debug("condition=" + strCondition);
		
		return strCondition;

	}
	
	public String getDynamicSQL() throws Exception{
		//将所有的查询转化为大写
		log.debug("所有的查询转化为大写,trans upper");
		log.debug("传入的查询语句：input query sql" + queryString);
		// A null or empty query skips the parser and sets dynamicSQL to "", which getCondition
		// turns into (1=1).
		if (("".equals(queryString))||(queryString == null)){
			this.dynamicSQL="";
		}else{
			log.debug("under query");
			DynamicSqlParser parser = new DynamicSqlParser();
			dynamicSQL = parser.parseDynamicSQL(queryString.toUpperCase());
		}
		return dynamicSQL;
	}



	public String getDynamicOrder() throws Exception {
		DynamicSqlParser parser = new DynamicSqlParser();
		// A null order string reaches the parser as null instead of being lower-cased.
		dynamicOrder = parser.parseOrderSQL(orderString == null ? null : orderString.toLowerCase());
		return dynamicOrder;
	}


	
	protected String[] getCustomQuery(String inStr){
		// On null or blank input the field is left unchanged, so the array from an earlier call,
		// or null, is returned.
		if (!(inStr == null) && (inStr.trim().length()>0)){
			// 逗号与分号都作为分隔符
			customQuery  = inStr.replace(',', ';').split(";");
		}
		return customQuery;
	}

	public void setQueryString(String aqueryString){
		this.queryString=aqueryString;
	}
	
	public void setOrderString(String aorderString){
		this.orderString=aorderString;
	}
}
