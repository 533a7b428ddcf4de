/*
 * Command that removes the mapping between the authorization node authOrg and the organization
 * code hrOrg. It runs the DAO statement "ES02.delete" with an ES02 record that holds both keys.
 * The caller supplies the DAO through the constructor. The work is recorded as a diagnostic job
 * keyed by the two codes. A RuntimeException is logged with its root-cause message and rethrown
 * unchanged. getDesc names the authorization node by its display name when the bridge returns one.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ES02;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

/**
 * 删除HR人力资源组织和项目授权组织之间的映射关系
 * 
 *
 */
public class DeleteHROGMapping implements Command {

	private Dao dao;
	private String authOrg;
	private String hrOrg;
	
	public DeleteHROGMapping(String _authOrg, String _hrOrg, Dao _dao) {
		this.dao = _dao;
		this.authOrg = _authOrg;
		this.hrOrg = _hrOrg;
	}
	
	@Override
	public void execute() {
        DiagnosticJob log = null;
        String errorMsg = null;
        try {
            log = Diagnostics.start(DiagnosticJobType._1201_ORG_UNMAPPED, UserSession.getLoginName(), authOrg, hrOrg);
		    // Only authOrg and orgCode are set on the record, so these two values are all the
		    // statement receives.
		    ES02 es02 = new ES02();
		    es02.setAuthOrg(authOrg);
		    es02.setOrgCode(hrOrg);
		    dao.insert("ES02.delete", es02);
        } catch (RuntimeException re) {
            // Only a RuntimeException is caught here. Its root-cause message switches the finally
            // block to the error branch.
            errorMsg = ExceptionUtil.getRootCauseMessage(re);
            throw re;
        } finally {
            if (errorMsg == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), authOrg, hrOrg);
            } else {
                Diagnostics.error(log, errorMsg, UserSession.getLoginName(), authOrg, hrOrg);
            }
        }
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String name = b.getAuthzNodeDisplayName(authOrg);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESRemoveAuthzOrganization", "删除授权机构"));
		sb.append("[");
		// The bridge may return null here, in which case the name and its slash are left out.
		// authOrg A with name N gives [N/A]; with a null name it gives [A].
		if (name != null) {
			sb.append(name).append("/");
		}
		// The final text reads: localized delete prefix, [N/A], the localized to-organization
		// phrase, [hrOrg], and the localized mapping suffix.
		sb.append(authOrg).append("]").append(I18nMessages.getText("label.ESToRealOrganization", "到实际组织")).append("[");
		sb.append(hrOrg).append("]").append(I18nMessages.getText("label.ESMapping", "的映射"));
		return sb.toString();
	}

	@Override
	public void undo() {
		//not implemented yet.
	}
}
