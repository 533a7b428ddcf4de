/*
 * Records a mapping between an authorization organization and an HR organization as an ES02 row,
 * inserting only when ES02.queryMapping counts no existing pair. Unlike AddHROGMapping it keeps no
 * diagnostics job, and its Dao comes from the Spring context bean named dao during construction,
 * so that context must be available before the object is created. getDesc builds the same
 * localized description, and undo always throws.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ES02;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

import java.util.HashMap;
import java.util.Map;

/**
 * 执行命令
 * 
 * 
 */

public class CreateHROGMapping implements Command{

	// 执行数据库操作的DAO
	private Dao dao = (Dao)SpringApplicationContext.getBean("dao");

	// 授权机构
	private String authOrg;
	
	// HR机构
	private String hrOrg;
	
	public CreateHROGMapping(String _authOrg, String _hrOrg) {
		authOrg = _authOrg;
		hrOrg = _hrOrg;
	}
	
	@Override
	public void execute() {
		ES02 es02 = new ES02();
		es02.setAuthOrg(authOrg);
		es02.setOrgCode(hrOrg);
		Map<String,String> query = new HashMap<String,String>();
		query.put("authOrg", authOrg);
		query.put("orgCode", hrOrg);
		// A count of 0 is the only case that inserts, so repeating the command with the same pair
		// adds no second row once the first exists.
		int count = dao.count("ES02.queryMapping", query);
		if (count == 0) {
			dao.insert("ES02.insert", es02);
		}
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String name = b.getAuthzNodeDisplayName(authOrg);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESAddAuthzOrganization", "增加授权机构")); // "增加授权机构"
		sb.append("[");
		// Without a display name only the code appears, e.g. [A1] instead of [Sales/A1].
		if (name != null) {
			sb.append(name).append("/");
		}
		sb.append(authOrg).append("]").append(I18nMessages.getText("label.ESToRealOrganization", "到实际组织")).append("["); // ]到实际组织[
		sb.append(hrOrg).append("]").append(I18nMessages.getText("label.ESMapping", "的映射")); // ]的映射
		return sb.toString();
	}


	@Override
	public void undo() {
		// Undo always throws; the mapping cannot be reverted through this command.
		throw new UnsupportedOperationException();
	}
	
}
