/*
 * Updates an existing user set, looked up by its label through the platform's user set manager,
 * with a new display name and description. The label, name and description come from the
 * constructor or the setters. execute reads the user set, overwrites both fields and writes it
 * back. Any exception, checked or not, reaches the caller wrapped in PlatException.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

/**
 * 更新群组
 *
 */
public class UpdateGroup implements Command {

	private String label;

	private String name;
	
	//描述//
	private String desc;


	public UpdateGroup() {

	}

	public UpdateGroup(String _label, String _name, String _desc) {
		label = _label;
		name = _name;
		desc = _desc;
	}

	public String getGroupDesc() {
		return desc;
	}

	public void setGroupDesc(String groupDesc) {
		desc = groupDesc;
	}

	

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void execute() {
		try {
			IUsersetManager usm = SecurityFactory.getInstance()
					.getUsersetManager();
			Userset userset = usm.getUserset(label);
			userset.setDisplayName(name);
			userset.setDesc(desc);
			usm.updateUserset(userset);
		} catch (Exception e) {
			throw new PlatException(e);
		}
	}

	@Override
	public String getDesc() {
		// Each piece of label text is resolved by key through I18nMessages, with the Chinese text
		// passed alongside the key. When the keys resolve to those texts, label G1 and name Sales
		// give 修改群组[标签:G1,名称:Sales].
		StringBuffer sb = new StringBuffer(I18nMessages.getText(
				"label.ESUpdateGroup", "修改群组"));
		sb.append("[").append(I18nMessages.getText("label.label", "标签"))
				.append(":");
		sb.append(label).append(",").append(
				I18nMessages.getText("label.name", "名称")).append(":")
				.append(name).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {

	}

}
