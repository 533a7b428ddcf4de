/*
 * Manages saved query bookmarks. query lists them through the base service. insert refuses a mark
 * name that already exists, then builds a Tedfa83 from the dy* fields and the session user, gives
 * it the next id and stores it. delete removes a bookmark by dyMarkId and blanks the bookmark
 * fields in the returned info.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedfa83;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEDFA83 extends ServiceEPBase {
	private static final Log logger = LogFactory.getLog(ServiceEDFA83.class);

	/**
	 * 书签查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tedfa83 model = new Tedfa83();
		return super.query(inInfo, "EDFA83.query", model);
	}

	/**
	 * 书签新增
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		// The uniqueness check runs before anything is built, so a duplicate name goes straight to
		// the else branch.
		if (isMarkNameNotExisted(inInfo)) {
			Tedfa83 model = new Tedfa83();
			try {
				// A null or empty field is stored as a single space, not as null.
				model.setBeanClass(StringUtils.defaultIfEmpty(inInfo.getString("dyBeanClass"), " "));
				model.setQueryString(StringUtils.defaultIfEmpty(inInfo.getString("dyQueryString"), " "));
				model.setOrderString(StringUtils.defaultIfEmpty(inInfo.getString("dyOrderString"), " "));
				model.setSqlId(StringUtils.defaultIfEmpty(inInfo.getString("dySqlId"), " "));
				model.setTableName(StringUtils.defaultIfEmpty(inInfo.getString("dyTableName"), " "));
				model.setBeanClass(StringUtils.defaultIfEmpty(inInfo.getString("dyBeanClass"), " "));
				model.setMarkName(StringUtils.defaultIfEmpty(inInfo.getString("dyMarkName"), " "));
				model.setMemo(StringUtils.defaultIfEmpty(inInfo.getString("dyMarkMemo"), " "));
				model.setFormEname(StringUtils.defaultIfEmpty(inInfo.getString("formEname"), " "));
				SecurityBridge bridge = SecurityBridgeFactory.getBridge();
				// The owner is the session user's name, not a value from the request.
				model.setUserId(bridge.getSessionUserName());
				// The id is one more than the number returned by EDFA83.queryMaxMardID with no
				// parameters, e.g. 41 gives 42.
				long newMarkId = super.count("EDFA83.queryMaxMardID", new HashMap());
				model.setMarkId(new Long(newMarkId + 1));
				dao.insert("tedfa83.insert", model);
				inInfo.setMsgByKey("ep.1000", new String[] {String.valueOf(1), "书签新增" });
				// The same id goes back as a string, e.g. "42", so the page can select the new
				// bookmark.
				inInfo.set("newMarkId", newMarkId + 1 + "");
			} catch (Exception ex) {
				logger.error(ex);
				inInfo.setStatus(-1);
				inInfo.setMsg("新增失败，原因：" + ExceptionUtils.getRootCauseMessage(ex));
			}
		} else {
			inInfo.setStatus(-1);
			// The name shown in the message gets the same single-space default as the stored
			// value.
			inInfo.setMsg("书签【 " + StringUtils.defaultIfEmpty(inInfo.getString("dyMarkName"), " ") + " 】添加重复!");
		}

		return inInfo;
	}

	/**
	 * 判断书签名称是否已经存在
	 * 
	 * @param inInfo
	 * @return
	 */
	private boolean isMarkNameNotExisted(EiInfo inInfo) {
		Map insertMap = new HashMap();
		insertMap.put("markName", inInfo.getString("dyMarkName"));
		// A null dyMarkName is passed through as is; any returned row counts as "exists".
		List records = super.dao.query("EDFA83.queryMarksCount", insertMap);
		if (records.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 书签删除
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		try {
			Map map = new HashMap();
			// A missing or non-numeric dyMarkId makes new Long throw, which the catch turns into
			// status -1.
			map.put("markId", new Long(inInfo.getString("dyMarkId")));
			super.dao.insert("tedfa83.delete", map);
			inInfo.setMsgByKey("ep.1000", new String[] {String.valueOf(1), "删除" });
			// 清空界面
			inInfo.set("dyMarkId", "");
			inInfo.set("dyMarkName", "");
			inInfo.set("dyMarkMemo", "");
		} catch (Exception ex) {
			logger.error(ex);
			inInfo.setStatus(-1);
			inInfo.setMsgByKey("ep.", new String[] { ExceptionUtils.getRootCauseMessage(ex) });
		}

		return inInfo;
	}

}
