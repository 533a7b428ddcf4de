/*
 * Fills LogTypeManager's static in-memory map, first with fixed types and then with rows from the
 * code table. Registration is keyed by ID, so a database row with the same ITEM_CODE as a fixed
 * type replaces it. The static flag it sets gates LogTypeManager.getLogType: before the flag is
 * true, lookups use only the in-memory map and never the cache or database. Database failures are
 * swallowed, and the flag is set either way.
 */
package com.renrirex.iplat4j.core.log;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 在Bean初始化时登记内置的日志类型，并从代码表加载配置的日志类型，完成后设置初始化标志位
 */
public class LogTypeInitializer implements InitializingBean {
	/**
	 * Code set value used in the WHERE filter; LogTypeManager holds the same literal for its
	 * per-ID query, and the two must match for both to read the same rows.
	 */
	private static String LOG_TYPE_CODE = "iplat.ep.logType"; // 日志来源系统模块编码
	/**
	 * Property key naming the code table; when the property is empty the table TEDCM01 is used.
	 */
	private static String LOG_TYPE_TABLE_NAME = "iplat.core.logType.tableName"; // 日志来源数据表名

	/**
	 * Static, so it is shared across instances and read by LogTypeManager without an instance.
	 */
	private static boolean isInitialed = false;

	/**
	 * 获取是否已完成日志类型初始化
	 */
	public static boolean isInitialed() {
		return isInitialed;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Fixed types use four-digit string IDs grouped by leading digits, e.g. 05xx for data
		// access, 07xx for transactions and 15xx for cache. Registration order does not matter
		// because the map is keyed by ID.
		LogType logType = new LogType("0000", "HTTP_REQUEST", "HTTP请求");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0001", "RPC_REQUEST", "RPC请求");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0002", "TIMED_JOB_EXEC", "定时任务调度执行");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0004", "ASYNC_EVENT_REQUEST", "事件异步调度执行");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0005", "TRACE_ID_GENERATE", "traceId生成");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0006", "XEYE_IN", "通过传输通道传入traceId和spanId");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0100", "FORM_DISPATCH", "页面分发");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0102", "REST_DISPATCH", "Rest功能分发");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0200", "XROUTER_INVOKE", "服务路由");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0201", "LOCAL_SERVICE", "本地服务");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0202", "SYNC_EVENT_INVOKE", "同步事件调用");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0203", "ASYNC_EVENT_INVOKE", "异步事件调用");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0206", "XSERVICE_INVOKE", "微服务调用");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0207", "XSERVICE_RESPONSE", "微服务响应");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0300", "USER_AUTHEN", "登录认证");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0301", "USER_LOGOUT", "注销");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0400", "FORM_AUTHZ", "页面权限判断");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0401", "BUTTON_AUTHZ", "按钮获取与权限判断");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0402", "SERVICE_AUTHZ", "服务权限判断");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0500", "DAO_INSERT", "数据访问-新增");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0501", "DAO_DELETE", "数据访问-删除");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0502", "DAO_UPDATE", "数据访问-更新");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0503", "DAO_QUERY", "数据访问-查询");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0504", "SQLDAO_EXEC", "SQLDAO执行");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0600", "FORM_RENDER", "JSP页面渲染");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0700", "TX_BEGIN", "事务开始");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0701", "TX_COMMIT", "事务提交");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0702", "TX_ROLLBACK", "事务回滚");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0703", "TX_NOT", "无事务");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("1510", "CACHE_PUT", "缓存更新");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("1501", "CACHE_REFRESH", "缓存刷新");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("1511", "CACHE_DELETE", "缓存删除");
		LogTypeManager.setInitLogType(logType);
		logType = new LogType("0998", "TEST_CASE", "测试用例");
		LogTypeManager.setInitLogType(logType);
		// An exception from the template lookup, the query or a null column (toString on null)
		// stops loading the remaining rows, but the fixed types and rows already registered stay.
		try {
			JdbcTemplate jdbcTemplate = DaoFactory.getPlatJdbcTemplate();
			String tableName = PlatApplicationContext.getProperty(LOG_TYPE_TABLE_NAME);
			if (!StringUtils.isNotEmpty(tableName)) {
				tableName = "TEDCM01";
			}
			// The table is qualified with the platform schema, and only rows of the log type code
			// set are read.
			String sql = " select ITEM_ENAME,ITEM_CODE,ITEM_CNAME from " + FrameworkInfo.getPlatSchema() + "."
					+ tableName + " where CODESET_CODE = '" + LOG_TYPE_CODE + "'";
			List<Map<String, Object>> resultList = jdbcTemplate.queryForList(sql);
			if (resultList != null) {
				// Each row becomes LogType(ITEM_CODE, ITEM_ENAME, ITEM_CNAME), matching the column
				// order used by queryLogType in LogTypeManager.
				for (Map resultMap : resultList) {
					logType = new LogType(resultMap.get("ITEM_CODE").toString(), resultMap.get("ITEM_ENAME").toString(),
							resultMap.get("ITEM_CNAME").toString());
					LogTypeManager.setInitLogType(logType);
				}
			}
		} catch (Exception e) {
		}
		// Set even when the database load failed, so from here on misses fall through to the cache
		// and per-ID queries.
		isInitialed = true;
	}

}
