/*
 * Finds the forms a user has opened most often, using the form-dispatch log. It takes the login
 * name from the input, or from the session if none is given, and a row count. The query groups log
 * rows by form, ranks them by visit count and then by last access, and joins each form's two image
 * fields. Each row becomes a map whose image text is empty when it is missing or cannot be read.
 * The maps fill the result block, which gets three column metas.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.beanutils.BasicDynaBean;

public class ServiceED36 extends ServiceEPBase {
	
	
	/**
	 * 获取用户访问量最高的发布表单
	 */
	@SuppressWarnings("unchecked")
	public EiInfo getMostRecentVisitedForm(EiInfo inInfo) throws UnsupportedEncodingException {
		String loginName;
		loginName = inInfo.getString("loginName");
		if (loginName == null || "".equals(loginName)) {
			loginName = UserSession.getLoginName();
		}
		// topCount must be a numeric string; a missing or non-numeric value makes Integer.valueOf
		// throw before any query runs.
		int topCount = Integer.valueOf(inInfo.getString("topCount"));
		
		EiInfo outInfo = new EiInfo();
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", loginName);
		// The left join keeps forms that have no TEFFI00 row, so their image columns come back
		// null.
		String sql = "select tt.formename, TEFFI00.Simg_Data as simgdata, TEFFI00.BIMG_DATA as bimgdata " +
				"from " +
				"(select context1 as FORMENAME,count(*) as VISITCOUNT,max(t.time) as LASTACCESSTIME " +
				" from IPLAT.TEL00 t where t.log_name = 'FORM_DISPATCH' and t.context3=:loginName group by context1 )tt " +
				"left join IPLAT.TEFFI00 ON tt.formename=TEFFI00.FORM_ENAME " +
				"order by VISITCOUNT  desc ,LASTACCESSTIME desc";
		// The ORDER BY decides which forms come first: equal visit counts are broken by the more
		// recent access.
		List topForms = sqlDao.queryForList(sql, params, null, 0, topCount);
		
		List<HashMap> frequentVisits = new LinkedList();
		for(Iterator it1 = topForms.iterator();it1.hasNext();){
			BasicDynaBean elem = (BasicDynaBean) it1.next();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("formename", elem.get("formename"));
			Object clob = elem.get("bimgdata");
			// A null image column gives null here, which is stored as an empty string, so every
			// map has all three keys.
			if (oracleClob2Str(clob) != null) {
				map.put("bimgdata", oracleClob2Str(clob));
			} else {
				map.put("bimgdata", "");	
			}
			clob = elem.get("simgdata");
			if (oracleClob2Str(clob) != null) {
				map.put("simgdata", oracleClob2Str(clob));
			} else {
				map.put("simgdata", "");	
			}
			frequentVisits.add(map);
		}
		topForms = null;
		EiBlockMeta meta = new EiBlockMeta();
		EiColumn column = new EiColumn("formename");
		meta.addMeta(column);
		column = new EiColumn("bimgdata");
		meta.addMeta(column);
		column = new EiColumn("simgdata");
		meta.addMeta(column);
		
		outInfo.addBlock(EiConstant.resultBlock).setRows(frequentVisits);
		
		outInfo.getBlock(EiConstant.resultBlock).addBlockMeta(meta);
		return outInfo;
	}

	public String oracleClob2Str(Object clob) {
		try {
			// JDBC Clob positions start at 1, so this reads the whole value. Null input returns
			// null. A non-String, non-Clob value fails the cast, is caught, and also returns null.
			return (clob instanceof Clob ? ((Clob) clob).getSubString(1, (int) ((Clob) clob).length()) : (String) clob);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
