/*
 * Static helpers that turn configured SQL into executable statements and report which database is
 * connected. getSql, getCountSql and getTypes look entries up through Resources by provider id,
 * key and database type; the latter two add ".count" or ".types" to the key. renderSql expands
 * $-placeholders into SQL fragments and, for $filter, writes the bind values into the caller's
 * map. setPstmtConditionsql binds positional values by java.sql.Types code and normalises
 * timestamp text through adjustTimestamp.
 */
package com.renrirex.iplat4j.core.data.dao.util;

import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.DbTypeRegexMapping;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.Resources;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.util.Assert;

/**
 * 数据库访问util
 */
public class SqlDaoUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(SqlDaoUtil.class);

    
	public SqlDaoUtil() {
	}

	/**
	 * 根据providerId和sqlkey获得相应得配置文件中的sql语句
	 * 
	 * @param providerId
	 * @param sqlkey
	 * @param dbType
	 * @return String
	 */
	public static String getSql(String providerId, String sqlkey, String dbType) {

		if (logger.isDebugEnabled()) {
			logger.debug("getSql(String, String, String) - start"); //$NON-NLS-1$
			logger.debug("getSql(String, String, String) - providerId="
					+ providerId + ", sqlkey=" + sqlkey + ", dbType=" + dbType); //$NON-NLS-1$
		}
		// Only providerId and sqlkey must hold text; dbType is passed on as given, possibly null.
		Assert.hasText(providerId);
		Assert.hasText(sqlkey);

		String returnString = Resources.getValue(providerId, sqlkey, dbType);
		if (logger.isDebugEnabled()) {
			logger.debug("getSql(String, String, String) - end"); //$NON-NLS-1$
			logger.debug("getSql(String, String, String) - returnString="
					+ returnString); //$NON-NLS-1$
		}

		return returnString;
	}

	public static String getCountSql(String providerId, String sqlkey,
			String dbType) {
		if (logger.isDebugEnabled()) {
			logger.debug("getCountSql(String, String, String) - start"); //$NON-NLS-1$
			logger.debug("getCountSql(String, String, String) - providerId="
					+ providerId + ", sqlkey=" + sqlkey + ", dbType=" + dbType); //$NON-NLS-1$
		}
		// Key "userList" reads the entry "userList.count" from the same provider and database
		// type.
		String countSqlkey = sqlkey + ".count";
		String returnString = getSql(providerId, countSqlkey, dbType);
		if (logger.isDebugEnabled()) {
			logger.debug("getCountSql(String, String, String) - end"); //$NON-NLS-1$
			logger.debug("getCountSql(String, String, String) - returnString="
					+ returnString); //$NON-NLS-1$
		}
		return returnString;
	}

	public static Map getTypes(String providerId, String sqlkey,String dbType) {

		if (logger.isDebugEnabled()) {
			logger.debug("getTypes(String, String) - start"); //$NON-NLS-1$
			logger.debug("getTypes(String, String) - providerId=" + providerId
					+ ", sqlkey=" + sqlkey); //$NON-NLS-1$
		}

		Map types = null;
		String typekey = sqlkey + ".types";
		// The entry is a comma-separated list of name:type pairs, so "id:int,name:string" becomes
		// {id=int, name=string}.
		String mixs = Resources.getValue(providerId, typekey,dbType);	
		String[] mix = StringUtils.split(mixs, ",");
		if (logger.isDebugEnabled()) {
			logger.debug("getTypes(String, String) - String[] mix=" + mix); //$NON-NLS-1$
		}

		// types stays null when no pairs come out of the split, and only the first two
		// colon-separated parts of each pair are used.
		if (mix.length > 0) {
			types = new HashMap();
			for (int i = 0; i < mix.length; i++) {
				String[] entry = StringUtils.split(mix[i], ":");
				types.put(entry[0], entry[1]);
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getTypes(String, String) - end"); //$NON-NLS-1$
			logger.debug("getTypes(String, String) - types=" + types); //$NON-NLS-1$
		}

		return types;
	}

	/**
	 * 将条件类型和条件值转换为SQL语句条件类型的字符串
	 * 
	 * @return String
	 */
	public static String renderSql(String sql, Map values) {

		if (logger.isDebugEnabled()) {
			logger.debug("renderSql(String, Map) - start");
			logger.debug("renderSql(String, Map) - sql=" + sql + ", values="
					+ values);
		}

		// A null or empty template renders as "" without touching values.
		if (StringUtils.isEmpty(sql)) {
			return "";
		}

		// A missing map becomes a fresh empty one; a non-empty caller map is modified in place
		// below.
		if (values == null || values.size() == 0) {
			values = new HashMap();
		}
        
		//原sql串
		String result = StringUtils.substringBefore(sql, "$");
		// Each pass consumes one $name token, ending at the next space or at the end of the
		// string. With {where="AND a=1"}, "select * from t where 1=1 $where order by a" renders as
		// "select * from t where 1=1 AND a=1 order by a".
		while (sql.indexOf("$") > -1) {
			sql = StringUtils.substringAfter(sql, "$");
			String replaceStr = StringUtils.substringBefore(sql, " ");
			String replaceSql = "";
			if (replaceStr != null) {
				// Builds one condition for each non-empty entry of values.filter, taking the
				// operator from values.filterop and defaulting to "=". Filter {name="ab"} with
				// filterop {name="like"} appends "AND name like :name " and stores "%ab%" under
				// name.
				if ("filter".equals(replaceStr)) {
					Map filter = (Map)values.get("filter");
					Map filterop = (Map)values.get("filterop");				
					if(filter != null){
						Iterator it = filter.keySet().iterator();
						while(it.hasNext()){
							String key = (String)it.next();
							String newvalue = (String)filter.get(key);
							if(newvalue != null && !"".equals(newvalue)){
								String op = filterop != null ? (String)filterop.get(key) : null;
								if(op == null || "".equals(op) ){
									op = "=";
								}
								if("like".equals(op)){
									newvalue="%"+newvalue+"%";									
								}
								StringBuilder replaceSqlSb=new StringBuilder(replaceSql);
								replaceSqlSb.append("AND ").append(key).append(" ").append(op).append(" :").append(key).append(" ");
								replaceSql = replaceSqlSb.toString();   
								// The bind value is stored under the same key as its :key
								// parameter, replacing any caller entry with that name.
								values.put(key, newvalue);
								
							}
						}
					}
				}else{
					// Any other placeholder takes the String stored under its name; with none
					// stored, the token is dropped.
					replaceSql = (String) values.get(replaceStr);
				}
				if(replaceSql!=null){
					StringBuilder resultSb=new StringBuilder(result);
					resultSb.append(replaceSql);
					result=resultSb.toString();
				}
				// Moves past the placeholder name and copies the literal text up to the next $ or
				// the end.
				sql = StringUtils.substringAfter(sql, replaceStr);
				result += StringUtils.substringBefore(sql, "$");
			}
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("renderSql(String, Map) - String result=" + result); //$NON-NLS-1$
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("renderSql(String, Map) - result=" + result); //$NON-NLS-1$
		}

		return result;
	}

	/**
	 * 获得数据库类型（数据库产品名）
	 * 
	 * @param conn
	 * @return String
	 */
	public static String getDbType(Connection conn) {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType(Connection) - start"); //$NON-NLS-1$
		}

	
		// Stays empty when reading the metadata fails, so callers get "" rather than an exception.
		String dbType = "";
		try {
			String databaseProductName = conn.getMetaData()
					.getDatabaseProductName();
			if (logger.isDebugEnabled()) {
				logger
						.debug("getDbType(Connection) - String databaseProductName=" + databaseProductName); //$NON-NLS-1$
			}

			dbType = databaseProductName;
		} catch (CannotGetJdbcConnectionException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("getDbType(Connection) - CannotGetJdbcConnectionException e=" + e); //$NON-NLS-1$
			}

			
		} catch (SQLException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("getDbType(Connection) - SQLException e=" + e); //$NON-NLS-1$
			}

			
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getDbType(Connection) - end"); //$NON-NLS-1$
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getDbType(Connection) - dbType=" + dbType); //$NON-NLS-1$
		}

		return dbType;
	}
	
	 public static String getDbTypeAbbr(Connection conn) {
	       if(logger.isDebugEnabled()) { 
	         logger.debug("getDbTypeAbbr(Connection) - start"); //$NON-NLS-1$
	       } 

	       String dbTypeAddr = ""; 
	       try { 
	          String databaseProductName = conn.getMetaData().getDatabaseProductName(); 
	          if(logger.isDebugEnabled()) { 
	             logger.debug("getDbTypeAbbr(Connection) - String databaseProductName=" + databaseProductName); //$NON-NLS-1$
	           }
	          // The dbTypeRegexMapping bean from the application context maps the product name to
	          // its short form.
	          DbTypeRegexMapping dbTypeRegexMapping=(DbTypeRegexMapping)PlatApplicationContext.getBean("dbTypeRegexMapping");
	          dbTypeAddr=dbTypeRegexMapping.getDbTypeByDbProductName(databaseProductName);
	       } catch (CannotGetJdbcConnectionException e) { 
	           if(logger.isDebugEnabled()) { 
	             logger.debug("getDbTypeAbbr(Connection) - CannotGetJdbcConnectionException e=" + e); //$NON-NLS-1$
	            }

	           
	       } catch (SQLException e) { 
	            if(logger.isDebugEnabled()) { 
	              logger.debug("getDbTypeAbbr(Connection) - SQLException e=" + e); //$NON-NLS-1$
	             }

	            
	       } 

	       if(logger.isDebugEnabled()) { 
	         logger.debug("getDbTypeAbbr(Connection) - end"); //$NON-NLS-1$
	        } 

	       if(logger.isDebugEnabled()) { 
	         logger.debug("getDbTypeAbbr(Connection) - dbType=" + dbTypeAddr); //$NON-NLS-1$
	        }

	       return dbTypeAddr; 
	    } 
	 public static void setPstmtConditionsql(PreparedStatement pstmt,Object[] values,int[] types){
		 
		 // A null array or a length mismatch returns without binding anything.
		 if(values == null || types==null || values.length != types.length){
			 return;
		 }
		 
		 try {
				for(int i=0;i<values.length;i++){
					// Each value is bound through its String form; JDBC parameter indexes start at
					// 1, hence i+1.
					String value = (values[i]!=null?String.valueOf(values[i]):null);
					// Null numbers and timestamps become typed SQL NULL, while a null of any other
					// type goes through setString.
					if(value==null && (types[i]==java.sql.Types.INTEGER || types[i]==java.sql.Types.BIGINT || types[i]==java.sql.Types.DOUBLE || types[i]==java.sql.Types.FLOAT || types[i]==java.sql.Types.TIMESTAMP)){
						pstmt.setNull(i+1,types[i]);
					} else if(types[i]==java.sql.Types.INTEGER){
						// Unparseable text raises NumberFormatException, which is not wrapped;
						// only SQLException becomes PlatException.
						pstmt.setInt(i+1,Integer.parseInt(value));//Types.INTEGER
					} else if (types[i]==java.sql.Types.BIGINT) { //Types.BIGINT
						pstmt.setLong(i+1,Long.parseLong(value)); 
					} else if (types[i]==java.sql.Types.DOUBLE) {  //Types.DOUBLE
						pstmt.setDouble(i+1,Double.parseDouble(value)); 
					}  else if (types[i]==java.sql.Types.FLOAT) {  //Types.FLOAT
						pstmt.setFloat(i+1,Float.parseFloat(value)); 
					}else if (types[i]==java.sql.Types.TIMESTAMP) {  //Types.TIMESTAMP
						// Text that adjustTimestamp cannot normalise is bound as NULL.
						String adjusted = adjustTimestamp(value);
						if (adjusted == null) {
							pstmt.setNull(i+1, java.sql.Types.TIMESTAMP);
						} else {
							pstmt.setTimestamp(i+1, Timestamp.valueOf(adjusted));
						}
					} else { // 其余类型按字符串设置
						pstmt.setString(i+1,value);
					}					
				}
			} catch (SQLException e) {
				throw new PlatException("E_Plat_DatabaseError",e);
			}
	 }


	/**
	 * 将日期或时间戳字符串调整为Timestamp.valueOf可解析的格式，无法解析时返回null
	 * @return
	 */
	public static String adjustTimestamp(String sourcestr){
		
		if(sourcestr == null || "".equals(sourcestr)){
			return null;
		}
		try{ 
			// A plain yyyy-[m]m-[d]d date passes Date.valueOf and gets midnight appended so that
			// Timestamp.valueOf accepts it.
			Date.valueOf(sourcestr);
			if(sourcestr.lastIndexOf(".0")>0){
				sourcestr = StringUtils.substringBeforeLast(sourcestr, ".0");
			}
			return sourcestr + " 00:00:00"; //条件是DATE类型,自动补为时间戳
			
		} catch(IllegalArgumentException e2){
			//不是日期格式，尝试按时间戳解析
			try{
				Timestamp.valueOf(sourcestr);
				// A timestamp reaches the seconds at 19 characters, so any fraction is cut:
				// "...hh:mm:ss.123" becomes "...hh:mm:ss".
				if(sourcestr.length()>19){
					sourcestr = sourcestr.substring(0, 19);	
				}
				return sourcestr;
			}catch(IllegalArgumentException e3){
				// The last attempt appends a nine-digit zero fraction; if that also fails, null is
				// returned.
				sourcestr = sourcestr + ".000000000";
				try{
					Timestamp.valueOf(sourcestr);
					return sourcestr;
				}catch(IllegalArgumentException e4){
					return null; //条件是DATE或TIMESTAMP类型,但参数错误			
				}
			}
		}
		
	}
}
