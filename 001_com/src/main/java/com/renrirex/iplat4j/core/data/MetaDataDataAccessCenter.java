/*
 * Runs one table operation described by an EiInfo and returns the outcome as a new EiInfo. The
 * "operate" block carries both the data rows and attributes such as OperationMode, TableName,
 * Filter and Sort. operate maps each metadata column to a DAO type with getFieldType, then picks a
 * compose*Sql builder by mode. Insert, update and delete run the statement once per row through
 * executeSql, binding the row as named parameters; query pages its results; count returns one
 * number. A column's FieldName metadata can replace its name in generated SQL, and getSqlString
 * applies the same mapping to "table.column" references in Filter and Sort.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.data.sql.IDataAccessCenter;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.log4j.Logger;

/**
 * 
 * 元数据数据访问中心
 * 
 * 输入块：operate （必须）
 * 输出块：result （必须）
 * 
 * 
 * operate块域：
 * Name  //业务名称            *
 * TableName //表或视图名称    *
 * OperationMode //操作模式    *
 * ResultBlockId //结果块id   *
 * TableDisplayName //显示名称
 * Filter //条件表达式
 * ShowCount //是否返回统计结果集详细数据（默认为false）
 * PageIndex //查询起始位置
 * PageSize //查询结果数量
 * Sort //排序字段
 */

public class MetaDataDataAccessCenter implements IDataAccessCenter
{
	public MetaDataDataAccessCenter(){}
	
	/**
	 * Name of the single input block, which holds both the operation attributes and the rows to
	 * write.
	 */
	public static final String INPUT_BLOCK = "operate"; 
	/**
	 * Column-metadata key whose non-empty value replaces the column name with a database field
	 * name in generated SQL.
	 */
	public static final String COLUMN_FIELD_NAME = "FieldName"; 
	public static final String OUTPUT_BLOCK = "result";
	public static final String CONDITION_BLOCK = "filter";
	public static final String BLOCK_NAME = "Name";
	public static final String BLOCK_TABLE_NAME = "TableName";
	public static final String BLOCK_RESULT_BLOCK_ID = "ResultBlockId";
	public static final String BLOCK_TABLE_DISPLAY_NAME = "TableDisplayName";
	public static final String BLOCK_FILTER = "Filter";
	/**
	 * Unlike Filter, CustomFilter is appended to the where clause as written, with no field-name
	 * rewriting.
	 */
	public static final String BLOCK_CUSTOM_FILTER = "CustomFilter";
	public static final String BLOCK_PAGE_INDEX = "PageIndex";
	public static final String BLOCK_PAGE_SIZE = "PageSize";
	public static final String BLOCK_SORT = "Sort";//格式如 userId desc,orderNo asc
	public static final String BLOCK_SHOW_COUNT = "ShowCount";
	public static final String BLOCK_COUNT = "Count";
	public static final String BLOCK_RESULT_STATUS = "Status";
	public static final String BLOCK_RETURN_RECORDS = "ReturnRecords";
	public static final String BLOCK_OPERATION_MODE = "OperationMode";
	public static final String OPETATION_MODE_INSERT = "Insert";
	public static final String OPETATION_MODE_DELETE = "Delete";
	public static final String OPETATION_MODE_UPDATE = "Update";
	public static final String OPETATION_MODE_QUERY = "Query";
	public static final String OPETATION_MODE_COUNT = "Count";	
	/**
	 * Query paging: the offset defaults to 0 and the limit to 10, PageSize is capped at 1000, and
	 * -1 means 1000.
	 */
	public static final int DEFAULT_OFFSET = 0;
	public static final int DEFAULT_LIMIT = 10;
	public static final int MAX_LIMIT = 1000;
	
	private static final Logger ourLogger = Logger.getLogger(MetaDataDataAccessCenter.class);

	/**
	 * Returns null when the operate block is missing or the mode is not one of the five handled
	 * below. Otherwise the result holds one block whose id is ResultBlockId, carrying the map from
	 * operateBlock.getAttr() with Status or Count put into it.
	 */
	public EiInfo operate(EiInfo inInfo) {
		
		// 取数据, 要求, operate块必须
		EiBlock operateBlock = inInfo.getBlock(INPUT_BLOCK);

		if(operateBlock == null)
		{
			ourLogger.error("Metadata data access center must have block named 'operate'");
			return null;
		}
		
		String operationMode = StringUtils.toString(operateBlock.get(BLOCK_OPERATION_MODE));
		String tableName = StringUtils.toString(operateBlock.get(BLOCK_TABLE_NAME));
		String resultBlockId = StringUtils.toString(operateBlock.get(MetaDataDataAccessCenter.BLOCK_RESULT_BLOCK_ID));
		

		EiInfo outInfo = new EiInfo();
		EiBlock returnBlock = new EiBlock(resultBlockId);
		outInfo.addBlock(returnBlock);
		
				
		// The DAO is fetched from the Spring context on each call, so a bean named "namedSqlDao"
		// must be registered.
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		StringBuilder sql;
		int successCount = 0;
		
		sql = new StringBuilder();
		// The comma-separated metadata names give both the SQL columns and the named parameters:
		// "a,b" yields :a and :b. The types map holds null for any column whose type is neither C
		// nor N.
		String colNamesString = operateBlock.getBlockMeta().getMetaNames();
		String[] colNames = colNamesString.split(",");
		int i;
		Map<String, String> types = new HashMap<String, String>();
		for(i = 0; i < colNames.length; i++){
			String colName = colNames[i];
			String fieldType = getFieldType(operateBlock, colName);
			types.put(colName, fieldType);
		}
		if(OPETATION_MODE_INSERT.equals(operationMode))
		{
			//insert 	
			String insertSql = composeInsertSql(operateBlock, tableName);
			
			successCount = executeSql(operateBlock, operationMode, sqlDao,
					insertSql, types);
			Map attr = operateBlock.getAttr();
			int status = -1;
			// Status is 0 only when the summed affected counts equal the block's row count;
			// otherwise it is -1. For example, 3 rows each affecting 1 row gives 3 == 3, so Status
			// is 0.
			if(successCount == operateBlock.getRowCount())
			{
				status = 0;
			}
			attr.put(BLOCK_RESULT_STATUS, status);
			returnBlock.setAttr(attr);
			returnBlock.addBlockMeta(operateBlock.getBlockMeta());
			
			return outInfo;
		}
		else if(OPETATION_MODE_UPDATE.equals(operationMode))
		{
			//update
			String updateSql = composeUpdateSql(operateBlock, tableName);
			successCount = executeSql(operateBlock, operationMode, sqlDao, updateSql, types); 
			Map attr = operateBlock.getAttr();
			int status = -1;
			if(successCount == operateBlock.getRowCount())
			{
				status = 0;
				attr.put(BLOCK_COUNT, successCount);
			}
			attr.put(BLOCK_RESULT_STATUS, status);
			returnBlock.setAttr(attr);
			returnBlock.addBlockMeta(operateBlock.getBlockMeta());
			
			return outInfo;
		}
		else if(OPETATION_MODE_DELETE.equals(operationMode))
		{
			//delete
			String deleteSql = composeDeleteSql(operateBlock, tableName);
			
			successCount = executeSql(operateBlock, operationMode, sqlDao,
					deleteSql, types);
			Map attr = operateBlock.getAttr();
			int status = -1;
			// A row whose delete matches nothing lowers the total, so Status becomes -1 and Count
			// is not set.
			if(successCount == operateBlock.getRowCount())
			{
				status = 0;
				attr.put(BLOCK_COUNT, successCount);
			}
			attr.put(BLOCK_RESULT_STATUS, status);
			returnBlock.setAttr(attr);
			returnBlock.addBlockMeta(operateBlock.getBlockMeta());
			
			return outInfo;
			
		}
		else if(OPETATION_MODE_QUERY.equals(operationMode))
		{
			//query
			String querySql = composeQuerySql(operateBlock, tableName);
			int offset = DEFAULT_OFFSET;
			int limit = DEFAULT_LIMIT;
			
			// PageIndex is passed on as a row offset, not as a page number multiplied by the page
			// size.
			if(operateBlock.get(BLOCK_PAGE_INDEX) != null && !"".equals(operateBlock.get(BLOCK_PAGE_INDEX)))
			{
				offset = operateBlock.getInt(BLOCK_PAGE_INDEX);
			}
			
			if(operateBlock.get(BLOCK_PAGE_SIZE) != null && !"".equals(operateBlock.get(BLOCK_PAGE_SIZE)))
			{
				int pageSize = operateBlock.getInt(BLOCK_PAGE_SIZE);
				// For example, PageSize 20 gives 20, 5000 gives 1000, and -1 gives 1000.
				if(pageSize == -1){
					limit = MAX_LIMIT;
				}else{
					limit = Math.min(pageSize, MAX_LIMIT);
				}
				
			}
			
			List list;
			// The map is empty because Filter and CustomFilter values are written into the SQL
			// text rather than bound as parameters.
			Map<String,Object> queryRow = new HashMap<String,Object>();
		
			list = sqlDao.queryForList(querySql, queryRow, types,false, offset, limit);
			Map attr=operateBlock.getAttr();
			
		    returnBlock.addBlockMeta(operateBlock.getBlockMeta());
			
			// When ShowCount is "true", Count is the size of the returned page, at most the limit;
			// Count mode gives the total number of matches.
			if(operateBlock.get(BLOCK_SHOW_COUNT) != null 
					&& "true".equals(operateBlock.get(BLOCK_SHOW_COUNT).toString()))
			{
				attr.put(BLOCK_COUNT, list.size());
			}
			returnBlock.setAttr(attr);
			returnBlock.addBlockMeta(operateBlock.getBlockMeta());
			
			// If any column name has a dot after its first character, for example "t.name", each
			// BasicDynaBean is copied into a map keyed by the full column names, which match the
			// aliases set in composeQuerySql. Otherwise the list is added as is.
			if(colNamesString.indexOf(".")>0){
				for(i=0;i<list.size();i++){
					BasicDynaBean o = (BasicDynaBean)list.get(i);
					Map m = new HashMap();
					for(int j=0;j<colNames.length;j++){
						m.put(colNames[j], o.get(colNames[j]));
					}
					returnBlock.addRow(m);
				}
			}else{
				returnBlock.addRows(list);
			}
			return outInfo;
		}
		else if(OPETATION_MODE_COUNT.equals(operationMode))
		{
			//count
			String countSql = composeCountSql(operateBlock, tableName);
			
			Map<String,Object> countRow = new HashMap<String,Object>();
			int count = sqlDao.queryForInt(countSql, countRow, types);
			Map attr = operateBlock.getAttr();
			attr.put(BLOCK_COUNT, count);
			returnBlock.setAttr(attr);
			returnBlock.addBlockMeta(operateBlock.getBlockMeta());
			
			return outInfo;
			
		}
		else 
		{
			ourLogger.error("not supported operationMode: \""+ operationMode + "\"");
			return null;
		}	
		
		
	}

	/**
	 * Sums only positive counts. A count of zero or less is logged as an error except in delete
	 * mode, where a row matching nothing is not logged.
	 */
	private int executeSql(EiBlock operateBlock, String operationMode,
			NamedSqlDao sqlDao, String sql, Map<String, String> types) {
		int count;
		int successCount = 0;
		for(int i = 0; i < operateBlock.getRowCount(); i++)
		{
			Map rowData = operateBlock.getRow(i);
			count = sqlDao.execute(sql, rowData, types);
			if(count > 0){
				successCount += count;
			}else if(!OPETATION_MODE_DELETE.equals(operationMode)){
				ourLogger.error("execute " + operationMode + " sql \"" + sql.toString() + "\" error");
			}
		}
		return successCount;
	}

	/**
	 * Builds "insert into T(f1,f2) values(:c1,:c2)", where each fi is the column's FieldName when
	 * set and otherwise its column name ci.
	 */
	private String composeInsertSql(EiBlock operateBlock, String tableName) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ");
		sql.append(tableName);
		String colName;
		String[] colNames = getColNames(operateBlock);
		String fields = "(";
		String values = "(";
		for(int i = 0; i < colNames.length; i++){
			colName = colNames[i];
			String fieldName = colName;
			Object fName = operateBlock.getBlockMeta().getMeta(colNames[i]).get(COLUMN_FIELD_NAME);
			if(fName != null && !"".equals(fName)){
				fieldName = fName.toString();
			}
			
			fields += fieldName + ",";
			values += (":" + colName + ",");
		}
		
		// Trims the trailing comma only when at least one column was added; a length of 1 means
		// values still holds just "(".
		if(values.length() > 1){
			fields = fields.substring(0, fields.length() - 1);
			values = values.substring(0, values.length() - 1);
		}
		
		fields += ")";
		values += ")";
		
		sql.append(fields);	
		sql.append(" values");
		sql.append(values);
		return sql.toString();
	}

	/**
	 * Builds "update T set f1=:c1,...", then the rewritten Filter and the CustomFilter, each in
	 * parentheses. With neither set, the where clause is only 1=1 and matches every row.
	 */
	private String composeUpdateSql(EiBlock operateBlock, String tableName) {
		StringBuilder sql = new StringBuilder();
		sql.append("update ");
		sql.append(tableName);
		sql.append(" set ");
		
		String[] colNames = getColNames(operateBlock);
		String colName;
		String updateSql = "";
		for(int i = 0; i < colNames.length; i++)
		{
			colName = colNames[i];
			String fieldName = colName;
			Object fName = operateBlock.getBlockMeta().getMeta(colNames[i]).get(COLUMN_FIELD_NAME);
			if(fName != null && !"".equals(fName)){
				fieldName = fName.toString();
			}
			
			updateSql += (fieldName + "=:" + colName + ",");
		}
		
		if(updateSql.length() > 1){
			updateSql = updateSql.substring(0, updateSql.length() - 1);
		}
		
		sql.append(updateSql);

		// "1=1" lets each optional condition be appended the same way with " and ".
		sql.append(" where 1=1 ");
		
		String updateFilter = getSqlString(operateBlock, BLOCK_FILTER);
		String customFilter = null;
		if(operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))){
			customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
		}
		if(updateFilter != null && !"".equals(updateFilter)){
			sql.append(" and (");
			sql.append(updateFilter);
			sql.append(")");
		}
		
		if(customFilter != null && !"".equals(customFilter)){
			sql.append(" and (");
			sql.append(customFilter);
			sql.append(")");
		}
		
		return sql.toString();
	}

	/**
	 * Builds "delete from T where 1=1", adding the rewritten Filter and the CustomFilter in
	 * parentheses when they are set; no column list is used.
	 */
	private String composeDeleteSql(EiBlock operateBlock, String tableName) {
		StringBuilder sql = new StringBuilder();
		
		String deleteFilter = getSqlString(operateBlock, BLOCK_FILTER);
		String customFilter = null;
		if(operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))){
			customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
		}
		
		sql.append("delete from ");
		sql.append(tableName);
		sql.append(" where 1=1 ");
		
		if(deleteFilter != null && !"".equals(deleteFilter)){
			sql.append(" and (");
			sql.append(deleteFilter);
			sql.append(")");
		}
		
		if(customFilter != null && !"".equals(customFilter)){
			sql.append(" and (");
			sql.append(customFilter);
			sql.append(")");
		}
		
		return sql.toString();
	}

	/**
	 * Selects each column under its metadata name as a quoted alias. Column "t.name" with
	 * FieldName "USER_NAME" becomes t.USER_NAME as "t.name", and "age" with FieldName "AGE_COL"
	 * becomes AGE_COL as "age". Filters are appended here without parentheses, and Sort follows
	 * "order by" when it is set.
	 */
	private String composeQuerySql(EiBlock operateBlock, String tableName) {
		StringBuilder sql = new StringBuilder();
		String queryFilter = getSqlString(operateBlock, BLOCK_FILTER);
		String customFilter = null;
		if(operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))){
			customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
		}
		String querySort = getSqlString(operateBlock, BLOCK_SORT);
		
		String[] colNames = getColNames(operateBlock);
		String colName;
		String querySqlFields = "";
		String[] f;
		for(int i = 0; i < colNames.length; i++){
			
			colName = colNames[i];
	
			Object fName = operateBlock.getBlockMeta().getMeta(colNames[i]).get(COLUMN_FIELD_NAME);
			if(fName != null && !"".equals(fName)){
				// Only the text before the first dot is kept as the table prefix, so "a.b.c" with
				// FieldName F becomes "a.F".
				if(colName.indexOf(".")>0){
					f = colName.split("\\.");
					colName = f[0] + "."+fName.toString();
				}else{
					colName = fName.toString();
				}
			}
			String tempFields = colName + " as \"" + colNames[i] + "\",";
			querySqlFields += tempFields;
		}
			querySqlFields = querySqlFields.substring(0, querySqlFields.length() - 1);

		sql.append("select ");
		
		sql.append(querySqlFields);
			
		sql.append(" from ");
		sql.append(tableName);
		sql.append(" where 1=1 ");
		
		if(queryFilter != null && !"".equals(queryFilter)){
			sql.append(" and ");
			sql.append(queryFilter);
		}
		
		if(customFilter != null && !"".equals(customFilter)){
			sql.append(" and ");
			sql.append(customFilter);
		}
		
		if(querySort != null){
			sql.append(" order by ");
			sql.append(querySort);
		}
		
		return sql.toString();
	}

	/**
	 * Counts with the same where clause as a query; paging and Sort are not applied.
	 */
	private String composeCountSql(EiBlock operateBlock, String tableName) {
		StringBuilder sql = new StringBuilder();
		String countFilter = getSqlString(operateBlock, BLOCK_FILTER);
		String customFilter = null;
		if(operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))){
			customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
		}
		
		sql.append("select count(*) from ");
		sql.append(tableName);
		sql.append(" where 1=1 ");
		if(countFilter != null && !"".equals(countFilter)){
			sql.append(" and ");
			sql.append(countFilter);
		}
		
		if(customFilter != null && !"".equals(customFilter)){
			sql.append(" and ");
			sql.append(customFilter);
		}
		
		return sql.toString();
	}
	
	private String[] getColNames(EiBlock operateBlock){
		String colNamesString = operateBlock.getBlockMeta().getMetaNames();
		return colNamesString.split(",");
	}
	
	/**
	 * 获取字段的类型
	 */
	private String getFieldType(EiBlock operateBlock, String columnName){
		EiColumn column = operateBlock.getBlockMeta().getMeta(columnName);
		if(column != null){
			String fieldType = column.getType().toString();
			if("C".equals(fieldType)){
				return "string";
			}else if("N".equals(fieldType)){
				int maxLengthValue = Integer.parseInt((String)column.get("MaxLength"));
				int precisionValue = Integer.parseInt((String)column.get("Precision"));
				if(precisionValue==0){
					if(maxLengthValue<10){
						return "int";
					}else{
						return "long";
					}
				}else{
					if(maxLengthValue<8){
						return "float";
					}else if(maxLengthValue<16){
						return "double";
					}else{
						return "decimal";
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the attribute is null or empty. Otherwise it splits the text on dots. For
	 * each fragment after the first, the leading run of letters and digits is the column name, and
	 * the trailing run of the previous fragment is the table name. Each column is replaced by its
	 * FieldName, found first under the bare column name and then under "table.column". If neither
	 * has a FieldName, it logs and throws IllegalArgumentException. For example, "t.age > 3" with
	 * age's FieldName "AGE_COL" becomes "t.AGE_COL > 3".
	 */
	private String getSqlString(EiBlock operateBlock, String attrName){
		String sql = null;
		if(operateBlock.get(attrName) != null && !"".equals(operateBlock.get(attrName))){
			sql = operateBlock.get(attrName).toString();
			String[] fields = sql.split("\\.");
			int fragStart = 0;
			for(int i = 0; i < fields.length; i++){
				// fragStart is where the current fragment begins in sql, the string being
				// rewritten; the +1 covers the dot removed by split.
				if(i > 0) fragStart += fields[i - 1].length() + 1;
				String temp = fields[i];
				char[] chars = temp.toCharArray();
				int j = 0; 
				int endIndex = 0;
				// Only the last fragment starts with endIndex at full length, so a name running to
				// the end of the string is taken whole. An earlier fragment with no other
				// character leaves endIndex at 0 and is not replaced.
				if(i == (fields.length - 1)){//最后一个，找数字或字母结束位置
					endIndex = chars.length;
				}
				for(j = 0; j < chars.length; j++){
					if(!Character.isLetterOrDigit(chars[j])){//找非数字或字母位置
						endIndex = j;
						break;
					}
				}
				// 第一段前面没有表名，不需要替换
				if(endIndex > 0 && i > 0){
					String metaField = temp.substring(0, endIndex);
					temp = fields[i - 1];
					chars = temp.toCharArray();
					int startIndex = -1;
					//找tableName开始位置
					for(j = chars.length - 1; j >= 0; j--){
						if(!Character.isLetterOrDigit(chars[j])){//找非数字或字母位置
							startIndex = j;
							break;
						}
					}
					String tableName = "";
					// When the previous fragment ends in a character other than a letter or digit,
					// tableName stays empty.
					if(startIndex < (chars.length - 1)){
						if(startIndex == -1){
							tableName = temp.substring(0);
						}else{
							tableName = temp.substring((startIndex + 1));
						}
					}
					String sqlField = null;
					EiColumn meta_field = operateBlock.getBlockMeta().getMeta(metaField);
					if(meta_field != null && meta_field.get(MetaDataDataAccessCenter.COLUMN_FIELD_NAME) != null && !"".equals(meta_field.get(MetaDataDataAccessCenter.COLUMN_FIELD_NAME).toString())){
						sqlField = meta_field.get(MetaDataDataAccessCenter.COLUMN_FIELD_NAME).toString();
					}else{
						EiColumn meta = operateBlock.getBlockMeta().getMeta(tableName + "." + metaField);
						if(meta != null && meta.get(MetaDataDataAccessCenter.COLUMN_FIELD_NAME) != null && !"".equals(meta.get(MetaDataDataAccessCenter.COLUMN_FIELD_NAME).toString())){
							sqlField = meta.get(MetaDataDataAccessCenter.COLUMN_FIELD_NAME).toString();
						}else{
							ourLogger.error("error sql: \"" + sql + "\"");
							throw new IllegalArgumentException("error sql: \"" + sql + "\"");
						}
					}
					// Splices the field name in place of the column name, then moves fragStart by
					// the length difference so offsets from the original fragments still line up:
					// replacing "age" with "AGE_COL" adds 4.
					sql = sql.substring(0, fragStart) + sqlField + sql.substring(fragStart + metaField.length());
					fragStart += sqlField.length() - metaField.length();
				}
			}
			return sql;
		}
		return null;
	}
}
