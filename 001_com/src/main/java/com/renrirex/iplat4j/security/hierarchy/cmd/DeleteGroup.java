/*
 * Command that deletes a group by its key through the group manager and wraps any failure in
 * PlatException. Unlike the creation commands, it records no diagnostic job.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IGroupManager;

/**
 * 删除群组。
 * 
 *
 */
public class DeleteGroup implements Command {

	private String group;
	
	public DeleteGroup(String toDel) {
		group = toDel;
	}
	
	@Override
	public void execute() {
		try {
            IGroupManager gm = SecurityFactory.getInstance().getGroupManager();
            gm.deleteGroup(group);
		} catch (Exception e) {
			throw new PlatException(e);
		}
	}

	@Override
	public String getDesc() {
		// Only the group key is shown, because no display name is looked up. For example, G gives
		// the localized delete text followed by [G].
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESDeleteGroup", "删除群组"));
		sb.append("[").append(group).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		// not implemented yet.
	}

}
