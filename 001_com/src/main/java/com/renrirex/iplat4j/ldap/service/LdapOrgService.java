/*
 * Manages organization nodes as organizationalUnit entries under the AuthTree base, each paired
 * with a group of the same name under the group base that holds its members. Node names act as
 * unique keys. Every operation first resolves a name to a DN with a subtree search, and creation
 * refuses a name already present anywhere in the tree. Reads turn entries into AuthorizationNode
 * objects and derive each parent name from the entry's DN. All calls go through the shared
 * inherited context, and the listing method temporarily installs a sort request control on it.
 */
package com.renrirex.iplat4j.ldap.service;

import com.renrirex.iplat4j.ldap.LdapContextHelper;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.SortControl;

/**
 * 组织管理服务类
 */
public class LdapOrgService extends LdapContextHelper {
	
	/**
	 * 获取组织的父组织
	 * 
	 * @param distinguishedName distinguishedName
	 * @return 返回组织的父组织
	 */
	private String getParentName(String distinguishedName) {
		// orgDN is rewritten with upper-case OU= and DC= so it matches the distinguishedName text
		// it is removed from. For OU=Child,OU=Parent,OU=AuthTree,... only OU=Child,OU=Parent,
		// remains, and the second part yields Parent; a node directly under the base leaves one
		// part and gets "".
		String orgDNTemp = orgDN.replaceAll("ou=", "OU=").replaceAll("dc=", "DC=");
		String temp = distinguishedName.replaceAll(orgDNTemp, "");
		String[] arry = temp.split(",");
		if(arry != null && arry.length >= 2){
			return arry[1].split("=")[1];
		}
		return "";
	}
	
	/**
	 * 判断组是否存在
	 * 
	 * @param name 指定组的名称
	 * @return 返回是否存在
	 */
	private boolean isGroupExist(String name) {
		String groupDisName = this.getGroupDisName(name);
		if (this.isNotNullOrEmpty(groupDisName)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 创建组
	 * 
	 * @param name 指定组名
	 * @return 返回是否创建成功
	 */
	private boolean createGroup(String name) {
		// Groups follow the same uniqueness rule: if a group with this cn already exists anywhere
		// under the group base, nothing is written and false is returned.
		if (this.isNotNullOrEmpty(name) && !this.isGroupExist(name)) {
			BasicAttributes attrs = new BasicAttributes();
			this.setAttributes(attrs, "objectClass", "top");
			this.setAttributes(attrs, "objectClass", "group");
		    this.setAttributes(attrs, "cn", name);
			String dn = "cn=" + name + "," + groupDN;
			try {
				context.bind(dn, null, attrs);
			} catch (NamingException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 移除组
	 * 
	 * @param name 组名
	 * @return 返回是否移除成功
	 */
	private boolean deleteGroup(String name) {
		String dn = this.getGroupDisName(name);
		if (this.isNotNullOrEmpty(dn)) {
			try {
				context.destroySubcontext(dn);
			} catch (NamingException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 创建一个组织树节点
	 * 
	 * @param parentName 父节点名称，若为空或null，则默认为根节点
	 * @param name 节点名
	 * @param displayName 节点显示名称
	 * @param desc 节点描述
	 * @return 成功则返回true,否则返回false
	 */
	public boolean CreateAuthorizationNode(String parentName, String name, String displayName, String desc) {
		// The existence check searches the whole organization subtree, so a name already used
		// under a different parent is also rejected.
		if (this.isNotNullOrEmpty(name) && this.isNotNullOrEmpty(displayName) && !this.IsAuthorizationNodeExist(name)) {
			BasicAttributes attrs = new BasicAttributes();
			this.setAttributes(attrs, "objectClass", "top");
			this.setAttributes(attrs, "objectClass", "organizationalUnit");
			this.setAttributes(attrs, "ou", name);
		    this.setAttributes(attrs, "name", name);
		    this.setAttributes(attrs, "displayName", displayName);
		    this.setAttributes(attrs, "description", desc);
			
			// A blank parent name and an unknown parent name both resolve to no DN, so in either
			// case the node is placed directly under the organization base instead of failing.
			String dn = "ou=" + name + "," + orgDN;
			String parent = getOrgDisName(parentName);
			if (this.isNotNullOrEmpty(parent)) {
				dn = "ou=" + name + "," + parent;
			}
			
			try {
				context.bind(dn, null, attrs);
				// The member group is created only after the node entry is bound, and its result
				// is not checked, so true comes back even when the group could not be created.
				this.createGroup(name);
			} catch (NamingException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 更新一个组织树节点
	 * 
	 * @param parentName 父节点名称，若为空或null，则默认为根节点
	 * @param name 节点名
	 * @param displayName 节点显示名称
	 * @param desc 节点描述
	 * @return 成功则返回true,否则返回false
	 */
	public boolean UpdateAuthorizationNode(String parentName, String name, String displayName, String desc) {
		try {
			// Only displayName and description are sent with REPLACE; a blank desc is left out of
			// the set, so the stored description is kept rather than cleared.
			String dn = getOrgDisName(name);
			if (this.isNotNullOrEmpty(dn) && this.isNotNullOrEmpty(displayName)) {
				BasicAttributes attrs = new BasicAttributes();
			    this.setAttributes(attrs, "displayName", displayName);
			    this.setAttributes(attrs, "description", desc);
			    
			    context.modifyAttributes(dn, DirContext.REPLACE_ATTRIBUTE, attrs);
			    return true;
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 移动一个组织树节点
	 * 
	 * @param pName 新的父节点名称
	 * @param name 节点名称
	 * @return 成功则返回true,否则返回false
	 */
	public boolean MoveAuthorizationNode(String pName, String name) {
		try {
			String nodeDN = getOrgDisName(name);
			if (!this.isNotNullOrEmpty(nodeDN))
				return false;
			// A blank pName moves the node under the organization base; a pName that names no node
			// returns false without moving anything. The new DN keeps the node's own name as its
			// RDN, so only its parent changes.
			if (this.isNotNullOrEmpty(pName)) {
				String parentDN = getOrgDisName(pName);
				if (this.isNotNullOrEmpty(parentDN)) {
					context.rename(nodeDN, "ou=" + name + "," + parentDN);
					return true;
				}
				return false;
			} else {
				context.rename(nodeDN, "ou=" + name + "," + orgDN);
				return true;
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 删除一个组织树节
	 * 
	 * @param name 节点名称
	 * @return 成功则返回true,否则返回false
	 */
	public boolean DeleteAuthorizationNode(String name) {
		String dn = getOrgDisName(name);
		if (this.isNotNullOrEmpty(dn)) {
			
			try {
				// The list holds the node and all its descendant OUs. Walking it backwards removes
				// children before the parent they sit under, and each removed OU's group is then
				// deleted by the cn taken from its DN.
				List<String> subDisName = getSubDistinguishedName(dn, "ou");
				int size = subDisName.size();
				for (int i = size - 1; i >= 0; i--) {//从最底层的节点开始删除
					context.destroySubcontext(subDisName.get(i));
					this.deleteGroup(getCommonName(subDisName.get(i)));//删除组
				}
			} catch (NamingException e) {
				e.printStackTrace();
				// An exception stops the loop and returns false, but entries already destroyed
				// stay removed.
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 判断组织是否存在
	 * 
	 * @param name 指定组织名称
	 * @return 返回是否存在
	 */
	public boolean IsAuthorizationNodeExist(String name) {
		String orgDisName = getOrgDisName(name);
		if (this.isNotNullOrEmpty(orgDisName)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取一个组织树节点
	 * 
	 * @param name 节点名称
	 * @return 返回指定组织树节点
	 */
	public AuthorizationNode GetAuthorizationNode(String name) {
		SearchControls control = new SearchControls();
		control.setSearchScope(SearchControls.SUBTREE_SCOPE);
		try {
			// This is the same lookup as getOrgDisName, but the first match is turned into a node;
			// null means no match, no attributes or a search error.
			NamingEnumeration<SearchResult> enu = context.search(orgDN, "ou=" + this.escapeFilterValue(name), control);
			boolean hasMore = enu.hasMore();
			if (!hasMore) {
				return null;
			}
			SearchResult sr = enu.next();
			Attributes attrs = sr.getAttributes();
			if (attrs == null) {
				return null;
			}
			return getNodeByAttributes(attrs);
		} catch (NamingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据ldap属性集构造组织机构对象
	 * 
	 * @param attrs ldap属性集
	 * @return 组织机构对象
	 */
	private AuthorizationNode getNodeByAttributes(Attributes attrs) {
		AuthorizationNode node = new AuthorizationNode();
		node.setName(this.getValue(attrs, "name"));
		node.setDisplayName(this.getValue(attrs, "displayName"));
		node.setDesc(this.getValue(attrs, "description"));
		// The DN is stored as the node's category and also feeds getParentName; the parent name is
		// set only when the DN shows a parent below the organization base.
		String dn = this.getValue(attrs, "distinguishedName");
		node.setCategory(dn);
		String parent = this.getParentName(dn);
		if(this.isNotNullOrEmpty(parent)){
			node.setParentName(parent);
		}
		return node;
	}

	/**
	 * 按名称获取组织树
	 * 
	 * @param name 组织名称
	 * @return 返回指定组织树
	 */
	public List<AuthorizationNode> GetAuthorizationNodes(String name) {
		List<AuthorizationNode> nodes = new ArrayList<AuthorizationNode>();
		try {
			SearchControls searchControls = new SearchControls();
			searchControls.setCountLimit(0);//检索记录无数限制
			searchControls.setSearchScope(SearchControls.ONELEVEL_SCOPE);//只在某一层进行检索

			//设置排序控制
			SortControl sortControl = new SortControl(new String[]{ "cn"}   /* array of attributes to sort on; */,  
					true); /* criticality of sorting control */
	        // The sort control is critical, so a server without sort support rejects the search;
	        // the controls are cleared from the shared context afterwards.
	        context.setRequestControls(new Control[] {sortControl});  

			// With a blank name the children of the organization base are listed; a name that
			// resolves to no DN gives an empty list, because no search runs.
			String dn = orgDN;
			if (this.isNotNullOrEmpty(name)){
				dn = this.getOrgDisName(name);
			}
			if (this.isNotNullOrEmpty(dn)) {
	
				// One-level scope returns only the direct child OUs of dn, not dn itself or deeper
				// levels, ordered by the cn sort control installed above.
				NamingEnumeration<SearchResult> results = context.search(dn,"ou=*", searchControls);
			    // 循环结果
				if (results != null) {  
	                while (results.hasMore()) {  
	                	SearchResult searchResult = results.nextElement();
						Attributes attributes = searchResult.getAttributes();
						if (attributes != null) {
							//读取属性名
							nodes.add(this.getNodeByAttributes(attributes));
						}
	                }
				}
			}
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The cleanup sits in finally so it also runs after a failure; otherwise later
			// searches by any service sharing the context would still send the sort request.
			try {
				context.setRequestControls(null);
			} catch (NamingException e) {
				e.printStackTrace();
			}
		}
		return nodes;
	}
	
}
