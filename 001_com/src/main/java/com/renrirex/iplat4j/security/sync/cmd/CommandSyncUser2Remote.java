/*
 * Intercepts security commands and, for user-related ones, pushes a copy of the change to the
 * user's other projects before passing the command on. It loads the user's ES01 record through the
 * injected Dao, so setDao must be called first. It then packs the command, the user record and the
 * project list into an EiInfo with the SYNC_USERS_CMD flow id and hands it to the "syncInvoke"
 * bean. Other command types go straight to super.invoke.
 */
package com.renrirex.iplat4j.security.sync.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandExecuteInterceptor;
import com.renrirex.iplat4j.security.hierarchy.cmd.RemoveProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUserProjects;
import com.renrirex.iplat4j.security.sync.SyncConstants;
import com.renrirex.iplat4j.security.sync.SyncInvoke;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandSyncUser2Remote extends
		CommandExecuteInterceptor {
	private Dao dao;
	public void setDao(Dao dao) {
		this.dao = dao;
	}
	@Override
	public void invoke(Command cmd) {
		// A user missing from ES01 throws before super.invoke is reached, so the command does not
		// continue down the chain.
		if (cmd instanceof UpdateUserProjects || cmd instanceof RemoveProjectUser || cmd instanceof UpdateUser) {
			Tes01 tes01 = null;
			if (cmd instanceof UpdateUserProjects) {
				String loginName = ((UpdateUserProjects)cmd).getLoginName();
				Map queryMap = new HashMap();
				queryMap.put("userId", loginName);
				// Lookup is by userId, and the first returned row is taken as the user.
				List list = dao.query("ES01.distinctQuery", queryMap);
				if (list.size() <= 0) {
					throw new PlatException(I18nMessages.getText("label.ESUserNotExist", "\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")+"["+loginName+"]");
				}
				tes01 = (Tes01) list.get(0);
				// The in-memory record takes the command's new user class, so the project list
				// built below reflects the new assignment and not the stored one.
				tes01.setUserClass(((UpdateUserProjects) cmd).getUserClass());
			}
			// These two commands keep the stored user class, so their target projects come from
			// the database record.
			if (cmd instanceof RemoveProjectUser || cmd instanceof UpdateUser) {
				String loginName = "";
				if (cmd instanceof RemoveProjectUser) {
					loginName = ((RemoveProjectUser)cmd).getUserLoginName();
				}
				if (cmd instanceof UpdateUser) {
					loginName = ((UpdateUser)cmd).getUserLoginName();
				}
				Map queryMap = new HashMap();
				queryMap.put("userId", loginName);
				List list = dao.query("ES01.distinctQuery", queryMap);
				if (list.size() <= 0) {
					throw new PlatException(I18nMessages.getText("label.ESUserNotExist", "\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")+"["+loginName+"]");
				}
				tes01 = (Tes01) list.get(0);
			}
			assert tes01!=null;
			EiInfo eiInfo = new EiInfo();
			eiInfo.set(SyncConstants.cmd, cmd);//命令
			eiInfo.set(SyncConstants.es01, tes01);//用户信息
			// The user class is turned into a project string here; a SyncInvoke such as
			// SyncInvokeByRest parses it back to pick the targets.
			eiInfo.set(SyncConstants.projects, new UserProjects(tes01.getUserClass()).getProjectString());//用户所属多项目信息
			eiInfo.set(EiConstant.funcId, SyncConstants.syncUsersCmdFuncId);//SYNC_USERS_CMD流程
			// The implementation is resolved from Spring on each call, so the transport is chosen
			// by configuration.
			SyncInvoke syncInvoke = (SyncInvoke) SpringApplicationContext.getBean("syncInvoke");
			syncInvoke.invoke(eiInfo);
		}
		super.invoke(cmd);
	}
}
