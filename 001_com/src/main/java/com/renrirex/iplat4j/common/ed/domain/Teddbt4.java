/*
 * Holds one link between two tables inside a union table: the union table, a left table and field,
 * a right table and field, the project, and the create/revise audit columns. These are ten string
 * fields that start as a single space. Construction runs initMetaData, which adds one EiColumn per
 * field to the inherited eiMetadata; no column here calls setPrimaryKey, so none is flagged as
 * key. fromMap fills the fields from a map, and toMap returns a new map with the same ten keys,
 * each value converted with the metadata registered under its key.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 联合表关联关系设定表
 */

public class Teddbt4 extends DaoEPBase  {

	    /**
	     * 联合表英文名
	     */
		
		private String unittbEname=" ";

	    /**
	     * 左表
	     */
		
		private String leftTable=" ";

	    /**
	     * 左字段
	     */
		
		private String leftItem=" ";

	    /**
	     * 右表
	     */
		
		private String rightTable=" ";

	    /**
	     * 右字段
	     */
		
		private String rightItem=" ";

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
	     * The left and right sides are registered symmetrically, so the metadata for both ends of
	     * a link matches. Table columns get length 50 and field columns get length 256.
	     */
	    public void initMetaData(){
	    
			    // Unlike the columns of the same name in the union-table entities, unittbEname is
			    // not marked as a key here, and neither is any later column.
			    EiColumn eiColumn = new EiColumn("unittbEname");	    	
	    	    eiColumn.setFieldLength(50);
	    	    eiColumn.setDescName("联合表英文名");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("leftTable");	    	
	    	    eiColumn.setFieldLength(50);
	    	    eiColumn.setDescName("左表");
				eiMetadata.addMeta(eiColumn);
				
			    // The field column on each side allows 256 characters, against 50 for its table
			    // column.
			    eiColumn = new EiColumn("leftItem");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("左字段");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("rightTable");	    	
	    	    eiColumn.setFieldLength(50);
	    	    eiColumn.setDescName("右表");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("rightItem");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("右字段");
				eiMetadata.addMeta(eiColumn);
				
			    // The project column is limited to 50, the same as the union table and the two
			    // table columns.
			    eiColumn = new EiColumn("projectEname");	    	
	    	    eiColumn.setFieldLength(50);
	    	    eiColumn.setDescName("项目英文名");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("recCreator");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("记录创建责任者");
				eiMetadata.addMeta(eiColumn);
				
			    // The two time columns allow 14 characters, and the two person columns allow 256.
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
				
		}
	     
    // constructors
	public Teddbt4(){
		// Runs initMetaData once per new object, so the ten columns are in place before fromMap or
		// toMap look them up.
		initMetaData();
	}

	public String getUnittbEname() {
		return this.unittbEname;
	}

	public void setUnittbEname(String unittbEname) {
		this.unittbEname = unittbEname;
	}

	
	public String getLeftTable() {
		return this.leftTable;
	}

	public void setLeftTable(String leftTable) {
		this.leftTable = leftTable;
	}

	
	public String getLeftItem() {
		return this.leftItem;
	}

	public void setLeftItem(String leftItem) {
		this.leftItem = leftItem;
	}

	
	public String getRightTable() {
		return this.rightTable;
	}

	public void setRightTable(String rightTable) {
		this.rightTable = rightTable;
	}

	
	public String getRightItem() {
		return this.rightItem;
	}

	public void setRightItem(String rightItem) {
		this.rightItem = rightItem;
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

	
	/**
	 * Reads the ten keys in declaration order and hands each converted value to defaultIfEmpty,
	 * with the field's current value as the default. A newly constructed object therefore uses the
	 * single-space initial values as its defaults. Calling it with a null map fails on the first
	 * map.get.
	 */
	@Override
	public void fromMap(Map map) {
		//联合表英文名
		setUnittbEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbEname")),unittbEname));
		//左表
		setLeftTable(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("leftTable")),leftTable));
		//左字段
		setLeftItem(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("leftItem")),leftItem));
		//右表
		setRightTable(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rightTable")),rightTable));
		//右字段
		setRightItem(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rightItem")),rightItem));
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
	}
	
	/**
	 * 转化成Map对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map toMap() {
		// Puts one entry per field into a new HashMap. Each entry is keyed by the field name and
		// converted with the EiColumn registered under that name in initMetaData.
		Map map = new HashMap();
		//联合表英文名
		map.put("unittbEname",StringUtils.toString(this.unittbEname,this.eiMetadata.getMeta("unittbEname")));
		//左表
		map.put("leftTable",StringUtils.toString(this.leftTable,this.eiMetadata.getMeta("leftTable")));
		//左字段
		map.put("leftItem",StringUtils.toString(this.leftItem,this.eiMetadata.getMeta("leftItem")));
		//右表
		map.put("rightTable",StringUtils.toString(this.rightTable,this.eiMetadata.getMeta("rightTable")));
		//右字段
		map.put("rightItem",StringUtils.toString(this.rightItem,this.eiMetadata.getMeta("rightItem")));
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
		// Each call returns its own map, so edits to it are not reflected in the fields.
		return map;
    }
}
