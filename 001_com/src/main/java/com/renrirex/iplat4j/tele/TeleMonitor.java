/*
 * Counts rows whose FD_MESSAGE_STATE is 0 through the injected NamedSqlDao. monitor gives one
 * count per configured table, joined with commas, and getTeleList gives counts grouped by message
 * code for a single table. Both setters must be called before either query method.
 */
package com.renrirex.iplat4j.tele;

import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.util.List;

public class TeleMonitor {
	private NamedSqlDao namedSqlDao;
	private String monitorTable;
	private String seperator = ",";

	public String monitor(){
		// For monitorTable "A,B" with counts 3 and 0, the loop builds "3,0,", and the trailing
		// comma is trimmed before returning.
		String[] tables=monitorTable.split(seperator);
	StringBuffer countResult=new StringBuffer();
		for(int i=0;i<tables.length;i++){

			String sql = new StringBuilder("select count(FD_MESSAGE_ID) from ").append(tables[i]).append(" where FD_MESSAGE_STATE=0").toString();	
			System.out.println(sql);
			String count =namedSqlDao.queryForString(sql);
		countResult.append(count).append(",");
		}
		if(countResult.length()>0)
			return countResult.substring(0,countResult.length()-1);
		else return countResult.toString();
	}

	public List getTeleList(String table){

		String sql = new StringBuilder("select FD_MESSAGE_CODE,count(FD_MESSAGE_ID) as countNum from ").append(table).append(" where FD_MESSAGE_STATE=0 group by FD_MESSAGE_CODE").toString();
		System.out.println(sql);
		List list=namedSqlDao.queryForList(sql);
		return list;
	}

	public NamedSqlDao getNamedSqlDao() {
		return this.namedSqlDao;
	}

	public void setNamedSqlDao(NamedSqlDao namedSqlDao) {
		this.namedSqlDao = namedSqlDao;
	}

	public String getMonitorTable() {
		return monitorTable;
	}

	public void setMonitorTable(String monitorTable) {
		this.monitorTable = monitorTable;
	}
}
