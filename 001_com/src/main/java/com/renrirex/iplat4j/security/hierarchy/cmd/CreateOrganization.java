/*
 * Creates an authorization node (organization) under a parent node through the SecurityBridge.
 * execute picks the parent: rootLabel when it is non-blank, otherwise the project organization
 * from EpassProjectGetter. The label, name, description and contact fields are passed unchanged.
 * Any exception from choosing the parent or calling the bridge is rethrown as a PlatException. The
 * setters can change the root and contact fields between construction and execute, and getDesc
 * builds a localized summary from the label and name.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;

public class CreateOrganization implements Command {

	/**
	 * A null, empty or whitespace-only value means the new node goes under the project
	 * organization.
	 */
	private String rootLabel;
	
	private String label;
	private String name;
	private String desc;
	private String fax;
	private String location;
	private String postCode;
	private String tel;
	
	/**
	 * @param _rootLabel 根节点
	 * @param _label 授权组织标签
	 * @param _name 授权组织名称
	 * @param _desc 授权组织描述
	 */
	public CreateOrganization(String _rootLabel, String _label, String _name, String _desc,String _fax,String _tel,String _postCode,String _location) {
		this.rootLabel = _rootLabel;
		this.label = _label;
		this.name = _name;
		this.desc = _desc;
		this.fax =_fax;
		this.tel=_tel;
		this.postCode=_postCode;
		this.location=_location;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#execute()
	 */
	@Override
	public void execute() {
		try{
			String root = null;
			// The trim makes a value such as "   " count as blank, so it also falls back to the
			// project organization.
			if(rootLabel==null||"".equals(rootLabel.trim())){
				root = EpassProjectGetter.getProjectOrganization();
			}else{
				root= rootLabel;
			}
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			// The bridge takes fax, tel, postCode and location in the same order as the
			// constructor parameters after _desc.
			bridge.createAuthzNode(root, label, name, desc,fax,tel,postCode,location);
		}catch(Exception e){
			// The try block covers both the parent lookup and the bridge call, so either failure
			// is wrapped in a PlatException.
			throw new PlatException(e);
		}

	}

	@Override
	public String getDesc() {
		// Each label is looked up by key, and the Chinese text is used when the key is missing.
		// The result has the form "<title>[<label>:x,<name>:y]".
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESInsertTopAuthzOrganization","新建授权机构"));
		sb.append("[").append(I18nMessages.getText("label.label","标签")).append(":");
		sb.append(label).append(",").append(I18nMessages.getText("label.name","名称")).append(":").append(name).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}


	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public String getRootLabel() {
		return rootLabel;
	}

	public void setRootLabel(String rootLabel) {
		this.rootLabel = rootLabel;
	}

}
