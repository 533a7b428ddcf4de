/*
 * Stamps audit fields onto records before they are written and logs deletions into the TES8508
 * table. The public entry points setCommField (bean) and setCommFieldToMap (Map) choose by flag:
 * "I" fills creator fields, "U" fills revision fields, and "D" inserts one deletion row built from
 * the DEL_SQL template. setBatchDelPK instead copies the INTERNAL_CODE of every row matched by a
 * named iBATIS statement into TES8508 with one INSERT ... SELECT. User details come from
 * UserSession and UserUtil, and every step catches and logs its own exceptions, so failures never
 * reach the caller.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.ibatis.IbatisDaoUtils;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecordUtils {
	
	protected static Log log = LogFactory.getLog(RecordUtils.class);
	
	/**
	 * The template is built once when the class loads, so the schema from
	 * FrameworkInfo.getPlatSchema() is fixed at that moment. Each #TOKEN# sits inside single
	 * quotes and is filled by plain string replacement, which is why values go through escapeSql
	 * first; tokens such as #OBJCET_NAME# must be spelled exactly as in the replace calls.
	 */
	private static String DEL_SQL
	 = new StringBuilder(" INSERT  INTO      ").append(FrameworkInfo.getPlatSchema()).append(".TES8508 ")
	.append("     ( ")
	.append("         OBJCET_NAME, ")
	.append("         OBJECT_KEY, ")
	.append("         REC_DEL_USER, ")
	.append("         REC_DEL_TIME ")
	.append("     ) ")
	.append("     VALUES ")
	.append("     ( ")
	.append("         '#OBJCET_NAME#', ")
	.append("         '#OBJECT_KEY#', ")
	.append("         '#REC_DEL_USER#', ")
	.append("         '#REC_DEL_TIME#' ")
	.append("     )")
	.toString();
	
    /**
     * 转义SQL字符串常量中的单引号
     * @param value String
     * @return String
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps a value inside its SQL literal, so O'Neil becomes O''Neil. A
        // null passes through, and String.replace then throws on it inside the caller's try.
        return value == null ? null : value.replace("'", "''");
    }
	
    /**
     * 填入新增项目
     * @param bean DaoEPBase
     */
    private static void setCreator(DaoEPBase bean) {
       
        // Each property has its own try, so an exception from one does not skip the ones after it.
        try {
            // The creator is the login name, but "System" when there is none or it is longer than
            // 10 characters. The StringBuilder only measures the string's length, so the
            // 11-character login "abcdefghijk" becomes "System".
            BeanUtils.setProperty(bean,"recCreator",(UserSession.getLoginName()==null||new StringBuilder(String.valueOf(UserSession.getLoginName())).append("").length()>10)?"System":UserSession.getLoginName());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            BeanUtils.setProperty(bean,"recCreateTime",DateUtil.curDateTimeStr14());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
        	// The revise time is also set on insert, from its own clock read, so it can differ
        	// slightly from recCreateTime.
        	BeanUtils.setProperty(bean,"recReviseTime",DateUtil.curDateTimeStr14());
		} catch (Exception e) {
			log.debug("error", e);
		}
		
        try {
            // Job, display name and department come from session properties through UserUtil,
            // which returns "" when a property is absent or empty.
            BeanUtils.setProperty(bean,"createJobId", UserUtil.getJobId());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            BeanUtils.setProperty(bean,"createUserName", UserUtil.getDisplayName());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            BeanUtils.setProperty(bean,"createDeptId", UserUtil.getDeptId());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            BeanUtils.setProperty(bean,"createDeptName", UserUtil.getDeptName());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
    }
    
    /**
     * 填入新增项目
     * @param bean Map
     */
    private static void setCreatorToMap(Map bean) {
     
        // Mirrors setCreator key for key, writing map entries instead of bean properties.
        try {
            bean.put("recCreator",(UserSession.getLoginName()==null||new StringBuilder(String.valueOf(UserSession.getLoginName())).append("").length()>10)?"System":UserSession.getLoginName());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            bean.put("recCreateTime",DateUtil.curDateTimeStr14());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
        	bean.put("recReviseTime",DateUtil.curDateTimeStr14());
		} catch (Exception e) {
			log.debug("error", e);
		}
		
        try {
            bean.put("createJobId", UserUtil.getJobId());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            bean.put("createUserName", UserUtil.getDisplayName());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            bean.put("createDeptId", UserUtil.getDeptId());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
        try {
            bean.put("createDeptName", UserUtil.getDeptName());
        } catch (Exception e) {
        	log.info("error",e);
        }
        
    }

    /**
     * 填入更新项目
     * @param bean DaoEPBase
     */
    private static void setRevisor(DaoEPBase bean) {
    	// An update stamps the revision time, revisionDate, reviser, job and display name, but
    	// leaves the department fields alone. Failures are logged at debug level rather than info.
    	try {
			BeanUtils.setProperty(bean,"recReviseTime",DateUtil.curDateTimeStr14());
		} catch (Exception e) {
			log.debug("error", e);
		}
    	
    	// 添加修改信息
		try {
			BeanUtils.setProperty(bean,"revisionDate",MyStr.TheTime(6));
		} catch (Exception e) {
			log.debug("error", e);
		}
		
		try {
			BeanUtils.setProperty(bean,"recRevisor",(UserSession.getLoginName()==null||new StringBuilder(String.valueOf(UserSession.getLoginName())).append("").length()>10)?"System":UserSession.getLoginName());
		} catch (Exception e) {
			log.debug("error", e);
		}
		
		try {
			BeanUtils.setProperty(bean,"revisionJobId", UserUtil.getJobId());
		} catch (Exception e) {
			log.debug("error", e);
		}
		
		try {
			BeanUtils.setProperty(bean,"revisionUserName", UserUtil.getDisplayName());
		} catch (Exception e) {
			log.debug("error", e);
		}
    }

    /**
     * 填入更新项目
     * @param bean Map
     */
    private static void setRevisorToMap(Map bean) {
    	try {
			bean.put("recReviseTime",DateUtil.curDateTimeStr14());
		} catch (Exception e) {
			log.debug("error", e);
		}
    	
    	// 添加修改信息
		try {
			bean.put("revisionDate",MyStr.TheTime(6));
		} catch (Exception e) {
			log.debug("error", e);
		}
		
		try {
			bean.put("recRevisor",(UserSession.getLoginName()==null||new StringBuilder(String.valueOf(UserSession.getLoginName())).append("").length()>10)?"System":UserSession.getLoginName());
		} catch (Exception e) {
			log.debug("error", e);
		}
		
		try {
			bean.put("revisionJobId", UserUtil.getJobId());
		} catch (Exception e) {
			log.debug("error", e);
		}
		
		try {
			bean.put("revisionUserName", UserUtil.getDisplayName());
		} catch (Exception e) {
			log.debug("error", e);
		}
    }

    /**
     * 填入删除数据
     * @param bean DaoEPBase
     */
    private static void setDelInfo(DaoEPBase bean,String tablename) {
    	// The namedSqlDao bean is looked up on each call, and the filled template runs at once.
    	// Any failure, including a missing internalCode, is logged and no audit row is written.
    	try {
    		 NamedSqlDao sqlDao=(NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
    		 
    		 String name ="";
    		 try{
    			 // If reading the login name throws, lowercase "system" is used, unlike the
    			 // "System" fallback for a null or long name.
    			 name= (UserSession.getLoginName()==null||new StringBuilder(String.valueOf(UserSession.getLoginName())).append("").length()>10)?"System":UserSession.getLoginName();
    		 }catch(Exception e){
    			 name="system";
    		 }
    		 
    		 // The table name, internalCode and user name are escaped because they land inside
    		 // quoted literals. The time string is inserted as it is.
    		 sqlDao.executeSql(DEL_SQL.replace("#OBJCET_NAME#", escapeSql(tablename))
    		  .replace("#OBJECT_KEY#", escapeSql(BeanUtils.getProperty(bean,"internalCode")))
    		  .replace("#REC_DEL_USER#", escapeSql(name))
    		  .replace("#REC_DEL_TIME#", DateUtil.curDateTimeStr14()));
    	 
		} catch (Exception e) {
			log.info("error",e);
		}
    }

    /**
     * 填入删除数据
     * @param bean Map
     */
    private static void setDelInfoToMap(Map bean,String tablename) {
    	// Same as setDelInfo, but for a Map record, whose internalCode entry BeanUtils.getProperty
    	// reads.
    	try {
    		 NamedSqlDao sqlDao=(NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
    		 
    		 String name ="";
    		 try{
    			 name= (UserSession.getLoginName()==null||new StringBuilder(String.valueOf(UserSession.getLoginName())).append("").length()>10)?"System":UserSession.getLoginName();
    		 }catch(Exception e){
    			 name="system";
    		 }
             // Only this Map path keeps just the first 6 characters of the user name. For example,
             // "operator1" (9 characters, under the 10 limit) is stored as "operat", while
             // "System" is exactly 6 and stays whole.
             if(name.length()>6) name=name.substring(0,6);
    		 sqlDao.executeSql(DEL_SQL.replace("#OBJCET_NAME#", escapeSql(tablename))
    		  .replace("#OBJECT_KEY#", escapeSql(BeanUtils.getProperty(bean,"internalCode")))
    		  .replace("#REC_DEL_USER#", escapeSql(name))
    		  .replace("#REC_DEL_TIME#", DateUtil.curDateTimeStr14()));
    	 
		} catch (Exception e) {
			log.info("error",e);
		}
    }
    
    /**
     * 填入公共字段项目
     * @param flag String
     */
    public static void setCommField(DaoEPBase bean, String flag,String tableName) {
        // The three checks are separate ifs with the constant first, so a null flag or any other
        // value, such as lowercase "i", changes nothing. tableName is read only for "D".
        if ("I".equals(flag)) { setCreator(bean); }
        if ("U".equals(flag)) { setRevisor(bean); }
        if ("D".equals(flag)) { setDelInfo(bean,tableName); }
    }
    
    /**
     * 填入公共字段项目
     * @param flag String
     */
    public static void setCommFieldToMap(Map bean, String flag,String tableName) {
        if ("I".equals(flag)) { setCreatorToMap(bean); }
        if ("U".equals(flag)) { setRevisorToMap(bean); }
        if ("D".equals(flag)) { setDelInfoToMap(bean,tableName); }
    }

    /**
     * 填入删除项目
     */
    public static void setBatchDelPK(String tablename, String sqlName, Object param) {
    	// Example: if the named statement resolves to "select * from T01 where K = 5", the run SQL
    	// is INSERT INTO schema.TES8508 SELECT 'tablename',INTERNAL_CODE,'user','time' from T01
    	// where K = 5. That writes one audit row per matched row, so the FROM clause must reach a
    	// table with an INTERNAL_CODE column.
    	try {
			SqlMapDao dao = (SqlMapDao)SpringApplicationContext.getBean("dao");
			String sql = IbatisDaoUtils.getSql(dao, sqlName, param);
			// The search uses an upper-cased copy so "from" or "From" is found, while substring
			// cuts the original text and keeps its case. The first occurrence wins, and if there
			// is none, indexOf gives -1, substring throws and the exception is logged.
			String upperSql = sql.toUpperCase();
			sql = sql.substring(upperSql.indexOf("FROM"));
			
			String name = (UserSession.getLoginName()==null||new StringBuilder(String.valueOf(UserSession.getLoginName())).append("").length()>10)?"System":UserSession.getLoginName();
			
			StringBuilder insertSql = new StringBuilder("INSERT INTO ")
			  .append(FrameworkInfo.getPlatSchema()).append(".TES8508 ")
			  .append("SELECT '").append(escapeSql(tablename)).append("',")
			  .append("INTERNAL_CODE,'").append(escapeSql(name))
			  .append("','").append(DateUtil.curDateTimeStr14()).append("' ")
			  .append(sql);
			
		    NamedSqlDao sqlDao=(NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		    sqlDao.executeSql(insertSql.toString());
		} catch (Exception ex) {
			log.info("error",ex);
		}
    }

}
