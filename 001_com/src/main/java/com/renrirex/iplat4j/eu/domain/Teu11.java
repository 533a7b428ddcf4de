/*
 * Represents one table-data export configuration: a table's English name, a usage class, a SQL
 * condition text, creator and reviser audit fields, and an archive flag, all held as strings.
 * Building an instance registers column metadata with a length for each field. fromMap copies
 * values in from a request row. toMap writes them back out, formatted with each column's
 * registered field and scale length. ServiceEU11 overwrites some of the audit fields itself before
 * every insert or update.
 */
package com.renrirex.iplat4j.eu.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 表数据导出配置实体类。
 */
public class Teu11 extends DaoEPBase {
		
	    /**
	     * Each field defaults to a single space. Because fromMap uses the current field as its
	     * fallback, that space is what a fresh instance falls back to.
	     */
	    private String tableEname = " ";  // 系统数据结构表英文名(VARCHAR)
		private String useClassify = " ";  // 使用分类(VARCHAR)
		private String sqlText = " ";  // SQL语句的正文(VARCHAR)
		private String recCreator = " ";  // 记录创建责任者(VARCHAR)
		private String recCreateTime = " ";  // 记录创建时刻(VARCHAR)
		private String recRevisor = " ";  // 记录修改责任者(VARCHAR)
		private String recReviseTime = " ";  // 记录修改时刻(VARCHAR)
		private String archiveFlag = " ";  // 归档标记(VARCHAR)
	
		/**
 	 	 * 初始化元数据。
 	 	 */
		public void initMetaData() {
			// tableEname is limited to 18 characters and sqlText to 1000, while useClassify and
			// archiveFlag each take a single character.
			EiColumn column = new EiColumn("tableEname");
			column.setFieldLength(18);
			column.setDescName("系统数据结构表英文名");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("useClassify");
			column.setFieldLength(1);
			column.setDescName("使用分类");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("sqlText");
			column.setFieldLength(1000);
			column.setDescName("SQL语句的正文");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("recCreator");
			column.setFieldLength(256);
			column.setDescName("记录创建责任者");
			eiMetadata.addMeta(column);
			
			// Both time columns are 14 characters, the length of the yyyyMMddHHmmss stamps that
			// ServiceEU11 writes into recCreateTime and recReviseTime.
			column = new EiColumn("recCreateTime");
			column.setFieldLength(14);
			column.setDescName("记录创建时刻");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("recRevisor");
			column.setFieldLength(256);
			column.setDescName("记录修改责任者");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("recReviseTime");
			column.setFieldLength(14);
			column.setDescName("记录修改时刻");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("archiveFlag");
			column.setFieldLength(1);
			column.setDescName("归档标记");
			eiMetadata.addMeta(column);
		    
		}
		
		public Teu11() {
			// initMetaData runs after super(), so every column exists in the inherited eiMetadata
			// before toMap asks for its field and scale lengths.
			super();
			initMetaData();
		}


		public String getTableEname() {
			return tableEname;
		}
		
		public void setTableEname(String tableEname) {
			this.tableEname = tableEname;
		}
		public String getUseClassify() {
			return useClassify;
		}
		
		public void setUseClassify(String useClassify) {
			this.useClassify = useClassify;
		}
		public String getSqlText() {
			return sqlText;
		}
		
		public void setSqlText(String sqlText) {
			this.sqlText = sqlText;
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
		public String getArchiveFlag() {
			return archiveFlag;
		}
		
		public void setArchiveFlag(String archiveFlag) {
			this.archiveFlag = archiveFlag;
		}

		/**
		 * Map数据复制到实体类中
		 */
		public void fromMap(Map map) {
			// Each value is cast straight to String, so a non-String map value throws
			// ClassCastException. The current field value is the fallback given to defaultIfEmpty.
			// Because ServiceEU11 reuses one instance across rows, that fallback can be a value
			// left from an earlier row.
			setTableEname(StringUtils.defaultIfEmpty((String)map.get("tableEname"),      tableEname));
			setUseClassify(StringUtils.defaultIfEmpty((String)map.get("useClassify"),      useClassify));
			setSqlText(StringUtils.defaultIfEmpty((String)map.get("sqlText"),      sqlText));
			setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"),      recCreator));
			setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"),      recCreateTime));
			setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"),      recRevisor));
			setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"),      recReviseTime));
			setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"),      archiveFlag));
		 }
	
		/**
		 * 实体类中的数据复制到Map中
		 */
		public Map toMap() {
			HashMap<String, Object> map = new HashMap<String, Object>();		
			// Length and scale are read from the metadata registered under the same key. A key
			// renamed here must also be renamed in initMetaData, or the lookup no longer finds its
			// column.
			map.put("tableEname", StringUtils.toString(tableEname, eiMetadata.getMeta("tableEname").getFieldLength(), eiMetadata.getMeta("tableEname").getScaleLength()));   	
			map.put("useClassify", StringUtils.toString(useClassify, eiMetadata.getMeta("useClassify").getFieldLength(), eiMetadata.getMeta("useClassify").getScaleLength()));   	
			map.put("sqlText", StringUtils.toString(sqlText, eiMetadata.getMeta("sqlText").getFieldLength(), eiMetadata.getMeta("sqlText").getScaleLength()));   	
			map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));   	
			map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));   	
			map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));   	
			map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));   	
			map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));		return map;
	    }
}
