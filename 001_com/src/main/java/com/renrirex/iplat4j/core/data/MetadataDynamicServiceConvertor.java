/*
 * Turns a metadata-defined dynamic service into an EiInfo holding one "operate" block that
 * describes a query, delete, update or insert. convert loads the service configuration by name and
 * builds filter, sort and group strings from its where, order_by and group_by blocks. It then
 * branches on the result block's methodType. Each branch gathers tables and column metadata from
 * the blocks it needs into a shared map and EiBlockMeta, and copies request rows into the operate
 * block. The table attributes are written once all branches are done.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.data.sql.MetadataDynamicServiceAccessUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetadataDynamicServiceConvertor {
	
	/**
	 * Uses EiConstant's default block names, the query block for rows and the result block for
	 * paging values.
	 */
	public EiInfo convert(EiInfo inInfo, String dataServiceEname){
		return this.convert(inInfo, dataServiceEname, EiConstant.queryBlock, EiConstant.resultBlock);
	}

	/**
	 * ei-info块名可以不同于默认的，为EiConstant.queryBlock和EiConstant.resultBlock
	 */
	public EiInfo convert(EiInfo inInfo, String dataServiceEname, String queryBlockName, String inDataBlockName){
		EiInfo outInfo = new EiInfo();
		
		// The configuration must hold result, field, where, order_by and group_by blocks, since
		// each is used below without a null check.
		EiInfo config = MetadataDynamicServiceAccessUtils.getServiceConfig(dataServiceEname);
		
		EiBlock resultBlock = config.getBlock("result");
		EiBlock fieldBlock = config.getBlock("field");
		EiBlock conditionBlock = config.getBlock("where");
		EiBlock orderByBlock = config.getBlock("order_by");
		EiBlock groupByBlock = config.getBlock("group_by");
		
		// Keyed by table name with its alias as value; every collectTablesAndFieldsFromBlock call
		// adds to it, and it becomes TableName and TableAlias at the end.
		Map<String, String> tables = new HashMap<String, String>();
		EiBlock operationBlock = new EiBlock("operate");
		EiBlockMeta eiBlockMeta = new EiBlockMeta();

		// The first result row decides the operation, and the comparisons are case-sensitive. A
		// value matching no branch sets only TableName, TableAlias (both empty) and ReturnRecords.
		String methodType = resultBlock.getRow(0).get("methodType").toString();
		
		// Filter Attribute为条件字段之间的条件关系
		Map<String, String> filterInfo = this.buildFilterAttribute(conditionBlock);
		String filter = filterInfo.get("filter");
		String customFilter = filterInfo.get("customFilter");
		
		String sort = this.buildSortAttribute(orderByBlock);
		String group = this.buildGroupAttribute(groupByBlock);
		
		if(methodType.equals("SELECT")) {
			operationBlock.set("OperationMode", "Query"); 
			
			this.collectTablesAndFieldsFromBlock(fieldBlock, tables, eiBlockMeta);
			this.collectTablesAndFieldsFromBlock(conditionBlock, tables, eiBlockMeta);
			this.collectTablesAndFieldsFromBlock(orderByBlock, tables, eiBlockMeta);
			this.collectTablesAndFieldsFromBlock(groupByBlock, tables, eiBlockMeta);
			
			// For queries the rows come from the query block, while offset and limit below are
			// attributes of the result block.
			this.transferData(inInfo, queryBlockName, operationBlock);
			
			operationBlock.set("Filter", filter);
			operationBlock.set("CustomFilter", customFilter);
			operationBlock.set("Sort", sort);
			operationBlock.set("Group", group);
			
			String offset = inInfo.getBlock(inDataBlockName).get("offset").toString();
			String limit = inInfo.getBlock(inDataBlockName).get("limit").toString();
			
			// A blank offset or limit leaves PageIndex or PageSize unset, and a non-numeric one
			// makes parseInt throw NumberFormatException. For example, offset "20" and limit "10"
			// give PageIndex 20 and PageSize 10.
			if(!offset.trim().equals("")) operationBlock.set("PageIndex", Integer.parseInt(offset));
			if(!limit.trim().equals("")) operationBlock.set("PageSize", Integer.parseInt(limit));
			operationBlock.set("ShowCount", "true");
		}
		
		else if(methodType.equals("DELETE")) { 
			operationBlock.set("OperationMode", "Delete"); 
			
			// A delete only needs condition columns, so only the where block feeds the metadata
			// and the table list.
			this.collectTablesAndFieldsFromBlock(conditionBlock, tables, eiBlockMeta);
			
			this.transferData(inInfo, inDataBlockName, operationBlock);
			
			operationBlock.set("Filter", filter);
			operationBlock.set("CustomFilter", customFilter);
		}
		
		else if(methodType.equals("UPDATE")) {
			operationBlock.set("OperationMode", "Update"); 
			this.collectTablesAndFieldsFromBlock(fieldBlock, tables, eiBlockMeta);
			this.collectTablesAndFieldsFromBlock(conditionBlock, tables, eiBlockMeta);
			
			this.transferData(inInfo, inDataBlockName, operationBlock);
			
			operationBlock.set("Filter", filter);
			operationBlock.set("CustomFilter", customFilter);
		}
		
		else if(methodType.equals("INSERT")) { 
			operationBlock.set("OperationMode", "Insert");
			this.collectTablesAndFieldsFromBlock(fieldBlock, tables, eiBlockMeta);
			
			this.transferData(inInfo, inDataBlockName, operationBlock);
			operationBlock.set("ReturnRecords", "true");
		}
		
		this.setTableNameAndTableAliasAttribute(tables, operationBlock);
		
		operationBlock.set("ReturnRecords", "true");
		
		operationBlock.addBlockMeta(eiBlockMeta);
		outInfo.addBlock(operationBlock);
		
		return outInfo;
	}
	
	/**
	 * Both strings are built in one pass over the same keySet, so the nth name matches the nth
	 * alias even though HashMap order is not fixed. For example, T_USER→u and T_ROLE→r give
	 * "T_USER,T_ROLE" and "u,r", or the reverse order in both. An empty map sets both to empty
	 * strings.
	 */
	private void setTableNameAndTableAliasAttribute(Map<String, String> tables, EiBlock operationBlock) {
		String tableNames = "";
		String tableAlias = "";
		if (tables.size() > 0) {
			Iterator<String> tableNameItr = tables.keySet().iterator();
			
			while (tableNameItr.hasNext()) {
				String tableName = tableNameItr.next();
				
				tableNames += tableName + ",";
				tableAlias += tables.get(tableName) + ",";
			}
			
			tableNames = tableNames.substring(0, tableNames.length() - 1);
			tableAlias = tableAlias.substring(0, tableAlias.length() - 1);
		}
		operationBlock.set("TableName", tableNames);
		operationBlock.set("TableAlias", tableAlias);
	}
	
	/**
	 * Appends each row of the named request block to the operate block as given; an empty block
	 * adds nothing.
	 */
	private void transferData(EiInfo inInfo, String inDataBlockName, EiBlock operationBlock) {
		List<Map<String, String>> dataRows = inInfo.getBlock(inDataBlockName).getRows();
		
		// 将请求参数内的数据拷贝到操作块内
		for(Map<String, String> dataRow : dataRows) {
			operationBlock.addRow(dataRow);
		}
	}
	
	/**
	 * Each config row adds one EiColumn named by fieldColumnName, typed by fieldType and tagged
	 * with FieldName and TabelName. The first alias seen for a table is kept, and later rows of
	 * that table do not replace it.
	 */
	private void collectTablesAndFieldsFromBlock(EiBlock fieldBlock, Map<String, String> tables, EiBlockMeta eiBlockMeta) {
		List<Map<String, String>> fields = fieldBlock.getRows();
		
		for (Iterator<Map<String, String>> it = fields.iterator(); it.hasNext();) {
			Map<String, String> field = it.next();
			
			String tableName = field.get("tableName");
			String tableAlias = field.get("tableAlias");
			
			if (!tables.containsKey(tableName)) tables.put(tableName, tableAlias);
			
			String fieldColumnName = field.get("fieldColumnName");
			String fieldName = field.get("fieldName");
			String fieldType = field.get("fieldType");
			String maxLength = field.get("maxLength");
			String precision = field.get("precision");
			EiColumn eiColumn = new EiColumn(fieldColumnName);
			eiColumn.setType(fieldType);
			eiColumn.set("FieldName", fieldName);
			eiColumn.set("TabelName", tableName);
			
			// Only types ending in N carry MaxLength and Precision, and fieldType must be non-null
			// here.
			if (fieldType.endsWith("N")) {
				eiColumn.set("MaxLength", maxLength);
				eiColumn.set("Precision", precision);
			}
			
			eiBlockMeta.addMeta(eiColumn);
		}
	}
	
	/**
	 * Returns a map with two keys. "filter" joins Normal and CustomValue rows with AND, and
	 * "customFilter" chains CustomCondition contents. A Normal row binds a named parameter: alias
	 * u, column USER_ID and operator = give u.USER_ID=:USER_ID. A CustomValue row writes
	 * conditionValue inline, quoted unless fieldType is exactly N.
	 */
	private Map<String, String> buildFilterAttribute(EiBlock conditionBlock) {
		StringBuilder filter = new StringBuilder();				// Filter Attribute为条件字段之间的条件关系
		String customFilter = new String();
		Map<String, String> filterInfo = new HashMap<String, String>();
		
		List<Map<String, String>> conditionFields = conditionBlock.getRows();
		
		for (Map<String, String> field : conditionFields) {
			String conditionType = field.get("conditionType");
			// Trimming happens before any branch, so every condition row must have tableName and
			// tableAlias present.
			String tableName = field.get("tableName").trim();
			String tableAlias = field.get("tableAlias").trim();
			String fieldColumnName = field.get("fieldColumnName");
			
			if(conditionType.equals("Normal")) {
				filter.append(tableAlias.equals("") ? tableName : tableAlias).append(".").append(fieldColumnName);
				filter.append(field.get("operator")).append(":").append(fieldColumnName);
			}
			else if(conditionType.equals("CustomValue")) {
				if (!tableAlias.equals("")) {
					filter.append(tableAlias + "." + fieldColumnName);
					if (!field.get("fieldType").equals("N"))
						filter.append(field.get("operator") + "'" + field.get("conditionValue") + "'");
					else if (field.get("fieldType").equals("N"))
						filter.append(field.get("operator") + field.get("conditionValue"));
				} else {
					filter.append(field.get("tableName") + "." + fieldColumnName);
					if (!field.get("fieldType").equals("N"))
						filter.append(field.get("operator") + "'" + field.get("conditionValue") + "'");
					else if (field.get("fieldType").equals("N"))
						filter.append(field.get("operator") + field.get("conditionValue"));
				}
			}
			else if(conditionType.equals("CustomCondition")) {
				String conditionContent = field.get("conditionContent");
				// Earlier content is bracketed at each step: c1, then (c1) AND (c2), then ((c1)
				// AND (c2)) AND (c3). The continue keeps these rows from adding a separator to
				// filter.
				customFilter = (customFilter == null || customFilter.isEmpty()) ? conditionContent : "(" + customFilter + ") AND (" + conditionContent + ")";
				continue;
			}
			
			filter.append(" AND ");
		}
		
		// Five is the length of " AND ". Every row except CustomCondition appends that separator,
		// so a non-empty filter always ends with it.
		if(filter.length() > 0) filter.delete(filter.length()-5, filter.length());// 删除最后的" AND "字符
		
		filterInfo.put("filter", filter.toString());
		filterInfo.put("customFilter", customFilter);
		
		return filterInfo;
	}
	
	private String buildSortAttribute(EiBlock orderByBlock) {
		StringBuilder sort = new StringBuilder();
		List<Map<String, String>> orderByFields = orderByBlock.getRows();
		
		for (Map<String, String> field : orderByFields) {
			String tableName = field.get("tableName").trim();
			String tableAlias = field.get("tableAlias").trim();
			String fieldColumnName = field.get("fieldColumnName");
			
			// Each entry is the alias (or the table name when the alias is blank), the column and
			// the sortType, e.g. "u.USER_ID ASC,r.ROLE_ID DESC".
			sort.append(tableAlias.equals("") ? tableName : tableAlias).append(".").append(fieldColumnName).append(" ").append(field.get("sortType")).append(",");
		}
		
		if(orderByFields.size() > 0) {
			sort.delete(sort.length() - 1, sort.length());
		}
		
		return sort.toString();
	}
	
	private String buildGroupAttribute(EiBlock groupByBlock) {
		StringBuilder group = new StringBuilder();
		List<Map<String, String>> groupByFields = groupByBlock.getRows();
		
		for (Map<String, String> field : groupByFields) {
			String tableName = field.get("tableName").trim();
			String tableAlias = field.get("tableAlias").trim();
			
			// Unlike sort, the group list uses fieldName rather than fieldColumnName, e.g.
			// "u.DEPT_CODE,u.POST_CODE".
			group.append(tableAlias.equals("") ? tableName : tableAlias).append(".").append(field.get("fieldName")).append(",");
		}
		
		if(groupByFields.size() > 0) {
			//删除最后的","字符
			group.delete(group.length() - 1, group.length());
		}
		
		return group.toString();
	}
}
