/*
 * Builds a readable root-cause message for an exception. When the configured database type
 * contains "DB2", two cases get a string with the SQL error code and message, which is also logged
 * at error level: a Spring BadSqlGrammarException, or any chain whose root is a SQLException.
 * Every other case falls back to the commons-lang root-cause message.
 */
package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.sql.SQLException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * 异常工具类，主要用于对应不同数据库类型的特性，处理相关异常
 * 
 */
public class ExceptionUtil {

	private static final Logger logger = LoggerFactory
			.getLogger(ExceptionUtil.class);

	/**
	 * 获取异常的根错误信息
	 * 
	 * @param ex
	 *            the ex
	 * 
	 * @return the root cause message
	 */
	public static String getRootCauseMessage(Throwable ex) {
		// The check is a substring match, so any type string containing "DB2" turns it on. A null
		// type skips it.
		if (FrameworkInfo.getDBType() != null
				&& FrameworkInfo.getDBType().indexOf("DB2") != -1) {
			// 如果是BadSqlGrammarException，直接返回错误码和错误信息
			if (ex instanceof BadSqlGrammarException) {
				// The SQLException held by the grammar exception is reported directly, without
				// walking its cause chain.
				SQLException sqlEx = ((BadSqlGrammarException) ex)
						.getSQLException();
				int errorCode = sqlEx.getErrorCode();
				String errorMsg = "Bad SqlGramma Execption!" + "Error code:"
						+ String.valueOf(errorCode) + ";" + "Sql ErrorMsg:"
						+ sqlEx.getMessage();
				logger.error(errorMsg);
				return errorMsg;
			}

			// 如果不是BadSqlGrammarException，查找根异常信息，看是否是SQLException，如果是直接返回错误码和错误信息
			Throwable th = ExceptionUtils.getRootCause(ex);
			// An exception with no cause has a null root here, which fails instanceof and falls
			// through to the generic message.
			if (th instanceof SQLException) {
				SQLException sqlEx = (SQLException) th;
				int errorCode = sqlEx.getErrorCode();
				String errorMsg = "Sql Error!" + "Error code:"
						+ String.valueOf(errorCode) + ";" + "Sql ErrorMsg:"
						+ sqlEx.getMessage();

				logger.error(errorMsg);
				return errorMsg;
			}
		}

		return ExceptionUtils.getRootCauseMessage(ex);
	}

	/**
	 * Test sql ex.
	 * 
	 * @param ex
	 *            the ex
	 */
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
