/*
 * Copies organization nodes and users from the platform's security managers into the directory and
 * then links them, using one instance each of the org, user and membership services. Each of those
 * constructors opens a new shared connection and closes the previous one, so all three end up
 * using the one opened last. Organizations are created flat and then moved under their parents, so
 * a parent has to exist in the directory before its child is moved.
 */
package com.renrirex.iplat4j.ldap.service;

import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * ldap同步服务类
 */
public class LdapSyncService {
	
	/**
	 * ldap组织树服务对象
	 */
	private LdapOrgService orgService = new LdapOrgService();
	
	/**
	 * ldap用户服务对象
	 */
	private LdapUserService userService = new LdapUserService();
	
	/**
	 * ldap成员服务对象
	 */
	private LdapOrgUserService orgUserService = new LdapOrgUserService();
	
	/**
	 * 获取指定组织路径的所有组织节点
	 * 
	 * @param org 指定组织名称
	 * @return 返回指定组织路径的所有组织节点
	 */
	public List<AuthorizationNode> getNodes(String org) {
		IAuthorizationTreeManager treeManager = SecurityFactory.getInstance().getAuthorizationTreeManager();
		List<AuthorizationNode> parents = treeManager.getAuthorizationNodePath(org);
		List<AuthorizationNode> nodes = new ArrayList<AuthorizationNode>();
		
		// The path is read back to front, entries without a parent name are dropped, and the
		// requested node is appended last; syncCreateOrg creates nodes in this order.
		for (int i = parents.size() - 1; i >= 0; i--) {
			if(parents.get(i).getParentName() != null){
				nodes.add(parents.get(i));
			}
		}
		
		AuthorizationNode node = treeManager.getAuthorizationNode(org);
		nodes.add(node);
		
		return nodes;
	}
	
	/**
	 * 获取指定用户名称对应的用户
	 * 
	 * @param users 用户名称列表，多个以“,”分隔
	 * @return 返回用户列表
	 */
	public List<User> getUsers(String users) {
		IUserManager userManager = SecurityFactory.getInstance().getUserManager();
		List<User> list = new ArrayList<User>();
		// Blank parts are skipped, so "a,,b" yields users for a and b.
		String[] users_ = users.split(",");
		
		User entity = null;
		for (String user : users_) {
			if(user != null && user.trim().length() > 0){
				entity = userManager.getUser(user);
				list.add(entity);
			}
		}
		
		return list;
	}
	
	/**
	 * 创建组织树
	 * 
	 * @param nodes 组织树节点列表
	 * @return 创建成功的节点个数
	 */
	public int syncCreateOrg(List<AuthorizationNode> nodes) {
		int count = 0;
		if (nodes.size() > 0) {
			boolean flag = false;
			for (AuthorizationNode item : nodes) {
				// Every node is first created under the organization base and is moved under its
				// parent only when it was newly created here and its parent is not the virtual
				// root, so existing nodes are never moved. If the parent is not yet in the
				// directory, the move returns false and the child stays at the base.
				flag = orgService.CreateAuthorizationNode(null, item.getName(), item.getDisplayName(), item.getDesc());
				if (flag) {
					count++;
					if(!item.getParentName().equals("iplatcloud")) {//虚拟的根节点
						orgService.MoveAuthorizationNode(item.getParentName(), item.getName());
					}
				}
			}
			
		}
		return count;
	}
	
	/**
	 * 创建组织树
	 * 
	 * @param org 指定组织名称
	 * @return 创建成功的节点个数
	 */
	public int syncCreateOrg(String org) {
		List<AuthorizationNode> nodes = this.getNodes(org);
		return this.syncCreateOrg(nodes);
	}
	
	/**
	 * 创建用户列表
	 * 
	 * @param users 所要创建的用户列表
	 * @return 创建成功的用户个数
	 */
	public int syncCreateUser(List<User> users) {
		int count = 0;
		if (users.size() > 0) {
			boolean flag = false;
			for (User user : users) {
				flag = userService.CreateUser(user);
				if (flag) {
					count++;
				}
			}
		}
		
		return count;
	}
		
	/**
	 * 创建用户
	 * 
	 * @param users 用户名称列表，多个以“,”分隔
	 * @return 创建成功的用户个数
	 */
	public int syncCreateUser(String users) {
		List<User> users_ = this.getUsers(users);
		return this.syncCreateUser(users_);
	}
	
	/**
	 * 创建指定组织及其成员
	 * 
	 * @param orgName 组织名称
	 * @param userName 添加的成员名称
	 * @return 返回是否创建成功
	 */
	public boolean syncAddOrgMember(String orgName, String userName) {
		boolean flag = false;
		try{
			// The organization path and the users are created first so that AddOrgUser can resolve
			// both; the result reflects only the membership add, and a RuntimeException gives
			// false.
			this.syncCreateOrg(orgName);
			this.syncCreateUser(userName);
			flag = orgUserService.AddOrgUser(orgName, userName);
		} catch(RuntimeException e){
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * 移动指定组织
	 * 
	 * @param parent 移动的目标组织名称
	 * @param org 要移动的组织名称
	 * @return 返回是否移动成功
	 */
	public boolean syncMoveOrg(String parent, String org) {
		boolean flag = false;
		try{
			// Both organization paths are created before the move so that both names resolve; the
			// result is that of MoveAuthorizationNode.
			this.syncCreateOrg(parent);
			this.syncCreateOrg(org);
			flag = orgService.MoveAuthorizationNode(parent, org);
		} catch(RuntimeException e){
			e.printStackTrace();
		}
		
		return flag;
	}
}
