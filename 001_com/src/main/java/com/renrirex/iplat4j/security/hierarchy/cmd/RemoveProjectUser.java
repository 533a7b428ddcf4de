/*
 * Removes a user from the current project and deletes the user entirely once no project is left.
 * execute first refuses a user who still belongs to any organization. It then loads the user's
 * ES01 record if none is held, strips the current project from the record's project list, and
 * either deletes the record and the bridge account or writes back the shorter list. Each run is
 * wrapped in a diagnostic job that closes as success, or as error with the root-cause message.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authztreemember.IAuthzTreeMemberManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveProjectUser implements Command {

	private Dao dao;
	/**
	 * ES01 record of the user: passed in, found by initBean, or null when the lookup yields no
	 * single row.
	 */
	private Tes01 es01;
	private String empCode;

	public RemoveProjectUser(Dao _dao, Tes01 _es01) {
		this.dao = _dao;
		this.es01 = _es01;
		// The supplied record's user id becomes the code used for logging, the organization check
		// and the lookup.
		this.empCode = this.es01.getUserId();
	}

	public RemoveProjectUser() {
	}

	public RemoveProjectUser(Dao _dao, String _empCode) {
		this.dao = _dao;
		this.empCode = StringUtils.defaultIfEmpty(_empCode, " ");
		initBean();
	}

	/**
	 * Queries ES01 by user id and keeps the row only when exactly one comes back; zero or several
	 * matches leave es01 unchanged.
	 */
	private void initBean() {
		Map queryMap = new HashMap();
		queryMap.put("userId", this.empCode);
		List list = this.dao.query("ES01.distinctQuery", queryMap);

		if (list.size() == 1) {
			this.es01 = ((Tes01) list.get(0));
		}
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1001_USER_DELETE, UserSession.getLoginName(), this.empCode);

			IAuthzTreeMemberManager atmm = SecurityFactory.getInstance().getAuthzTreeMemberManager();

			// Organization membership blocks removal; the message names the user and lists each
			// organization as [name/displayName], so a user in two organizations gets two
			// bracketed entries before the closing instruction.
			if (atmm.isUserBelongtoOrg(this.empCode)) {
				List orgs = atmm.GetUserOrgs(this.empCode, null, 0, -1, null);
				String error = "用户" + this.empCode + "属于组织机构";
				for (int i = 0; i < orgs.size(); i++) {
					AuthorizationNode org = (AuthorizationNode) orgs.get(i);
					error = error + "[" + org.getName() + "/" + org.getDisplayName() + "]," + "";
				}
				error = error + "请先删除机构用户关系后，再删除用户";
				throw new PlatException(error);
			}

			// Covers instances built without a record, such as the no-argument constructor
			// followed by setEmpCode.
			if (this.es01 == null) {
				initBean();
			}

			String curProject = FrameworkInfo.getProjectEname();
			UserProjects up = new UserProjects(this.es01.getUserClass());
			up.removeProject(curProject);

			// Example: a list of two projects that loses the current one keeps one, so the record
			// is updated; a list holding only the current one drops to zero, and the user is
			// deleted in ES01 and through the bridge.
			if (up.getProjectCount() == 0) {
				this.dao.delete("ES01.delete", this.es01);
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				b.deleteUser(this.es01.getUserId());
			} else {
				this.es01.setUserClass(up.getProjectString());
				this.dao.update("ES01.update", this.es01);
			}
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// errorMsg is set only in the catch, so it tells this block whether the job ended
			// normally.
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(), this.empCode);
			else
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.empCode);
		}
	}

	/**
	 * Reads the id from the loaded record, not from empCode.
	 */
	public String getDesc() {
		return I18nMessages.getText("label.ESDeleteUser", "删除用户") + this.es01.getUserId();
	}

	public void undo() {
	}

	public String getUserLoginName() {
		return this.empCode;
	}

	public Dao getDao() {
		return this.dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public String getEmpCode() {
		return this.empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}
}
