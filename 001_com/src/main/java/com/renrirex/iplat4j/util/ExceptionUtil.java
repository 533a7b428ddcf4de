/*
 * Turns an exception into a message for display. On DB2 databases, an SQL error is mapped through
 * its vendor error code to an I18nMessages entry. Every other case falls back to the root-cause
 * message from commons-lang ExceptionUtils.
 */
package com.renrirex.iplat4j.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.sql.SQLException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * <p>拦截异常的组件</p>
 *
 */
public class ExceptionUtil {
	
	private static final Logger logger = Logger.getLogger(ExceptionUtil.class);
	
	/**
	 * 从异常中获取根异常的消息.
	 * 对于数据库异常做特殊处理
	 * @param ex 异常
	 * @return String 消息
	 */
	public static String getRootCauseMessage(Throwable ex) {
		// A substring match, so any configured type string containing DB2 takes this path.
		if(FrameworkInfo.getDBType().indexOf("DB2")!=-1){
			//SQLException.getErrorCode错误码，在国际化资源中对应错误消息
	        if(ex instanceof BadSqlGrammarException) {
	            // A BadSqlGrammarException supplies its SQLException directly. For an error code
	            // of 100, the text is looked up under the key "100".
	            SQLException sqlEx = ((BadSqlGrammarException)ex).getSQLException();
	            int errorCode = sqlEx.getErrorCode();
	            return I18nMessages.getText(Integer.toString(errorCode));
	            
	            
	        } 
	        
	        
	        // Otherwise the deepest cause is tested. If it is not an SQLException, the generic
	        // root-cause message below is used.
	        Throwable th = ExceptionUtils.getRootCause(ex);
	        if(th instanceof SQLException) {
	        	SQLException sqlEx = (SQLException)th;
	            int errorCode = sqlEx.getErrorCode();
	            return I18nMessages.getText(Integer.toString(errorCode));
	        }
		}
		return ExceptionUtils.getRootCauseMessage(ex);
		
	}
	
	//for test
	private static void testSqlEx(SQLException ex) {
        logger.error("cause:" + ex.getCause());
        logger.error("class:" + ex.getClass());
        logger.error("localisedMessage:" + ex.getLocalizedMessage());
        logger.error("message:" + ex.getMessage());
        logger.error("nextException:" + ex.getNextException());
        logger.error("sqlState:" + ex.getSQLState());
        logger.error("stackTrace:" + ex.getStackTrace());
        logger.error("errorCode:" + ex.getErrorCode());
	}
}
