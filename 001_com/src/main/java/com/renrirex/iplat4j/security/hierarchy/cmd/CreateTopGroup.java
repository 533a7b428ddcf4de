/*
 * Command that creates a group with no parent through the group manager and records it under the
 * same diagnostic job type that subgroup creation uses. It adds no nesting link, so the group
 * stands on its own at the top. Any exception is logged with its root-cause message and rethrown
 * as PlatException.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IGroupManager;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 创建顶级群组
 * 
 *
 */
public class CreateTopGroup implements Command {

	private String label;
	private String name;
	private String desc;
	
	public String getGroupDesc() {
		return desc;
	}
	public void setGroupDesc(String desc) {
		this.desc = desc;
	}
	public CreateTopGroup(){
		
	}
	public CreateTopGroup(String _label, String _name, String _desc) {
		this.label = _label;
		this.name = _name;
		this.desc = _desc;
	}
	
	@Override
	public void execute() {
        DiagnosticJob log = null;
        String errorMessage = null;
        // root stays null and fills the parent slot in every diagnostic call, so top-level
        // creations are logged in the same shape as subgroup creations, with an empty parent.
        String root=null;
		try{
	        log = Diagnostics.start(DiagnosticJobType._1019_GROUP_CREATE, UserSession.getLoginName(), root, this.label);
			IGroupManager gm = SecurityFactory.getInstance().getGroupManager();
			gm.createGroup(this.label,this.name,this.desc);
		} catch (Exception e) {
			errorMessage = ExceptionUtils.getRootCauseMessage(e);
			throw new PlatException(e);
		} finally {
			if (errorMessage == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), root, label);
            } else {
                Diagnostics.error(log, errorMessage, UserSession.getLoginName(), root, label);
            }
		}
	}

	@Override
	public String getDesc() {
		// No bridge lookup is needed because there is no parent. For label L and name N, the text
		// is the localized prefix, then [label:L,name:N] in localized words.
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESInsertTopGroup", "新建顶级群组"));
		sb.append("[").append(I18nMessages.getText("label.label", "标签")).append(":");
		sb.append(label).append(",").append(I18nMessages.getText("label.name", "名称")).append(":").append(name).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		// not implemented yet.
	}
}
