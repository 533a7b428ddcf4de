/*
 * A Logger that writes every message to an underlying Log and can also store it as a business log
 * item. For each level, the constructor resolves a category from "<level>." plus the logger name
 * through the CategoryMapping. When that category exists, the message is also wrapped in a
 * BizLogItem and added to a Spring bean container, whose bean name comes from the StoreMapping.
 * Pattern messages are built with MessageFormat, using per-argument Formats from the
 * FormatMapping. Level checks come from the Log, while the log(...) methods skip level checks and
 * write only to the store.
 */
package com.renrirex.iplat4j.logging.impl;

import com.renrirex.iplat4j.base.store.Container;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.logging.BizLogItem;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.config.Category;
import com.renrirex.iplat4j.logging.config.CategoryMapping;
import com.renrirex.iplat4j.logging.config.FormatMapping;
import com.renrirex.iplat4j.logging.config.StoreMapping;
import com.renrirex.iplat4j.logging.log.Log;

import java.text.Format;
import java.text.MessageFormat;

/*
 * 日志打印操作对象实现类
 */
public class LoggerImpl implements Logger {
	/**
	 * Each prefix is joined to the logger name. Example: "info." + "com.x.Svc" gives
	 * "info.com.x.Svc", which a prefix-matching mapping may resolve through "info.com.x" or
	 * "info".
	 */
	private static final String TRACE_PRE = "trace.";
	private static final String DEBUG_PRE = "debug.";
	private static final String INFO_PRE = "info.";
	private static final String WARN_PRE = "warn.";
	private static final String ERROR_PRE = "error.";
	private static final String FATAL_PRE = "fatal.";
	private static final String LOG_PRE = "log.";

	private Log log;
	
	private String name;

	/**
	 * A null category means the store write for that level is skipped, while the Log still
	 * receives the message.
	 */
	private Category traceCategory; // trace log category
	private Category debugCategory; // debug log category
	private Category infoCategory; // info log category
	private Category warnCategory; // warn log category
	private Category errorCategory; // error log category
	private Category fatalCategory; // fatal log category
	private Category logCategory; // log log category

	private StoreMapping storeMapping; // 存储映射
	private FormatMapping formatMapping; // 格式映射

	public LoggerImpl(String name, Log log, StoreMapping sMapping,
			CategoryMapping mapping, FormatMapping fMapping) {
		this.name = name;
		this.log = log;

		// Categories are resolved once here, so mapping changes made after construction do not
		// affect this logger.
		this.traceCategory = mapping.getMappingCategory(TRACE_PRE + name);
		this.debugCategory = mapping.getMappingCategory(DEBUG_PRE + name);
		this.infoCategory = mapping.getMappingCategory(INFO_PRE + name);
		this.warnCategory = mapping.getMappingCategory(WARN_PRE + name);
		this.errorCategory = mapping.getMappingCategory(ERROR_PRE + name);
		this.fatalCategory = mapping.getMappingCategory(FATAL_PRE + name);
		this.logCategory = mapping.getMappingCategory(LOG_PRE + name);

		this.storeMapping = sMapping;
		this.formatMapping = fMapping;
	}

	public boolean isTraceEnabled() {
		return this.log.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return this.log.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return this.log.isInfoEnabled();
	}

	public boolean isErrorEnabled() {
		return this.log.isErrorEnabled();
	}

	public boolean isFatalEnabled() {
		return this.log.isFatalEnabled();
	}

	public boolean isWarnEnabled() {
		return this.log.isWarnEnabled();
	}

	public void trace(Object message) {
		if (isTraceEnabled()) {
			this.log.trace(message);
			// The store write comes after the Log write and shares the same enabled check.
			log(this.traceCategory, message, null);//自定义打印
		}
	}

	public void trace(Object message, Throwable t) {
		if (isTraceEnabled()) {
			this.log.trace(message, t);
			log(this.traceCategory, message, t);
		}
	}

	public void trace(String format, Object[] parmaters) {
		trace(format, parmaters, null);
	}

	public void trace(String format, Object[] parmaters, Throwable t) {
		if (isTraceEnabled()) {
			// The message is formatted once and passed to both the Log and the store. A null t
			// selects the Log overload without a throwable.
			String message = getFormatedMsg(format, parmaters);
			if (t == null) {
				this.log.trace(message);
			} else {
				this.log.trace(message, t);
			}

			log(this.traceCategory, message, t);
		}
	}

	public void debug(Object message) {
		// Here the Log is called before the enabled check, so only the store write depends on
		// isDebugEnabled.
		log.debug(message);
		
		if (isDebugEnabled()) {
			log(this.debugCategory, message, null);
		}
	}

	public void debug(Object message, Throwable t) {
		if (isDebugEnabled()) {
			this.log.debug(message, t);
			log(this.debugCategory, message, t);
		}
	}

	public void debug(String format, Object[] parmaters) {
		debug(format, parmaters, null);
	}

	public void debug(String format, Object[] parmaters, Throwable t) {
		if (isDebugEnabled()) {
			String message = getFormatedMsg(format, parmaters);
			if (t == null) {
				this.log.debug(message);
			} else {
				this.log.debug(message, t);
			}

			log(this.debugCategory, message, t);
		}
	}

	public void info(Object message) {
		if (isInfoEnabled()) {
			this.log.info(message);
			log(this.infoCategory, message, null);
		}
	}

	public void info(Object message, Throwable t) {
		if (isInfoEnabled()) {
			this.log.info(message, t);
			log(this.infoCategory, message, t);
		}
	}

	public void info(String format, Object[] parmaters) {
		info(format, parmaters, null);
	}

	public void info(String format, Object[] parmaters, Throwable t) {
		if (isInfoEnabled()) {
			String message = getFormatedMsg(format, parmaters);
			if (t == null) {
				this.log.info(message);
			} else {
				this.log.info(message, t);
			}

			log(this.infoCategory, message, t);
		}
	}

	public void warn(Object message) {
		if (isWarnEnabled()) {
			this.log.warn(message);
			log(this.warnCategory, message, null);
		}
	}

	public void warn(Object message, Throwable t) {
		if (isWarnEnabled()) {
			this.log.warn(message, t);
			log(this.warnCategory, message, t);
		}
	}

	public void warn(String format, Object[] parmaters) {
		warn(format, parmaters, null);
	}

	public void warn(String format, Object[] parmaters, Throwable t) {
		if (isWarnEnabled()) {
			String message = getFormatedMsg(format, parmaters);
			if (t == null) {
				this.log.warn(message);
			} else {
				this.log.warn(message, t);
			}

			log(this.warnCategory, message, t);
		}
	}

	public void error(Object message) {
		if (isErrorEnabled()) {
			this.log.error(message);
			log(this.errorCategory, message, null);
		}
	}

	public void error(Object message, Throwable t) {
		if (isErrorEnabled()) {
			this.log.error(message, t);
			log(this.errorCategory, message, t);
		}
	}

	public void error(String format, Object[] parmaters) {
		if (isErrorEnabled()) {
			error(format, parmaters, null);
		}
	}

	public void error(String format, Object[] parmaters, Throwable t) {
		if (isErrorEnabled()) {
			String message = getFormatedMsg(format, parmaters);
			if (t == null) {
				this.log.error(message);
			} else {
				this.log.error(message, t);
			}

			log(this.errorCategory, message, t);
		}
	}

	public void fatal(Object message) {
		if (isFatalEnabled()) {
			this.log.fatal(message);
			log(this.fatalCategory, message, null);
		}
	}

	public void fatal(Object message, Throwable t) {
		if (isFatalEnabled()) {
			this.log.fatal(message, t);
			log(this.fatalCategory, message, t);
		}
	}

	public void fatal(String format, Object[] parmaters) {
		fatal(format, parmaters, null);
	}

	public void fatal(String format, Object[] parmaters, Throwable t) {
		if (isFatalEnabled()) {
			String message = getFormatedMsg(format, parmaters);
			if (t == null) {
				this.log.fatal(message);
			} else {
				this.log.fatal(message, t);
			}

			log(this.fatalCategory, message, t);
		}
	}

	/**
	 * This reports whether a category was mapped for "log." plus the name, and does not look at
	 * any Log level.
	 */
	public boolean isLoggable() {
		if (this.logCategory != null) {
			return true;
		} else {
			return false;
		}
	}

	public void log(Object message) {
		// A Throwable passed as the message is stored as the throwable, with a null message.
		if (message instanceof Throwable) {
			log(this.logCategory, null, (Throwable) message);
		} else {
			log(this.logCategory, message, null);
		}
	}

	public void log(Object message, Throwable t) {
		log(this.logCategory, message, t);
	}

	public void log(String format, Object[] parmaters) {
		log(format, parmaters, null);
	}

	public void log(String format, Object[] parmaters, Throwable t) {
		// There is no level check here. The message is formatted even when logCategory is null and
		// the store write is then skipped.
		String message = getFormatedMsg(format, parmaters);
		log(this.logCategory, message, t);
	}

	public void log(Category cate, Object msg) {
		log(cate, msg, null);
	}

	/**
	 * Each argument's runtime type is looked up in the FormatMapping. setFormatByArgumentIndex(i,
	 * f) applies f to every placeholder that uses index i. Example: "{0} at {1}" with [user,
	 * date], and a Format mapped for the date's class, renders {1} with that Format. An index the
	 * pattern never uses has no effect. A null params array throws NullPointerException.
	 */
	private String getFormatedMsg(String format, Object[] params) {
		MessageFormat msgFormat = new MessageFormat(format);

		for (int i = 0; i < params.length; i++) {
			Format mappedFormat = this.formatMapping.getMappingFormat(
					this.name, params[i]);

			if (mappedFormat != null) {
				msgFormat.setFormatByArgumentIndex(i, mappedFormat);
			}
		}

		String formatted = msgFormat.format(params);

		return formatted;
	}

	/**
	 * Without a category nothing is stored. Otherwise the store name for the category is used to
	 * fetch a Spring bean on every call, which is cast to Container. The bean receives a
	 * BizLogItem carrying the logger name, category, message and throwable.
	 */
	private void log(Category cate, Object msg, Throwable th) {
		if (cate == null) {
			return;
		}

		try {
			String storeName = this.storeMapping.getMappingStore(cate);//根据标签得到容器名
			if (storeName != null) {
				Container container = (Container) SpringApplicationContext.getBean(storeName);//根据信息得到仓库
				
				BizLogItem item = new BizLogItem(this.name, cate, msg, th);
				container.addItem(item);
			} else {
				System.out.println("Can NOT find store for cate" + cate.toString());
			}
		} catch (Throwable e) {
			// make sure not throw out exceptions
			e.printStackTrace();

			this.log.error(e);
			
			System.out.println("Exception throwed when logging [" + msg + "]: " + e.getMessage() + ", checking logs for details");
		}
	}
}
