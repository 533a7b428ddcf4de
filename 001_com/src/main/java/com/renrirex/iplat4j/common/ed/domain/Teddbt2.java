/*
 * Holds one row describing a field that belongs to a union table: the union table, a source table
 * and its field, an alias for that field, the project, a template table name and the create/revise
 * audit columns. All ten are strings that start as a single space rather than null. The
 * constructor runs initMetaData, which registers one column per field in the inherited eiMetadata,
 * four of them flagged as primary key. fromMap reads values from a map keyed by the field names,
 * and toMap writes them back under the same ten keys, converting each through the column metadata
 * found under that key.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 联合表的二级Domain实体。
 */

public class Teddbt2 extends DaoEPBase  {

	    /**
	     * 联合表英文名
	     */
		
		private String unittbEname=" ";

	    /**
	     * 表名
	     */
		
		private String tableEname=" ";

	    /**
	     * 字段
	     */
		
		private String itemSeq=" ";

	    /**
	     * 字段别名
	     */
		
		private String itemNickname=" ";

	    /**
	     * 项目英文名
	     */
		
		private String projectEname=" ";

	    /**
	     * 记录创建责任者
	     */
		
		private String recCreator=" ";

	    /**
	     * 记录创建时刻
	     */
		
		private String recCreateTime=" ";

	    /**
	     * 记录修改责任者
	     */
		
		private String recRevisor=" ";

	    /**
	     * 记录修改时刻
	     */
		
		private String recReviseTime=" ";

	    /**
	     * 模板表英文名称
	     */
		private String modelTableEname = " ";
	    
	    
	    /**
	     * Registers the ten columns in field order, reusing one local variable for each new
	     * EiColumn before it is added. The name given to each EiColumn is the lookup key that
	     * toMap later passes to eiMetadata.getMeta. Renaming a field therefore means changing its
	     * string here, in fromMap and in toMap together.
	     */
	    public void initMetaData(){
	    
			    // First of four key columns. Together with tableEname, itemSeq and projectEname it
			    // forms a composite key, so two rows that share the union table, table and project
			    // but differ in itemSeq have different keys. Its length of 50 is shorter than the
			    // 256 given to the other three key columns.
			    EiColumn eiColumn = new EiColumn("unittbEname");	    	
			    eiColumn.setPrimaryKey(true);
	    	    eiColumn.setFieldLength(50);
	    	    eiColumn.setDescName("联合表英文名");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("tableEname");	    	
			    eiColumn.setPrimaryKey(true);
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("表名");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("itemSeq");	    	
			    eiColumn.setPrimaryKey(true);
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("字段");
				eiMetadata.addMeta(eiColumn);
				
			    // The alias has no setPrimaryKey call, so it is a plain data column placed between
			    // the key columns itemSeq and projectEname.
			    eiColumn = new EiColumn("itemNickname");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("字段别名");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("projectEname");	    	
			    eiColumn.setPrimaryKey(true);
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("项目英文名");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("recCreator");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("记录创建责任者");
				eiMetadata.addMeta(eiColumn);
				
			    // Both time columns, this one and recReviseTime, are limited to 14 characters,
			    // while the person columns beside them allow 256.
			    eiColumn = new EiColumn("recCreateTime");	    	
	    	    eiColumn.setFieldLength(14);
	    	    eiColumn.setDescName("记录创建时刻");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("recRevisor");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("记录修改责任者");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("recReviseTime");	    	
	    	    eiColumn.setFieldLength(14);
	    	    eiColumn.setDescName("记录修改时刻");
				eiMetadata.addMeta(eiColumn);
				
			    // Added last and not part of the key; its length of 18 is the narrowest limit in
			    // this class.
			    eiColumn = new EiColumn("modelTableEname");	    	
	    	    eiColumn.setFieldLength(18);
	    	    eiColumn.setDescName("模板表英文名称");
				eiMetadata.addMeta(eiColumn);
				
		}
	     
    // constructors
	public Teddbt2(){
		// Metadata is built for each instance during construction, so eiMetadata holds every
		// column before any getter, fromMap or toMap call.
		initMetaData();
	}

	public String getUnittbEname() {
		return this.unittbEname;
	}

	public void setUnittbEname(String unittbEname) {
		this.unittbEname = unittbEname;
	}

	
	public String getTableEname() {
		return this.tableEname;
	}

	public void setTableEname(String tableEname) {
		this.tableEname = tableEname;
	}

	
	public String getItemSeq() {
		return this.itemSeq;
	}

	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}

	
	public String getItemNickname() {
		return this.itemNickname;
	}

	public void setItemNickname(String itemNickname) {
		this.itemNickname = itemNickname;
	}

	
	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	
	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	
	public String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}


	public String getModelTableEname() {
		return modelTableEname;
	}

	public void setModelTableEname(String modelTableEname) {
		this.modelTableEname = modelTableEname;
	}


	/**
	 * Each field is assigned through its setter from the value stored under the same key. The
	 * field's present value is passed as the default argument to defaultIfEmpty. On a new object
	 * that default is the single-space initial value; on a reused object it is whatever was set
	 * before. The map must not be null, because map.get is called on it directly.
	 */
	@Override
	public void fromMap(Map map) {
		//联合表英文名
		setUnittbEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbEname")),unittbEname));
		//表名
		setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableEname")),tableEname));
		//字段
		setItemSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemSeq")),itemSeq));
		//字段别名
		setItemNickname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemNickname")),itemNickname));
		//项目英文名
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")),projectEname));
		//记录创建责任者
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		//记录创建时刻
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),recCreateTime));
		//记录修改责任者
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
		//记录修改时刻
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),recReviseTime));
		//模板表英文名称
		setModelTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modelTableEname")), modelTableEname));
	}
	
	/**
	 * 转化成Map对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map toMap() {
		// A new HashMap is built on every call, with one entry for each of the ten fields. Each
		// value is converted together with the EiColumn that initMetaData registered under the
		// same key.
		Map map = new HashMap();
		//联合表英文名
		map.put("unittbEname",StringUtils.toString(this.unittbEname,this.eiMetadata.getMeta("unittbEname")));
		//表名
		map.put("tableEname",StringUtils.toString(this.tableEname,this.eiMetadata.getMeta("tableEname")));
		//字段
		map.put("itemSeq",StringUtils.toString(this.itemSeq,this.eiMetadata.getMeta("itemSeq")));
		//字段别名
		map.put("itemNickname",StringUtils.toString(this.itemNickname,this.eiMetadata.getMeta("itemNickname")));
		//项目英文名
		map.put("projectEname",StringUtils.toString(this.projectEname,this.eiMetadata.getMeta("projectEname")));
		//记录创建责任者
		map.put("recCreator",StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator")));
		//记录创建时刻
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime")));
		//记录修改责任者
		map.put("recRevisor",StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor")));
		//记录修改时刻
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime")));
		//模板表英文名称
		map.put("modelTableEname",StringUtils.toString(this.modelTableEname,this.eiMetadata.getMeta("modelTableEname")));
		// The result is a fresh HashMap holding strings, so adding or replacing entries in it
		// leaves this object's fields unchanged.
		return map;
    }
}
