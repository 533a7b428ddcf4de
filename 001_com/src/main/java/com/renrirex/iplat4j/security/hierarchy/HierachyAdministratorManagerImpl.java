/*
 * Keeps each organization's hierarchy administrators as ES13 rows, reached through the injected
 * Dao with a map keyed by orgCode and orgAdm. Lookups read those rows, while both removal methods
 * delete rows and then insert a Tesh0 record naming the session user. Permissions come from
 * reading the ES13 columns named in filedPermission, and isAuthorized is answered from that list.
 * Because of this, setDao and setFiledPermission must both be called before use.
 */
package com.renrirex.iplat4j.security.hierarchy;

import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ES13;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class HierachyAdministratorManagerImpl extends
		HierachyAdministratorManager {
	private static final String ORG_CODE = "orgCode";
	private static final String ORG_ADM = "orgAdm";
	private Dao dao = null;
	/**
	 * Maps an ES13 field name, as it appears in the row's toMap result, to the permission name
	 * granted when that field holds a positive number.
	 */
	private Map filedPermission = new HashMap();
	/**
	 * Not used by convertParameter, which builds a separate map for each call.
	 */
	private Map parameter = new HashMap();

	@Override
	public List getAdministrators(String org) {
		List ret = new ArrayList();
		// A null admin still puts the orgAdm key, with a null value, into the parameter map.
		Map param = convertParameter(org, null);
		// Returns one entry per ES13 row found, in query order; duplicates are not removed.
		List list = dao.query("ES13.query", param);
		for (int i = 0; i < list.size(); i++) {
			ES13 es13 = (ES13) list.get(i);
			String user = es13.getOrgAdm();
			ret.add(user);
		}
		return ret;
	}

	@Override
	public void removeAdministrator(String org, String adm) {
		Map param = convertParameter(org, adm);
		// The delete's result is not checked, so the log row below is written even when no row
		// matched.
		dao.delete("ES13.delete", param);

		// Add Log
		String now = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
		String user = "N/A";
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		user = b.getSessionUserName();
		// The user falls back to "N/A" when the bridge reports none, so the log row always has a
		// creator.
		if (user == null)
			user = "N/A";
		Tesh0 tesh0 = new Tesh0();
		tesh0.setUserId(user);
		// Resource and post ids are set to a single space rather than left null.
		tesh0.setAuthResourceId(" ");
		tesh0.setPostId(" ");
		tesh0.setRecCreator(user);
		tesh0.setRecCreateTime(now);
		StringBuffer sb = new StringBuffer(I18nMessages.getText(
				"label.ESDeleteAuthzOrganization", "删除授权机构"));
		sb.append("[").append(org).append("]的分级管理员[").append(adm).append("]");
		tesh0.setAuthActionDesc(sb.toString());
		dao.insert("tesh0.insert", tesh0);
	}

	@Override
	public void removeAllAdministrators(String org) {
		Map param = convertParameter(org, null);
		dao.delete("ES13.delete", param);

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
				"label.ESDeleteAuthzOrganization", "删除授权机构"));
		sb.append("[").append(org).append("]的所有分级管理员");
		tesh0.setAuthActionDesc(sb.toString());
		dao.insert("tesh0.insert", tesh0);

	}

	@Override
	public boolean isAdministrator(String user, String org) {
		Map param = convertParameter(org, user);
		// The user counts as an administrator of org when at least one ES13 row pairs them.
		int count = dao.count("ES13.count", param);
		if (count > 0)
			return true;
		else
			return false;
	}

	@Override
	public String[] getPermissions(String user, String org) {
		List perms = new ArrayList();
		Map param = convertParameter(org, user);
		List list = dao.query("ES13.query", param);
		for (int i = 0; i < list.size(); i++) {
			ES13 es13 = (ES13) list.get(i);
			Map es13Map = es13.toMap();
			// Every configured field is checked on every row, so a permission that is positive on
			// two rows appears twice in the result. Example: with {"f1" -> "edit"}, a row whose f1
			// is "1" adds "edit", while "0" adds nothing.
			Iterator keyIt = filedPermission.keySet().iterator();
			while (keyIt.hasNext()) {
				String field = (String) keyIt.next();
				String permission = (String) filedPermission.get(field);
				String authStr = (String) es13Map.get(field);
				Integer auth = NumberUtils.toInteger(authStr);
				if (auth.intValue() > 0) {
					perms.add(permission);
				}
			}
		}
		// An empty array comes back when no row matches or filedPermission is empty.
		return (String[]) perms.toArray(new String[0]);
	}

	@Override
	public boolean isAuthorized(String user, String org, String perm) {
		String[] perms = getPermissions(user, org);
		// Runs the full query on each call; nothing is cached.
		return ArrayUtils.contains(perms, perm);
	}

	public Map getFiledPermission() {
		return filedPermission;
	}

	public void setFiledPermission(Map filedPermission) {
		this.filedPermission = filedPermission;
	}

	/**
	 * Builds and returns a fresh map on each call.
	 */
	private Map convertParameter(String org, String adm) {
		Map parameter = new HashMap();
		parameter.put(ORG_CODE, org);
		parameter.put(ORG_ADM, adm);
		return parameter;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}
}
