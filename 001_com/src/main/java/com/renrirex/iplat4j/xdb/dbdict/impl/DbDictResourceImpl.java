/*
 * Supplies table metadata from resource values read through Resources under resourceProviderId.
 * Keys are prefixed by the table name, such as "orders.names" or "orders.pkNames".
 * loadTableMetaData reads the table-level keys, and for each listed column getEiColumn reads that
 * column's own keys. Returning null when no column names are configured makes the inherited
 * getTableMetaData fall back to the database through its DataSource.
 */
package com.renrirex.iplat4j.xdb.dbdict.impl;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.xdb.dbdict.TableMetaData;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DbDictResourceImpl  extends AbstractDbDictImpl {
    private static final Logger logger = Logger.getLogger(DbDictResourceImpl.class);	
	protected String resourceProviderId;
	
	public TableMetaData loadTableMetaData(String tableName) {
    	if(logger.isDebugEnabled()){
    		logger.debug("loadTableMetaData(String) - start");
    	}

		TableMetaData tableMetaData = new TableMetaData(tableName);
		
		String names = Resources.getValue(resourceProviderId,tableName+".names");
		// No ".names" value means the table is not defined in the resources; null sends the base
		// class to the DataSource.
		if(StringUtils.isEmpty(names)){
			return null;
		}
		String pkNames = Resources.getValue(resourceProviderId,tableName+".pkNames");
		String pkGenType = Resources.getValue(resourceProviderId,tableName+".pkGenType");
		String descName = Resources.getValue(resourceProviderId,tableName+".descName");
		String defaultOrder = Resources.getValue(resourceProviderId,tableName+".defaultOrder");
		String isLinkDeleteChild = Resources.getValue(resourceProviderId,tableName+".isLinkDeleteChild");
		String childTables = Resources.getValue(resourceProviderId,tableName+".childTables");
		
		tableMetaData.setPkGenType(pkGenType);
		// Boolean.valueOf yields true only for "true" in any letter case; a missing value gives
		// false.
		tableMetaData.setLinkDelChild(Boolean.valueOf(isLinkDeleteChild).booleanValue());
		
		String[] s_names = StringUtils.split(names, ",");
		if(s_names!= null && s_names.length > 0){
			for(int i=0;i<s_names.length;i++){
				// Columns are added in the order listed in ".names".
				tableMetaData.getAllMeta().addMeta(getEiColumn(tableName,s_names[i]));
			}
		}
		tableMetaData.setDefaultOrderStr(defaultOrder);
		tableMetaData.setDescFieldName(descName);
		tableMetaData.setPkNames(pkNames);
		// childTables is split with "," between entries and ":" within each entry.
		tableMetaData.setChildTable(LangUtils.splitStr2Map(childTables,",",":"));

		String sqlKeys = Resources.getValue(resourceProviderId,tableName+".sqlKeys");
		Map sqls = new HashMap();
		// Each key k from ".sqlKeys" names a statement read from "<table>.k.sql" and stored under
		// k, e.g. orders.sqlKeys=list reads orders.list.sql.
		String[] s_sqlKeys = StringUtils.split(sqlKeys, ",");
		if(s_sqlKeys!= null && s_sqlKeys.length > 0){
			for(int i=0;i<s_sqlKeys.length;i++){
				String sql = Resources.getValue(resourceProviderId,tableName+"."+s_sqlKeys[i]+".sql");
				tableMetaData.setSql(s_sqlKeys[i],sql);
			}
		}
		tableMetaData.setSqls(sqls);
    	if(logger.isDebugEnabled()){
    		logger.debug("loadTableMetaData(String) - end");
    	}
    	return tableMetaData;
	}

	/**
	 * Keys take the form "<prefix>.<column>.<attribute>", e.g. orders.amt.type; an empty or
	 * missing value leaves that attribute at EiColumn's default.
	 */
	private EiColumn getEiColumn(String resourcePrefix,String columnName){
		EiColumn eiColumn = new EiColumn(columnName);
		String eiColumn_type = Resources.getValue(resourceProviderId,resourcePrefix+"."+columnName+".type");
		String eiColumn_editor = Resources.getValue(resourceProviderId,resourcePrefix+"."+columnName+".editor");
		String eiColumn_formatter = Resources.getValue(resourceProviderId,resourcePrefix+"."+columnName+".formatter");
		String eiColumn_regex = Resources.getValue(resourceProviderId,resourcePrefix+"."+columnName+".regex");
		if(!StringUtils.isEmpty(eiColumn_type)){
			eiColumn.setType(eiColumn_type);
		}
		if(!StringUtils.isEmpty(eiColumn_editor)){
			eiColumn.setEditor(eiColumn_editor);
		}
		if(!StringUtils.isEmpty(eiColumn_formatter)){
			eiColumn.setFormatter(eiColumn_formatter);
		}
		if(!StringUtils.isEmpty(eiColumn_regex)){
			eiColumn.setRegex(eiColumn_regex);
		}
		return eiColumn;
	}

	public String getResourceProviderId() {
		return resourceProviderId;
	}

	public void setResourceProviderId(String resourceProviderId) {
		this.resourceProviderId = resourceProviderId;
	}


}
