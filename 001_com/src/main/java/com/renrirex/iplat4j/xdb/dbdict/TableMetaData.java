/*
 * Holds one table's dictionary structure, built from a table name with an empty EiBlockMeta that
 * the dictionary code fills, plus setters for keys and settings. getAllFieldtypes and getPkTypes
 * derive name-to-type maps from allMeta on each call. getSql looks up configured SQL and falls
 * back to the key itself.
 */
package com.renrirex.iplat4j.xdb.dbdict;

import com.renrirex.iplat4j.core.BaseObject;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 一张表的结构：字段元数据、主键、主键生成方式、描述字段、默认排序、子表及按键配置的SQL；
 * 其他设置（如noCount）作为属性存取
 */
public class TableMetaData extends BaseObject {

	private static final long serialVersionUID = 1L;

	private String tableName;
	private EiBlockMeta allMeta;
	/**
	 * Comma-separated primary key field names, split by getPkTypes.
	 */
	private String pkNames;
	private String pkGenType;
	private boolean linkDelChild;
	private String defaultOrderStr;
	private String descFieldName;
	/**
	 * getChildTable and setChildTable hand out and take this map itself.
	 */
	private Map childTable = new HashMap();
	private Map sqls = new HashMap();
	private int defLimit = EiConstant.defaultLimit;

	public TableMetaData(String tableName) {
		this.tableName = tableName;
		this.allMeta = new EiBlockMeta(tableName);
	}

	public String getTableName() {
		return tableName;
	}

	public EiBlockMeta getAllMeta() {
		return allMeta;
	}

	public EiColumn getEiMeta(String fieldName) {
		return allMeta.getMeta(fieldName);
	}

	/**
	 * 全部字段的类型（字段名到类型）
	 */
	public Map getAllFieldtypes() {
		// A new map on each call; changing it does not touch allMeta.
		Map types = new HashMap();
		for (Iterator it = allMeta.getMetas().values().iterator(); it.hasNext();) {
			EiColumn column = (EiColumn) it.next();
			types.put(column.getName(), column.getType());
		}
		return types;
	}

	/**
	 * 主键字段的类型（字段名到类型），没有类型的按"string"
	 */
	public Map getPkTypes() {
		Map types = new HashMap();
		// commons-lang split gives null for null pkNames, so the result is an empty map. Adjacent
		// commas count as one: "ID,,CODE" yields ID and CODE.
		String[] names = StringUtils.split(pkNames, ",");
		for (int i = 0; names != null && i < names.length; i++) {
			EiColumn column = allMeta.getMeta(names[i]);
			// Falls back to "string" when the key field is missing from allMeta or has no type.
			types.put(names[i], column == null || column.getType() == null ? "string" : column.getType());
		}
		return types;
	}

	public String getPkNames() {
		return pkNames;
	}
	public void setPkNames(String pkNames) {
		this.pkNames = pkNames;
	}
	public String getPkGenType() {
		return pkGenType;
	}
	public void setPkGenType(String pkGenType) {
		this.pkGenType = pkGenType;
	}
	public boolean isLinkDelChild() {
		return linkDelChild;
	}
	public void setLinkDelChild(boolean linkDelChild) {
		this.linkDelChild = linkDelChild;
	}
	public String getDefaultOrderStr() {
		return defaultOrderStr;
	}
	public void setDefaultOrderStr(String defaultOrderStr) {
		this.defaultOrderStr = defaultOrderStr;
	}
	public String getDescFieldName() {
		return descFieldName;
	}
	public void setDescFieldName(String descFieldName) {
		this.descFieldName = descFieldName;
	}
	public Map getChildTable() {
		return childTable;
	}
	public void setChildTable(Map childTable) {
		this.childTable = childTable;
	}
	public int getDefLimit() {
		return defLimit;
	}

	/**
	 * 配置的SQL；没有配置时返回sqlKey本身，调用方据此改用按表字典生成的SQL
	 */
	public String getSql(String sqlKey) {
		String sql = (String) sqls.get(sqlKey);
		// With no entry, getSql("query") returns "query" itself.
		return sql == null ? sqlKey : sql;
	}
	public void setSql(String sqlKey, String sql) {
		sqls.put(sqlKey, sql);
	}

	/**
	 * 加入一组SQL，已设置的其他键保留
	 */
	public void setSqls(Map sqls) {
		// Merges into the existing map; a key present in both takes the new value.
		this.sqls.putAll(sqls);
	}
}
