/*
 * Supplies table metadata from DDManager's per-project configuration instead of from a live
 * database. Each call to getTableMappingList rebuilds the list from the project's table names, and
 * the schema and table-list overload ignores its arguments. getConnection supplies no JDBC
 * connection and returns null.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class TTAMetadataView extends DBMetadataView {
	/**TableMapping列表*/
	private List tableMappingList;
	/**工程标示*/
	private String projectEname;
	/**DD配置文件管理器*/
	private DDManager manager = new DDManager();
	
	public List getTableMappingList() {
		// The list is rebuilt from DDManager on every call, and the field only keeps the most
		// recent result.
		tableMappingList = getMappingListOfProject(projectEname);
		return tableMappingList;
	}

	public List getTableMappingList(String schema, List tableList) {
		//忽略参数，返回工程下全部表映射
		return getTableMappingList();
	}
	
	public TTAMetadataView(String projectEname){
		this.projectEname = projectEname;
	}
	
	
	/**
	 * 取工程下的表映射列表
	 * <p>
	 * @param projectEname 工程标示
	 * @return List<TableMapping>
	 */
	public List getMappingListOfProject(String projectEname){
		List tableMappingList = new ArrayList();
		List tableEnameList = manager.getTableEnameList(projectEname);
		int count = tableEnameList.size();
		// Mappings are added in the order of DDManager's table-name list, one for each name.
		for(int i=0;i<count;i++){
			String tableEname = (String)tableEnameList.get(i);
			TableMapping table = manager.getTableMapping(projectEname,tableEname);
			tableMappingList.add(table);
		}
		return tableMappingList;
	}

	
	public Connection getConnection() throws Exception{
		return null;
	}

}
