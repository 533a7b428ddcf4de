/*
 * Reads and changes organization membership, which is kept as member values on the organization's
 * group entry under the group base. Names are first resolved to DNs through the inherited lookups.
 * Listing then searches user entries by memberOf, while the check, add and remove methods read or
 * modify the group's member attribute directly. Listing installs sort and paging request controls
 * on the shared context and clears them afterwards.
 */
package com.renrirex.iplat4j.ldap.service;

import com.renrirex.iplat4j.ldap.LdapContextHelper;
import com.renrirex.platform.core.security.user.User;
import com.sun.jndi.ldap.ctl.VirtualListViewControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.SortControl;

/**
 * 组织成员管理服务类
 */
public class LdapOrgUserService extends LdapContextHelper {
	
	/**
	 * 获取组织的用户
	 * 
	 * @param orgName 组织名
	 * @param pageNo 页号
	 * @param pageSize 每页条数
	 * @return 返回组织的用户列表
	 */
	public List<User> GetOrgUser(String orgName, int pageNo, int pageSize) {
		List<User> users = new ArrayList<User>();
		// An organization with no matching group gives an empty list without searching.
		String orgGroupDN = this.getGroupDisName(orgName);
		if (this.isNotNullOrEmpty(orgGroupDN)) {
			try {
				SearchControls controls = new SearchControls();
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				//分页设置，第一个参数为当前页第一条记录的偏移量
				VirtualListViewControl vctl = new VirtualListViewControl((pageNo - 1) * pageSize + 1,  
																			0,  
																			0,  
																			pageSize - 1,  
																			true);
				//排序
				SortControl sortControl = new SortControl(new String[]{ "cn"}   /* array of attributes to sort on; */,  
																				true); /* criticality of sorting control */
				// 使用排序和分页控制   
		        context.setRequestControls(new Control[] {sortControl,vctl});  
				
				// With pageNo 3 and pageSize 10 the view starts at offset 21 and asks for 0
				// entries before it and 9 after, which is one page of 10 users in cn order. The
				// group DN is escaped because DNs can contain filter metacharacters.
				NamingEnumeration<SearchResult> results = context.search(userDN, "memberof=" + this.escapeFilterValue(orgGroupDN), controls);
			    // 循环结果
				if (results != null) {  
	                while (results.hasMore()) {  
	                	SearchResult searchResult = results.nextElement();
						Attributes attributes = searchResult.getAttributes();
						if (attributes != null) {
							//读取用户的信息
							users.add(this.getUserByAttributes(attributes));
						}
	                }
				}
			} catch (NamingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Clearing the controls in finally keeps later operations on the shared
					// context, in any service, from being sorted or paged.
					context.setRequestControls(null);
				} catch (NamingException e) {
					e.printStackTrace();
				}
			}
		}
		
		return users;
	}
	
	/**
	 * 判断指定组织下是否存在指定用户
	 * 
	 * @param orgName 组织名
	 * @param userName 用户名
	 * @return 返回指定组织下是否存在指定用户
	 */
	public  boolean IsOrgUser(String orgName, String userName){
		
		// These locals shadow the inherited static groupDN and userDN bases, so here they name the
		// looked-up group and user entries, not the bases.
		String groupDN = this.getGroupDisName(orgName);
		String userDN = this.getUserDisName(userName);
    	if (this.isNotNullOrEmpty(groupDN) && this.isNotNullOrEmpty(userDN)) {
    		
    		String[] searcherAttrs = {"member"};
    		//从属性成员中获取域中全部的成员  
        	try {
        		// Only the member attribute is requested; a group with no members has no such
        		// attribute, and the method then answers false.
        		Attributes attrs = context.getAttributes(groupDN, searcherAttrs);
        		Attribute memberAttrs = attrs.get("member");//从属性成员中将域中的全部成员放入枚举集合中
    			if(memberAttrs != null) {
    				NamingEnumeration<?> vals = memberAttrs.getAll();//获取枚举集合中的每一个成员 

	            	String member = null;
    				//循环查看这个成员是否等于比对的用户
	            	while (vals.hasMoreElements()) {  
	                	member = (String)vals.nextElement();
	                	
		    	    	// Member DNs are compared with the user's distinguishedName ignoring case,
		    	    	// so a difference in case does not hide a match.
		    	    	if(userDN.equalsIgnoreCase(member)) {
			    	    	return true;
			    	    }
		            }
				}
        	} catch (NamingException e) {
				e.printStackTrace();
			}
    	}
    	
		return false;
	}
	
	/**
	 * 组织添加用户
	 * 
	 * @param orgName 要添加组织名称
	 * @param userName 要添加的用户名
	 * @return 返回是否添加成功
	 */
	public  boolean AddOrgUser(String orgName, String userName){
		String groupDN = this.getGroupDisName(orgName);
		String userDN = this.getUserDisName(userName);
    	if (this.isNotNullOrEmpty(groupDN) && this.isNotNullOrEmpty(userDN)) {
    		try {
    			ModificationItem[] mods = new ModificationItem[1];   
    		    Attribute mod = new BasicAttribute("member", userDN);   
    		    // ADD_ATTRIBUTE appends the user DN as one more member value; any NamingException
    		    // from the server is reported as false.
    		    mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, mod);
    		    
				context.modifyAttributes(groupDN, mods);
			} catch (NamingException e) {
				e.printStackTrace();
				return false;
			}
    		
    		return true;
    	}
		return false;
	}
	
	/**
	 * 组织删除用户
	 * 
	 * @param orgName 要移除组织名称
	 * @param userName 要添移除的用户名
	 * @return 是否移除成功
	 */
	public  boolean RemoveOrgUser(String orgName, String userName){
		// The membership check runs first, so removing a user who is not a member, or naming a
		// missing group or user, returns false without a modify call; the names are then resolved
		// again.
		if (this.IsOrgUser(orgName, userName)) {
			String groupDN = this.getGroupDisName(orgName);
			String userDN = this.getUserDisName(userName);
			if (this.isNotNullOrEmpty(groupDN) && this.isNotNullOrEmpty(userDN)) {
				try {
	    			ModificationItem[] mods = new ModificationItem[1];   
	    		    Attribute mod = new BasicAttribute("member", userDN);   
	    		    mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, mod);
	    		    
					context.modifyAttributes(groupDN, mods);
				} catch (NamingException e) {
					e.printStackTrace();
					return false;
				}
	    		
	    		return true;
			}
		}
		return false;
	}
}
