/*
 * Holds one record of ten string columns: a join-table name, a left table and field, a right table
 * and field, a project name, and creator and reviser audit columns. The constructor registers one
 * EiColumn per column in the inherited eiMetadata. fromMap copies map entries into the fields, and
 * toMap writes the fields back out under the same keys. toMap looks up each column's metadata by
 * key, so the metadata must be registered first, which the constructor does.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Field names, map keys and registered column names are the same camelCase strings. Renaming one
 * without the others breaks the metadata lookup in toMap or the copy in fromMap.
 */
public class TEDDBT4 extends DaoEPBase{
	

		/**
		 * Registering the metadata here lets toMap be called right after construction.
		 */
		public TEDDBT4(){
		    // meta data
		    this.initMetaData();
		}
		/**
		 * Columns are registered in the same order as the fields are declared. Only lengths and
		 * display names are set, and no column is marked as a primary key.
		 */
		public void initMetaData() {
			EiColumn eiColumn;

			eiColumn = new EiColumn("unittbEname");
			
			eiColumn.setFieldLength(50);
			eiColumn.setDescName("联合表英文名");
			
			eiMetadata.addMeta(eiColumn);
			
			eiColumn = new EiColumn("leftTable");
			
			eiColumn.setFieldLength(50);
			eiColumn.setDescName("左表");
			
			eiMetadata.addMeta(eiColumn);
			
			// The two item columns are 256 characters long, against 50 for the table-name columns.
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
			
			eiColumn = new EiColumn("projectEname");
			
			eiColumn.setFieldLength(50);
			eiColumn.setDescName("项目英文名");
			
			eiMetadata.addMeta(eiColumn);
			
			eiColumn = new EiColumn("recCreator");
			
			eiColumn.setFieldLength(16);
			eiColumn.setDescName("创建人");
			
			eiMetadata.addMeta(eiColumn);
			
			// Both time columns are 17 characters and both person columns 16. The values are kept
			// as plain strings, with no date parsing here.
			eiColumn = new EiColumn("recCreateTime");
			
			eiColumn.setFieldLength(17);
			eiColumn.setDescName("创建时间");
			
			eiMetadata.addMeta(eiColumn);
			
			eiColumn = new EiColumn("recRevisor");
			
			eiColumn.setFieldLength(16);
			eiColumn.setDescName("修改人");
			
			eiMetadata.addMeta(eiColumn);
			
			eiColumn = new EiColumn("recReviseTime");
			
			eiColumn.setFieldLength(17);
			eiColumn.setDescName("修改时间");
			
			eiMetadata.addMeta(eiColumn);
			
		}
		
		/**
		 * Every field starts as a single space rather than null, so a new object hands toMap no
		 * null values. That space is also the fallback fromMap keeps for keys its map lacks.
		 */
		private String unittbEname	  	          =		" ";
		private String leftTable	  	          =		" ";
		private String leftItem	  	          =		" ";
		private String rightTable	  	          =		" ";
		private String rightItem	  	          =		" ";
		private String projectEname	  	          =		" ";
		private String recCreator	  	          =		" ";
		private String recCreateTime	  	          =		" ";
		private String recRevisor	  	          =		" ";
		private String recReviseTime	  	          =		" ";
		public String getUnittbEname() {
			return unittbEname;
		}
		public void setUnittbEname(String unittbEname) {
			this.unittbEname = unittbEname;
		}
		public String getLeftTable() {
			return leftTable;
		}
		public void setLeftTable(String leftTable) {
			this.leftTable = leftTable;
		}
		public String getLeftItem() {
			return leftItem;
		}
		public void setLeftItem(String leftItem) {
			this.leftItem = leftItem;
		}
		public String getRightTable() {
			return rightTable;
		}
		public void setRightTable(String rightTable) {
			this.rightTable = rightTable;
		}
		public String getRightItem() {
			return rightItem;
		}
		public void setRightItem(String rightItem) {
			this.rightItem = rightItem;
		}
		public String getProjectEname() {
			return projectEname;
		}
		public void setProjectEname(String projectEname) {
			this.projectEname = projectEname;
		}
		public String getRecCreator() {
			return recCreator;
		}
		public void setRecCreator(String recCreator) {
			this.recCreator = recCreator;
		}
		public String getRecCreateTime() {
			return recCreateTime;
		}
		public void setRecCreateTime(String recCreateTime) {
			this.recCreateTime = recCreateTime;
		}
		public String getRecRevisor() {
			return recRevisor;
		}
		public void setRecRevisor(String recRevisor) {
			this.recRevisor = recRevisor;
		}
		public String getRecReviseTime() {
			return recReviseTime;
		}
		public void setRecReviseTime(String recReviseTime) {
			this.recReviseTime = recReviseTime;
		}
		
		//sets properties with values from a Map
		public void fromMap(Map map) {
		    // Each entry is converted with StringUtils.toString and then passed to defaultIfEmpty,
		    // with the field's current value as the fallback, so a missing key leaves that field
		    // as it was. For example, a map holding only leftTable updates that one field and the
		    // other nine keep their values. Keys are case-sensitive and must match the camelCase
		    // names.
		    this.setUnittbEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbEname")), unittbEname));

		    this.setLeftTable(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("leftTable")), leftTable));

		    this.setLeftItem(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("leftItem")), leftItem));

		    this.setRightTable(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rightTable")), rightTable));

		    this.setRightItem(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rightItem")), rightItem));

		    this.setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));

		    this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));

		    this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));

		    this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));

		    this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));

		}
		
		//composes a Map with members as its entries.
		public Map toMap() {
		    // Each call builds a new HashMap, so changing the result does not change the object.
		    // Each value is converted together with the EiColumn registered under the same key.
		    Map map = new HashMap();
			    map.put("unittbEname", StringUtils.toString(unittbEname, eiMetadata.getMeta("unittbEname")));
			    map.put("leftTable", StringUtils.toString(leftTable, eiMetadata.getMeta("leftTable")));
			    map.put("leftItem", StringUtils.toString(leftItem, eiMetadata.getMeta("leftItem")));
			    map.put("rightTable", StringUtils.toString(rightTable, eiMetadata.getMeta("rightTable")));
			    map.put("rightItem", StringUtils.toString(rightItem, eiMetadata.getMeta("rightItem")));
			    map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
			    map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
			    map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
			    map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
			    map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
			    
		    return map;
		}
		
	}
