package com.renrirex.iplat4j.el;

import com.renrirex.iplat4j.common.el.domain.Tel10;
import com.renrirex.iplat4j.common.el.domain.Tel11;
import com.renrirex.iplat4j.common.el.domain.Tel12;
import com.renrirex.iplat4j.common.el.domain.Tel20;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.domain.EL15;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerContext;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.logging.config.Category;
import com.renrirex.iplat4j.logging.util.IdKey;
import com.renrirex.iplat4j.logging.util.IdKeyGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlatMessageLogger {
	/**
	 * One generator is shared by all threads; each generate call yields a time and index pair that
	 * initLoggerContext joins into a service id.
	 */
	private static IdKeyGenerator idKeyGen = new IdKeyGenerator();
	/**
	 * The block name that callLogMethod uses for both the metadata and the single data row.
	 */
	public static final String LOG_DATA_BLOCK = "result";

	public static final String PLAT_MESSAGE_CATEGORY = "PLAT.MESG";

	public static final String PLAT_PERF_SERVICE = "PLAT.PERF.SERVICE";
	public static final String PLAT_PERF_DBSQL = "PLAT.PERF.DBSQL";
	public static final String PLAT_AUTH_PAGE = "PLAT.AUTH.PAGE";
	public static final String PLAT_AUTH_LOGIN = "PLAT.AUTH.LOGIN";

	private static Logger logger = LoggerFactory.getLogger(PlatMessageLogger.class);
	/**
	 * Public and static, so changing it affects every later comparison in every thread; costs are
	 * compared with >=.
	 */
	public static int costThreshold = 200000;
	/**
	 * SQL text longer than this many characters is cut before it is stored.
	 */
	public static int maxSqlLength = 4000;

	/**
	 * Puts the row's metadata and its toMap values into the result block, targets
	 * ELLogInfo.logToDb with the given sqlName, and prints a trace line before the call.
	 */
	public static void callLogMethod(DaoEPBase daoIn, String sqlName) {
		EiInfo inInfo = new EiInfo();
		inInfo.addBlock(PlatMessageLogger.LOG_DATA_BLOCK).addBlockMeta(daoIn.eiMetadata);
		inInfo.addBlock(PlatMessageLogger.LOG_DATA_BLOCK).addRow(daoIn.toMap());
		inInfo.set(EiConstant.serviceName, "ELLogInfo");
		inInfo.set(EiConstant.methodName, "logToDb");
		inInfo.set(EiConstant.sqlName, sqlName);
		String logStr = new StringBuilder("----Plat Log[").append(sqlName).append("]").toString();
		System.out.println(logStr);
		// Exceptions from the call are not caught here; each public caller wraps this in its own
		// try block.
		SoaManager.callNoTx(inInfo);
	}

	/**
	 * 消息记录入库
	 * 
	 * @param msgKey
	 * @param arguments
	 */
	public static void logMessage(String msgKey, Object[] arguments) {
		// Resolves the localized text for the key and arguments, then stores it through the String
		// overload.
		String msgStr = I18nMessages.getText(msgKey, arguments);
		logMessage(msgKey, msgStr);
	}

	public static void logMessage(String msgKey, String msgInfo) {
		// Nothing is recorded unless the PLAT.MESG category parses to a non-null value.
		Category ca = Category.parse(PLAT_MESSAGE_CATEGORY);
		if (ca != null) {
			Tel20 tel20 = new Tel20();
			/*
			 * 消息编号
			 */
			int idx = msgKey.indexOf(".");
			// A key without a dot leaves both key fields unset; for example, "EL.0001" stores the
			// full key and the code "0001".
			if (idx > -1) {
				tel20.setMsgKey(msgKey);
				tel20.setMsgKeyCode(msgKey.substring(idx + 1));
			}
			/*
			 * 消息内容
			 */
			if (msgInfo != null && msgInfo.length() > 0)
				tel20.setMsgInfo(msgInfo);

			/*
			 * 项目英文名
			 */
			tel20.setProjectEname(LoggerContext.getString("PROJECT"));

			/*
			 * 服务名
			 */
			tel20.setServiceEname(LoggerContext.getString("SERVICE"));
			/*
			 * 调用方法名
			 */
			tel20.setMethodEname(LoggerContext.getString("METHOD"));
			/*
			 * IP地址
			 */
			tel20.setIpAddr(LoggerContext.getString("LOG_IP"));
			/*
			 * 创建者
			 */
			String userId = null;
			userId = String.valueOf(UserSession.getLoginName());
			tel20.setRecCreator(userId);
			// A new formatter is made per call because SimpleDateFormat is not thread-safe.
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			/*
			 * 创建时间
			 */
			tel20.setRecCreateTime(rec_time.format(new Date()));
			// Only the insert is guarded, so a lookup failure above still reaches the caller.
			try {
				/*
				 * 历史记录
				 */
				callLogMethod(tel20, "tel20.insert");
			} catch (Throwable th) {
				System.out.println("记录应用信息时发生异常" + th);
			}

		}

	}

	/**
	 * Builds the Tel11 row for one service call from LoggerContext, the session user and the
	 * measured cost.
	 */
	private static DaoEPBase toServiceLog(String serviceName, String methodName, long cost, boolean successFlag) {
		Tel11 tel11 = new Tel11();
		/*
		 * 记录时间
		 */
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		tel11.setFtime(rec_time.format(new Date()));
		/*
		 * IP地址
		 */
		tel11.setFip(LoggerContext.getString("LOG_IP"));
		/*
		 * 服务id号
		 */
		try {
			// If the id lookup throws, a single space is stored instead.
			tel11.setFservid(LoggerContext.getString("SERVID"));
		} catch (Exception e) {
			tel11.setFservid(" ");
		}
		/*
		 * 调用服务名称
		 */
		tel11.setFsrvname(serviceName);
		/*
		 * 调用方法名称
		 */
		tel11.setFmethod(methodName);
		/*
		 * 调用人
		 */
		String userId = null;
		userId = String.valueOf(UserSession.getLoginName());

		tel11.setFuser(userId);
		/*
		 * 响应时间
		 */
		tel11.setFcost(new Long(cost));
		/*
		 * 成功标志
		 */
		int success = successFlag ? 1 : 0;
		// The success flag is stored as 1 or 0.
		tel11.setFsuccess(new Integer(success));
		return tel11;
	}

	/**
	 * 页面访问信息记录入库
	 */
	public static void logFormReqInfo(EL15 bean) {
		// The bean is passed as is under the key EL15 to the EL15.insert service.
		try {
			EiInfo inInfo = new EiInfo();
			inInfo.set(EiConstant.serviceName, "EL15");
			inInfo.set(EiConstant.methodName, "insert");
			inInfo.set("EL15", bean);
			SoaManager.callNoTx(inInfo);
		} catch (Throwable th) {
			System.out.println("记录页面访问信息时发生异常" + th);
		}

	}

	/**
	 * 服务调用信息记录入库
	 * 
	 * @param serviceName
	 * @param methodName
	 * @param cost
	 */
	public static void logServiceRunInfo(String serviceName, String methodName, long cost, boolean successFlag) {
		try {
			Tel11 tel11 = (Tel11) toServiceLog(serviceName, methodName, cost, successFlag);
			// getString's result is compared directly, so a missing LOG_IP ends in the catch block
			// below.
			if (LoggerContext.getString("LOG_IP").equalsIgnoreCase("127.0.0.1")) {
				return;
			} else {
				// Calls to ELLogInfo, the service that callLogMethod targets, are never recorded,
				// so writing a log entry does not produce another entry.
				if (tel11.getFsrvname().equals("ELLogInfo")) {
					return;
				} else {
					// With the default threshold of 200000, a cost of 199999 is dropped and a cost
					// of 200000 is written.
					if (cost >= costThreshold)
						callLogMethod(tel11, "tel11.insert");
				}
			}
			clearLoggerContext();
		} catch (Throwable th) {
			System.out.println("记录Service执行信息时发生异常" + th);
		}

	}

	/**
	 * 服务调用信息记录入库的上下文
	 * 
	 * @param serviceName
	 * @param methodName
	 */
	public static void initLoggerContext(String serviceName, String methodName) {
		// The id joins time and index as text; for example, time 1700 and index 5 give "17005".
		IdKey idKey = idKeyGen.generate();

		long bfTime = idKey.getTime();
		long invId = idKey.getIndex();
		String serviceId = bfTime + "" + invId;
		LoggerContext.put("PROJECT", FrameworkInfo.getProjectEname());
		LoggerContext.put("SERVID", serviceId);
		LoggerContext.put("SERVICE", serviceName);
		LoggerContext.put("METHOD", methodName);
	}

	/**
	 * 清除服务调用信息上下文
	 */
	public static void clearLoggerContext() {
		LoggerContext.remove("PROJECT");
		LoggerContext.remove("SERVID");
		LoggerContext.remove("SERVICE");
		LoggerContext.remove("METHOD");
	}

	/**
	 * Builds the Tel12 row for one SQL statement, truncating the text and linking it to the
	 * current service id.
	 */
	private static DaoEPBase toDaoLog(String type, String stmt, String sql, long cost) {
		Tel12 tel12 = new Tel12();
		/*
		 * 记录时间
		 */
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		tel12.setFtime(rec_time.format(new Date()));

		/*
		 * 调用人
		 */
		String userId = null;
		userId = String.valueOf(UserSession.getLoginName());
		tel12.setFuser(userId);

		/*
		 * IP地址
		 */
		tel12.setFip(LoggerContext.getString("LOG_IP"));

		tel12.setFtype(type);

		/*
		 * 语句名
		 */
		tel12.setFstm(stmt);
		/*
		 * sql语句
		 */
		if (sql.length() > maxSqlLength)
			sql = sql.substring(0, maxSqlLength);

		// For example, a 5000-character statement is stored as its first 4000 characters.
		tel12.setFsql(sql);

		tel12.setFcost(new Long(cost));
		/*
		 * 服务id号
		 */
		try {
			tel12.setFservid(LoggerContext.getString("SERVID"));
		} catch (Exception e) {
			tel12.setFservid(" ");
		}
		return tel12;
	}

	/**
	 * SQL执行记录入库
	 * 
	 * @param type
	 * @param stmt
	 * @param sql
	 * @param cost
	 */
	public static void logSqlRunInfo(String type, String stmt, String sql, long cost) {
		try {
			// The trace line is printed for every statement, whatever the cost or IP.
			String logStr = new StringBuilder("----iBatis DAO[").append(stmt).append("] cost [").append(cost).append("]").toString();
			System.out.println(logStr);
			if (logger.isInfoEnabled()) {
				logger.info(logStr);
			}
			// get with a cast is used here, so a missing LOG_IP falls into the skip branch instead
			// of throwing.
			String ip = (String) LoggerContext.get("LOG_IP");
			if (ip == null || "127.0.0.1".equals(ip)) {

			} else {
				// The three insert statements that this class itself issues are never logged, so a
				// log write cannot trigger another SQL log entry.
				if (!stmt.equals("tel12.insert")) {
					if (!stmt.equals("tel11.insert")) {
						if (!stmt.equals("tel10.insert")) {
							if (cost >= costThreshold)
								callLogMethod(toDaoLog(type, stmt, sql, cost), "tel12.insert");
						}
					}
				}
			}
		} catch (Throwable th) {
			System.out.println("记录SQL执行时发生异常" + th);
		}
	}

	/**
	 * Builds a Tel10 row of class LOG under the PLAT.AUTH.PAGE category carrying the given
	 * message.
	 */
	private static DaoEPBase toAuthLog(String msg) {
		Tel10 tel10 = new Tel10();
		/*
		 * 记录时间
		 */
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		tel10.setFtime(rec_time.format(new Date()));
		/*
		 * 参数名称
		 */
		tel10.setFclass("LOG");
		/*
		 * 参数目录
		 */
		tel10.setFcate(PLAT_AUTH_PAGE);
		/*
		 * 调用人
		 */
		String userId = null;
		userId = String.valueOf(UserSession.getLoginName());
		tel10.setFuser(userId);
		/*
		 * IP地址
		 */
		tel10.setFip(LoggerContext.getString("LOG_IP"));

		/*
		 * 信息
		 */
		tel10.setFmsg(msg);

		return tel10;

	}

	public static void logAuthPageInfo(String url) {
		if (!url.endsWith(".jsp"))
			return;

	}

	public static void logAuthLoginInfo(String msg) {
	}
}
