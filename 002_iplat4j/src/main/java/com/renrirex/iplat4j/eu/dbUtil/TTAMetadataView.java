/*
 * Exposes a project's table definitions, read through a DDManager, as a DBMetadataView with no
 * database connection behind it. Each table-list call rebuilds the list, first asking the manager
 * for the project's table names and then for each name's TableMapping, and stores the list in the
 * field. The schema and table-list arguments of the override are ignored.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TTAMetadataView extends DBMetadataView{
	private List tableMappingList;
	private String projectEname;
	private DDManager manager = new DDManager();
	
	public List getTableMappingList() {
		tableMappingList=getMappingListOfProject(projectEname);
		return tableMappingList;
	}

	@Override
	public List getTableMappingList(String schema1, List tableList){
		return getTableMappingList();
	}
	
	public TTAMetadataView(String projectEname) {
		this.projectEname = projectEname;
	}
	
	public List getMappingListOfProject(String projectEname){		
		List tableMappingList = new ArrayList();
		
		//返回表名列表
		List tableEnameList=manager.getTableEnameList(projectEname);
		int count=tableEnameList.size();

		for(int i=0;i<count;i++){
			String tableEname =(String)tableEnameList.get(i);
			TableMapping table=manager.getTableMapping(projectEname,tableEname);
			tableMappingList.add(table);			
		}		
		return tableMappingList;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return null;
	}

}
