package com.renrirex.iplat4j.logging;

import com.renrirex.iplat4j.logging.config.Category;

/**
 * Logger
 * 
 * iPlat4j通用日志接口，平台内日志系统通过该接口向外提供服务。
 */
public interface Logger {
	/**
	 * 判断是否可以记录TRACE日志
	 * 
	 * @return 判断结果
	 */
	boolean isTraceEnabled();

	/**
	 * 判断是否可以记录DEBUG日志
	 * 
	 * @return 判断结果
	 */
	boolean isDebugEnabled();

	/**
	 * 判断是否可以记录INFO日志
	 * 
	 * @return 判断结果
	 */
	boolean isInfoEnabled();

	/**
	 * 判断是否可以记录ERROR日志
	 * 
	 * @return 判断结果
	 */
	boolean isErrorEnabled();

	/**
	 * 判断是否可以记录FATAL日志
	 * 
	 * @return 判断结果
	 */
	boolean isFatalEnabled();

	/**
	 * 判断是否可以记录WARN日志
	 * 
	 * @return 判断结果
	 */
	boolean isWarnEnabled();

	/**
	 * 记录TRACE级别日志
	 * 
	 * @param info
	 *            日志信息
	 */
	void trace(Object info);

	/**
	 * 记录TRACE级别日志
	 * 
	 * @param info
	 *            -日志信息
	 * @param throwable
	 *            -异常对象
	 */
	void trace(Object info, Throwable throwable);
	/**
	 * The format overloads take the pattern and its arguments as an array, with or without an
	 * exception.
	 */
	void trace(String format, Object[] argArray);
	void trace(String format, Object[] argArray,Throwable throwable);
	/**
	 * 记录DEBUG级别日志
	 * 
	 * @param info
	 *            日志信息
	 */
	void debug(Object info);

	/**
	 * 记录DEBUG级别日志
	 * 
	 * @param info 日志信息
	 * @param ex -异常对象
	 */
	void debug(Object info, Throwable ex);
	void debug(String format, Object[] argArray);
	void debug(String format, Object[] argArray,Throwable throwable);
	/**
	 * 记录INFO级别日志
	 * 
	 * @param info
	 *            日志信息
	 */
	void info(Object info);
	/**
	 * 记录INFO级别日志
	 * 
	 * @param info
	 *            日志信息
	 * @param ex
	 *            -异常对象
	 */
	void info(Object info, Throwable ex);
	void info(String format, Object[] argArray);
	void info(String format, Object[] argArray,Throwable throwable);
	
	/**
	 * 记录WARN级别日志
	 * 
	 * @param info 日志信息
	 */
	void warn(Object info);

	/**
	 * 记录WARN级别日志
	 * 
	 * @param info - 日志信息
	 * @param ex -异变对象
	 */
	void warn(Object info, Throwable ex);
	void warn(String format, Object[] argArray);
	void warn(String format, Object[] argArray,Throwable throwable);
	
	
	/**
	 * 记录ERROR级别日志
	 * 
	 * @param info
	 *            日志信息
	 */
	void error(Object info);

	/**
	 * 记录ERROR级别日志
	 * 
	 * @param info
	 *            -日志信息
	 * @param ex
	 *            -异变对象
	 */
	void error(Object info, Throwable ex);
	void error(String format, Object[] argArray);
	void error(String format, Object[] argArray,Throwable throwable);
	/**
	 * 记录FATAL级别日志
	 * 
	 * @param info
	 *            日志信息
	 */
	void fatal(Object info);

	/**
	 * 记录FATAL级别日志
	 * 
	 * @param info
	 *            -日志信息
	 * @param ex
	 *            异变对象
	 */
	void fatal(Object info, Throwable ex);
	void fatal(String format, Object[] argArray);
	void fatal(String format, Object[] argArray,Throwable throwable);
	/**
	 * 判断是否开启日志
	 * 
	 * @return 是否开启
	 */
	boolean isLoggable();

	/**
	 * 记录业务日志
	 * 
	 * @param info
	 *            日志信息
	 */
	void log(Object info);

	/**
	 * 记录业务日志
	 * 
	 * @param info
	 *            -日志信息
	 * @param ex
	 *            -异常对象
	 */
	void log(Object info, Throwable ex);
	/**
	 * Business-log forms that take a format string and an argument array.
	 */
	void log(String format, Object[] argArray);
	void log(String format, Object[] argArray,Throwable throwable);
	/**
	 * 记录业务日志
	 * 
	 * @param category
	 *            业务日志名称
	 * @param info
	 *            日志信息
	 */
	void log(Category category, Object info);

}
