/*
 * Builds DDL scripts from data-dictionary table definitions and runs SQL text against the
 * application database. exportSql collects the chosen dictionary tables through
 * getSelectedTableList and derives a schema from the connection's user name. It looks each table
 * up with HasTable, then emits create statements for missing tables, or alter and comment
 * statements for columns that differ. executeSql writes the text to a timestamped file with
 * string2File, runs it through executScript, and reads the error log back with file2String.
 * getDBType, getColSizeStr, getDefaultStr and getNotNullStr turn one column mapping into pieces of
 * a column clause; getMaxSize and getSpeDefault are protected hooks that subclasses can override.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ei.util.TableDifferDBAndDict;
import com.renrirex.iplat4j.ei.util.domain.ColumnDiffer;
import com.renrirex.iplat4j.ei.util.domain.TableMappingDifferenceInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.CustomDb2TransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.Db2TransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.NullTransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.OracleTransferSQL;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;
import com.renrirex.iplat4j.eu.dbUtil.TransferSQL;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.transform.TransformUtils;
import com.ibatis.common.jdbc.ScriptRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ServiceEDIG03 extends ServiceEPBase {


	private CustomDb2TransferSQL transfer;
	
	/**
	 * Delegates to the base initLoad, passing an EDDBT1 bean as the row type for the page's
	 * initial data.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {		
		EDDBT1 bean = new EDDBT1();
		return super.initLoad(inInfo, bean);
	}
	/**
	 * Emits create statements for every selected table without checking the database, writes them
	 * to a timestamped .sql file in the info-gen directory and returns that path under "url".
	 */
	public EiInfo exportSqlOld(EiInfo inInfo) {
		List list = getSelectedTableList(inInfo);
		String dbType = inInfo.getString("dbType");
		TransferSQL transfer = getTransferSqlByDbType(dbType);
		String sql = transfer.creatTable(list);
		String fileName = 
			FrameworkInfo.getInfoGenDir() + "/" + DateUtils.curDateTimeStr14() + ".sql";
		 TransformUtils.toTxtFile(sql, fileName);
		 EiInfo outInfo = new EiInfo();
		 outInfo.set("url",fileName);
		return outInfo;
	}
	/**
	 * Asks the metadata view for mappings of this single name within schema, then returns the
	 * first mapping whose table name matches, or null when none does.
	 */
	public TableMapping HasTable(String name,String dbtype,String dburl,String userName,String password,String schema)
	{
		DBMetadataView metadataView = DBMetadataViewFactory.getDbMetadataView(null, null, null, null,true); 
		List names=new ArrayList();
		names.add(name);
		List<TableMapping> lstName = metadataView.getTableMappingList(schema, names);
		for (int i=0;i<lstName.size();i++)
		{
			TableMapping temp=lstName.get(i);
			// String.equals is case-sensitive, so the dictionary name must match the database's
			// spelling exactly for the table to count as existing.
			if (name.equals(temp.getTableName()))
			{
				return temp;
			}
		}
		return null;
	}
	/**
	 * The steps must run in order: the script file has to exist before it runs, and executScript
	 * closes the log writer before returning, so the log is flushed before file2String reads it.
	 */
	public EiInfo executeSql(EiInfo inInfo)
	{
		String sqlText=inInfo.getString("sqlText");
		String script=string2File(sqlText);
		String logFile=executScript(script);
		String logText=file2String(logFile);
		inInfo.set("logText", logText);
		return inInfo;
	}
	
	
	public String string2File(String sqlText)
	{
		// The file name comes from DateUtils.curDateTimeStr14, so calls that produce the same
		// timestamp write to the same path.
		String script=FrameworkInfo.getInfoGenDir()+"/" + DateUtils.curDateTimeStr14() + ".sql";
		TransformUtils.toTxtFile(sqlText, script);
		return script;
	}
	/**
	 * Reads line by line with the platform default charset and appends "\n" after every line,
	 * including the last. On a missing file or read error it prints the stack trace and returns
	 * whatever text it collected, which is empty when the file was not found.
	 */
	public String file2String(String fileName)
	{
		File file = new File(fileName);
		String line=null;
		String logStr="";
		try {
			BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while((line=br.readLine())!=null)
			{
				logStr=logStr+line+"\n";
			}
			return logStr;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return logStr;
	}
	/**
	 * Runs the script on a connection from the namedSqlDao bean. ScriptRunner's flags set
	 * autoCommit and stopOnError to false, and its error output goes to a new log file. Exceptions
	 * are printed, not thrown, so the log path is returned even when nothing ran.
	 */
	public String executScript(String script)	
	{
		NamedSqlDao dao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		Connection con=dao.getDbConnection();
    	ScriptRunner runner = new ScriptRunner(con, false, false);
		String logFile = FrameworkInfo.getInfoGenDir() + "/" + DateUtils.curDateTimeStr14() + "log.log";
		PrintWriter log = null;
		InputStreamReader reader = null;
		try {
			// The append flag false truncates any existing file of that name.
			FileOutputStream output= new FileOutputStream(logFile,false);
			log=new PrintWriter(output);
			runner.setErrorLogWriter(log);
			FileInputStream is= new FileInputStream(script);
			reader= new InputStreamReader(is);
			runner.runScript(reader);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (log != null)
				log.close();
			if (reader != null) {
				try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			dao.closeDbConnection(con);
		}
		return logFile;
	}
	public EiInfo exportSql(EiInfo inInfo){
		List list = getSelectedTableList(inInfo);
		String dbType = inInfo.getString("dbType");
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		Connection con = sqlDao.getDbConnection();
		// Stays null if reading metadata fails, and that null is then passed on to each HasTable
		// lookup.
		String schema = null;
		try {
			DatabaseMetaData meta = con.getMetaData();
			// The user name is upper-cased to form the schema, e.g. "app" becomes "APP".
			schema= meta.getUserName().toUpperCase();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			sqlDao.closeDbConnection(con);
		}
		StringBuffer updateTable = new StringBuffer();
		StringBuffer addTable = new StringBuffer();
		StringBuffer updateTableCol = new StringBuffer();
		StringBuffer addTableCol = new StringBuffer();
		String tempStr ="";
		for(int i = 0; i < list.size(); i++){
			TableMapping tableMap = (TableMapping)list.get(i);
			String tableName = tableMap.getTableName();
			// A table the database does not report gets a full create statement, and continue
			// skips the column comparison.
			TableMapping dbTableMap = HasTable(tableName,"","","","",schema);
			if (dbTableMap==null)
			{
				TransferSQL transferSql = getTransferSqlByDbType(dbType);
				List createList = new ArrayList();
				createList.add(tableMap);
				addTable.append(transferSql.creatTable(createList));
				continue;
				
			}
			// The dictionary mapping is the left side and the database mapping the right, so "only
			// left" columns are those missing from the database.
			TableMappingDifferenceInfo dffer = TableDifferDBAndDict.compareTable(tableMap, dbTableMap);
			if (dffer != null){
				List onlyLeftColumnList = dffer.getOnlyLeftTableColumn();
				for (int h=0;h<onlyLeftColumnList.size(); h++){
					ColumnMapping td =(ColumnMapping)onlyLeftColumnList.get(h);
					TransferSQL transferSql = getTransferSqlByDbType(dbType);
					// addTable1 runs once per table, before the first alter, with the whole column
					// list; its returned buffer replaces addTable.
					if (h == 0)
						addTable = transferSql.addTable1(onlyLeftColumnList, addTable);
					// Example: column NAME of type "c", size 20, default "x", not nullable, in
					// table T gives "alter table T add NAME VARCHAR2 (20)   DEFAULT  'x' NOT
					// NULL;".
					addTable.append("alter table " + tableName + " add " + td.getColumnName() 
									+ " " + getDBType(td.getColumnType())  + " "
									+ this.getColSizeStr(td)+ " "
									+ getDefaultStr(td)+ " "
									+ getNotNullStr(td) + ";"
									+ "\n");
					// Comment statements are buffered apart, so that for each table they follow
					// all of its add-column statements.
					addTableCol.append("COMMENT ON COLUMN " + tableName 
							+ "." + td.getColumnName() + " "
							+ " IS '" + td.getComment() + 
							"';"  + "\n");
					
				}
				// Clearing the buffer after the append keeps one table's comments from repeating
				// under the next table.
				addTable.append(addTableCol);
				addTableCol.setLength(0);
				List columnDifferList = dffer.getColumnDifferInfo();
				for(int j = 0; j < columnDifferList.size(); j++){
					ColumnDiffer cd = (ColumnDiffer)columnDifferList.get(j);
					ColumnMapping cm = cd.getLeftColumnMapping();
					TransferSQL transferSql = getTransferSqlByDbType(dbType);
					
						if (j == 0)
						updateTable = transferSql.updateColumn(columnDifferList, updateTable); 
						// A modify clause is written only when type, length, default or
						// nullability differs; a comment-only difference produces just a COMMENT
						// ON statement.
						if(cd.isColumnTypeDiffer() || cd.isColumnLengthDiffer() || cd.isColumnDefaultVauleDiffer() || cd.isColumnNullDiffer()){
							updateTable.append("alter table " + tableName + " "
												+ "modify" + " " + cm.getColumnName() + " ");
							// Here type and size are joined with no space between them, e.g.
							// "VARCHAR2(20) ", unlike the add-column form.
							if (cd.isColumnTypeDiffer() || cd.isColumnLengthDiffer()){
								updateTable.append(getDBType(cm.getColumnType())
													+ this.getColSizeStr(cm) + " ");
							}
							if (cd.isColumnDefaultVauleDiffer())
							updateTable.append(getDefaultStr(cm) + " ");
							if (cd.isColumnNullDiffer())
							updateTable.append(this.getNotNullStr(cm) );
							updateTable.append(";" + "\n");
							
						}     
					if (cd.isCommentDiffer()){
						updateTableCol.append("COMMENT ON COLUMN " + tableName 
								+ "." + cm.getColumnName() + " "
								+ " IS '" + cm.getComment() + 
								"';"  + "\n");
					}
				}
				updateTable.append(updateTableCol);  
				updateTableCol.setLength(0);
			
			}
		}
		EiInfo outInfo = new EiInfo();
		// "sql" holds creates, added columns and their comments; "sql2" holds modify statements
		// and comment changes.
		outInfo.set("sql", addTable.toString());
		outInfo.set("sql2",updateTable.toString());
		return outInfo;
	
	}
	/**
	 * Writes the text to a timestamped file and returns its path under "url" on the same EiInfo.
	 */
	public EiInfo save(EiInfo inInfo){
		String sqlText=inInfo.getString("sqlText");
		String script=string2File(sqlText);
		inInfo.set("url", script);
		return inInfo;
	}
	/**
	 * Matching is exact and case-sensitive; any other value falls back to NullTransferSQL. dbType
	 * must be non-null, or equals throws a NullPointerException.
	 */
	private TransferSQL getTransferSqlByDbType(String dbType){
		TransferSQL transfer;
		if(dbType.equals("oracle")){
			transfer = new OracleTransferSQL();
		}
		else if(dbType.equals("db2"))
			transfer = new Db2TransferSQL();
		else if(dbType.equals("customDb2")){
			transfer = new CustomDb2TransferSQL();
		}else 
			transfer = new NullTransferSQL();
		return transfer;
	}
	/**
	 * Gathers table mappings from the "project", "module" and "table" blocks in that order,
	 * skipping absent blocks. Nothing is deduplicated, so a table chosen both by project and by
	 * name appears twice.
	 */
	protected List getSelectedTableList(EiInfo inInfo){
		List list = new ArrayList();
		DDManager dm = new DDManager();
		String project = "";
		String module = "";
		String table = "";
		EiBlock block = inInfo.getBlock("project");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				project = block.getCellStr(i, "project");
				List tableList = dm.getTableMappingList(project);
				list.addAll(tableList);
			}
		}
		block = inInfo.getBlock("module");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				project = block.getCellStr(i, "project");
				module = block.getCellStr(i, "module");
				List tableList = dm.getTableMappingList(project, module);
				list.addAll(tableList);
			}			
		}
		block = inInfo.getBlock("table");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				project = block.getCellStr(i, "project");
				table = block.getCellStr(i, "table");
				TableMapping tableMapping = dm.getTableMapping(project, table);
				list.add(tableMapping);
			}
		}
		else return list;
		return list;		
	}
	/**
	 * Same traversal as getSelectedTableList, but it uses DDManager's unit-table lookups.
	 */
	protected List getUnitTableList(EiInfo inInfo){
		List list = new ArrayList();
		DDManager dm = new DDManager();
		String project = "";
		String module = "";
		String table = "";
		EiBlock block = inInfo.getBlock("project");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				project = block.getCellStr(i, "project");
				List tableList = dm.getUnitTableMappingList(project);
				list.addAll(tableList);
			}
		}
		block = inInfo.getBlock("module");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				project = block.getCellStr(i, "project");
				module = block.getCellStr(i, "module");
				List tableList = dm.getUnitTableMappingList(project, module);
				list.addAll(tableList);
			}			
		}
		block = inInfo.getBlock("table");
		if(block != null){
			int count = block.getRowCount();
			for(int i = 0; i < count; i++){
				project = block.getCellStr(i, "project");
				table = block.getCellStr(i, "table");
				TableMapping tableMapping = dm.getunittbEnameMapping(project, table);
				list.add(tableMapping);
			}
		}
		else return list;
		return list;		
	}

	/**
	 * A VARCHAR2 default is always quoted, even when empty: "" gives "  DEFAULT  ''". For other
	 * types an empty default gives "", and a null default gives "" for every type.
	 */
	protected  String getDefaultStr(ColumnMapping  lColumnMap  ){
	      String defaultValue= lColumnMap.getDefaultValue();
	      String columnType = lColumnMap.getColumnType();
	      columnType = getDBType(columnType);
	      if (defaultValue != null 
	          && columnType.equalsIgnoreCase("VARCHAR2")){
	            defaultValue=  "  DEFAULT  '" +defaultValue + "'";
	      }else if(defaultValue != null && !defaultValue.isEmpty()){
	    	  defaultValue = "  DEFAULT " + defaultValue;
	      }
	      return defaultValue == null ? "" : defaultValue; 
	}
	/**
	 * Returns "NULL" for nullable columns and "NOT NULL" otherwise, so every clause states
	 * nullability explicitly.
	 */
	protected  String getNotNullStr(ColumnMapping  lColumnMap  ){
	       boolean isNullable = lColumnMap.isNullable();
	       String isNotNullStr = "NULL";
	       if (!isNullable){
	           isNotNullStr = "NOT NULL";  
	       }
	       return isNotNullStr;
	}

	/**
	 * NUMBER with size 10 and scale 2 gives "(10,2)", and size 0 gives "". The cap from getMaxSize
	 * is Integer.MAX_VALUE here, so only an override can shrink the size. BLOB and CLOB take
	 * getSpeDefault's text, and other types give "".
	 */
	protected String getColSizeStr(ColumnMapping  lColumnMap){
		String columnType = lColumnMap.getColumnType();
		columnType = getDBType(columnType);
		int columnSize = lColumnMap.getColumnSize();
		String sizeStr = "";
		if (columnType.equalsIgnoreCase("VARCHAR2")) {
			sizeStr = "(" + columnSize + ")";
		} else if (columnType.equalsIgnoreCase("NUMBER")) {
			int columnScale = lColumnMap.getScale();
			columnSize = Math.min(columnSize, getMaxSize("NUMBER"));
			if (columnSize > 0)
				sizeStr = "(" + columnSize + "," + columnScale + ")";
		} else if (columnType.equalsIgnoreCase("BLOB") || columnType.equalsIgnoreCase("CLOB")) {
			sizeStr = this.getSpeDefault("BLOB");
			
		}
		return sizeStr;
	}
	/**
	 * A null type maps to CLOB. Matching ignores case, so "n" and "NUMBER" give NUMBER and "c" and
	 * "VARCHAR2" give VARCHAR2; any other type passes through unchanged.
	 */
	private String getDBType(String columnType){
		if (columnType == null)	
			return "CLOB";
		if(columnType.equalsIgnoreCase("n") || columnType.equalsIgnoreCase("NUMBER"))
			return "NUMBER";
		else if (columnType.equalsIgnoreCase("c") || columnType.equalsIgnoreCase("VARCHAR2"))
			return "VARCHAR2";
		else
			return columnType;
	}
    /**
     * Hook for the largest NUMBER precision; this base version imposes no limit.
     */
    protected int getMaxSize(String type) {
    	return Integer.MAX_VALUE;
    }
    /**
     * Hook for the size text used for BLOB and CLOB columns; this base version returns a single
     * space.
     */
    protected  String getSpeDefault(String type){
    	return " ";
    }
}
