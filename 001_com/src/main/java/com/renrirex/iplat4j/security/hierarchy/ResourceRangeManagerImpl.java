/*
 * Manages which pages an organization may manage, stored as ES12 rows that pair orgId with pageId.
 * Grant and revoke first check through the SecurityBridge that the organization node exists, then
 * use inRange to skip work that would change nothing. Only an actual insert or delete is followed
 * by a Tesh0 log row naming the session user. revokeAllPage removes every page of an organization
 * without the existence check. The Dao is fetched from the Spring context in the constructor, so
 * that bean must be available when the object is created.
 */
package com.renrirex.iplat4j.security.hierarchy;

import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ES12;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager
 */
public class ResourceRangeManagerImpl extends ResourceRangeManager {
	private static final String ORG_ID = "orgId";
	private static final String PAGE_ID = "pageId";
	/**
	 * Not used for queries; each call builds its own parameter map.
	 */
	private Map parameter = new HashMap();
	private Dao dao = null;

	public ResourceRangeManagerImpl() {
		// No setter exists; the Dao comes only from this lookup.
		dao = (Dao) SpringApplicationContext.getBean("dao");
	}

	@Override
	public List getPages(String org) {
		// An org that is null or has no content is rejected with a PlatException before any query.
		if (!StringUtils.hasContent(org))
			throw new PlatException(I18nMessages.getText(
					"ef.OrganizationsLabeEmpty ", "组织机构标签不能为空"));
		// pageId is put with a null value, leaving orgId as the only filled key.
		Map param = convertParameter(null, org);
		List es12s = dao.query("ES12.query", param);
		List ret = new ArrayList();
		for (int i = 0; i < es12s.size(); i++) {
			ES12 es12 = (ES12) es12s.get(i);
			// Only the page ids are returned, in query order.
			ret.add(es12.getPageId());
		}
		return ret;
	}

	@Override
	public void grantPage(String page, String org) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// An unknown organization is an error, not a silent no-op.
		if (!b.isAuthzNodeExists(org)) {
			throw new PlatException(I18nMessages.getText(
					"ef.OrganizationsNotExist", "组织机构不存在")
					+ ":" + org);
		}
		// Granting a pair that already exists returns silently, so no duplicate row and no log
		// entry are written.
		if (inRange(page, org))
			return;
		Map param = convertParameter(page, org);
		// The call's own map is passed as the insert parameter.
		dao.insert("ES12.insert", param);

		// Add Log
		String now = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
		String user = "N/A";
		// The bridge obtained for the existence check also supplies the session user.
		user = b.getSessionUserName();
		if (user == null)
			user = "N/A";
		Tesh0 tesh0 = new Tesh0();
		tesh0.setUserId(user);
		tesh0.setAuthResourceId(" ");
		tesh0.setPostId(" ");
		tesh0.setRecCreator(user);
		tesh0.setRecCreateTime(now);
		StringBuffer sb = new StringBuffer(I18nMessages.getText(
				"label.ESAddAuthzOrganization", "增加授权机构"));
		sb.append("[").append(org).append("]可管理的页面").append("[").append(page)
				.append("]");
		tesh0.setAuthActionDesc(sb.toString());
		dao.insert("tesh0.insert", tesh0);

	}

	@Override
	public void revokePage(String page, String org) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		if (!b.isAuthzNodeExists(org)) {
			throw new PlatException(I18nMessages.getText(
					"ef.OrganizationsNotExist", "组织机构不存在")
					+ ":" + org);
		}
		// Revoking a pair that is absent returns without deleting or logging.
		if (!inRange(page, org))
			return;
		Map param = convertParameter(page, org);
		dao.delete("ES12.delete", param);

		// Add Log
		String now = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
		String user = "N/A";
		user = b.getSessionUserName();
		if (user == null)
			user = "N/A";
		Tesh0 tesh0 = new Tesh0();
		tesh0.setUserId(user);
		tesh0.setAuthResourceId(" ");
		tesh0.setPostId(" ");
		tesh0.setRecCreator(user);
		tesh0.setRecCreateTime(now);
		StringBuffer sb = new StringBuffer(I18nMessages.getText(
				"label.ESRevokeAuthzOrganization", "回收授权机构"));
		sb.append("[").append(org).append("]可管理的页面").append("[").append(page)
				.append("]");
		tesh0.setAuthActionDesc(sb.toString());
		dao.insert("tesh0.insert", tesh0);

	}

	@Override
	public void revokeAllPage(String org) {
		// Unlike the single-page methods, this does no existence or content check on org.
		Map param = convertParameter(null, org);
		dao.delete("ES12.delete", param);

		// Add Log
		String now = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
		String user = "N/A";
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		user = b.getSessionUserName();
		if (user == null)
			user = "N/A";
		Tesh0 tesh0 = new Tesh0();
		tesh0.setUserId(user);
		tesh0.setAuthResourceId(" ");
		tesh0.setPostId(" ");
		tesh0.setRecCreator(user);
		tesh0.setRecCreateTime(now);
		StringBuffer sb = new StringBuffer(I18nMessages.getText(
				"label.ESRevokeAuthzOrganization", "回收授权机构"));
		sb.append("[").append(org).append("]可管理的所有页面");
		tesh0.setAuthActionDesc(sb.toString());
		dao.insert("tesh0.insert", tesh0);

	}

	/**
	 * Puts both keys every time into a new map; a null argument leaves that key's value null.
	 */
	private Map convertParameter(String page, String org) {
		Map parameter = new HashMap();
		parameter.put(ORG_ID, org);
		parameter.put(PAGE_ID, page);
		return parameter;
	}

	private boolean inRange(String page, String org) {
		Map param = convertParameter(page, org);
		// Counts with the ES12.query statement; the page is in range when at least one row
		// matches.
		int count = dao.count("ES12.query", param);
		if (count > 0)
			return true;
		else
			return false;
	}

}
