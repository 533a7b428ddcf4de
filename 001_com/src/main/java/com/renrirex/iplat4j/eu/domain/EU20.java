/*
 * Holds one archive configuration row (source table, archive table, archive SQL and job name) as
 * strings, and registers matching column metadata when it is built. fromMap fills the fields from
 * a map, and toMap writes them back out, formatting each one with the metadata stored under the
 * same key. Because toMap reads that metadata, the constructor must call initMetaData first.
 */
package com.renrirex.iplat4j.eu.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 归档配置实体类。
 */
public class EU20 extends DaoEPBase {

	private static final long serialVersionUID = 1L;
			
		/**
		 * Every field starts as a single space, and fromMap passes the current value to
		 * defaultIfEmpty as the fallback, so a fresh instance falls back to " ".
		 */
		private String sourcetablename = " ";  // 源表名(VARCHAR)
		private String archivetablename = " ";  // 归档表名(VARCHAR)
		private String archivesql = " ";  // 归档sql语句(VARCHAR)
		private String jobname = " ";  // 归档任务编号(VARCHAR)
	
		/**
 	 	 * 初始化元数据。
 	 	 */
		public void initMetaData() {
			// The names registered here are the same keys that fromMap and toMap use. archivesql
			// gets 2048 characters and the other three columns get 255.
			EiColumn column = new EiColumn("sourcetablename");
			column.setFieldLength(255);
			column.setDescName("源表名");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("archivetablename");
			column.setFieldLength(255);
			column.setDescName("归档表名");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("archivesql");
			column.setFieldLength(2048);
			column.setDescName("归档Sql");
			eiMetadata.addMeta(column);
			
			column = new EiColumn("jobname");
			column.setFieldLength(255);
			column.setDescName("归档任务编号");
			eiMetadata.addMeta(column);
		    
		}
		
		public EU20() {
			// initMetaData runs after super(), so the inherited eiMetadata is populated before
			// toMap looks columns up in it.
			super();
			initMetaData();
		}


		public String getSourcetablename() {
			return sourcetablename;
		}
		
		public void setSourcetablename(String sourcetablename) {
			this.sourcetablename = sourcetablename;
		}
		public String getArchivetablename() {
			return archivetablename;
		}
		
		public void setArchivetablename(String archivetablename) {
			this.archivetablename = archivetablename;
		}
		public String getArchivesql() {
			return archivesql;
		}
		
		public void setArchivesql(String archivesql) {
			this.archivesql = archivesql;
		}
		public String getJobname() {
			return jobname;
		}
		
		public void setJobname(String jobname) {
			this.jobname = jobname;
		}

		/**
		 * Map数据复制到实体类中
		 */
		@SuppressWarnings("rawtypes")
		public void fromMap(Map map) {
			// StringUtils.toString converts the raw map value to text before the check, so map
			// values do not have to be Strings here, unlike the casts in Teu11.
			setSourcetablename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sourcetablename")),      sourcetablename));
			setArchivetablename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archivetablename")),      archivetablename));
			setArchivesql(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archivesql")),      archivesql));
			setJobname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobname")),      jobname));
		 }
	
		/**
		 * 实体类中的数据复制到Map中
		 */
		@SuppressWarnings("rawtypes")
		public Map toMap() {
			HashMap<String, Object> map = new HashMap<String, Object>();		
			map.put("sourcetablename", StringUtils.toString(sourcetablename, eiMetadata.getMeta("sourcetablename")));   	
			map.put("archivetablename", StringUtils.toString(archivetablename, eiMetadata.getMeta("archivetablename")));   	
			map.put("archivesql", StringUtils.toString(archivesql, eiMetadata.getMeta("archivesql")));   	
			map.put("jobname", StringUtils.toString(jobname, eiMetadata.getMeta("jobname")));			return map;
	    }
}
