/*
 * Static helpers for a dynamic-query view: they store settings in an EiInfo and add a block of
 * table column rows. Each load overload writes its arguments under fixed keys and then calls
 * executeContent. executeContent splits an "owner.table" string in getTableInfo and queries the
 * DAO statement EDFA80.queryTable with the upper-cased owner and table code. It then places the
 * returned rows in a block with three columns: columnName, propDesc and dataType. Every public
 * method is synchronized static, so calls on this class run one at a time.
 */
package com.renrirex.iplat4j.ed.fa.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DynamicQueryUtil {
	/**
	 * 对于有动态查询功能的View，
	 * 其EiBlock 中须含有信息动态查询源block。
	 */
	public static String DYNAMICQUERY_BLOCK = "inqu_dy_condition";

	/**
	 * DAO statement id, called with the parameters "owner" and "tableCode".
	 */
	public static String DYNAMICQUERY_SQL = "EDFA80.queryTable";

	/**
	 * 存放动态查询源信息blcok中用于进行动态查询的表code的列名
	 */
	public static String DYNAMICQUERY_TABLE = "dyTableName";

	public static String DYNAMICQUERY_SQLName = "dySqlId";

	public static String DYNAMICQUERY_BEANCLASS = "dyBeanClass";

	public static String EPASS_RESOURCE = "dyEpassString";

	public static String CALLBACK_SERVICE_NAME = "callBackServiceName";

	public static String CALLBACK_METHOD_NAME = "callBackMethodName";

	public static String DYSHOWGRID = "dyShowGrid";

	private static final Logger logger = Logger
			.getLogger(DynamicQueryUtil.class);

	/**
	 * The Dao is looked up from the Spring context by the bean name "dao" on every query.
	 */
	private static Dao getDao() {
		return (Dao) SpringApplicationContext.getBean("dao");
	}

	/**
	 * The constructor is protected, so callers use the static methods instead of instances.
	 */
	protected DynamicQueryUtil() {
	}

	/**
	 *将动态查询源信息加入到ei 中，
	 *
	 * @param eiInfo
	 *            EiInfo
	 * @param tableString
	 *            String 需要进行动态查询的表的code
	 * @param sqlId
	 *            String 通过DAO获取视图的语句
	 * @param className
	 *            String 表实体类
	 * @param callBackServiceName
	 *            String 服务名
	 * @param callBackMethodName
	 *            String 方法名
	 * @param dyShowGrid
	 *            String 动态查询结果显示grid名称
	 * @return com.renrirex.iplat4j.core.ei.EiInfo
	 */
	public synchronized static EiInfo load(EiInfo eiInfo, String tableString,
			String sqlId, String className, String callBackServiceName,
			String callBackMethodName, String dyShowGrid) {
		// This is the only overload that also stores the result grid name. The other overloads
		// store fewer keys.
		eiInfo.set(DYSHOWGRID, dyShowGrid);
		eiInfo.set(CALLBACK_SERVICE_NAME, callBackServiceName);
		eiInfo.set(CALLBACK_METHOD_NAME, callBackMethodName);
		eiInfo.set(DYNAMICQUERY_BEANCLASS, className);
		eiInfo.set(DYNAMICQUERY_TABLE, tableString);
		eiInfo.set(DYNAMICQUERY_SQLName, sqlId);
		return executeContent(eiInfo, tableString);
	}

	/**
	 * 将动态查询源信息（不含回调方法名）加入到ei 中
	 */

	public synchronized static EiInfo load(EiInfo eiInfo, String tableString,
			String sqlId, String className, String callBackServiceName) {
		// The literal key equals the value of CALLBACK_SERVICE_NAME. This overload stores no
		// callback method name.
		eiInfo.set("callBackServiceName", callBackServiceName);
		eiInfo.set(DYNAMICQUERY_BEANCLASS, className);
		eiInfo.set(DYNAMICQUERY_TABLE, tableString);
		eiInfo.set(DYNAMICQUERY_SQLName, sqlId);
		return executeContent(eiInfo, tableString);
	}

	public synchronized static EiInfo load(EiInfo eiInfo, String tableString,
			String sqlId, String className, String callBackServiceName,
			String callBackMethodName) {
		eiInfo.set(CALLBACK_SERVICE_NAME, callBackServiceName);
		eiInfo.set(CALLBACK_METHOD_NAME, callBackMethodName);
		eiInfo.set(DYNAMICQUERY_BEANCLASS, className);
		eiInfo.set(DYNAMICQUERY_TABLE, tableString);
		eiInfo.set(DYNAMICQUERY_SQLName, sqlId);
		return executeContent(eiInfo, tableString);
	}

	/**
	 * The table string must already be in the EiInfo under dyTableName, for example from an
	 * earlier load call. Otherwise getTableInfo gets no usable value.
	 */
	public synchronized static EiInfo load(EiInfo eiInfo) {
		String tableString = eiInfo.getString(DYNAMICQUERY_TABLE);
		return executeContent(eiInfo, tableString);
	}

	public synchronized static EiInfo executeContent(EiInfo eiInfo,
			String tableString) {
		List conlumns = getTableInfo(tableString);
		// The column meta is built anew on each call. The rows are set exactly as the DAO query
		// returned them.
		EiBlock blockM = eiInfo.addBlock(DYNAMICQUERY_BLOCK);
		EiBlockMeta metadataM = new EiBlockMeta();
		EiColumn eiColumnM = new EiColumn("columnName");
		eiColumnM.setDescName("值");
		metadataM.addMeta(eiColumnM);
		eiColumnM = new EiColumn("propDesc");
		eiColumnM.setDescName("名称");
		metadataM.addMeta(eiColumnM);
		eiColumnM = new EiColumn("dataType");
		eiColumnM.setDescName("数据类型");
		metadataM.addMeta(eiColumnM);
		blockM.setBlockMeta(metadataM);
		blockM.setRows(conlumns);
		return eiInfo;
	}

	/**
	 * 根据<ownerCode.tableCode>格式的表名获取该表的列信息
	 *
	 *@param tableString String
	 *@return List 列信息
	 */
	private synchronized static List getTableInfo(String tableString) {

		/* 从输入的表名中获取表数据对象实例 */
		logger.debug("tableCode=" + tableString);
		// A dot must appear somewhere other than first or last. "ed.tefa01" gives owner "ed" and
		// table "tefa01", while ".t" or "ed." throws PlatException. StringUtils.split drops empty
		// tokens, so "a..b" gives [a,b]; for "a.b.c" only a and b are used.
		if (tableString.indexOf('.') > 0
				&& tableString.indexOf('.') < tableString.length() - 1) {
			String[] paras = StringUtils.split(tableString, ".");
			return getTableInfo(paras[0], paras[1]);
		} else {
			logger
					.error("动态查询参数错误,传入参数应该符合<ownerCode.tableCode>格式");
			throw new PlatException(
					"dynamic.search.parameter.exception",
					new String[] { tableString },
					I18nMessages
							.getText(
									"ef.DynamicQueryParameterError",
									"动态查询参数错误,传入参数应该符合<ownerCode.tableCode>格式"));

		}
	}

	/**
	 * 根据表的code和owner获取该表的列信息
	 *
	 *@param ownerCode String
	 *@param tableCode String
	 *@return List 列信息
	 */
	private synchronized static List getTableInfo(String ownerCode,
			String tableCode) {

		/* 从输入的表名中获取表数据对象 */
		Map paraMeter = new HashMap();

		// Both codes are upper-cased, so lower-case input such as "ed.tefa01" is queried as ED and
		// TEFA01.
		paraMeter.put("owner", ownerCode.toUpperCase());
		paraMeter.put("tableCode", tableCode.toUpperCase());
		List list = getDao().query(DYNAMICQUERY_SQL, paraMeter);

		return list;
	}
}
