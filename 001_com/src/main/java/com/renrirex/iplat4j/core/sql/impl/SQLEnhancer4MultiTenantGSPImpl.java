/*
 * Rewrites one SQL statement so that it is limited to one tenant, matched on a column that is
 * TENANT_ID unless set otherwise. enhance parses the text, takes the first statement and escapes
 * the tenant value from props. It then walks the statement tree bottom-up, so nested statements
 * are rewritten before their parent. SELECT, UPDATE and DELETE get an equality condition on each
 * named table, added to their WHERE clause; INSERT gets the column and the value appended. Tables
 * for which the optional tableFilter returns true get no condition.
 */
package com.renrirex.iplat4j.core.sql.impl;

import com.renrirex.iplat4j.core.sql.SQLEnhancer;
import com.renrirex.iplat4j.core.sql.SQLTableFilter;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.ETableSource;
import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.TStatementList;
import gudusoft.gsqlparser.nodes.TAliasClause;
import gudusoft.gsqlparser.nodes.TJoin;
import gudusoft.gsqlparser.nodes.TJoinItem;
import gudusoft.gsqlparser.nodes.TObjectNameList;
import gudusoft.gsqlparser.nodes.TResultColumnList;
import gudusoft.gsqlparser.nodes.TTable;
import gudusoft.gsqlparser.stmt.TDeleteSqlStatement;
import gudusoft.gsqlparser.stmt.TInsertSqlStatement;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;
import gudusoft.gsqlparser.stmt.TUpdateSqlStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多租户SQL增强器实现
 * 使用SQL Parser增强SQL
 */
public class SQLEnhancer4MultiTenantGSPImpl implements SQLEnhancer {
	
	/**
	 * Optional; while it is null no table is skipped.
	 */
	private SQLTableFilter tableFilter;
	private String tenantIdKey = "TENANT_ID";
	
	@Override
	public String enhance(String sql, String dbType, Map props) {
		EDbVendor vendor = getDbVendor(dbType);
		
		TGSqlParser sqlparser = new TGSqlParser(vendor);
	    sqlparser.sqltext = sql;
	        
        int ret = sqlparser.parse();
        if (ret==0) {   
    	    TStatementList stmts = sqlparser.getSqlstatements();
   	        // Only the first parsed statement is rewritten and returned; any further statements in
   	        // the text are not part of the result.
   	        TCustomSqlStatement stmt = stmts.get(0);
   	        
   	        // A null props, a missing value or "" all become a single space, so the condition
   	        // still compares against a literal, e.g. TENANT_ID=' '. A value that is not a String
   	        // fails the cast.
   	        String tenantIdValue = (String)(props == null ? " " : props.get("tenantIdValue"));
   	        if(tenantIdValue == null || tenantIdValue.equals(""))
   	        	tenantIdValue = " ";
   	        // 转义单引号，防止租户值破坏SQL字面量
   	        tenantIdValue = tenantIdValue.replace("'", "''");
   	        
   	        enhanceStatementRecursively(stmt, tenantIdKey, tenantIdValue, dbType);
            // The parser nodes were changed in place, so toString yields the rewritten text.
            String enhancedSQL = stmt.toString();
            
            return enhancedSQL;
        }else{
            System.out.println(sqlparser.getErrormessage());
        }
        
        return null;
	}
	
	/**
	 * 为SQL语句添加租户条件
	 * 
	 * @param stmt sql语句
	 * @param tenantIdKey 租户字段
	 * @param tenantIdValue 租户字段值
	 * @param dbType
	 */
	private void enhanceStatement(TCustomSqlStatement stmt, String tenantIdKey, String tenantIdValue, String dbType) {
		if (stmt instanceof TSelectSqlStatement) {
			TSelectSqlStatement select = (TSelectSqlStatement)stmt;
			// A nonzero set operator marks a compound such as UNION, which gets no condition of
			// its own here.
			if(select.getSetOperator() != 0){
				//union, minus 等操作由子语句处理
				return;
			}
			
			//UNION 语句在子语句中处理，此处只`考虑`一般语句
			List<TTable> tables = new ArrayList<TTable>();
			// Collects every table in the FROM list, joined tables included, so that each one gets
			// its own tenant condition. Subquery sources are collected too and are skipped later
			// in enhanceTenantCondition.
			for(int i = 0; i < select.joins.size(); i++){
				TJoin join = select.joins.getJoin(i);
				
				// 1: 单表, 2: 表加连接项, 3: 嵌套连接
				switch(join.getKind()){
					case 1:{
						TTable table = join.getTable();
						tables.add(table);
						break;
					}
					case 2:{
						TTable table = join.getTable();
						tables.add(table);
						
						for(int j = 0; j < join.getJoinItems().size(); j++){
							TJoinItem joinItem = join.getJoinItems().getJoinItem(j);
							TTable t = joinItem.getTable();
							tables.add(t);
						}
						break;
					}
					case 3:{
						// For a nested join, the tables inside the nested join are added first,
						// then the items joined to it from outside.
						TJoin source_join = join.getJoin();
						TTable t = source_join.getTable();
						tables.add(t);
						
						for(int j = 0; j < source_join.getJoinItems().size(); j++){
							TJoinItem joinItem = source_join.getJoinItems().getJoinItem(j);
							t = joinItem.getTable();
							tables.add(t);
						}
						
						for(int j = 0; j < join.getJoinItems().size(); j++){
							TJoinItem joinItem = join.getJoinItems().getJoinItem(j);
							t = joinItem.getTable();
							tables.add(t);
						}
						
						break;
					}
				}
			}
			enhanceTenantCondition(tables, select, tenantIdKey, tenantIdValue, dbType);
		}else if((stmt instanceof TUpdateSqlStatement) || (stmt instanceof TDeleteSqlStatement)){
			// UPDATE and DELETE are filtered only on their target table.
			TTable table = stmt.getTargetTable();
		    List<TTable> tables = new ArrayList<TTable>(1);
		    tables.add(table);
		    enhanceTenantCondition(tables, stmt, tenantIdKey, tenantIdValue, dbType);
		}else if(stmt instanceof TInsertSqlStatement){
			TInsertSqlStatement insert = (TInsertSqlStatement)stmt;
   	        TTable table = insert.getTargetTable();
   	        // An insert into a filtered table is left unchanged.
   	        if(isTableMultiTenancy(table, dbType))
   		    	return;
			
   	        TObjectNameList columnList = insert.getColumnList();
   	        // When the insert names no columns, only the values are extended.
   	        if(columnList != null){
   		        String oldList = columnList.toString();
   		        insert.getColumnList().setString(oldList + "," + tenantIdKey);
   	        }
			
   	        // 1: values 列表
   	        if(insert.getValueType() == 1){
   	        	for(int r = 0; r < insert.getValues().size(); r++){
   	        	TResultColumnList valueList = insert.getValues().getMultiTarget(r).getColumnList();
   	        	
   		        String oldValues = valueList.toString();
   		        // Each row gets the quoted tenant value at its end, e.g. for tenant T1 the values
   		        // 1,'a' become 1,'a','T1'.
   		        valueList.setString(oldValues + ",'" + tenantIdValue + "'");
   	        	}
   	        }
   	        // 2: 子查询
   		    if(insert.getValueType() == 2){
   		        String query = insert.getSubQuery().toString();
   		        
   		        // The subquery becomes (select T_SUB.*, 'value' as TENANT_ID from (...) T_SUB), which adds the
   		        // tenant column to every row it returns.
   		        insert.getSubQuery().setString("(select T_SUB.*,'" + tenantIdValue + "' as " + tenantIdKey + " from (" + query +") T_SUB)");
   		    }
		}else{
			// Other statement types are printed and left unchanged.
			System.out.println("<" + stmt.getClass() + ">" + stmt.sqlstatementtype);
		}
	}
	
	/**
	 * Children are handled before the statement itself, so subqueries and compound branches are
	 * already rewritten when their parent is.
	 */
	private void enhanceStatementRecursively(TCustomSqlStatement stmt, String tenantIdKey, String tenantIdValue, String dbType){
		TStatementList stmts = stmt.getStatements();
		if(stmts != null && stmts.size() > 0){
			int n = stmts.size();
			for(int i = 0; i < n; i++){
				TCustomSqlStatement s = stmts.get(i);
				enhanceStatementRecursively(s, tenantIdKey, tenantIdValue, dbType);
			}
		}
		
		enhanceStatement(stmt, tenantIdKey, tenantIdValue, dbType);
	}
	
	/**
	 * 为SQL语句设置租户条件
	 * 
	 * 
	 * @param tables 表列表
	 * @param stmt sql语句
	 * @param tenantIdKey 租户字段
	 * @param tenantIdValue 租户字段值
	 */
	private void enhanceTenantCondition(List<TTable> tables, TCustomSqlStatement stmt, String tenantIdKey, String tenantIdValue, String dbType) {
		if(tables.isEmpty()){
			return;
		}
		
		StringBuilder condition = new StringBuilder();
		boolean firstTable = true;
		boolean hasTable = false;
		
		for(TTable table : tables){
			// Only tables given by an object name get a condition; subqueries and other sources
			// are skipped.
			if(table.getTableType() != ETableSource.objectname){
				continue;
			}
			
			if(isTableMultiTenancy(table, dbType)){
				continue;
			}
			
			if(!firstTable){
				condition.append(" and ");
			}
				
			firstTable = false;
			TAliasClause aliasClause = table.getAliasClause();
				
			// The alias is preferred over the name: "from ORDERS o" yields o.TENANT_ID='T1', while
			// "from ORDERS" yields ORDERS.TENANT_ID='T1'.
			if(aliasClause!=null){
				condition.append(aliasClause.getAliasName().toString());
				condition.append(".");
			}else{
				condition.append(table.toString().trim());
				condition.append(".");
			}
			// Conditions for several tables are joined with and, e.g. o.TENANT_ID='T1' and
			// c.TENANT_ID='T1'.
			condition.append(tenantIdKey).append("=").append("'" + tenantIdValue + "'");
			hasTable = true;
		}
		
		// If every table was skipped, the WHERE clause is left as it is.
		if(!hasTable){
			return;
		}
		
		if(stmt.getWhereClause() == null){
			// SELECT uses the parser's addWhereClause; UPDATE and DELETE get the where text
			// appended to the whole statement.
			if(stmt instanceof TSelectSqlStatement){
				stmt.addWhereClause(condition.toString());
			}else{
				String oldStmt = stmt.toString();
				stmt.setString(oldStmt + " where " + condition);
			}
		}else{
			// The old condition is wrapped in parentheses so that an OR inside it stays under the
			// tenant filter: where a=1 or b=2 becomes where T.TENANT_ID='T1' and (a=1 or b=2).
			stmt.getWhereClause().setString("where " + condition +" and (" + stmt.getWhereClause().getCondition() + ")");
		}
	}
	
	private boolean isTableMultiTenancy(TTable table, String dbType){
		// The filter is given the table's trimmed text; true means the table gets no tenant
		// condition.
		if(tableFilter != null && tableFilter.filter(table.toString().trim(), dbType)){
			return true;
		}
		return false;
	}
	
	/**
	 * Same lookup as in SQLFormatter: "dbv" plus dbType, falling back to Oracle on an unknown
	 * name.
	 */
	private EDbVendor getDbVendor(String dbType) {
		EDbVendor vendor = EDbVendor.dbvoracle;
		try {
			vendor = EDbVendor.valueOf("dbv" + dbType);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return vendor;
	}
	
	public void setTableFilter(SQLTableFilter tableFilter) {
		this.tableFilter = tableFilter;
	}

	public void setTenantIdKey(String tenantIdKey) {
		this.tenantIdKey = tenantIdKey;
	}
}
