/*
 * Updates an authorization-tree node that represents an organization, looked up by its label
 * through the platform's authorization tree manager. The constructors and setters supply the name,
 * description, contact fields, an optional sort index and a main-organization flag. execute copies
 * these onto the node and saves it. The contact fields go into generic node slots: fax into the
 * attribute, phone into the property, postcode and address into the first two extension fields,
 * and the main-organization flag into the third. Any failure, including a bad sort index, reaches
 * the caller wrapped in PlatException.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

/**
 * 更新机构
 *
 */
public class UpdateOrganization implements Command {

	private String label;

	private String name;
	
	private String orgDesc;
	
	private String fax;
	
	private String location;
	
	private String postCode;
	
	private String tel;
	
	private String sortIndex;
	
	/**
	 * Stays the string "false" unless the nine-argument constructor or setIfMainOrg supplies
	 * another value, and execute writes it to the node as it is.
	 */
	private String ifMainOrg = "false";  //判断该机构是否为主机构
	
	public UpdateOrganization() {

	}
	/** 
	 *修改机构
	 * @param label 
	 * @param name 名称
	 * @param desc 描述
	 * @param fax 传真
	 * @param tel 电话
	 * @param postCode 邮编
	 * @param location 地址
	 */
	public UpdateOrganization(String _label, String _name, String _desc,String _fax,String _tel,String _postCode,String _location) {
		// sortIndex stays null with this constructor, so execute leaves the node's existing index
		// alone.
		label = _label;
		name = _name;
		orgDesc = _desc;
		
		fax = _fax;
		tel =_tel;
		postCode =_postCode;
		location=_location;
	
	}
	
	public UpdateOrganization(String _label, String _name, String _desc,String _fax,String _tel,String _postCode,String _location, String _sortIndex) {
		label = _label;
		name = _name;
		orgDesc = _desc;
		
		fax = _fax;
		tel =_tel;
		postCode =_postCode;
		location=_location;
		// Passing the sort index as text lets execute skip it when it is blank and validate it
		// only when present.
		sortIndex=_sortIndex;
	
	}
	
	
	public UpdateOrganization(String _label, String _name, String _desc,String _fax,String _tel,String _postCode,String _location, String _sortIndex, String _ifMainOrg) {
		label = _label;
		name = _name;
		orgDesc = _desc;
		
		fax = _fax;
		tel =_tel;
		postCode =_postCode;
		location=_location;
		sortIndex=_sortIndex;
		ifMainOrg = _ifMainOrg;
	
	}
	
	public String getOrgDesc() {
		return orgDesc;
	}

	public void setOrgDesc(String orgDesc) {
		this.orgDesc = orgDesc;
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

	@Override
	public void execute() {
		try {
			
			IAuthorizationTreeManager atm = SecurityFactory.getInstance()
					.getAuthorizationTreeManager();
			AuthorizationNode node = atm.getAuthorizationNode(label);
			//排序索引 start
			if (sortIndex != null&&!"".equals(sortIndex.trim())){
				int index=Integer.parseInt(sortIndex.trim());
				if (index<0||index>100000)
				{
					String outOfIntRange = I18nMessages.getText("ep.ESOutOfOrgSortRange","超出组织机构排序字段限制范围");
					throw new IllegalArgumentException(outOfIntRange);
				}
				node.setIndex(index);
			}
			//排序索引 end
			node.setDisplayName(name);
			
			node.setDesc(orgDesc);
			
			node.setAttribute(fax); //传真
			
			node.setProperty(tel); //电话
			node.setExt1(postCode); //邮编
			node.setExt2(location); //地址

			// The fields other than the sort index are passed to the node unconditionally, null
			// included, before the single update call saves them together.
			node.setExt3(ifMainOrg);//判断是否主机构
			atm.updateAuthorizationNode(node);
		} catch (Exception e) {
			// The wrapping means callers only ever catch PlatException here; the range message or
			// parse error travels as its cause.
			throw new PlatException(e);
		}
	}

	@Override
	public String getDesc() {
		
		StringBuffer sb = new StringBuffer(I18nMessages.getText(
				"label.ESUpdateAuthzOrganization", "修改授权机构"));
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
	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getIfMainOrg() {
		return ifMainOrg;
	}

}
