/*
 * Resolves and caches table metadata by table name: columns, types, nullability, maximum lengths
 * and primary keys. Each lookup method here goes through getTableMetaData. On a cache miss, or
 * when the shared refresh timer has expired, it first asks the subclass's loadTableMetaData. If
 * that returns null, it reads JDBC DatabaseMetaData through the configured DataSource. The field,
 * block, type and primary-key helpers then read from the cached TableMetaData, so a DataSource
 * must be set before a table with no subclass definition is requested.
 */
package com.renrirex.iplat4j.xdb.dbdict.impl;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.sqldao.DbTypes;
import com.renrirex.iplat4j.xdb.dbdict.DbDict;
import com.renrirex.iplat4j.xdb.dbdict.TableMetaData;
import com.renrirex.iplat4j.xdb.dbdict.util.DbDictUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public abstract  class AbstractDbDictImpl implements DbDict {
    private static final Logger logger = Logger.getLogger(AbstractDbDictImpl.class);	
	/**
	 * Static, so one timestamp in milliseconds is shared by every instance and subclass; only
	 * needCheck moves it forward.
	 */
	protected static long lastChecked = System.currentTimeMillis();
	/**
	 * Cache from table name to loaded TableMetaData; in this class, entries are only put or
	 * overwritten by getTableMetaData.
	 */
	private Map tablesmap = new HashMap();
	/**
	 * Milliseconds that must pass after lastChecked before needCheck reports true.
	 */
	protected long refreshDelay;
	private DataSource dataSource;
	
	/**
	 * 获得表结构
	 */
	public  TableMetaData getTableMetaData(String tableName){
    	if(logger.isDebugEnabled()){
    		logger.debug("getTableMetaData(String) - start");
    	}
		// The || short-circuits, so a cache miss does not call needCheck and does not reset the
		// shared timer; on a hit, a true result reloads only the table being asked for.
		if(tablesmap.get(tableName) == null || needCheck()){
			TableMetaData tableMetaData = loadTableMetaData(tableName);
			/** 如果资源配置文件没有表字典则使用datasource数据库连接
			 * 获取表字典 
			 */
			if(tableMetaData == null){
				// The subclass has no definition for this table, so columns are read from the
				// database; this path throws RuntimeException on failure rather than returning
				// null.
				tableMetaData = loadTableMetaDataByDataSource(tableName);
			}
			tablesmap.put(tableName, tableMetaData);
		}
		TableMetaData returnTableMetaData = (TableMetaData) tablesmap.get(tableName);			
    	if(logger.isDebugEnabled()){
    		logger.debug("getTableMetaData(String) - end");
    	}
		return returnTableMetaData;
	}
	
	/**
	 * 获得字段类型（hash）
	 */
	public Map getFieldTypes(String tableName,String fieldNames){
		Map map = new HashMap();
		String[] s_fieldNames = StringUtils.split(fieldNames,",");
		for(int i=0;i<s_fieldNames.length;i++){
			EiColumn eiMeta = getEiMeta(tableName,s_fieldNames[i]);
			// Falls back to "string" when the field is unknown to the table metadata or has no
			// type, e.g. fields "id,note" with note unknown put note=string.
			String type = "string";
			if(eiMeta != null && eiMeta.getType() != null){
				type = eiMeta.getType();				
			}
			map.put(s_fieldNames[i],type);
		}
		return map;
	}	
	
	/**
	 * 获得字段元数据
	 */
	public EiColumn getEiMeta(String tableName,String fieldName){
		Assert.hasText(fieldName);
		// A qualified name such as "orders.id" overrides tableName: id is looked up in the orders
		// metadata; a leading dot (index 0) is not treated as a qualifier.
		if(fieldName.indexOf(".")>0){ 
			String[] s_str = StringUtils.split(fieldName,".");
			return getTableMetaData(s_str[0]).getEiMeta(s_str[1]);
		}
		return getTableMetaData(tableName).getEiMeta(fieldName);
	}
	
	/**
	 * 获得ei块元数据
	 */
	public EiBlockMeta getEiBlockMeta(String blockId,String tableName,String fieldNames){
		EiBlockMeta eiBlockMeta = new EiBlockMeta(blockId);
		String[] s_fieldNames = StringUtils.split(fieldNames,",");
		for(int i=0;i<s_fieldNames.length;i++){
			// Each name goes through getEiMeta, so qualified "table.field" names can pull columns
			// from several tables into one block.
			eiBlockMeta.addMeta(getEiMeta(tableName,s_fieldNames[i]));
		}
		return eiBlockMeta;
	}	
	
	public Map getTypes(String tableName, Map values) {
    	if(logger.isDebugEnabled()){
    		logger.debug("getTypes(String, Map) - start");
    	}

		// Combines the given values with the table's full field-to-type map in
		// DbDictUtils.getTypes.
		Map returnMap = DbDictUtils.getTypes(values,getTableMetaData(tableName).getAllFieldtypes());
    	if(logger.isDebugEnabled()){
    		logger.debug("getTypes(String, Map) - end");
    	}
		return returnMap;
	}

	public Map getPkMap(String tableName, Map values) {
    	if(logger.isDebugEnabled()){
    		logger.debug("getPkMap(String, Map) - start");
    	}

		Map pkMap = new HashMap();
		String pkNames = getTableMetaData(tableName).getPkNames();
		// pkNames is comma-separated; each name becomes a key, holding null when values has no
		// entry for it.
		String[] s_pkNames = StringUtils.split(pkNames,",");
		for(int i=0;i<s_pkNames.length;i++){
			Object value = values.get(s_pkNames[i]);
			pkMap.put(s_pkNames[i],value);
		}
    	if(logger.isDebugEnabled()){
    		logger.debug("getPkMap(String, Map) - end");
    	}
		return pkMap;
	}
	
	public abstract TableMetaData loadTableMetaData(String tableName);

	public long getRefreshDelay() {
		return refreshDelay;
	}

	public void setRefreshDelay(long refreshDelay) {
		this.refreshDelay = refreshDelay;
	}
	
	/**
	 * Returns true at most once per refreshDelay window, because a true result sets lastChecked to
	 * now. E.g. lastChecked=1000 and refreshDelay=500: a call at 1600 returns true and stores
	 * 1600, and a call at 1700 then returns false.
	 */
	public boolean needCheck(){
    	if(logger.isDebugEnabled()){
    		logger.debug("needCheck() - start");
    	}

		boolean needCheck = false;
	    long now = System.currentTimeMillis();
	    if (now > lastChecked + refreshDelay) {
	      lastChecked = now;
	      needCheck = true;
	    }
	    if(logger.isDebugEnabled()){
	    	logger.debug("needCheck() - end");
	    	logger.debug("needCheck() - needCheck="+needCheck);
	    }
	    return needCheck;
	}	
	
    /**
     * 通过DataSource方式加载表结构数据
     */
    private  TableMetaData loadTableMetaDataByDataSource(String tableName){
    	
    	 TableMetaData tableMetaData=new TableMetaData(tableName);
    	 
    	 Connection conn=null;
    	 
    	 // The catalog is set to the connection's own below, so a table of the same name in another
    	 // database is not merged in; the null schema leaves the getColumns lookup unrestricted.
    	 String catalog=null;
    	 
    	 String schema=null;
    	 
	     // Any failure below is printed and rethrown as RuntimeException; the finally block closes
	     // the connection either way.
	     try{
	    	 conn=dataSource.getConnection();
	    	 catalog=conn.getCatalog();
	    		
	    	 DatabaseMetaData dmd=conn.getMetaData();
	    	 
	    	 // Primary keys are looked up with null catalog and schema; column 4 of each row is
	    	 // COLUMN_NAME.
	    	 ResultSet rs= dmd.getPrimaryKeys(null, null, tableName);
	    	 
	    	 Map pkMap=new HashMap();
	    	 
	    	 /**
	    	  * 先从数据库获取表的主键
	    	  */
	    	 while (rs.next()) { 
	    		 // Names are lower-cased so keys found by both lookups collapse into one entry and
	    		 // match the lower-cased column names compared below.
	    		 pkMap.put(rs.getString(4).toLowerCase(), "");
	    	 }	    	 
	    	 
	    	 rs.close(); 
	    	 
	    	 rs= dmd.getPrimaryKeys(null, null, tableName.toUpperCase());
	    	 
	    	 /**
	    	  * 从其它数据库表名全大写再次获得主键
	    	  */
	    	 while (rs.next()) { 
	    		 pkMap.put(rs.getString(4).toLowerCase(), "");
	    	 }
	    	 
	    	 rs.close(); 
	    	 
	    	 StringBuffer sb=new StringBuffer();
	              
	    	  Map fieldTypes=new HashMap();
	    	  
	    	  Map fieldNotNulls=new HashMap();
	    	  
	    	  Map fieldMaxLengths=new HashMap();
	    	 
	    	  // Columns are looked up with the upper-cased name when the name as given finds none.
	    	  rs=dmd.getColumns(catalog, schema, tableName, "%");
	    	  // The probe result set is closed and the query run again, so the loop below starts
	    	  // from the first row instead of skipping it.
	    	  boolean columnsFound=rs.next();
	    	  rs.close();
	    	  rs=dmd.getColumns(catalog, schema, columnsFound ? tableName : tableName.toUpperCase(), "%");
	    	 
	    	  while (rs.next()) {
		        //注意,rs.getString(4)不区分大小写
		    	  
		        String sqlColName=rs.getString(4).toLowerCase();
		        
		        sb.append(sqlColName+",");
		        
		        // getColumns result columns used here: 4 COLUMN_NAME, 5 DATA_TYPE, 7 COLUMN_SIZE,
		        // 9 DECIMAL_DIGITS, 18 IS_NULLABLE.
		        int colType=rs.getInt(5);
		        /**
		         * 长度为20的DECIMAL按BIGINT（-5）处理
		         */
		        if(colType==3 &&  rs.getInt(7)==20){
		        	colType=-5;
		        }
		        /**
		         * 小数位为0的DECIMAL按INTEGER（4）处理
		         */
		        if(colType==3 &&  rs.getInt(9)==0){
		        	colType=4;
		        }
		        fieldTypes.put(sqlColName, DbTypes.convert(colType));
		        
		        // Primary-key columns are always marked not-null; other columns only when
		        // IS_NULLABLE is exactly "NO".
		        if(!pkMap.containsKey(sqlColName)){
		            if(rs.getString(18)!=null && !rs.getString(18).equals("") && rs.getString(18).equals("NO")){
		            	fieldNotNulls.put(sqlColName, "");
		            }		        	
		        }else{
		        	fieldNotNulls.put(sqlColName, "");
		        }
		        
		        // A maximum length is recorded only for columns whose converted type is "string",
		        // taken from COLUMN_SIZE; a RuntimeException while reading it leaves the length
		        // unset.
		        if(DbTypes.convert(colType).equals("string")){
		            try{
				        int length=rs.getInt(7);
				        fieldMaxLengths.put(sqlColName, new Integer(length));
		            }catch(RuntimeException e){
		            	
		            }
		        }	        
		        
		      }	    	
	    	  //表字段名
	    	  String names=StringUtils.substringBeforeLast(sb.toString(), ",");
	    	  
	    	  //从数据库元数据中获得主键名称
	    	  String pkNames=LangUtils.getMapKeys(pkMap);
	    	  
	    	  //表字段名以逗号分隔
	    	  String[] s_names=StringUtils.split(names, ",");
	    	  
	    	  // The trailing comma has been stripped from the collected names; a table with no
	    	  // columns yields no entries here, yet primary key names are still set below.
	    	  if(s_names!=null && s_names.length>0){
	    		  for(int i=0;i<s_names.length;i++) {
	    			  
	    			  EiColumn eiColumn=new EiColumn(s_names[i]);
	    			  
	    			  /**
	    			   * 获取字段类型 
	    			   */
	    			  eiColumn.setType((String)fieldTypes.get(s_names[i]));

	    			  /**
	    			   * 获取字段是否能为空
	    			   */
	    			  if(fieldNotNulls.containsKey(s_names[i])){
	    				  eiColumn.setNullable(false);
	    			  }
	    			  
	    			  /**
	    			   * 设置字典规定的最大长度
	    			   */
	    			  if(fieldMaxLengths.containsKey(s_names[i])){
	    				 // The value was stored as an Integer, so its string form parses back to
	    				 // the same int.
	    				 int maxLength=Integer.parseInt(String.valueOf(fieldMaxLengths.get(s_names[i])));
	    				 eiColumn.setMaxLength(maxLength);
	    			  }
	    			  
	    			  tableMetaData.getAllMeta().addMeta(eiColumn);
	    		  }
	    	  }	    	 
	    	 
	    	 tableMetaData.setPkNames(pkNames);
	    	 
		    if(logger.isDebugEnabled()){
		    	logger.debug("loadTableMetaData(String) - end");
		    }
		    
		    // Closes the column result set; both primary-key result sets were closed earlier.
		    rs.close(); 
		 	    
	     }catch(Exception e){
	    	 e.printStackTrace();
	    	 throw new RuntimeException(e);
	     }finally {
	    		// A failure while closing is only printed, so it cannot replace an exception
	    		// already thrown from the try block.
	    		if(conn!=null) {
	    			try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
	    		}
	      }	   

    	return tableMetaData;
    }


	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}	
}
