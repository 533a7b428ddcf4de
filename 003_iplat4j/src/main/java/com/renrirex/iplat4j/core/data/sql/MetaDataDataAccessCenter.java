/*
 * Turns one metadata-described request block into SQL, runs it through the named-SQL DAO and wraps
 * the outcome in a new EiInfo. operate reads the block named operate and takes its OperationMode,
 * TableName and ResultBlockId. It then maps each column's metadata type to a DAO type name and
 * dispatches to the compose method for that mode. Insert, update and delete run once per data row
 * through executeSql and report a Status; query and count run once. Filter and Sort expressions
 * pass through getSqlString, which rewrites dotted metadata field references into database column
 * names; CustomFilter text is appended unchanged.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaBean;

/**
 * 元数据数据访问
 * EiInfo转换SQL、执行SQL并返回EiInfo
 * 
 */
public class MetaDataDataAccessCenter implements IDataAccessCenter {
    /** 数据输入块 */
    public static final String INPUT_BLOCK            = "operate";
    /** 字段名 */
    public static final String COLUMN_FIELD_NAME      = "FieldName";
    /** 返回数据，包括执行是否成功、处理的数据条数等信息 */
    public static final String OUTPUT_BLOCK           = "result";
    /** 查询条件 输入块 */
    public static final String CONDITION_BLOCK        = "filter";
    
    /** EiBlock Name: 块名称 */
    public static final String BLOCK_NAME             = "Name";
    /** EiBlock TableName: 表名 */
    public static final String BLOCK_TABLE_NAME       = "TableName";
    /** EiBlock ResultBlockId: 返回数据的块名称 */
    public static final String BLOCK_RESULT_BLOCK_ID  = "ResultBlockId";
    /** EiBlock TableDisplayName: 表说明，可忽略 */
    public static final String BLOCK_TABLE_DISPLAY_NAME = "TableDisplayName";
    /** EiBlock Filter: 查询条件表达式 */
    public static final String BLOCK_FILTER           = "Filter";
    /** EiBlock CustomFilter: 查询条件表达式(语法为SQL) */
    public static final String BLOCK_CUSTOM_FILTER    = "CustomFilter";
    /** EiBlock PageIndex: 分页查询时的偏移量 */
    public static final String BLOCK_PAGE_INDEX       = "PageIndex";
    /** EiBlock PageSize: 分页查询时每页的数据条数,-1表示最大查询数量的数据 */
    public static final String BLOCK_PAGE_SIZE        = "PageSize";
    /** EiBlock Sort：排序规则 */
    public static final String BLOCK_SORT             = "Sort";
    /** EiBlock ShowCount：是否取记录数 */
    public static final String BLOCK_SHOW_COUNT      = "ShowCount";
    /** EiBlock Count：记录数 */
    public static final String BLOCK_COUNT            = "Count";
    /** EiBlock Status：执行状态，0成功，-1失败 */
    public static final String BLOCK_RESULT_STATUS     = "Status";
    /** EiBlock ReturnRecords：返回记录数目*/
    public static final String BLOCK_RETURN_RECORDS   = "ReturnRecords";
    /** EiBlock OperationMode：操作模式，支持Insert/Update/Delete/Query/Count */
    public static final String BLOCK_OPERATION_MODE   = "OperationMode";
    /** 操作模式：Insert */
    public static final String OPETATION_MODE_INSERT  = "Insert";
    /** 操作模式：Delete */
    public static final String OPETATION_MODE_DELETE  = "Delete";
    /** 操作模式：Update */
    public static final String OPETATION_MODE_UPDATE  = "Update";
    /** 操作模式：Query */
    public static final String OPETATION_MODE_QUERY   = "Query";
    /** 操作模式：QueryCount */
    public static final String OPETATION_MODE_COUNT   = "Count";
    /** 分页查询默认偏移量 */
    public static final int    DEFAULT_OFFSET         = 0;
    /** 分页查询默认每页条数 */
    public static final int    DEFAULT_LIMIT          = 10;
    /** 分页查询允许的每页最大条数 */
    public static final int    MAX_LIMIT              = 1000;
    
    private static final Logger ourLogger             = LoggerFactory
                                                              .getLogger(MetaDataDataAccessCenter.class);
    
    /**
     * Returns null when the request has no operate block or names an unsupported mode. Otherwise
     * it returns a new EiInfo holding one block whose id is ResultBlockId, carrying the request
     * block's metadata and attribute map plus the outcome of the chosen mode.
     */
    @Override
    public EiInfo operate(EiInfo inInfo) {
        /*
         * inInfo转sql
         */
        EiBlock operateBlock = inInfo.getBlock(INPUT_BLOCK);
        if (operateBlock == null) {
            ourLogger.error("Metadata data access center must have block named 'operate'");
            return null;
        }
        String operationMode = StringUtils.toString(operateBlock.get(BLOCK_OPERATION_MODE));
        String tableName = StringUtils.toString(operateBlock.get(BLOCK_TABLE_NAME));
        String resultBlockId = StringUtils.toString(operateBlock.get(BLOCK_RESULT_BLOCK_ID));
        
        EiInfo outInfo = new EiInfo();
        EiBlock returnBlock = new EiBlock(resultBlockId);
        outInfo.addBlock(returnBlock);
        // The DAO is fetched from the platform application context by bean name on every call, so
        // a bean named namedSqlDao must be registered there.
        NamedSqlDao sqlDao = (NamedSqlDao)PlatApplicationContext.getBean("namedSqlDao");
        // Column names come from the block metadata as one comma-joined string; the same names
        // later become the named SQL parameters and the select aliases.
        String colNamesString = operateBlock.getBlockMeta().getMetaNames();
        String[] colNames = colNamesString.split(",");
        // Each column is mapped to a DAO type name by getFieldType, and this one map is handed to
        // every statement run below; columns whose type is neither C nor N map to null.
        Map<String, String> types = new HashMap<String, String>();
        for (int i = 0; i < colNames.length; i++) {
            String colName = colNames[i];
            String fieldType = getFieldType(operateBlock, colName);
            types.put(colName, fieldType);
        }
        // Only the unsupported-mode branch clears this flag, which turns the result into null.
        Boolean flag = true;
        // Modes are matched by exact, case-sensitive equality, so a value such as insert in lower
        // case falls through to the unsupported branch.
        if (OPETATION_MODE_INSERT.equals(operationMode)) {
            // insert
        	//返回字符串 包含插入字段名字与值
            String insertSql = composeInsertSql(operateBlock, tableName);
            // Insert runs the same statement once per row. Status is 0 only when the summed
            // affected counts equal the row count: 3 rows that each insert 1 record give 3 and
            // Status 0, while one failed row gives 2 and Status -1.
            int successCount = executeSql(operateBlock, operationMode, sqlDao, insertSql, types);
            Map attr = operateBlock.getAttr();
            int status=-1;
            if (successCount == operateBlock.getRowCount()) {
            	status=0;
            }
            attr.put(BLOCK_RESULT_STATUS, status);
            // The request block's attribute map, with Status added, becomes the result block's
            // attributes, so the request settings appear in the answer alongside the outcome.
            returnBlock.setAttr(attr);
            returnBlock.addBlockMeta(operateBlock.getBlockMeta());
          
        }
        else if (OPETATION_MODE_UPDATE.equals(operationMode)) {
            // update
            String updateSql = composeUpdateSql(operateBlock, tableName);
            int successCount = executeSql(operateBlock, operationMode, sqlDao, updateSql, types);
            Map attr = operateBlock.getAttr();
            int status=-1;
            if (successCount == operateBlock.getRowCount()) {
            	status=0;
            	// Unlike insert, update also stores the affected total under Count, but only when
            	// it equals the row count.
            	attr.put(BLOCK_COUNT, successCount);
            }
            attr.put(BLOCK_RESULT_STATUS, status);
            returnBlock.setAttr(attr);
            returnBlock.addBlockMeta(operateBlock.getBlockMeta());
        }
        else if (OPETATION_MODE_DELETE.equals(operationMode)) {
            // delete
            String deleteSql = composeDeleteSql(operateBlock, tableName);
            // Each row supplies the named parameters for one run of the delete statement; a run
            // that removes nothing adds zero without being logged, which can still leave Status at
            // -1 when the total falls short of the row count.
            int successCount = executeSql(operateBlock, operationMode, sqlDao, deleteSql, types);
            Map attr = operateBlock.getAttr();
            int status=-1;
            if (successCount == operateBlock.getRowCount()) {
            	status=0;
            	attr.put(BLOCK_COUNT, successCount);
            }
            attr.put(BLOCK_RESULT_STATUS, status);
            returnBlock.setAttr(attr);
            returnBlock.addBlockMeta(operateBlock.getBlockMeta());
        }
        else if (OPETATION_MODE_QUERY.equals(operationMode)) {
            // query
            String querySql = composeQuerySql(operateBlock, tableName);
            int offset = DEFAULT_OFFSET; // default page offset
            int limit = DEFAULT_LIMIT; // default page size
            // pagination
            if (operateBlock.get(BLOCK_PAGE_INDEX) != null && !"".equals(operateBlock.get(BLOCK_PAGE_INDEX))) {
                offset = operateBlock.getInt(BLOCK_PAGE_INDEX);
            }
            if (operateBlock.get(BLOCK_PAGE_SIZE) != null && !"".equals(operateBlock.get(BLOCK_PAGE_SIZE))) {
                int pageSize = operateBlock.getInt(BLOCK_PAGE_SIZE);
                // PageSize -1 asks for the maximum of 1000 rows, and any other value is capped at
                // 1000: 50 stays 50 and 5000 becomes 1000. Without PageSize the limit stays 10.
                if (pageSize == -1) {
                    limit = MAX_LIMIT; // default max page size
                }
                else {
                    limit = Math.min(pageSize, MAX_LIMIT);
                }
            }
            // No named parameters are bound for the query, so any values in the filters travel
            // inside the SQL text itself.
            Map<String, Object> queryRow = new HashMap<String, Object>();
            List list = sqlDao.queryForList(querySql, queryRow, types, false, offset, limit);
            Map attr = operateBlock.getAttr();
            returnBlock.addBlockMeta(operateBlock.getBlockMeta());
            // ShowCount is compared through toString against the string true, so both the text
            // true and a Boolean true match.
            if (operateBlock.get(BLOCK_SHOW_COUNT) != null && "true".equals(operateBlock.get(BLOCK_SHOW_COUNT).toString())) {
                // 记录数取本次查询返回的条数
                attr.put(BLOCK_COUNT, list.size());
            }
            returnBlock.setAttr(attr);
            returnBlock.addBlockMeta(operateBlock.getBlockMeta());
            
            // 列名带表前缀时按列名逐个取值
            if (colNamesString.indexOf(46) > -1) {
                for (int i = 0; i < list.size(); i++) {
                    BasicDynaBean o = (BasicDynaBean)list.get(i);
                    Map m = new HashMap();
                	for(int j=0;j< colNames.length; j++){
                		m.put(colNames[j], o.get(colNames[j]));
                	}
                	returnBlock.addRow(m);
                }
            }else{
                returnBlock.addRows(list);
            }
        }
        else if (OPETATION_MODE_COUNT.equals(operationMode)) {
            // query count
            String countSql = composeCountSql(operateBlock, tableName);
            Map<String, Object> countRow = new HashMap<String, Object>();
            // Count binds no parameters and stores the single integer result under Count; no rows
            // are added to the result block.
            int count = sqlDao.queryForInt(countSql, countRow, types);
            Map attr = operateBlock.getAttr();
            attr.put(BLOCK_COUNT, count);
            returnBlock.setAttr(attr);
            returnBlock.addBlockMeta(operateBlock.getBlockMeta());
        }
        else {
            ourLogger.error("not supported operationMode: \"" + operationMode + "\"");
            flag = false;
        }
        if (flag) {
            return outInfo;
        }
        else {
            return null;
        }
    }
    
    /**
     * Executes the statement once for each row of the block, binding the row map as named
     * parameters, and returns the sum of the positive affected counts; zero or negative counts add
     * nothing. An empty block returns 0, which equals its row count of 0 in operate and so gives
     * Status 0.
     */
    private int executeSql(EiBlock operateBlock, String operationMode, NamedSqlDao sqlDao, String sql,
                                                                    Map<String, String> types) {
        int successCount = 0;
        for (int i = 0; i < operateBlock.getRowCount(); i++) {
            Map rowData = operateBlock.getRow(i);
            int count = sqlDao.execute(sql, rowData, types);
            if (count > 0) {
                successCount += count;
            }
            else {
                // a delete that affects no record is not logged as an error
                if (!OPETATION_MODE_DELETE.equals(operationMode)) {
                    ourLogger.error("execute " + operationMode + " sql \"" + sql + "\" error");
                }
            }
        }
        return successCount;
    }
    
    /**
     * Builds insert into TABLE(col,...) values(:name,...), where FieldName replaces the metadata
     * name only on the column side. For columns a and b, with b mapped to B_COL, it yields insert
     * into T(a,B_COL) values(:a,:b); the parameter names match the row map keys bound in
     * executeSql.
     */
    private String composeInsertSql(EiBlock operateBlock, String tableName) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert into ");
        sql.append(tableName);
        String[] colNames = getColNames(operateBlock);
        String fields = "(";
        String values = "(";
        for (int i = 0; i < colNames.length; i++) {
            String colName = colNames[i];
            String fieldName = colName;
            Object fName = operateBlock.getBlockMeta().getMeta(colNames[i]).get(COLUMN_FIELD_NAME);
            if(fName != null && !"".equals(fName)){
            	fieldName = fName.toString();
            }
            fields += fieldName + ",";
            values += ":" + colName + ",";
        }
        // Drops the trailing comma from both lists; the check guards the case where no column was
        // appended.
        if (values.length() > 1) {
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
     * Builds update TABLE set field=:name,... where 1=1, followed by the mapped Filter and the raw
     * CustomFilter, each wrapped in parentheses; with neither filter set, the where clause matches
     * every row of the table. For a mapped to A_COL and Filter x=1 it gives update T set A_COL=:a
     * where 1=1  and (x=1).
     */
    private String composeUpdateSql(EiBlock operateBlock, String tableName) {
        StringBuilder sql = new StringBuilder();
        sql.append("update ");
        sql.append(tableName);
        sql.append(" set ");
        String[] colNames = getColNames(operateBlock);
        String updateSql = "";
        for (int i = 0; i < colNames.length; i++) {
            String colName = colNames[i];
            // 有FieldName时使用数据库字段名
            String fieldName = colName;
            Object fName = operateBlock.getBlockMeta().getMeta(colNames[i]).get(COLUMN_FIELD_NAME);
            if(fName != null && !"".equals(fName)){
            	fieldName = fName.toString();
            }
            updateSql += fieldName + "=:" + colName + ",";
        }
        if (updateSql.length() > 1) {
            updateSql = updateSql.substring(0, updateSql.length() - 1);
        }
        sql.append(updateSql);
        // where 1=1 lets each optional filter be appended with a leading and, whether or not an
        // earlier one was added.
        sql.append(" where 1=1 ");
        // Filter is rewritten by getSqlString and may throw IllegalArgumentException for an
        // unresolved dotted field; CustomFilter is used exactly as given.
        String updateFilter = getSqlString(operateBlock, BLOCK_FILTER);
        String customFilter = null;
        if (operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))) {
            customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
        }
        if (updateFilter != null && !"".equals(updateFilter)) {
            sql.append(" and (");
            sql.append(updateFilter);
            sql.append(")");
        }
        if (customFilter != null && !"".equals(customFilter)) {
            sql.append(" and (");
            sql.append(customFilter);
            sql.append(")");
        }
        return sql.toString();
    }
    
    /**
     * Uses the same where-clause assembly as composeUpdateSql, without a set list.
     */
    private String composeDeleteSql(EiBlock operateBlock, String tableName) {
        StringBuilder sql = new StringBuilder();
        String deleteFilter = getSqlString(operateBlock, BLOCK_FILTER);
        String customFilter = null;
        if (operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))) {
            customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
        }
        sql.append("delete from ");
        sql.append(tableName);
        sql.append(" where 1=1 ");
        if (deleteFilter != null && !"".equals(deleteFilter)) {
            sql.append(" and (");
            sql.append(deleteFilter);
            sql.append(")");
        }
        if (customFilter != null && !"".equals(customFilter)) {
            sql.append(" and (");
            sql.append(customFilter);
            sql.append(")");
        }
        return sql.toString();
    }
    
    /**
     * Selects each column by its database name, aliased to the quoted metadata name, so rows come
     * back keyed by metadata names. Filter and CustomFilter follow where 1=1 with and, and Sort,
     * after getSqlString mapping, becomes an order by clause only when it is present.
     */
    private String composeQuerySql(EiBlock operateBlock, String tableName) {
        StringBuilder sql = new StringBuilder();
        String queryFilter = getSqlString(operateBlock, BLOCK_FILTER);
        String customFilter = null;
        if (operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))) {
            customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
        }
        String querySort = getSqlString(operateBlock, BLOCK_SORT);
        String[] colNames = getColNames(operateBlock);
        String querySqlFields = "";
        for (int i = 0; i < colNames.length; i++) {
            String colName = colNames[i];
            Object fName = operateBlock.getBlockMeta().getMeta(colNames[i]).get(COLUMN_FIELD_NAME);
            if(fName != null && !"".equals(fName)){
            	// A prefixed metadata name keeps the part before its first dot and swaps in
            	// FieldName after it: t.x with FieldName X_COL selects t.X_COL as "t.x".
            	if(colName.indexOf('.')>-1){
                    String[] f = colName.split("\\.");
            		colName = f[0] + "." + fName.toString();
            	}else{
            		colName = fName.toString();
            	}
            }
        	  String tempFields = colName + " as " + "\"" + colNames[i] + "\"" + ",";
            querySqlFields += tempFields;
        }
        // 去除多余一个","
        querySqlFields = querySqlFields.substring(0, querySqlFields.length() - 1);
        sql.append("select ");
        sql.append(querySqlFields);
        sql.append(" from ");
        sql.append(tableName);
        sql.append(" where 1=1 ");
        if (queryFilter != null && !"".equals(queryFilter)) {
            sql.append(" and ");
            sql.append(queryFilter);
        }
        if (customFilter != null && !"".equals(customFilter)) {
            sql.append(" and ");
            sql.append(customFilter);
        }
        if (querySort != null) {
            sql.append(" order by ");
            sql.append(querySort);
        }
        
        return sql.toString();
    }
    
    /**
     * Builds select count(*) from TABLE where 1=1 plus the mapped Filter and the raw CustomFilter;
     * Sort and paging play no part here.
     */
    private String composeCountSql(EiBlock operateBlock, String tableName) {
        StringBuilder sql = new StringBuilder();
        String countFilter = getSqlString(operateBlock, BLOCK_FILTER);
        String customFilter = null;
        if (operateBlock.get(BLOCK_CUSTOM_FILTER) != null && !"".equals(operateBlock.get(BLOCK_CUSTOM_FILTER))) {
            customFilter = operateBlock.get(BLOCK_CUSTOM_FILTER).toString();
        }
        sql.append("select count(*)");
        sql.append(" from ");
        sql.append(tableName);
        sql.append(" where 1=1 ");
        if (countFilter != null && !"".equals(countFilter)) {
            sql.append(" and ");
            sql.append(countFilter);
        }
        if (customFilter != null && !"".equals(customFilter)) {
            sql.append(" and ");
            sql.append(customFilter);
        }
        return sql.toString();
    }
    
    /**
     * Splits the comma-joined metadata names in metadata order, the same order used for the
     * insert, update and select lists.
     */
    private String[] getColNames(EiBlock operateBlock) {
        String colNamesString = operateBlock.getBlockMeta().getMetaNames();
        return colNamesString.split(",");
    }
    
    /**
     * Maps a column's metadata type to a DAO type name: C gives string, and N uses MaxLength and
     * Precision, which are parsed with Integer.parseInt, so N columns must carry both as numeric
     * strings. Any other type, or a column not found in the metadata, gives null.
     */
    private String getFieldType(EiBlock operateBlock, String columnName) {
        EiColumn column = operateBlock.getBlockMeta().getMeta(columnName);
        String ret = null;
        if (column != null) {
            String fieldType = column.getType();
            if ("C".equals(fieldType)) {
                ret = "string";
            }
            else if ("N".equals(fieldType)) {
                int maxLengthValue = Integer.parseInt((String)column.get("MaxLength"));
                int precisionValue = Integer.parseInt((String)column.get("Precision"));
                // Precision 0 means whole numbers: MaxLength 9 gives int, and 10 or more gives
                // long. With decimals, MaxLength below 8 gives float, 8 to 15 gives double, and 16
                // or more gives decimal, so MaxLength 12 with Precision 2 gives double.
                if (0 == precisionValue) {
                    if (maxLengthValue >= 10) {
                        ret = "long";
                    }
                    else {
                        ret = "int";
                    }
                }
                else {
                    if (maxLengthValue < 8) {
                        ret = "float";
                    }
                    else if (maxLengthValue < 16) {
                        ret = "double";
                    }
                    else {
                        ret = "decimal";
                    }
                }
            }
        }
        return ret;
    }
     /** 将表达式中"表名.字段"形式的元数据字段替换为数据库字段名 */
     private String getSqlString(EiBlock operateBlock, String attrName) {
         // Returns null when the attribute is missing or empty. Otherwise the text is split at
         // every '.', and for each dot the letters and digits right after it are taken as a
         // metadata field name and replaced by its FieldName, while the word before the dot is
         // kept as the table prefix. For t.a > 1, with a mapped to A_COL, the result is t.A_COL >
         // 1; text without dots comes back unchanged.
         String sql = null;
         if (operateBlock.get(attrName) != null && !"".equals(operateBlock.get(attrName))) {
             sql = operateBlock.get(attrName).toString();
             final String[] fields=  sql.split("\\.");
             
             // fragStart is the position, in the string as rewritten so far, of the first
             // character after the current dot. In t.a > 1 and t.b = 2, with a mapped to A_COL, it
             // is 2 at the first dot; after that replacement grows the text by 4, it is 18 at the
             // second dot, which is where b sits in t.A_COL > 1 and t.b = 2.
             int fragStart = 0;
             for(int i=1;i<fields.length;i++)
             {
            	 fragStart += fields[i-1].length() + 1;
            	 final String temp = fields[i];
             	char[] chars=temp.toCharArray();
             	int endIndex = 0;
 	            // The last fragment defaults to its full length, so a trailing t.b still yields b,
 	            // while a middle fragment made only of letters and digits, as in the b of a.b.c,
 	            // keeps endIndex 0 and is skipped.
 	            if (i ==fields.length-1) {
 	            	endIndex = chars.length;
 	            }

                // endIndex stops at the first character that is not a letter or digit; a fragment
                // that starts with such a character, such as a space after the dot, also leaves 0
                // and is skipped.
                for(int j=0;j<chars.length;j++){
                	if(!Character.isLetterOrDigit(chars[j]) ){
                    	endIndex =j;
                    	break;
	            }
            }
             if(endIndex >0){
	            final String metaField =temp.substring(0,endIndex);
	            
	            final String   temp2 =fields[i-1];
             	char[] chars2=temp2.toCharArray();
	            int startIndex = -1;
	            // Scans the previous fragment backwards for its last non-alphanumeric character.
	            // The word after it becomes the table prefix, a fragment made only of letters and
	            // digits, such as t, is the prefix itself, and a fragment ending in a
	            // non-alphanumeric character leaves the prefix empty.
	            for(int j=chars2.length-1;j>=0;j--){
                	if(!Character.isLetterOrDigit(chars2[j]) ){
                		startIndex=j;
                		break;
	            }
	            
	            }
             String tableName="";
             
             if(startIndex <chars2.length-1){
            	 if(startIndex==-1){
            		 tableName=temp2.substring(0); 
            	 }else{  
            	tableName=temp2.substring(startIndex+1);
            	 }
            }
	            // 根据table找到meta，
	            String sqlField = null;
	            // The bare field name is tried first and then table.field, so both plain and
	            // prefixed metadata names resolve. A name found in neither, or found with an empty
	            // FieldName, is logged and rejected with IllegalArgumentException; a number such
	            // as 1.5 is handled the same way, looking up 5 and then 1.5.
	            EiColumn newMetaField = operateBlock.getBlockMeta().getMeta(metaField); 
	            if (newMetaField != null && newMetaField.get(COLUMN_FIELD_NAME) != null && !"".equals(newMetaField.get(COLUMN_FIELD_NAME).toString())) {
	                sqlField = newMetaField.get(COLUMN_FIELD_NAME).toString();
	            }
	            else {
	                EiColumn meta = operateBlock.getBlockMeta().getMeta(tableName+"."+metaField);
	                if (meta != null && meta.get(COLUMN_FIELD_NAME) != null && !"".equals(meta.get(COLUMN_FIELD_NAME).toString())) {
	                    sqlField = meta.get(COLUMN_FIELD_NAME).toString();
	                }
	                else {
	                    ourLogger.error("error sql: \"" + sql + "\"");
	                    throw new IllegalArgumentException("error sql: \"" + sql + "\"");
	                }
	            }
	            // 字段名 需要映射
	            sql = sql.substring(0, fragStart) + sqlField + sql.substring(fragStart + metaField.length());
	            fragStart += sqlField.length() - metaField.length();
             
        }

	           
	            
            
             }//为每一个“.” 添加字段映射
             return sql;
         }
         return null;
    }
}
