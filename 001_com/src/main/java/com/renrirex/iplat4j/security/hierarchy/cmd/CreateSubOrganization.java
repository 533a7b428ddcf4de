/*
 * Command that creates an authorization node as a child of parent through the security bridge,
 * carrying contact details, a sort index and a main-org flag. The three argument constructors fill
 * more and more fields. Any field not passed keeps its initializer value, so the four-argument
 * form sends empty fax, location, postcode and tel, sortIndex "0", and the default flag. Setters
 * let a no-argument instance be filled before execute. execute records a diagnostic job keyed by
 * parent and label, and rethrows any exception as PlatException after storing its root-cause
 * message.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 创建子机构
 * 
 *
 */
public class CreateSubOrganization implements Command {

	private String parent;
	private String label;
	private String name;
	private String orgDesc;
	/**
	 * The contact fields default to empty strings, not null, so the bridge gets empty values when
	 * a shorter constructor is used.
	 */
	private String fax = "";//传真
	private String location = "";//位置
	private String postCode = "";//邮政编码
	private String tel = "";//电话
	/**
	 * The sort index is kept as a string, with "0" as the value when no constructor or setter
	 * supplies one.
	 */
	private String sortIndex = "0";
	/**
	 * This value is passed to the bridge as a string. The no-argument, four-argument and
	 * nine-argument constructors all leave this initializer value in place.
	 */
	private String ifMainOrg = "fasle";//是否股份
	
	public CreateSubOrganization(){
		
	}
	
	
	public CreateSubOrganization(String _parent, String _label, String _name, String _desc) {
		this.parent = _parent;
		this.label = _label;
		this.name = _name;
		this.orgDesc = _desc;
	}
	
	/**
	 * Sets every field except ifMainOrg, which keeps its default. A null argument here replaces
	 * the empty-string default with null.
	 */
	public CreateSubOrganization(String _parent, String _label, String _name, String _desc,String _fax ,String _location,String _postCode,String _tel, String _sortIndex) {
		this.parent = _parent;
		this.label = _label;
		this.name = _name;
		this.orgDesc = _desc;
		this.fax = _fax;
		this.location = _location;
		this.postCode = _postCode;
		this.tel = _tel;
		this.sortIndex = _sortIndex;
	}
	
	public CreateSubOrganization(String _parent, String _label, String _name, String _desc, String _fax,
			String _location, String _postCode, String _tel, String _sortIndex, String _ifMainOrg) {
		this.parent = _parent;
		this.label = _label;
		this.name = _name;
		this.orgDesc = _desc;
		this.fax = _fax;
		this.location = _location;
		this.postCode = _postCode;
		this.tel = _tel;
		this.sortIndex = _sortIndex;
		this.ifMainOrg = _ifMainOrg;
	}
	
	@Override
	public void execute() {
		
        DiagnosticJob log = null;
        String errorMessage = null;
		try {
	        log = Diagnostics.start(DiagnosticJobType._1007_ORG_CREATE, UserSession.getLoginName(), parent, label);
		    SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		    // The bridge receives fax, tel, postCode, location in that order, unlike the
		    // constructor order fax, location, postCode, tel. Reordering these arguments would
		    // silently swap values between fields.
		    bridge.createAuthzNode(this.parent, this.label, this.name, this.orgDesc, this.fax, this.tel, this.postCode, this.location, this.sortIndex, this.ifMainOrg);
    	} catch(Exception e) {
    		errorMessage = ExceptionUtils.getRootCauseMessage(e);
    		// Any exception, checked or not, is rethrown as PlatException once its root-cause
    		// message has been stored for the finally block.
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
		// With parent display name D, parent P, label L and name N, the text is the localized
		// new-node prefix, then [D/P], the localized sub-organization phrase, and
		// [label:L,name:N].
		String displayName = SecurityBridgeFactory.getBridge().getAuthzNodeDisplayName(parent);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESInsertAuthzOrganization", "新建授权机构"));
		sb.append("[").append(displayName).append("/");
		sb.append(parent).append("]").append(I18nMessages.getText("label.ESSubOrganization", "下的子机构")).append("[").append(I18nMessages.getText("label.label", "标签")).append(":");
		sb.append(label).append(",").append(I18nMessages.getText("label.name", "名称")).append(":").append(name).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		//not implemented yet.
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
	/**
	 * Returns the same field as getParent.
	 */
	public String getParentOrg(){
		return parent;
	}


	public String getIfMainOrg() {
		return ifMainOrg;
	}


	public String getParent() {
		return parent;
	}


	public void setParent(String parent) {
		this.parent = parent;
	}


	public String getSortIndex() {
		return sortIndex;
	}


	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}


	public void setLabel(String label) {
		this.label = label;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setIfMainOrg(String ifMainOrg) {
		this.ifMainOrg = ifMainOrg;
	}
	
	public String getOrgDesc() {
		return orgDesc;
	}


	public void setOrgDesc(String orgDesc) {
		this.orgDesc = orgDesc;
	}
}
