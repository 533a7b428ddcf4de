/*
 * Command that creates a group and nests it under an existing parent userset, recording the work
 * as a diagnostic job. execute first creates the group under label through the group manager, then
 * links that same label as a nested userset of parent through the userset manager. Before any
 * exception is rethrown as a PlatException, its root-cause message is stored, so the finally block
 * logs a diagnostic error rather than a normal end.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IGroupManager;
import com.renrirex.platform.core.security.userset.IUsersetManager;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 创建子群组
 * 
 *
 */
public class CreateSubGroup implements Command {

	/**
	 * Key of the existing parent. It is the nesting target, and it also goes into diagnostics and
	 * the description.
	 */
	private String parent;
	private String label;
	private String name;
	private String desc;
	
	public String getGroupDesc() {
		return desc;
	}
	public void setGroupDesc(String desc) {
		this.desc = desc;
	}
	public CreateSubGroup(){
		
	}
	public CreateSubGroup(String _parent, String _label, String _name, String _desc) {
		this.parent = _parent;
		this.label = _label;
		this.name = _name;
		this.desc = _desc;
	}
	
	@Override
	public void execute() {
        DiagnosticJob log = null;
        String errorMessage = null;
		try{
	        // Both parent and label are passed here, so the start, end and error records all carry
	        // the same two keys.
	        log = Diagnostics.start(DiagnosticJobType._1019_GROUP_CREATE, UserSession.getLoginName(), this.parent, this.label);
			IGroupManager gm = SecurityFactory.getInstance().getGroupManager();
			gm.createGroup(this.label,this.name,this.desc);
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			// Links the new group's label beneath parent, which makes the group a subgroup.
			usm.addNestedUserset(this.parent, this.label);
		} catch (Exception e) {
			errorMessage = ExceptionUtils.getRootCauseMessage(e);
			// The catch takes checked and unchecked exceptions alike, so callers see only
			// PlatException, built from the original exception.
			throw new PlatException(e);
		} finally {
			if (errorMessage == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), parent, label);
            } else {
                Diagnostics.error(log, errorMessage, UserSession.getLoginName(), parent, label);
            }
		}
	}

	@Override
	public String getDesc() {
		// The parent's display name is fetched on every call. With display name D, parent P, label
		// L and name N, the text is the localized new-group prefix, then [D/P], the localized
		// subgroup phrase, and [label:L,name:N] in localized words.
		String displayName = SecurityBridgeFactory.getBridge().getGroupDisplayName(parent);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESInsertGroup", "新建群组"));
		sb.append("[").append(displayName).append("/");
		sb.append(parent).append("]").append(I18nMessages.getText("label.ESSubGroup", "下的子群组")).append("[").append(I18nMessages.getText("label.label", "标签")).append(":");
		sb.append(label).append(",").append(I18nMessages.getText("label.name", "名称")).append(":").append(name).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		// not implemented yet.
	}
}
