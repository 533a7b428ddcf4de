/*
 * Removes a user from the current project and deletes the user entirely once no project is left.
 * The user's userClass value is parsed by UserProjects; execute drops the current project name,
 * then either deletes the ES01 row and the bridge user, or writes the shortened project string
 * back with ES01.update.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除用户的命令类。
 * 
 */
public class DeleteProjectUser implements Command {
	
	private Dao dao;
	private Tes01 es01;	
	private String empCode;

	public DeleteProjectUser(Tes01 _es01) {
		this.dao = (Dao) SpringApplicationContext.getBean("dao");
		es01 = _es01;
	}

	public DeleteProjectUser(String _empCode) {
		this.dao = (Dao) SpringApplicationContext.getBean("dao");
		// A null or empty code falls back to a single space before querying; es01 is set only when
		// ES01.distinctQuery returns exactly one row and stays null otherwise.
		empCode = StringUtils.defaultIfEmpty(_empCode, " ");
		Map queryMap = new HashMap();
		queryMap.put("userId", empCode); 
		List list = dao.query("ES01.distinctQuery", queryMap);
		if(list.size() == 1)
			es01 = (Tes01) list.get(0);
	}

	public void execute() {
		String curProject = FrameworkInfo.getProjectEname();
		UserProjects up = new UserProjects(es01.getUserClass());
		up.removeProject(curProject);
		if(up.getProjectCount()==0) {
			// 删除用户信息
			dao.delete("ES01.delete", es01);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.deleteUser(es01.getUserId());
		} else {
			es01.setUserClass(up.getProjectString());
			dao.update("ES01.update", es01);
		}
	}

	public String getDesc() {
		return I18nMessages.getText("label.ESDeleteUser", "删除用户") + es01.getUserId();
	}

	public void undo() {
	}

}
