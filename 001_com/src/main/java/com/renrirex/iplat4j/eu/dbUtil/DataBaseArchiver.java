/*
 * Moves the rows picked out by an archive definition from a source table into an archive table and
 * then deletes them from the source. If onlyDelete is set, it skips the copy and only deletes. The
 * definition is read through the Dao, and table checks and all SQL go through the SqlDao
 * connection, so both DAOs must be set before archive is called.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.sqldao.SqlDao;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.eu.domain.EU20;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBaseArchiver implements TableArchive {
	private SqlDao namedDao;
	private boolean onlyDelete;
	private Dao dao;
	
	
	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public SqlDao getNamedDao() {
		return namedDao;
	}

	public void setNamedDao(SqlDao namedDao) {
		this.namedDao = namedDao;
	}

	public boolean getOnlyDelete() {
		return onlyDelete;
	}

	public void setOnlyDelete(boolean onlyDelete) {
		this.onlyDelete = onlyDelete;
	}
	
	/**
	 * Lists every TABLE-type object the connection can see and matches the name without regard to
	 * case. A null or empty name, or any exception while reading metadata, counts as a missing
	 * table.
	 */
	private boolean isTableExist(String tableName){
		
		if (tableName == null||tableName.equals(""))
			return false;
		ResultSet rs= null;
		try {
			  rs = namedDao.getDbConnection().getMetaData()
					.getTables(null, null, "%", new String[]{ "TABLE" });
			while (rs.next()) {
				if (tableName.equalsIgnoreCase(rs.getString("TABLE_NAME"))){
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally{
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	

	@Override
	public int archive(String sourceTableName) {
		if(!isTableExist(sourceTableName)){
			throw new PlatException(I18nMessages.getText("label.errorTableName",String.format("传入的需要归档的表名%1$s有误！",sourceTableName)));
		}
		boolean archiveTableExist = true;
		String archiveSql = null;
		String archiveTableName = null;
		Map<String,String> params =new HashMap<String,String>();
		params.put("sourcetablename", sourceTableName);
		// Only the first definition returned is used; an empty result stops the archive with an
		// exception.
		List  archiveDefines = dao.query("EU20.query", params);
		if(archiveDefines.size()>0){
			EU20 teu20 = (EU20) archiveDefines.get(0);
			archiveSql = teu20.getArchivesql();
			archiveTableName = teu20.getArchivetablename();//如果为" " 或者null的话，默认archivetablename为"h_"加sourcetablename。
		}else{
			throw new PlatException(I18nMessages.getText("label.noarchivedefine",String.format("未发现表%1$s的归档配置信息",sourceTableName)));
		}
		// Oracle deletes through the archive query; MySQL deletes from the query's table with its where clause
		String sql = namedDao.isOracle() ? String.format("DELETE FROM ( %1$s )",archiveSql)
				: "DELETE " + archiveSql.substring(archiveSql.toUpperCase().indexOf("FROM"));
		// Holds the affected-row count that is returned: from the copy statement, or from the
		// delete when onlyDelete is set. On MySQL, an archive SQL of "select * from T where d < 5"
		// gives the delete "DELETE from T where d < 5", cut at the first FROM in any case.
		int i = 0;
		if(onlyDelete){
			i=namedDao.executeSql(sql);
		}else{
			String prefix ="h_";
			// A null or single-space archive name falls back to h_ plus the source name, so ORDERS
			// archives into h_ORDERS.
			if(archiveTableName==null||" ".equals(archiveTableName)){
				archiveTableName = prefix+sourceTableName;
			}
			if(!this.isTableExist(archiveTableName)){
				archiveTableExist = false;
				System.out.println("It is not real sqlexception ,it is only for test!");
			}
			if(!archiveTableExist){
				String sql2 =  "";
				// Oracle creates and fills the table in one CREATE TABLE AS statement. Otherwise
				// the table copies the source structure with LIKE and a separate insert fills it,
				// and the insert's count is kept.
				if(namedDao.isOracle()){
					sql2 = String.format("CREATE TABLE %1$s AS (%2$s)",archiveTableName,archiveSql);
					i=namedDao.executeSql(sql2);
				}else{
					sql2 = String.format("CREATE TABLE %1$s LIKE %2$s",archiveTableName,sourceTableName);
					namedDao.executeSql(sql2);
					sql2 = String.format("insert into %1$s  %2$s",archiveTableName,archiveSql);
					i=namedDao.executeSql(sql2);
				}
			}else{
				String sql2 = String.format("insert into %1$s  %2$s",archiveTableName,archiveSql);
				i=namedDao.executeSql(sql2);
			}
			// The delete runs only after the copy, so rows are not removed before they are in the
			// archive table; its own count is discarded.
			namedDao.executeSql(sql);
		}
		return i;
	}
	
}
