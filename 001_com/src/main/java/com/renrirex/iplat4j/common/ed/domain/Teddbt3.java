/*
 * Holds one header row for a union table: its name, a remark describing it, the project, a
 * template name and the create/revise audit columns, as eight string fields that start as a single
 * space. The constructor calls initMetaData to register an EiColumn for each field in the
 * inherited eiMetadata, with unittbEname and projectEname as the only two primary key columns.
 * fromMap loads fields from a map, and toMap produces a new map under the same eight keys. The
 * strings used as column names, map keys and metadata lookups must therefore stay in step.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 联合表的Domain实体。
 */

public class Teddbt3 extends DaoEPBase  {

	    /**
	     * 联合表英文名
	     */
		
		private String unittbEname=" ";

	    /**
	     * 联合表中文注释
	     */
		
		private String unittbRemark=" ";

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
		
		private String moduleEname=" ";

	    
	    /**
	     * Columns are registered in the same order as the fields are declared. Only the two
	     * columns that call setPrimaryKey(true) are flagged as key; the other six are data
	     * columns.
	     */
	    public void initMetaData(){
	    
			    // Marked as key together with projectEname, and both are limited to 50 characters,
			    // so a row is identified by the pair of union table name and project name.
			    EiColumn eiColumn = new EiColumn("unittbEname");	    	
			    eiColumn.setPrimaryKey(true);
	    	    eiColumn.setFieldLength(50);
	    	    eiColumn.setDescName("联合表英文名");
				eiMetadata.addMeta(eiColumn);
				
			    // The remark is a data column rather than a key column and is allowed 256
			    // characters.
			    eiColumn = new EiColumn("unittbRemark");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("联合表中文注释");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("projectEname");	    	
			    eiColumn.setPrimaryKey(true);
	    	    eiColumn.setFieldLength(50);
	    	    eiColumn.setDescName("项目英文名");
				eiMetadata.addMeta(eiColumn);
				
			    eiColumn = new EiColumn("recCreator");	    	
	    	    eiColumn.setFieldLength(256);
	    	    eiColumn.setDescName("记录创建责任者");
				eiMetadata.addMeta(eiColumn);
				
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
				
			    // The template name is stored under the key moduleEname with length 18. fromMap,
			    // toMap and the getter and setter all use this same spelling.
			    eiColumn = new EiColumn("moduleEname");	    	
	    	    eiColumn.setFieldLength(18);
	    	    eiColumn.setDescName("模板表英文名称");
				eiMetadata.addMeta(eiColumn);
				
		}
	     
    // constructors
	public Teddbt3(){
		// Every instance registers its eight columns here, before any other method can read
		// eiMetadata.
		initMetaData();
	}

	public String getUnittbEname() {
		return this.unittbEname;
	}

	public void setUnittbEname(String unittbEname) {
		this.unittbEname = unittbEname;
	}

	
	public String getUnittbRemark() {
		return this.unittbRemark;
	}

	public void setUnittbRemark(String unittbRemark) {
		this.unittbRemark = unittbRemark;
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

	
	public String getModuleEname() {
		return this.moduleEname;
	}

	public void setModuleEname(String moduleEname) {
		this.moduleEname = moduleEname;
	}

	
	/**
	 * For each of the eight keys, the mapped value is converted to a string and passed to
	 * defaultIfEmpty, with the field's current value as the default. Keys are read in the same
	 * order the columns were registered. The map itself must not be null.
	 */
	@Override
	public void fromMap(Map map) {
		//联合表英文名
		setUnittbEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbEname")),unittbEname));
		//联合表中文注释
		setUnittbRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbRemark")),unittbRemark));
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
		setModuleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname")),moduleEname));
	}
	
	/**
	 * 转化成Map对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map toMap() {
		// Builds a fresh map on every call. Each field is converted with its own EiColumn, looked
		// up by the same string used in initMetaData; a name missing there would give getMeta
		// nothing registered to find.
		Map map = new HashMap();
		//联合表英文名
		map.put("unittbEname",StringUtils.toString(this.unittbEname,this.eiMetadata.getMeta("unittbEname")));
		//联合表中文注释
		map.put("unittbRemark",StringUtils.toString(this.unittbRemark,this.eiMetadata.getMeta("unittbRemark")));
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
		map.put("moduleEname",StringUtils.toString(this.moduleEname,this.eiMetadata.getMeta("moduleEname")));
		// Callers own the returned map; changing it does not write back into this object.
		return map;
    }
}
