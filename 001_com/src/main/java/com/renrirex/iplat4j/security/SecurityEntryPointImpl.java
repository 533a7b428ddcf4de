/*
 * Implements the security entry point as a facade over two back ends. Write operations on
 * organizations, roles, role types, users, memberships and page or element access are each wrapped
 * in a command object and run through CommandInvoker.invoke. Reads go to the user, userset,
 * authorization-tree and authorization managers from SecurityFactory, or to named SQL statements
 * run through the Spring "dao" bean. Raw results are mapped to ES domain objects by the private
 * to* helpers, and page and button queries get their parameter maps from prepareCondition or
 * prepareButtonCondition. Across the paging helpers, a negative limit means "return every row".
 */
package com.renrirex.iplat4j.security;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ESAppSystem;
import com.renrirex.iplat4j.es.domain.ESButton;
import com.renrirex.iplat4j.es.domain.ESElement;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPermissionManager;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.ESPostType;
import com.renrirex.iplat4j.es.domain.ESResource;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.domain.ESUserClass;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRole;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleType;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleTypeElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleTypePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSystemAdministrator;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRole;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleType;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteSystemAdministrator;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypeElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateRoleType;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUserName;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SecurityEntryPoint的实现类
 * 
 */
public class SecurityEntryPointImpl implements SecurityEntryPoint {
	/**
	 * Filter key that restricts roles and role types to one project code; isProjectRoleType reads
	 * the same project value from the userset's getExt3 instead of going through a Filter.
	 */
	public static final String PROJECT = "ext3_equal";

	/**
	 * Holds the single instance; getInstance is the only place that assigns it, on the first call.
	 */
	private static SecurityEntryPointImpl INSTANCE;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SecurityEntryPointImpl getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SecurityEntryPointImpl();
		}
		return INSTANCE;
	}

	/**
	 * Private, so callers can only get an instance through getInstance.
	 */
	private SecurityEntryPointImpl() {
	}

	/**
	 * Builds a CreateSystemAdministrator command for the user and runs it; deleteProjectAdmin
	 * undoes this with DeleteSystemAdministrator.
	 */
	@Override
	public void createProjectAdmin(String user) {
		CreateSystemAdministrator cmd = new CreateSystemAdministrator(user);
		CommandInvoker.invoke(cmd);
	}

	/**
	 * The member is named by organization plus role type rather than by role name;
	 * deleteUserFromRole takes the same three arguments.
	 */
	@Override
	public void createUserToRole(String org, String roleTypeLabel,
			String userName) {
		CreateRoleMember cmd = new CreateRoleMember(org, roleTypeLabel, userName);
		CommandInvoker.invoke(cmd);
	}

	/**
	 * Returns a two-element array: "true" or "false", then a message. The checks run in a fixed
	 * order (exists, password, valid, expired), and the first one that fails decides the message.
	 * For example, an expired user who gives a wrong password gets the password message, not the
	 * expiry one.
	 */
	@Override
	public String[] checkIdentity(String userId, String password) {
		  SecurityFactory f = SecurityFactory.getInstance();
		  try {
            IUserManager um = f.getUserManager();
            if (!um.isUserExist(userId)) {
            	return new String[]{"false", "用户不存在"};
            }

            if (!um.isPasswordCorrect(userId, password)) {
            	return new String[]{"false", "口令不正确"};
            }

            if (!um.isUserValid(userId)) {
            	return new String[]{"false", "用户无效"};
            }

            if (um.isUserExpired(userId)) {
            	return new String[]{"false", "用户过期"};
            }
		  }catch (Exception e) {
			  return new String[]{"false", e.getMessage()};
		  }
           // On success the message slot is an empty string, so callers should test element 0 and
           // not the message.
           return new String[]{"true", ""};
	}

	/**
	 * Like the other write methods here, this only packages its arguments into a command; all the
	 * work happens inside CommandInvoker.invoke.
	 */
	@Override
	public void createOrganization(String parent, String label, String name,
			String desc, String fax, String tel, String postCode, String location) {
		CreateOrganization cmd = new CreateOrganization(parent, label, name,
				desc, fax, tel, postCode, location);
		CommandInvoker.invoke(cmd);
	}
/**
 * 创建岗位
 */
	@Override
	public void createRole(String organization, String roleType) {
		CreateRole cmd = new CreateRole(organization, roleType);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void createRoleType(String label, String name) {
		CreateRoleType cmd = new CreateRoleType(label, name);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void createUser(String _empCode, String _empName, String _idCard,
			String _orgLabel, String _orgName, String _orgTel, String _orgEmail) {
		CreateProjectUser cmd = new CreateProjectUser(_empCode, _empName,
				_idCard, _orgLabel, _orgName, _orgTel, _orgEmail);
		CommandInvoker.invoke(cmd);

	}

	@Override
	public void deleteOrganization(String org) {
		DeleteOrganization cmd = new DeleteOrganization(org);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteRole(String org, String roleType) {
		DeleteRole cmd = new DeleteRole(org, roleType);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteRoleType(String roleType) {
		DeleteRoleType cmd = new DeleteRoleType(roleType);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteUser(String userId) {
		DeleteProjectUser cmd = new DeleteProjectUser(userId);
		CommandInvoker.invoke(cmd);		
	}

	/**
	 * Delegates directly to the authorization manager, passing the resource, type and operation
	 * through unchanged.
	 */
	@Override
	public int getAuthorizationCount(String resource, String type, String opt) {
		SecurityFactory f = SecurityFactory.getInstance();
		return f.getAuthorizationManager().getObjectAuthorizationCount(resource, type, opt);
	}

	/**
	 * Fetches every OPT_ES00 authorization on the given object (offset 0, limit -1) and turns each
	 * subject into an ESUserClass. The subject _$SYSTEM_ADMIN is skipped, as is any subject whose
	 * type is not TYP_ES01.
	 */
	@Override
	public List<ESUserClass> getAuthorizedUserClasses(String identity, String type) {
		SecurityFactory f = SecurityFactory.getInstance();
		List authzs = f.getAuthorizationManager().getObjectAuthorizations(
					identity, type, "OPT_ES00", 0, -1, null);
		IAuthorizationTreeManager atm = f.getAuthorizationTreeManager();
		IUsersetManager usm = f.getUsersetManager();
		List<ESUserClass> ret = new ArrayList<ESUserClass>();
		for(Iterator it = authzs.iterator(); it.hasNext();) {
			Authorization authz = (Authorization) it.next();
			String name = authz.getSubjectName();
			if ("_$SYSTEM_ADMIN".equals(name) || !authz.getSubjectType().equals("TYP_ES01")) {
				continue;
			}
			// The display name is looked up before the subject is classified, so each kept subject
			// costs one userset lookup plus up to two tree checks.
			String desc = usm.getUserset(name).getDisplayName();
			// The role test runs before the role-type test, so a name that passes both is tagged
			// "POST". Names that are neither are tagged "GROP".
			if (atm.isRole(name)) {
				ESUserClass uc = new ESUserClass(name, desc, "POST");
				ret.add(uc);
			} else if (atm.isRoleType(name)) {
				ESUserClass uc = new ESUserClass(name, desc, "PSTP");
				ret.add(uc);
			} else {
				ESUserClass uc = new ESUserClass(name, desc, "GROP");
				ret.add(uc);
			}
		}
		return ret;
	}

	@Override
	public String getOrganizationDisplayName(String name) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
		return atm.getAuthorizationNode(name).getDisplayName();
	}

	@Override
	public int getOrganizationLevel(String nodeLabel) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
		return atm.getAuthorizationNodeDepth(nodeLabel);
	}

	@Override
	public String getOrganizationNameByRole(String role) {
		SecurityFactory f = SecurityFactory.getInstance();
		return f.getAuthorizationTreeManager().getRoleAssociatedAuthorizationNode(role).getName();
	}

	/**
	 * Uses the same two parameters that getButtons(page, ...) sends to Security.queryButton, so
	 * the count matches the rows that the list returns.
	 */
	@Override
	public int getButtonCount(String page) {
		Map param = new HashMap();
		param.put("form_ename", page);
		param.put("auth", "true");
		return queryCount("Security.countButton", param );
	}

	@Override
	public List<ESElement> getButtons(String page, int offset, int limit) {
		Map param = new HashMap();
		param.put("form_ename", page);
		param.put("auth", "true");
		// The query helper treats a negative limit as unpaged, so getButtons(page, 0, -1) returns
		// every button of the page.
		List result = query("Security.queryButton", param, offset, limit);
		List<ESElement> btResult = new ArrayList<ESElement>();
		int i=0;
		for (Iterator it=result.iterator();it.hasNext();){
			Map item = (Map)it.next();
			// Each row is a column-name map; button_ename, button_cname and button_desc become the
			// ESElement label, name and description.
			String label = (String)item.get("button_ename");
			String name = (String)item.get("button_cname");
			String desc = (String)item.get("button_desc");
			ESElement elem = new ESElement(label, name, desc);
			btResult.add(elem);
			i++;
		}
		return btResult;
	}

	/**
	 * Counts modules with the same branches that getModules uses, so a count and its pages stay
	 * consistent. When FrameworkInfo lists no sub-modules for the project, only a two-character
	 * code is counted: "AB" goes to Security.querySubModule, while "ABC" returns 0 at once.
	 * Otherwise the SqlUtils LIKE fragment on form_ename is used as project_prefix.
	 */
	@Override
	public int getModuleCount(String project) {
		List<String> moduleList = FrameworkInfo.getProjectModuleList(project);
		int result = 0;
		if(moduleList.isEmpty()) {//无子系统
		   if (project.length() != 2) {
			  return 0;
		   }
		Map param = new HashMap();
		param.put("module_ename_1", project);
		// The count comes from dao.count through autoCount, not from the single-row queryCount
		// helper that the page and button counts use.
		result = autoCount("Security.querySubModule", param);
		}
		else {//有子系统
		   String prj_name_sql = SqlUtils.getModuleLikeSql(project, "form_ename");
		   Map param = new HashMap();
		   param.put("project_prefix", prj_name_sql);
		   result=autoCount("Security.queryModule", param);
	    }
		return result;
	}

	/**
	 * Mirrors getModuleCount's branches, then turns each row into an ESAppSystem.
	 */
	@Override
	public List<ESAppSystem> getModules(String project, int offset, int limit) {
		List<String> moduleList = FrameworkInfo.getProjectModuleList(project);
		List result=null;
		if(moduleList.isEmpty()) {//无子系统
		   if (project.length() != 2) {
		     // Collections.EMPTY_LIST cannot be modified, so callers must not add to what this
		     // returns.
		     return Collections.EMPTY_LIST;
		   }
		   Map param = new HashMap();
		   param.put("module_ename_1", project);
		   result= query("Security.querySubModule", param, offset, limit);
		}
		else {
		  String prj_name_sql = SqlUtils.getModuleLikeSql(project, "form_ename");
		  Map param = new HashMap();
		  param.put("project_prefix", prj_name_sql);
		  result=query("Security.queryModule", param, offset, limit);
		}
		// 去掉name字段，值用label替代
		int i = 0;
		// Each row map is replaced in place through result.set with an ESAppSystem that uses
		// module_ename as both label and name. The returned list is therefore the DAO's list,
		// which must accept set.
		for (Iterator it = result.iterator(); it.hasNext();i++){
			Map item = (Map) it.next();
			String label = (String)item.get("module_ename");
			ESAppSystem element = new ESAppSystem(label, label, "");
			result.set(i, element);
		}
		return result;
	}
/**
 * 查询可用的页面总数
 */
	@Override
	public int getPageCount(String project, String label, String name,
			    String type,boolean recursive) {
		// Builds its parameters with prepareCondition, exactly as getPages does, so the count and
		// the listed pages agree for the same arguments.
		Map param=prepareCondition(project,label,name,type,recursive);
		return queryCount("Security.countPage", param);
	}

	@Override
	public List<ESResource> getPages(String project, String label, String name,
			String type, boolean recursive, int offset, int limit) {
		Map param=prepareCondition(project,label,name,type,recursive);
		// Maps each Security.queryPage row to an ESResource built from form_ename and form_cname,
		// with an empty description.
		List result = query("Security.queryPage", param, offset, limit);
		List<ESResource> pageResult = new ArrayList<ESResource>();
		int i = 0;
		for (Iterator it = result.iterator(); it.hasNext();i++){
			Map item = (Map)it.next();
			String _label = (String)item.get("form_ename");//界面英文名
			String _name = (String)item.get("form_cname");//界面中文名
			ESResource res = new ESResource(_label, _name, "");
			pageResult.add(res);
		}
		return pageResult;
	}
	
	/**
	 * Lists buttons matching the project and filter through Security.queryButton. Each row becomes
	 * an ESButton made from the page label, a single space, the button label and the button name.
	 */
	public List<ESButton> getButtons(String project, Filter filter,String type, boolean recursive, int offset, int limit){
		
		Map param = prepareButtonCondition(project,filter,type,recursive);
		List result = query("Security.queryButton", param, offset, limit);
		List<ESButton> btnResult = new ArrayList<ESButton>();	
		int i=0;
		for (Iterator it = result.iterator(); it.hasNext();i++){
			Map item = (Map)it.next();
			String formEname = (String)item.get("form_ename");
			String buttonEname = (String)item.get("button_ename");
			String buttonCname = (String)item.get("button_cname");
			ESButton btn = new ESButton(formEname," ",buttonEname,buttonCname);
			btnResult.add(btn);
		}
		return btnResult;
	}
	
	
	/**
	 * Builds the button query parameters, where project_prefix is a raw SQL fragment. A filter
	 * with form_ename is accepted only if it starts with one of the project's modules or with the
	 * project code. For example, with project "AB", a form_ename of "ABD01" gives "form_ename like
	 * 'ABD01%'", while "XY01" gives "1=2". The filter must not be null, because containsKey is
	 * called on it.
	 */
	private Map prepareButtonCondition(String project, Filter filter,
			String type, boolean recursive) {
		// 获取子系统列表
		List<String> moduleList = FrameworkInfo.getProjectModuleList(project);
		Map param = new HashMap();
		//构造查询界面的条件
		if (filter.containsKey("form_ename")) {//若过滤条件包含界面标签
			String formEname = (String) filter
					.get("form_ename");
			// 如果以子系统前缀作为起始
			boolean startWith = false;
			for (String module : moduleList) {
				if (formEname.startsWith(module)) {
					startWith = true;
					break;
				}
			}
			// 并且前缀都不是子系统前缀或项目前缀
			if (!startWith && !formEname.startsWith(project)) {
				// 1=2 is false for every row, so a page label outside the project's prefixes
				// selects no buttons.
				param.put("project_prefix","1=2");
			} else {
				// The label goes straight into the SQL text, which is why it passes through
				// escapeLiteral; a label O'X becomes like 'O''X%'.
				param.put("project_prefix","form_ename like '"+escapeLiteral(formEname)+"%'");
				param.put("auth", "true");
			}
		} else {
			// Without a page label, a project with no sub-modules is matched by its own code as a
			// prefix, and a project with sub-modules uses the SqlUtils fragment.
			if(moduleList.isEmpty())
			{
			    param.put("project_prefix","form_ename like '"+escapeLiteral(project)+"%'");
			    param.put("auth", "true");
			}
			else
			{
				//三级界面编码起始字符为子系统
				String prj_name_sql = SqlUtils.getModuleLikeSql(project, "form_ename");
				param.put("project_prefix", prj_name_sql);
				param.put("auth", "true");
			}
		}
		// Button label and name filters are copied only when present, so absent keys leave the
		// statement's optional conditions out.
		if(filter.containsKey("button_ename"))
		{
			param.put("button_ename", filter.get("button_ename"));
		}
		if(filter.containsKey("button_cname"))
		{
			param.put("button_cname", filter.get("button_cname"));
		}
		return param;
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeLiteral(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal: a'b becomes
		// a''b. A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Every exception from the tree manager is caught here, not only a missing parent. It is
	 * printed to stderr and turned into null, so callers must handle a null return.
	 */
	public String getParentOrganizationName(String selfOrg) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		try {
			return atm.getParentAuthorizationNode(selfOrg).getName();
		} catch (Exception e) { // 无父节点，说明selfOrg是顶级组织
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Counts the members of the group named by getProjectAdminGroup, with an empty Filter.
	 */
	@Override
	public int getProjectAdminCount() {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		return usm.getUserCountOfUserset(getProjectAdminGroup(), new Filter());
	}

	/**
	 * Lists the members of the same group as getProjectAdminCount, with no filter and no sort,
	 * each converted through toESUser.
	 */
	@Override
	public List<ESUser> getProjectAdmins(int offset, int limit) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		List admins = usm.getUsersOfUserset(
					getProjectAdminGroup(), null, offset, limit, null);
		List<ESUser> ret = new ArrayList<ESUser>();
		for(Iterator it=admins.iterator(); it.hasNext();) {
			User user = (User)it.next();
			ret.add(toESUser(user));
		}
		return ret;
	}

	@Override
	public List<ESResource> getProjectPages(String project, String labelFilter,
			    String nameFilter, List pages,boolean recursive) {
		 // When no page list is given, type "IALV" makes prepareCondition add grade=true. "IANA"
		 // adds neither grade flag.
		 String type = pages==null?"IALV":"IANA";
		 
		// In project mode every matching page is loaded in chunks of 1000. The first call covers
		// offset 0, and the loop continues while the count is above the offset: for a count of
		// 2500 it calls at offsets 0, 1000 and 2000.
		if(project!=null){
			// 获取项目结构模式全部已授权界面
			int count = getPageCount(project, labelFilter,nameFilter, type,recursive);
			int offset = 0;
			List ret = getPages(project, labelFilter,nameFilter, type,recursive, offset, 1000);
			offset += 1000;
			while (count > offset) {
				ret.addAll(getPages(project, labelFilter, nameFilter, type,recursive, offset, 1000));
				offset += 1000;
			}
			//根据pages进一步过滤
			List<ESResource> result = new ArrayList<ESResource>();
			for (Iterator it = ret.iterator(); it.hasNext();) {
				ESResource res = (ESResource) it.next();
				// With a page list, only resources whose label is in that list are kept; without
				// one, all loaded pages are returned.
				if(pages!=null&&pages.contains(res.getLabel())){
					result.add(res);
				}else if(pages==null){
					result.add(res);
				}
			}
			return result;
		}else{
			// 获取非项目结构模式已授权界面
			List<ESResource> result = new ArrayList<ESResource>();
			// Without a project, only the named pages are resolved, one query each through
			// getPage. Without a page list, the result is an empty list.
			if(pages!=null){
				for(Iterator it = pages.iterator(); it.hasNext();){
					String name = (String)it.next();
					// getPage always returns a resource, keeping the requested label even when no
					// row matched.
					ESResource page = getPage(name);
					// labelFilter is a substring test on the label and nameFilter a substring test
					// on the page name; failing either one skips the page.
					if ((labelFilter != null && name.indexOf(labelFilter) == -1)
							|| (nameFilter != null
								&& page.getName().indexOf(nameFilter) == -1)) {
						continue;
					}
					result.add(page);
				}
				return result;
			}else{
				return result;
			}
		}
}

	@Override
	public List<ESResource> getProjectPagesNotGranted(String project, String labelFilter, String nameFilter, boolean recursive){
		// Loads every project page (type null adds no grade flag, limit -1 means unpaged). It
		// keeps those for which isPageAuthorized finds no authorization, which costs one
		// authorization count per page.
		List projectPages = getPages(project, labelFilter, nameFilter, null, recursive, 0, -1);
        List<ESResource> result = new ArrayList<ESResource>();
        for(int i=0; i< projectPages.size(); i++ ){
        	ESResource res = (ESResource)projectPages.get(i);
        	String resLabel = res.getLabel();
        	if( !isPageAuthorized(resLabel) ){		// Judge that if the page is authorized
        		result.add(res);
        	}
        }
		return result;
	}

	/**
	 * Same pattern for buttons: every matching button is checked through isElemAuthorized on its
	 * page label and button label, and only unauthorized ones are kept.
	 */
	@Override
	public List<ESButton> getProjectButtonsNotGranted(String project, Filter filter, boolean recursive){
		@SuppressWarnings("unchecked")
		List projectButtons = getButtons(project,filter,null,recursive,0,-1);
        List<ESButton> result = new ArrayList<ESButton>();
        for(int i=0; i< projectButtons.size(); i++ ){
        	ESButton res = (ESButton)projectButtons.get(i);
        	String resLabel = res.getPageLabel();
        	String btnLabel = res.getButtonLabel();
        	if( !isElemAuthorized(resLabel,btnLabel) ){		// Judge that if the element is authorized
        		result.add(res);
        	}
        }
		return result;
	}

    /**
     * Restricts the count to roles of the project through the PROJECT filter key; the overload
     * below takes a caller-built filter instead.
     */
    @Override
    public int getProjectRoleCount(String project, String parent) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                .getAuthorizationTreeManager();
        Filter filter=new Filter();
        filter.put(PROJECT,project);
        return atm.getAuthorizationNodeRoleCount(parent, filter);
    }
    @Override
    public int getProjectRoleCount(String parent, Filter filter) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                .getAuthorizationTreeManager();
        return atm.getAuthorizationNodeRoleCount(parent, filter);
    }
    /**
     * Roles are sorted by Name ascending. Each one is turned into an ESPost by toESPost, which
     * adds a role-type lookup and an organization lookup per role.
     */
    @Override
    public List<ESPost> getProjectRoles(String project, String org, int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                .getAuthorizationTreeManager();
        Filter filter=new Filter();
        filter.put(PROJECT,project);
        SortCondition sort=new SortCondition();
        sort.addAsc("Name");
        List roles = atm.getAuthorizationNodeRoles(org, filter, offset, limit, sort);
        List<ESPost> ret = new ArrayList<ESPost>();
        for (Iterator it = roles.iterator(); it.hasNext();) {
            ret.add(toESPost((Userset) it.next()));
        }
        return ret;
    }
    
    @Override
    public List<ESPost> getProjectRoles(String org, Filter filter, int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                .getAuthorizationTreeManager();
        SortCondition sort=new SortCondition();
        sort.addAsc("Name");
        List roles = atm.getAuthorizationNodeRoles(org, filter, offset, limit, sort);
        List<ESPost> ret = new ArrayList<ESPost>();
        for (Iterator it = roles.iterator(); it.hasNext();) {
            ret.add(toESPost((Userset) it.next()));
        }
        return ret;
    }
    
    /**
     * Loads every role of the project, unpaged and unsorted. It keeps those with zero OPT_ES00
     * authorizations, and when filterType is given it also requires filterType to be a substring
     * of the role-type name. For example, filterType "MGR" keeps a role whose role type is
     * "DEPT_MGR".
     */
    @Override
    public List<ESPost> getProjectRolesNotGranted(String project, String filterType){
    	 IAuthorizationTreeManager atm = SecurityFactory.getInstance()
         .getAuthorizationTreeManager();
    	 Filter filter=new Filter();
         filter.put(PROJECT,project);
         List roles = atm.getRoles(filter, 0, -1, null);
         List<ESPost> ret = new ArrayList<ESPost>();
         
         IAuthorizationManager am = SecurityFactory.getInstance()
         		.getAuthorizationManager();
         for(Iterator it=roles.iterator(); it.hasNext();){
        	 Userset us = (Userset) it.next();
        	 int count =am.getUsersetAuthorizationCount(us.getName(),"OPT_ES00");
        	 if(count == 0){
        		 String roleType = getRoleTypeOfRole(us.getName());
        		 // filter roles according to filterType
        		 if(filterType!=null){
        			 if(roleType.indexOf(filterType)<0){
        				 continue;
        			 }
        		 }
        		 // get post's organization
        		 String[] org = getRoleOrganization(us.getName());
        		 // Builds the ESPost directly from the role type and organization it already
        		 // fetched, rather than calling toESPost, which would look up the role type again.
        		 ret.add(new ESPost(org[0],org[1],roleType,us.getName(),us.getDisplayName()));
        	 }
         }
         return ret;
    }

	/**
	 * Name and DisplayName are added to the filter only when non-null; getProjectRoleTypes builds
	 * the same filter, so the count matches the listed role types.
	 */
	@Override
	public int getProjectRoleTypeCount(String project, String filterLabel,
			String filterName) {
		SecurityFactory f = SecurityFactory.getInstance();
		Filter filter=new Filter();
		if(filterLabel!=null){
			filter.put("Name",filterLabel);
		}
		if(filterName!=null){
			filter.put("DisplayName",filterName);
		}
		filter.put(PROJECT,project);
		return f.getAuthorizationTreeManager().getRoleTypeCount(filter);
	}

	@Override
	public List<ESPostType> getProjectRoleTypes(String project,
			String filterLabel, String filterName, int offset, int limit) {
		SecurityFactory f = SecurityFactory.getInstance();
		Filter filter=new Filter();
		if(filterLabel!=null){
			filter.put("Name",filterLabel);
		}
		if(filterName!=null){
			filter.put("DisplayName",filterName);
		}
		filter.put(PROJECT,project);
		SortCondition sort=new SortCondition();
		sort.addAsc("Name");
		List types=f.getAuthorizationTreeManager().getRoleTypes(filter, offset, limit, sort);
		List<ESPostType> ret=new ArrayList<ESPostType>();
		for(Iterator it=types.iterator();it.hasNext();){
			Userset set=(Userset)(it.next());
			ESPostType type=new ESPostType(set.getName(),set.getDisplayName());
			ret.add(type);
		}
		return ret;
	}
	
	/**
	 * The filterType substring test runs before the authorization count, so filtered-out role
	 * types cost no count query. Only role types with zero OPT_ES00 authorizations are returned.
	 */
	@Override
	public List<ESPostType> getProjectRoleTypesNotGranted(String project, String filterType){
		SecurityFactory f = SecurityFactory.getInstance();
		Filter filter=new Filter();
		filter.put(PROJECT,project);
		IAuthorizationTreeManager atm = f.getAuthorizationTreeManager();
		IAuthorizationManager am = f.getAuthorizationManager();
		List types=atm.getRoleTypes(filter, 0, -1, null);
		List<ESPostType> ret=new ArrayList<ESPostType>();
		for(Iterator it=types.iterator();it.hasNext();){
			Userset set=(Userset)(it.next());
			if( filterType!=null && set.getName().indexOf(filterType)<0 )
				continue;
			boolean all_not_granted = true;
            int count = am.getUsersetAuthorizationCount(set.getName(), "OPT_ES00");
            if(count > 0){
            	all_not_granted = false;
            }
    		if(all_not_granted){
    			ESPostType type=new ESPostType(set.getName(),set.getDisplayName());
    			ret.add(type);
    		}
		}
		return ret;
	}

	/**
	 * Maps descendant nodes with toESOrganization, which leaves out the sort index that
	 * getSubOrganizations includes.
	 */
	public List<ESOrganization> getRecursiveSubOrganizations(String org, int offset, int limit) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		List nodes = atm.getRecursiveSubAuthorizationNodes(org, null, offset, limit, null);
		List<ESOrganization> ret = new ArrayList<ESOrganization>();
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			AuthorizationNode node = (AuthorizationNode) it.next();
			ret.add(toESOrganization(node));
		}

		return ret;
	}
/**
 * 获取组拥有的资源权限的总数
 */
	@Override
	public int getRoleAuthorizedAOInstanceCount(String role) {
		SecurityFactory f = SecurityFactory.getInstance();
		return f.getAuthorizationManager().getUsersetAuthorizationCount(
				role, "OPT_ES00");
	}
/**
 * 获取角色拥有的资源权限
 */
	@Override
	public List<ESPermissionManager> getRoleAuthorizedAOInstances(String role, String filter, int offset, int limit){
		SecurityFactory f = SecurityFactory.getInstance();
		List authzs = f.getAuthorizationManager().getUsersetAuthorizations(
					role, "OPT_ES00", offset, limit, null);
		List<ESPermissionManager> ret = new ArrayList<ESPermissionManager>();
		//筛选出非操作声明的权限
		for (Iterator it = authzs.iterator(); it.hasNext();) {
			Authorization authz = (Authorization) it.next();
			if(!authz.getObjectType().equals("TYP_ES02"))
			{
				if(filter==null||(filter!=null&&authz.getObjectName().indexOf(filter)>=0))
				{
					ESPermissionManager perm = new ESPermissionManager(authz.getObjectName(), authz.getObjectType(), authz.getObjectName(), "POST");
					ret.add(perm);
				}
			}
		}
		return ret;
	}
/**
 * 返回角色隶属部门编码，部门名称
 */
	@Override
	public String[] getRoleOrganization(String role) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		AuthorizationNode node =atm.getRoleAssociatedAuthorizationNode(role);
		return new String[]{node.getName(), node.getDisplayName()};
	}

	@Override
	public String getRoleDisplayName(String role) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		return usm.getUserset(role).getDisplayName();
	}
/**
 * 根据角色获取成员个数
 */
	@Override
	public int getRoleMemberCount(String role,String userId,String userCname) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		Filter filter = new Filter();
		if(userId!=null){
			filter.put("Name",userId);
		}
		if(userCname!=null){
			filter.put("DisplayName",userCname);
		}
		return usm.getUserCountOfUserset(role, filter);
	}
	/**
	 * 根据角色获取成员
	 */
    @Override
    public List<ESUser> getRoleMembers(String role,String userId,String userCname, int offset, int limit) {
        // Members are sorted by Name ascending and converted through toESUser, which also looks up
        // each user's organization name.
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        Filter filter = new Filter();
		if(userId!=null){
			filter.put("Name",userId);
		}
		if(userCname!=null){
			filter.put("DisplayName",userCname);
		}
		SortCondition sort = new SortCondition();
		sort.addAsc("Name");
        List users = usm.getUsersOfUserset(role, filter, offset, limit, sort);
        List<ESUser> ret = new ArrayList<ESUser>();
        for (Iterator it = users.iterator(); it.hasNext();) {
            ret.add(toESUser((User) it.next()));
        }
        return ret;
    }
    
	/**
	 * Builds the role name by string concatenation alone, with no lookup: org "D01" and role type
	 * "MGR" give "_ROLE:MGR@D01".
	 */
	@Override
	public String getRoleName(String org, String roleType) {
		return "_ROLE:" + roleType+"@"+org;
	}
/**
 * 获取官职拥有的资源权限
 */
	@Override
	public List<ESPermissionManager> getRoleTypeAuthorizedAOInstances(
			String roleType, String label,int offset, int limit) {
		SecurityFactory f = SecurityFactory.getInstance();
		List authzs = f.getAuthorizationManager().getUsersetAuthorizations(
					roleType, "OPT_ES00", offset, limit, null);
		List<ESPermissionManager> ret = new ArrayList<ESPermissionManager>();
		for (Iterator it = authzs.iterator(); it.hasNext();) {
			Authorization authz = (Authorization) it.next();
			if(!authz.getObjectType().equals("TYP_ES02"))
			{
				if(label==null||(label!=null&&authz.getObjectName().indexOf(label)>=0))
				{
					ESPermissionManager perm = new ESPermissionManager(authz.getObjectName(), authz.getObjectType(), authz.getObjectName(), "PSTP");
					ret.add(perm);
				}
			}
		}
		return ret;
	}

	@Override
	public String getRoleTypeDisplayName(String roleType) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		Userset us = usm.getUserset(roleType);
		return us.getDisplayName();
	}

	/**
	 * Asks for parent usersets of type "Roletype" with a limit of 1 and no sort, so only the first
	 * one found is used. It returns null when the role has none.
	 */
	@Override
	public String getRoleTypeOfRole(String role) {
		  IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		  Filter filter = new Filter();
		  filter.put("UsersetType", "Roletype");
		  List roleTypes = usm.getParentUsersets(role, filter, 0, 1, null);
	      if(roleTypes.size() == 0) {
	    	  return null;
	      }
	      Userset rt = (Userset) roleTypes.get(0);
	      return rt.getName();
	}
/**
 * 根据父节点获取子部门数
 */
	@Override
	public int getSubOrganizationCount(String parent) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		return atm.getSubAuthorizationNodeCount(parent, new Filter());
	}
	/**
	 * 根据父节点获取子部门
	 */
	@Override
	public List<ESOrganization> getSubOrganizations(String parent, int offset,
			int limit) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		// Children are mapped with toESOrganizationWithSortIndex, so each ESOrganization also
		// carries the node index as a string.
		List orgs = atm.getSubAuthorizationNodes(parent, null, offset, limit,
				null);
		List<ESOrganization> ret = new ArrayList<ESOrganization>();
		for (Iterator it = orgs.iterator(); it.hasNext();) {
			ret.add(toESOrganizationWithSortIndex((AuthorizationNode) it.next()));
		}

		return ret;
	}

/**
 * 获取顶层组织的数量
 */
	@Override
	public int getTopOrganizationCount() {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		return atm.getTopAuthorizationNodeCount(new Filter());
	}
	/**
	 * 获取顶层组织 分页
	 */
	@Override
	public List<ESOrganization> getTopOrganizations(int offset, int limit) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		// Top-level nodes are mapped without the sort index, unlike getSubOrganizations.
		List orgs = atm.getTopAuthorizationNodes(null, offset, limit, null);
		List<ESOrganization> ret = new ArrayList<ESOrganization>();
		for (Iterator it = orgs.iterator(); it.hasNext();) {
			ret.add(toESOrganization((AuthorizationNode) it.next()));
		}

		return ret;
	}
/**
 * 获取用户
 */
	@Override
	public ESUser getUser(String user) {
		SecurityFactory f = SecurityFactory.getInstance();
		// Any failure, including a missing user, is printed and turned into null. The getters that
		// follow catch nothing, so their failures reach the caller.
		try {
			return toESUser(f.getUserManager().getUser(user));
		} catch(Exception e) {
			e.printStackTrace();
			return null;
	    }
	}
	
/**
 * 获取用户加密密码
 */
	@Override
	public String getUserCodedPassword(String user) {
		SecurityFactory f = SecurityFactory.getInstance();
		return f.getUserManager().getUser(user).getCodedPassword();
	}
	/**
	 * 获得用户的创建日期
	 */
	@Override
	public String getUserCreationDate(String userId) {
		 SecurityFactory f = SecurityFactory.getInstance();
		 return f.getUserManager().getUser(userId).getCreateDate();
	}
	/**
	 * 获取用户显示名称
	 */
	@Override
	public String getUserDisplayName(String user) {
		SecurityFactory f = SecurityFactory.getInstance();
		return f.getUserManager().getUser(user).getDisplayName();
	}
/**
 * 获取用户密码到期日期
 */
	@Override
	public String getUserPwdExpireDate(String user) {
		SecurityFactory f = SecurityFactory.getInstance();
		return f.getUserManager().getUser(user).getPwdExpireDate();
	}
/**
 * 获取用户岗位数
 */
	@Override
	public int getUserRoleCount(String userId) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		Filter filter = new Filter();
		// Counts every role of the user in all projects, while getUserRoles can narrow to one
		// project.
		filter.put("UsersetType", "Role");
		return usm.getUsersetCountOfUser(userId, filter);
	}
/**
 * 获取用户岗位
 */
	@Override
	public List<ESPost> getUserRoles(String userId, String project) {
		// A limit of -1 makes the lookup unpaged, so every role of the user is returned.
		return getUserRoles(userId, project, 0, -1);
	}

	@Override
	public List<ESPost> getUserRoles(String userId, String project,
			int offset, int limit) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		Filter filter = new Filter();
		filter.put("UsersetType", "Role");
		// A null project leaves the PROJECT key out, so roles from all projects are included.
		if (project != null) {
			filter.put(PROJECT, project);
		}
		List roles = usm.getUsersetsOfUser(userId, filter, offset, limit, null);
		List<ESPost> ret = new ArrayList<ESPost>();
		for (Iterator it = roles.iterator(); it.hasNext();) {
			ret.add(toESPost((Userset) it.next()));
		}
		return ret;
	}

	@Override
	public void createRoleElemAccess(String org, String roleType, String elem) {
		CreateRoleElemAccess cmd=new CreateRoleElemAccess(org,roleType,elem);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void createRolePageAccess(String org, String roleType, String page) {
		CreateRolePageAccess cmd=new CreateRolePageAccess(org,roleType,page);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void createRoleTypeElemAccess(String roleType, String elem) {
		CreateRoleTypeElemAccess cmd=new CreateRoleTypeElemAccess(roleType,elem);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void createRoleTypePageAccess(String roleType, String page) {
		CreateRoleTypePageAccess cmd=new CreateRoleTypePageAccess(roleType,page);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public boolean hasPermission(String user, String res, String type,
			String opt) {
		SecurityFactory f = SecurityFactory.getInstance();
		return f.getAuthorizationManager().hasPermission(user, res, type, opt);
	}

	@Override
	public boolean hasSubOrganization(String org) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
		.getAuthorizationTreeManager();
		// True when the tree reports at least one child node, using an empty filter.
		return atm.getSubAuthorizationNodeCount(org, new Filter()) != 0;
	}

	@Override
	public boolean isOrganizationExists(String org) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
		.getAuthorizationTreeManager();
		return atm.isAuthorizationNodeExist(org);
	}

	@Override
	public boolean isElemAuthorizable(String elem) {
		// The element must be "page.button" with exactly one dot: "FORM01.BTN_SAVE" splits into
		// FORM01 and BTN_SAVE. "A.B.C" or a value with no dot returns false without a query.
		String[] token = elem.split("\\.");
		if (token.length != 2) {
			return false;
		}
		Map param = new HashMap();
		param.put("form_ename", token[0]);
		// Uses the key button_ename_e, not the button_ename key that prepareButtonCondition fills
		// from a filter.
		param.put("button_ename_e", token[1]);
		param.put("auth", "true");
		if (queryCount("Security.countButton", param) > 0) {
		   return true;
		} 
		return false;
	}

	@Override
	public boolean isPageAuthorizable(String page) {
		Map param = new HashMap();
		// Uses the form_ename_e key rather than form_ename; the page counts as authorizable when
		// Security.countPage returns more than zero.
		param.put("form_ename_e", page);
		param.put("auth", "true");
		if (queryCount("Security.countPage", param) > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A page counts as authorized when at least one OPT_ES00 authorization exists on it as a
	 * TYP_PAGE object.
	 */
	public boolean isPageAuthorized(String pageLabel){
		SecurityFactory f = SecurityFactory.getInstance();
		IAuthorizationManager am = f.getAuthorizationManager();
		if( am.getObjectAuthorizationCount(pageLabel, "TYP_PAGE", "OPT_ES00") > 0 )
			return true;
		else
			return false;
	}
	
	public boolean isElemAuthorized(String pageLabel,String buttonLabel){
		SecurityFactory f = SecurityFactory.getInstance();
		IAuthorizationManager am = f.getAuthorizationManager();
		// The element object name is page label, a dot, then button label, the same shape that
		// isElemAuthorizable splits apart.
		if( am.getObjectAuthorizationCount(pageLabel+"."+buttonLabel, "TYP_ELEM", "OPT_ES00") > 0 )
			return true;
		else
			return false;
	}

	@Override
	public boolean isPasswordOK(String userId, String password) {
		return SecurityFactory.getInstance().getUserManager()
				.isPasswordCorrect(userId, password);
	}
/**
 * 查看用户是否是项目管理员
 */
	@Override
	public boolean isProjectAdmin(String name) {
		String adminGroup = getProjectAdminGroup();
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		return usm.isMemberOfUserset(adminGroup, name);
	}

	@Override
	public boolean isProjectRoleType(String project, String roleType) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		Userset us = usm.getUserset(roleType);
		// Compares against the userset's ext3 value; project must be non-null because equals is
		// called on it.
		return project.equals(us.getExt3());
	}

	@Override
	public boolean isRoleExists(String role) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		return atm.isRole(role);
	}

	@Override
	public boolean isRoleMember(String role, String userName) {
		// The role check runs only after membership is confirmed, so a member of a userset that is
		// not a role still gets false.
		boolean is = SecurityFactory.getInstance().getUsersetManager()
		.isMemberOfUserset(role, userName);
	    if(is)
	    	return SecurityFactory.getInstance().getAuthorizationTreeManager().isRole(role);
	    else
	    	return false;
	}

	@Override
	public boolean isRoleTypeExists(String label) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		return atm.isRoleType(label);
	}
/**
 * 判断是否系统管理员
 */
	@Override
	public boolean isSystemAdmin(String user) {
       IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		return usm.isMemberOfUserset("_$SYSTEM_ADMIN", user);
	}

	@Override
	public boolean isTopOrganization(String selfOrg) {
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		return atm.isTopAuthorizationNode(selfOrg);
	}
/**
 * 判断用户是否存在
 */
	@Override
	public boolean isUserExists(String user) {
		return SecurityFactory.getInstance().getUserManager().isUserExist(user);
	}
/**
 * 判断用户密码是否过期
 */
	@Override
	public boolean isUserPwdExpired(String user) {
		return SecurityFactory.getInstance().getUserManager().isPasswordExpired(user);
	}

	@Override
	public void deleteProjectAdmin(String user) {
		DeleteSystemAdministrator cmd = new DeleteSystemAdministrator(user);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteUserFromRole(String org, String roleType, String userName) {
		DeleteRoleMember cmd = new DeleteRoleMember(org, roleType, userName);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteResourceAuth(String resourceId, String resourceType) {
	}

	@Override
	public void deleteRoleElemAccess(String org, String roleType, String elem) {
		DeleteRoleElemAccess cmd=new DeleteRoleElemAccess(org,roleType,elem);
		CommandInvoker.invoke(cmd);
	}

	/**
	 * This overload names the role directly and runs a Revoke command, while the
	 * org-plus-role-type overload above runs DeleteRoleElemAccess.
	 */
	@Override
	public void deleteRoleElemAccess(String roleName, String elem) {
		RevokeRoleElemAccess cmd=new RevokeRoleElemAccess(roleName,elem);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteRolePageAccess(String org, String roleType, String page) {
		DeleteRolePageAccess cmd=new DeleteRolePageAccess(org,roleType,page);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteRolePageAccess(String roleName, String page) {
		RevokeRolePageAccess cmd=new RevokeRolePageAccess(roleName,page);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteRoleTypeElemAccess(String roleType, String elem) {
		RevokeRoleTypeElemAccess cmd=new RevokeRoleTypeElemAccess(roleType,elem);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void deleteRoleTypePageAccess(String roleType, String page) {
		RevokeRoleTypePageAccess cmd=new RevokeRoleTypePageAccess(roleType,page);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void setDefaultPwdExpireDate(int days) {
		// Sets the password expiry interval, in days, in the config manager.
		SecurityFactory.getInstance().getConfigManager().setUserPasswordExpireDateInterval(days);
	}

	@Override
	public void setUserPassword(String user, String password) {
		SecurityFactory f = SecurityFactory.getInstance();
		f.getUserManager().updatePassword(user,password);
	}

	@Override
	public void setUserValid(String user, boolean valid) {
		// Reads the full user, sets valid to 1 or 0 and writes the whole user back; toESUser maps
		// only 1 to true.
		IUserManager f =SecurityFactory.getInstance().getUserManager();
		User u=f.getUser(user);
		u.setValid(valid?1:0);
		f.updateUser(u);
	}

	@Override
	public void updateOrganization(String label, String name, String desc,
			String fax, String tel, String postCode, String location) {
		UpdateOrganization cmd = new UpdateOrganization(label, name, desc, fax,
				tel, postCode, location);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void updateOrganization(String label, String name, String desc,
			String fax, String tel, String postCode, String location, String sortIndex) {
		UpdateOrganization cmd = new UpdateOrganization(label, name, desc, fax,
				tel, postCode, location, sortIndex);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void updateRoleTypeDisplayName(String label, String name) {
		UpdateRoleType cmd = new UpdateRoleType(label, name);
		CommandInvoker.invoke(cmd);
	}

	@Override
	public void updateUser(Object user) {
		// The argument must be an ESUser; any other type fails with a ClassCastException before a
		// command is built.
		ESUser _user=(ESUser)user;
		String _loginName = _user.getLoginName();
		String _displayName = _user.getDisplayName();
		String _email = _user.getEmail();
		String _businessPhone = _user.getBizTel();
		String _mobilePhone = _user.getMobile();
		String _iDNumber = _user.getIdCardNum();
		String _orgCode = _user.getOrgCode();
		String _orgName = _user.getOrgName();
		boolean _isValid = _user.isValid();
		
		UpdateUser cmd=new UpdateUser(_loginName, _displayName, _email, _businessPhone, _mobilePhone, _iDNumber, _orgCode, _orgName, _isValid);
		CommandInvoker.invoke(cmd);
		
	}

	@Override
	public void updateUser(String userId, String userCname) {
		UpdateUserName cmd=new UpdateUserName(userId,userCname);
		CommandInvoker.invoke(cmd);
	}

	/**
	 * The DAO is fetched from the Spring context on every call; the count comes from dao.count
	 * rather than from a returned row.
	 */
	private int autoCount(String name, Object param) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		return dao.count(name, param);
	}
	/**
	 * Only the first matching row is read; when none matches, the resource keeps the requested
	 * label with empty name and description.
	 */
	private ESResource getPage(String name) {
		Map param = new HashMap();
		param.put("form_ename_e", name);
		List l = query("Security.queryPage", param, 0, 1);
		if (l.size() == 0) {
			return new ESResource(name,"","");
		} else {
			Map ret = (Map)l.get(0);
			return new ESResource(name, (String)ret.get("form_cname"), "");
		}
	}
	private String getProjectAdminGroup() {
		return "";
	}
	private Map prepareCondition(String project, String label, String name,
			String type, boolean recursive) {
		// 获取子系统列表
		List<String> moduleList = FrameworkInfo.getProjectModuleList(project);
		// form_ename and form_cname are always put, even when null, together with auth=true. Type
		// "IALV" adds grade, "NALV" adds not_grade, and any other type adds neither.
		Map param = new HashMap();
		param.put("form_ename", label);
		param.put("form_cname", name);
		param.put("auth", "true");
		if ("IALV".equals(type)) param.put("grade", "true");
		if ("NALV".equals(type)) param.put("not_grade", "true");

		if(moduleList.isEmpty())
		{
			// A two-character project is used as module_ename_1, and a non-recursive query also
			// sets module_ename_2 to a single space.
			if(project.length()==2)//有一级子系统
			{
				 
				   param.put("module_ename_1", project);
				   if(!recursive)
				   {
					   param.put("module_ename_2", " ");
				   }		
			}
			//无子系统，则直接在项目编码下面查询
			else
			{
				// Longer codes are split after two characters: "ABCD" gives module_ename_1 "AB"
				// and module_ename_2 "CD". A project shorter than two characters throws
				// StringIndexOutOfBoundsException here.
				String m1 = project.substring(0,2);
				String m2 = project.substring(2);
				param.put("module_ename_1",m1);
				param.put("module_ename_2",m2);
				
			}
		}
		else//有子系统
		{
			//获得子系统条件
		   String prj_name_sql = SqlUtils.getModuleLikeSql(project, "form_ename");
		   // With sub-modules, the prefix comes from SqlUtils. A non-recursive query sets both
		   // module keys to a single space.
		   param.put("project_prefix", prj_name_sql);
			//如果不递归，只查询当前子系统的
		   if(!recursive)
		   {
			   param.put("module_ename_1", " ");
			   param.put("module_ename_2", " ");
		   }
		}
		return param;
	}
	private List query(String name, Object param, int offset, int limit) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		// A negative limit runs the statement unpaged and ignores offset; otherwise offset and
		// limit go to the DAO.
		if (limit < 0)
			return dao.query(name, param);
		else
			return dao.query(name, param, offset, limit);
	}
	/**
	 * Counts first, then reads 1000 rows at a time until the offset passes the count. A count of 0
	 * still issues one query, at offset 0.
	 */
	private List queryAll(String listName, String countName, Object param) {
		int count = queryCount(countName, param);
		int offset = 0;
		List ret = query(listName, param, offset, 1000);
		offset += 1000;
		while (count > offset) {
			ret.addAll(query(listName, param, offset, 1000));
			offset += 1000;
		}
		return ret;
	}
	private int queryCount(String name, Object param) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		List l = dao.query(name, param);
		// Expects the statement to return at least one row whose first element is an Integer; an
		// empty result throws IndexOutOfBoundsException.
		return (Integer) l.get(0);
	}
	private int queryIndex(String name, Object param) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		List l = dao.query(name, param);
		// Returns -1 when the statement yields no row or a null first value, instead of failing as
		// queryCount does.
		if (l.isEmpty() || l.get(0) == null) {
			return -1;
		}
		return (Integer) l.get(0);
	}

	private ESOrganization toESOrganization(AuthorizationNode node) {
		// The constructor takes ext2 before ext1; keep this order if either mapping changes.
		return new ESOrganization(node.getName(), node.getDisplayName(), node
				.getDesc(), node.getAttribute(), node.getExt2(), node.getExt1(),
				node.getProperty());
	}

	private ESOrganization toESOrganizationWithSortIndex(AuthorizationNode node) {
		return new ESOrganization(node.getName(), node.getDisplayName(), node
				.getDesc(), node.getAttribute(), node.getExt2(), node.getExt1(),
				node.getProperty(), String.valueOf(node.getIndex()));
	}

	private ESPost toESPost(Userset us) {
		// Each conversion makes two extra lookups, for the role type and for the owning
		// organization, so converting a list of roles costs two calls per role.
		String roleType = getRoleTypeOfRole(us.getName());
		String[] org = getRoleOrganization(us.getName());
		return new ESPost(org[0], org[1], roleType, us.getName(), us.getDisplayName());
	}

	private ESUser toESUser(User user) {
		// The organization name comes from EHRUserUtils by login name, not from the User object,
		// while the organization code does come from the User.
		String orgName = EHRUserUtils.getUserOrgName(user.getName());
		return new ESUser(
			user.getName(), /* loginName */
			user.getDisplayName(),	/* name */
			user.getIDNumber(),	/* numberID */
			user.getOrgCode(), 	/* orgCode */
			orgName, 		/* orgName */
			user.getEmail(), 	/* E-mail */
			user.getBusinessPhone(), /* businessTelephone */
			user.getMobilePhone(), /* mobileTelephone */
			user.getValid()==1	/* isValid */
		);
	}

	/**
	 * Reads the display name of any userset by name, the same lookup that getRoleDisplayName
	 * performs.
	 */
	@Override
	public String getGroupDisplayName(String group) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		return usm.getUserset(group).getDisplayName();
	}



}
