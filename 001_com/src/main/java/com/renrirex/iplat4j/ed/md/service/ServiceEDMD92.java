/*
 * Maintains table dictionary records (tedmd92) and turns one into the SQL that yields its
 * value/label items. Saving stamps audit fields, inserts or updates, then resolves the record's
 * items through FbUtils, so a record whose query cannot run is reported as a PlatException.
 * getTableDictSql either assembles a select from the stored table and column names or returns the
 * stored SQL as is. loadTableDictItem runs that SQL through the selectBiz bean and returns the
 * rows in dictItemData.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.iplat4j.common.ed.domain.Tedmd92;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.util.SelectBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDMD92 extends ServiceEPBase {

	private final static Logger logger = Logger.getLogger(ServiceEDMD92.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The first page load runs the same tedmd92 query as a search, so the page opens with the
		// list already filled.
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		logger.debug("query(EiInfo) - start");
		EiInfo outInfo = super.query(inInfo, "tedmd92.query", new Tedmd92());
		logger.debug("query(EiInfo) - end");
		return outInfo;
	}

	public EiInfo saveTableDictInfo(EiInfo inInfo) {
		// The mode and the bean both come from row 0 of block tableDictInfo; a missing mode cell
		// throws NullPointerException here, and any mode other than "insert" takes the update
		// branch.
		String operatemode = inInfo.get("tableDictInfo-0-operateMode").toString();
		Tedmd92 tedmd92 = (Tedmd92) EiInfoUtil.getBean(inInfo, "tableDictInfo", 0, Tedmd92.class);
		if (operatemode != null && operatemode.equals("insert")) {
			// 记录创建人、创建时间和修改时间
			String userId = String.valueOf(UserSession.getLoginName());
			tedmd92.setRecCreator(userId);
			// Audit times are 14-digit local-time strings; on insert the creation and revise times
			// share one value, so a new record shows identical times.
			SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
			String recCreateTimeStr = recCreateTime.format(new Date());
			tedmd92.setRecCreateTime(recCreateTimeStr);
			tedmd92.setRecReviseTime(recCreateTimeStr);
			tedmd92.setRecRevisor(userId);
			// 创建id
			String id = UUIDHexIdGenerator.generate().toString();
			tedmd92.setId(id);

			dao.insert("tedmd92.insert", tedmd92);
		} else {
			// An update refreshes only the revisor and revise time; creator fields are written as
			// they arrive in the submitted bean.
			String userId = String.valueOf(UserSession.getLoginName());
			tedmd92.setRecRevisor(userId);
			SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
			tedmd92.setRecReviseTime(recReviseTime.format(new Date()));
			dao.update("tedmd92.update", tedmd92);
		}
		// The id is set on both branches by now, so the record just written is read back and its
		// item query executed; any failure becomes the "wrong query statement" PlatException.
		try {
			FbUtils.getTableDictItems(tedmd92.getId());
		} catch (Exception e) {
			throw new PlatException("错误的查询语句！");
		}
		return inInfo;
	}

	public EiInfo viewTableDictInfo(EiInfo inInfo) {
		String tableDictId = inInfo.get("tableDictInfo-0-id").toString();
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", tableDictId);
		List tableDictList = dao.query("tedmd92.query", parameter);

		// An unknown id returns null instead of inInfo, and more than one match throws, because an
		// id must identify exactly one record.
		if (tableDictList.size() <= 0) {
			return null;
		} else if (tableDictList.size() > 1) {
			throw new IllegalArgumentException("More than one table dict with id:" + tableDictId);
		} else {
			Tedmd92 tableDict = (Tedmd92) tableDictList.get(0);
			List list = new ArrayList();
			list.add(tableDict);

			(inInfo.getBlock("tableDictInfo")).addBlockMeta(new Tedmd92().eiMetadata);
			// The block gets Tedmd92 metadata first so the single row is sent with its typed
			// columns.
			inInfo.addBlock("tableDictInfo").setRows(list);
		}
		return inInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "tedmd92.delete", new Tedmd92(), false, "result");
	}

	public String getTableDictSql(String tableDictId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", tableDictId);

		// 根据tableDictId查询出对应的在tedmd92中的记录
		List dictList = DaoAccess.query("tedmd92.query", parameter);
		// get(0) throws IndexOutOfBoundsException when no record has this id.
		Tedmd92 tableDict = (Tedmd92) dictList.get(0);
		// 生成对应的sql语句
		String sql = "";
		String type = tableDict.getType();
		// Type "1" builds the query, e.g. value column CODE, label column NAME, table T and
		// condition A=1 give select CODE as "value",NAME as "label" from T where A=1; any other
		// type returns the stored SQL. A null type throws NullPointerException.
		if (type.equals("1")) {
			sql = "select " + tableDict.getValueColumnName() + " as \"value\"," + tableDict.getLabelColumnName() + " as \"label\" from " + tableDict.getTableName();
			String condition = tableDict.getCondition();
			// A null condition or one equal to a single space adds no where clause.
			if (condition != null && !condition.equals(" "))
				sql += " where " + condition;
		} else {
			sql = tableDict.getSql();
		}
		// 返回生成的sql语句
		return sql;
	}

	public EiInfo loadTableDict(EiInfo inInfo) {
		logger.debug("loadTableDict(EiInfo) - start");
		List tableDicts = new ArrayList();
		Map parameters = new HashMap();

		// No filter parameters are passed, so every record the query returns goes out in dictData.
		List dictData = dao.query("tedmd92.query", parameters);
		inInfo.set("dictData", dictData);

		logger.debug("loadTableDict(EiInfo) - end");
		return inInfo;
	}

	public EiInfo loadTableDictItem(EiInfo inInfo) {
		logger.debug("loadTableDict(EiInfo) - start");
		String tableDictId = (String) inInfo.get("tableDictId");
		String sql = getTableDictSql(tableDictId);

		// The SQL is executed by the selectBiz bean, and its rows become dictItemData.
		SelectBiz select = (SelectBiz) SpringApplicationContext.getBean("selectBiz");
		List tableDictItems = select.getSelect(sql);
		inInfo.set("dictItemData", tableDictItems);

		logger.debug("loadTableDict(EiInfo) - end");
		return inInfo;
	}
}
