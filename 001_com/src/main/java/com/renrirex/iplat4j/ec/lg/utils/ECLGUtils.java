/*
 * Static helpers for content-management operation logs and visit statistics. Each method builds a
 * parameter map from request values or arguments and runs a named statement through the "dao"
 * bean, which is fetched from the Spring context on every call. Visit counting and log writing
 * catch database errors and only log them, so callers get 0 or no record instead of an exception.
 * The two ranking queries let their errors reach the caller. The string-based log fills a Teclg01
 * record, looks up the operation's display name from a code set, and then passes the record to the
 * object-based log for insertion.
 */
package com.renrirex.iplat4j.ec.lg.utils;

import com.renrirex.iplat4j.common.ec.domain.Teclg01;
import com.renrirex.iplat4j.common.ed.domain.Tedcm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ECLGUtils {

	private final static  Logger logger = LoggerFactory.getLogger(ECLGUtils.class);

	/**
	 * The bean is looked up on each call, so the Spring context must be started before any method
	 * here is used.
	 */
	private static Dao getDao() {
		return (Dao) SpringApplicationContext.getBean("dao");
	}

	/**
	 * 统计节点访问量
	 * @param inInfo 参数nodeID:节点ID，nodeType:节点类型，startTime:开始时间，endTime:结束时间 
	 * @return 节点访问量
	 */
	public static int getCountOfVisit(EiInfo inInfo){
		int count = 0;

		Map map = new HashMap();
		String nodeId = inInfo.getString("nodeID");
		// 节点ID
		if(nodeId!=null){
			map.put("nodeId",nodeId);
		}
		String nodeType = inInfo.getString("nodeType");
		// 节点类型
		if(nodeType!=null && !nodeType.isEmpty()){
			// Node type gets "00" appended to form the operation type code, e.g. nodeType "01"
			// filters on operatetype "0100"; an empty node type adds no filter.
			map.put("operatetype", nodeType+"00");
		}
		// 开始时间
		String startTime = inInfo.getString("startTime");
		if(startTime!=null){
			map.put("startTime",startTime);
		}
		// 结束时间
		String endTime = inInfo.getString("endTime");
		if(endTime!=null){
			map.put("endTime",endTime);
		}
		try {
			// If the count fails, count stays 0, so an error can't be told apart from a node with
			// no visits.
			count = getDao().count("ECLG01.queryVisit", map);
		} catch (Exception e) {
			logger.error("统计节点访问量出错！",e);
		}
		return count;
	}

	/**
	 * 内容管理添加用户操作日志
	 */
	public static void log(Teclg01 teclg01){
		try {
			getDao().insert("teclg01.insert", teclg01);
		} catch (Exception e) {
			logger.error("内容管理添加用户操作日志时出错！",e);
		}
	}
	
	/**
	 * 内容管理添加用户操作日志
	 */
	public static void log(String nodeId, String nodeType, String operateType)
	{
		Teclg01 teclg01 = new Teclg01();
		// 操作对象节点标识ID
		teclg01.setNodeId(nodeId);
		// 操作对象节点类型
		teclg01.setNodetype(nodeType);
		// 当前日期时间
		String curDateTime = DateUtils.curDateStr("yyyyMMddHHmmss");
		// 操作时间
		teclg01.setOperateTime(curDateTime);
		// 操作人主键
		String userAlias = PlatUtils.getUserId();
		teclg01.setUserId(userAlias);
		// 用户IP地址
		teclg01.setClientIp(UserSession.getIpaddress());
		// 操作类型
		teclg01.setOperatetype(operateType);

		// If the lookup finds nothing or fails, the name is empty and the log info is only the
		// bracketed node, e.g. "[123]".
		String operateName = getOperateName(operateType);
		teclg01.setLogInfo(operateName + "[" + nodeId + "]");
		log(teclg01);
	}

	/**
	 * 获取操作类型的中文名称
	 * @param operateType 操作类型
	 * @return 操作名称
	 */
	private static String getOperateName(String operateType) {
		String operateName = "";
		Map map = new HashMap();
		map.put("codesetCode","iplat.ec.operateType");
		map.put("itemCode",operateType);
		try {
			List list = getDao().query("EDCM01.getItemChs", map);
			// Only the first matching code item is used; a null Chinese name is turned into "" so
			// the log text never contains "null".
			if(list.size()>0){
				operateName = ((Tedcm01)list.get(0)).getItemCname();
				if(operateName==null){
					operateName = "";
				}
			}
		} catch (Exception e) {
			logger.error("获取操作类型中文名时出错！",e);
			return operateName;
		}
		return operateName;
	}

	/**
	 * 获取机构内点击率前N的文章
	 * @param inInfo 参数siteId:站点ID，startTime:开始时间，endTime:结束时间，limit:文章数量
	 * @return 文章列表
	 */
	public static List getPopNArticlesOfSite(EiInfo inInfo) {
		Map map = new HashMap();
		String siteId = inInfo.getString("siteId");		// 站点编码
		String startTime = inInfo.getString("startTime");	// 起始时间
		String endTime = inInfo.getString("endTime");		// 结束时间
		String tempLimit = inInfo.getString("limit");		// 文章数量
		String currentDate = DateUtils.curDateTimeStr14();	// 当前时间
		int limit = 0;
		// The current time in 14-digit form is always passed; the column ranking query gets no
		// such parameter.
		map.put("currentDate",currentDate);
		if(StringUtils.isNotBlank(siteId)){
			map.put("siteId",siteId);
		}
		if(StringUtils.isNotBlank(startTime)){
			map.put("startTime",startTime);
		}
		if(StringUtils.isNotBlank(endTime)){
			map.put("endTime",endTime);
		}
		if(StringUtils.isNotBlank(tempLimit)){
			// A non-numeric limit throws NumberFormatException, which is not caught here; values
			// above 1000 are capped, so "5000" becomes 1000, while a blank limit stays 0 and is
			// passed to the Dao as is.
			limit = Integer.valueOf(tempLimit);
			//限位1000
			if(limit>1000)
				limit = 1000;
		}
		// Rows are read from offset 0, with limit as the row count.
		return getDao().query("ECLG01.getPopNArticlesOfSite", map, 0, limit);
	}

	/**
	 * 获取机构内点击率前N的栏目
	 * @param inInfo 参数siteId:站点ID，startTime:开始时间，endTime:结束时间，limit:栏目数量
	 * @return 栏目列表
	 */
	public static List getPopNColumnsOfSite(EiInfo inInfo) {
		Map map = new HashMap();
		String siteId = inInfo.getString("siteId");		// 站点编码
		String startTime = inInfo.getString("startTime");	// 起始时间
		String endTime = inInfo.getString("endTime");	// 结束时间
		String tempLimit = inInfo.getString("limit");		// 栏目数量

		int limit = 0;
		if(StringUtils.isNotBlank(siteId)){
			map.put("siteId",siteId);
		}
		if(StringUtils.isNotBlank(startTime)){
			map.put("startTime",startTime);
		}
		if(StringUtils.isNotBlank(endTime)){
			map.put("endTime",endTime);
		}
		if(StringUtils.isNotBlank(tempLimit)){
			limit = Integer.valueOf(tempLimit);
			//限位1000
			if(limit>1000)
				limit = 1000;
		}
		return getDao().query("ECLG01.getPopNColumnsOfSite", map, 0, limit);
	}

}
