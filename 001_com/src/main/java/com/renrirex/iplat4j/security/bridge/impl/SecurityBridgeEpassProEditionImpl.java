/*
 * Implements the SecurityBridge contract on top of the SecurityFactory managers for users,
 * usersets, the authorization tree and authorizations, plus named queries run through the Spring
 * "dao" bean for pages, buttons and modules. Organizations are authorization-tree nodes, and roles
 * and role types are usersets. A role's name is built from its role type and organization by
 * getRoleName, and the project code sits in a userset's ext3, which the PROJECT filter key is used
 * with. Query-backed listings fetch Map rows and overwrite each row in place with an ES domain
 * object. Every page and button grant, revoke and lookup uses the one operation code "OPT_ES00".
 * The only mutable instance state is the system admin name read by isSystemAdmin.
 */
package com.renrirex.iplat4j.security.bridge.impl;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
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
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.GlobalConfig;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.UserAlreadyExistException;
import com.renrirex.platform.core.security.base.UserNotExistException;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.platform.core.security.user.UserManager;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SecurityBridge 实现
 * 
 */
public class SecurityBridgeEpassProEditionImpl implements SecurityBridge {
    /**
     * 定义项目标识字段名
     */
    public static final String PROJECT = "ext3_equal";

    /**
     * 系统管理员用户名
     */
    private String systemAdminName = "admin";

    /**
     * 系统管理员用户名设置
     * 
     * @param systemAdminName
     *            用户名
     */
    public void setSystemAdminName(String systemAdminName) {
        // A null or empty name makes isSystemAdmin stop comparing against one fixed name and check
        // membership of the "_$SYSTEM_ADMIN" userset instead.
        this.systemAdminName = systemAdminName;
    }

    /**
     * getProjectAdminGroup creates the project's admin group when it is missing, so this works
     * even before any admin group exists.
     */
    @Override
    public void addProjectAdmin(String user) {
        // 从项目中获取管理员群组
        String adminGroup = getProjectAdminGroup();
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        usm.addMember(adminGroup, user);
    }

    /**
     * Any userset name is accepted as role here; isRoleMember, by contrast, also requires the set
     * to be a role in the authorization tree.
     */
    @Override
    public void addUserToRole(String role, String userName) {
        // 用户加入角色
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        usm.addMember(role, userName);
    }

    /**
     * Returns a two-element array: "true" or "false" first, then a message that is empty on
     * success. The checks run in a fixed order (validity, expiry, password), so an invalid or
     * expired account reports that reason even when the password is also wrong.
     */
    @Override
    public String[] checkIdentity(String userId, String password) {
        SecurityFactory f = SecurityFactory.getInstance();

        try {
            IUserManager um = f.getUserManager();
            User user = um.getUser(userId);

            // 判断用户是否有效
            if(user.getValid() != 1) {
                // Only a validity flag of exactly 1 passes; setUserValid and updateUser(Object)
                // write 1 for valid and 0 otherwise.
                return new String[] {"false", "用户无效，请联系系统管理员"};
            }
            // 按GlobalConfig的日期格式解析过期日期
            String expireDate = user.getExpireDate();

            Calendar currentDate = Calendar.getInstance();
            Date nowTime = currentDate.getTime();
            // A new SimpleDateFormat is built on each call because SimpleDateFormat is not
            // thread-safe; a stored expiry that does not match GlobalConfig.DATE_TIME_PATTERN
            // makes parse throw, which ends in the catch below.
            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);

            Date expireDateTime = time.parse(expireDate);

            // 判断用户是否过期
            if(!expireDateTime.after(nowTime)) {
                return new String[] {"false", "用户过期"};
            }
            // 判断用户密码是否正确
            if(!((UserManager) um).codedPassword(password).equals(user.getCodedPassword())) {
                return new String[] {"false", "口令不正确"};
            }
            return new String[] {"true", ""};
        } catch(Exception e) {
            // Every exception, from the lookup, the date parse or the cast, is turned into a
            // "false" result carrying the exception message, which may itself be null.
            return new String[] {"false", e.getMessage()};
        }
    }

    @Override
    public void clean(String project) {
        // 不清除旧项目的数据
    }

    /**
     * Appends the new node after its siblings: the sort index is one more than the current maximum
     * for the parent, and the node fields map fax to attribute, tel to property, postCode to ext1
     * and location to ext2.
     */
    @Override
    public void createAuthzNode(String parent, String label, String name, String desc, String fax, String tel,
                                String postCode, String location) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        Map param = new HashMap();
        param.put("parent_name", parent);

        // queryIndex returns -1 when the parent has no children yet, so the first child gets index
        // 0; with a current maximum of 41 the new node gets 42.
        int index = queryIndex("Security.maxIndex", param);
        // Allowed maxima are -1 to 99999, so the stored index stays in 0 to 100000, the same range
        // the updateAuthzNode overloads accept; a maximum of 100000 already in place is rejected.
        if (index < -1|| index >= 100000) {
            String outOfIntRange = I18nMessages.getText("ep.ESOutOfOrgSortRange", "超出组织机构排序字段限制范围");
            throw new IllegalArgumentException(outOfIntRange);
        }

        AuthorizationNode node = new AuthorizationNode(label);
        node.setDisplayName(name);
        node.setDesc(desc);
        node.setAttribute(fax);
        node.setProperty(tel);

        node.setExt1(postCode);
        node.setExt2(location);

        node.setIndex(index + 1);

        // A null parent creates a top-level node; any other value is passed to the tree manager as
        // the parent node's name.
        if(parent == null) {
            atm.createTopAuthorizationNode(node);
        } else {
            atm.createAuthorizationNode(parent, node);
        }
    }

    /**
     * Same field mapping as the shorter overload plus ifMainOrg in ext3, but the sort index comes
     * from the caller instead of the sibling maximum; the parent_name map is built but not read
     * afterwards.
     */
    @Override
    public void createAuthzNode(String parent, String label, String name, String desc, String fax, String tel,
                                String postCode, String location, String index, String ifMainOrg) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        Map param = new HashMap();
        param.put("parent_name", parent);

        AuthorizationNode node = new AuthorizationNode(label);
        node.setDisplayName(name);
        node.setDesc(desc);
        node.setAttribute(fax);
        node.setProperty(tel);

        node.setExt1(postCode);
        node.setExt2(location);
        node.setExt3(ifMainOrg);

        // 设置排序索引
        node.setIndex(Integer.valueOf(index));

        if(parent == null) {
            atm.createTopAuthorizationNode(node);
        } else {
            atm.createAuthorizationNode(parent, node);
        }
    }

    /**
     * Creates the role under the organization, then copies the role type's ext3 (the project code
     * written by createRoleType) onto the new role so project filters find it; the second step
     * needs the role to exist, so the order matters.
     */
    @Override
    public void createRole(String organization, String roleType) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        Userset roleT = SecurityFactory.getInstance().getUsersetManager().getUserset(roleType);

        String roleName = getRoleName(organization, roleType);

        // 构建角色显示名称
        String orgName = this.getAuthzNodeDisplayName(organization);
        // Display names take the form "[organization display name]role type display name", for
        // example "[Sales]Manager"; toESPost rebuilds the same form when reading roles back.
        atm.createRole(organization, roleType, roleName, "[" + orgName + "]" + roleT.getDisplayName(), null);

        // 设置角色的所属系统
        Userset role = SecurityFactory.getInstance().getUsersetManager().getUserset(roleName);
        role.setExt3(roleT.getExt3());
        SecurityFactory.getInstance().getUsersetManager().updateUserset(role);
    }

    /**
     * The role type is created first and then reloaded so its ext3 can hold the project code;
     * isProjectRoleType and the PROJECT filters depend on that value.
     */
    @Override
    public void createRoleType(String project, String label, String name) {
        IAuthorizationTreeManager tm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        // 创建角色类型
        tm.createRoleType(label, name, null);

        // 设置角色类型所属系统
        Userset roleT = SecurityFactory.getInstance().getUsersetManager().getUserset(label);
        roleT.setExt3(project);
        SecurityFactory.getInstance().getUsersetManager().updateUserset(roleT);
    }

    /**
     * Creates an account with a fixed far-future expiry so checkIdentity's expiry test passes for
     * new users.
     */
    @Override
    public void createUser(String loginName, String displayName, String password) {
        SecurityFactory f = SecurityFactory.getInstance();

        try {
            User user = new User(loginName);
            user.setPassword(password);
            user.setDisplayName(displayName);
            user.setExpireDate("2100-01-01 00:00:00");
            f.getUserManager().createUser(user);
        } catch(UserAlreadyExistException e) {
            e.printStackTrace();
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteAuthzNode(String org) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        atm.deleteAuthorizationNode(org);
    }

    @Override
    public void deleteRole(String role) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        atm.deleteRole(role);
    }

    @Override
    public void deleteRoleType(String roleType) {
        IAuthorizationTreeManager tm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        tm.deleteRoleType(roleType);
    }

    @Override
    public void deleteUser(String userId) {
        SecurityFactory f = SecurityFactory.getInstance();

        try {
            f.getUserManager().deleteUser(userId);
        } catch(UserNotExistException e) {
            e.printStackTrace();
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads every authorizable page whose form_ename matches the project's module LIKE clause from
     * SqlUtils, in chunks of 1000 through queryAll, and returns ESResource objects with an empty
     * description.
     */
    @Override
    public List getAllPages(String project) {
        Map param = new HashMap();
        param.put("project_prefix", SqlUtils.getModuleLikeSql(project, "form_ename"));

        param.put("auth", "true");

        List result = queryAll("Security.queryPage", "Security.countPage", param);

        int i = 0;

        for(Iterator it = result.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String label = (String) item.get("form_ename");
            String name = (String) item.get("form_cname");
            ESResource res = new ESResource(label, name, "");
            // set() replaces an element without a structural change, so the live iterator stays
            // valid while each Map row becomes an ESResource; the list returned by the DAO must
            // therefore allow set.
            result.set(i, res);
            i++;
        }

        return result;
    }
    
    @Override
    public int getAuthorizationCount(String resource, String type, String opt) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getAuthorizationManager().getObjectAuthorizationCount(resource, type, opt);
    }

    @Override
    public List getAuthorizedUserClasses(String identity, String type) {
        SecurityFactory f = SecurityFactory.getInstance();
        List authzs = f.getAuthorizationManager().getObjectAuthorizations(identity, type, "OPT_ES00", 0, -1, null);

        IAuthorizationTreeManager atm = f.getAuthorizationTreeManager();
        IUsersetManager usm = f.getUsersetManager();
        List ret = new ArrayList();
        for(Iterator it = authzs.iterator(); it.hasNext();) {
            Authorization authz = (Authorization) it.next();
            String name = authz.getSubjectName();
            // The "_$SYSTEM_ADMIN" set is never listed, even when it holds a grant on the object.
            if("_$SYSTEM_ADMIN".equals(name)) {
                continue;
            }
            // Only subjects of type "TYP_ES01" are kept; other subject types are dropped without a
            // result entry.
            if(authz.getSubjectType().equals("TYP_ES01")) {
                String desc = usm.getUserset(name).getDisplayName();
                // The role test comes before the role-type test, so a name matching both is
                // reported as "POST"; anything that is neither is reported as "GROP".
                if(atm.isRole(name)) {
                    ESUserClass uc = new ESUserClass(name, desc, "POST");
                    ret.add(uc);
                } else if(atm.isRoleType(name)) {
                    ESUserClass uc = new ESUserClass(name, desc, "PSTP");
                    ret.add(uc);
                } else {
                    ESUserClass uc = new ESUserClass(name, desc, "GROP");
                    ret.add(uc);
                }
            }
        }

        return ret;
    }

    @Override
    public String getAuthzNodeDisplayName(String name) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.getAuthorizationNode(name).getDisplayName();
    }

    @Override
    public int getAuthzNodeLevel(String nodeLabel) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.getAuthorizationNodeDepth(nodeLabel);
    }

    @Override
    public String getAuthzNodeNameByRole(String role) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getAuthorizationTreeManager().getRoleAssociatedAuthorizationNode(role).getName();
    }

    /**
     * Counts buttons of one page via the "Security.countButton" statement, limited by the auth
     * flag that every page and button query here sets.
     */
    @Override
    public int getButtonCount(String page) {
        Map param = new HashMap();
        param.put("form_ename", page);

        param.put("auth", "true");

        return this.queryCount("Security.countButton", param);
    }

    /**
     * Returns one page of buttons as ESElement objects built from each row's button_ename,
     * button_cname and button_desc; a negative limit returns all buttons.
     */
    @Override
    public List getButtons(String page, int offset, int limit) {
        Map param = new HashMap();
        param.put("form_ename", page);

        param.put("auth", "true");

        List result = query("Security.queryButton", param, offset, limit);

        int i = 0;

        for(Iterator it = result.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String label = (String) item.get("button_ename");
            String name = (String) item.get("button_cname");
            String desc = (String) item.get("button_desc");
            ESElement elem = new ESElement(label, name, desc);
            result.set(i, elem);
            i++;
        }

        return result;
    }

    /**
     * A project with no configured module list counts sub-modules only when its code has exactly
     * two characters, and returns 0 for any other length; a project with modules counts through
     * the module LIKE clause.
     */
    @Override
    public int getModuleCount(String project) {
        List<String> moduleList = FrameworkInfo.getProjectModuleList(project);

        int result = 0;

        if(moduleList.isEmpty()) {
            // The length test mirrors prepareCondition, where a two-character project code is
            // treated as a first-level module name.
            if(project.length() == 2) {
                Map param = new HashMap();
                param.put("module_ename_1", project);
                result = autoCount("Security.querySubModule", param);
            } else {
                return 0;
            }
        } else {
            Map param = new HashMap();
            param.put("project_prefix", SqlUtils.getModuleLikeSql(project, "form_ename"));
            result = autoCount("Security.queryModule", param);
        }
        return result;
    }

    /**
     * Uses the same branching as getModuleCount, so a count and its listing always take the same
     * query for a given project.
     */
    @Override
    public List getModules(String project, int offset, int limit) {
        List<String> moduleList = FrameworkInfo.getProjectModuleList(project);

        List result = null;

        if(moduleList.isEmpty()) {
            if(project.length() == 2) {
                Map param = new HashMap();
                param.put("module_ename_1", project);
                result = query("Security.querySubModule", param, offset, limit);
            } else {
                // Collections.EMPTY_LIST is immutable, so callers must not add to the list
                // returned on this branch.
                return Collections.EMPTY_LIST;
            }
        } else {

            Map param = new HashMap();
            param.put("project_prefix", SqlUtils.getModuleLikeSql(project, "form_ename"));
            result = query("Security.queryModule", param, offset, limit);
        }

        int i = 0;
        for(Iterator it = result.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String label = (String) item.get("module_ename");
            // Only module_ename is read, and it serves as both the label and the name of the
            // ESAppSystem.
            ESAppSystem element = new ESAppSystem(label, label, "");
            result.set(i, element);
            i++;
        }

        return result;
    }

    /**
     * Shares prepareCondition with getPages, so the count always matches the rows getPages can
     * page through for the same arguments.
     */
    @Override
    public int getPageCount(String project, String label, String name, String type, boolean recursive) {
        Map param = prepareCondition(project, label, name, type, recursive);

        return queryCount("Security.countPage", param);
    }

    @Override
    public List getPages(String project, String label, String name, String type, boolean recursive, int offset,
                         int limit) {
        Map param = prepareCondition(project, label, name, type, recursive);

        List result = query("Security.queryPage", param, offset, limit);

        int i = 0;

        for(Iterator it = result.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String _label = (String) item.get("form_ename");
            String _name = (String) item.get("form_cname");
            ESResource res = new ESResource(_label, _name, "");
            result.set(i, res);
            i++;
        }

        return result;
    }

    /**
     * Buttons are chosen by project and by a filter that may narrow form_ename, button_ename and
     * button_cname; each row becomes an ESButton keyed by its form and button names.
     */
    public List getButtons(String project, Filter filter, String type, boolean recursive, int offset, int limit) {
        Map param = prepareButtonCondition(project, filter, type, recursive);
        List result = query("Security.queryButton", param, offset, limit);

        int i = 0;
        for(Iterator it = result.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String formEname = (String) item.get("form_ename");
            String buttonEname = (String) item.get("button_ename");
            String buttonCname = (String) item.get("button_cname");
            // The second ESButton argument is always a single space; only the form and button
            // names come from the row.
            ESButton btn = new ESButton(formEname, " ", buttonEname, buttonCname);
            result.set(i, btn);
            i++;
        }

        return result;
    }

    /**
     * Builds the button query parameters; filter must not be null, since containsKey is called on
     * it before anything else.
     */
    private Map prepareButtonCondition(String project, Filter filter, String type, boolean recursive) {
        List<String> moduleList = FrameworkInfo.getProjectModuleList(project);
        Map param = new HashMap();

        if(filter.containsKey("form_ename")) {
            String formEname = (String) filter.get("form_ename");

            boolean startWith = false;

            // A filter form_ename passes if it starts with any of the project's module codes or
            // with the project code itself.
            for(String module : moduleList) {
                if(formEname.startsWith(module)) {
                    startWith = true;
                    break;
                }
            }
            if(startWith || formEname.startsWith(project)) {
                // filter中指定的form_ename符合项目编号范围，
                // 则从中取出作为filter
                param.put("project_prefix", "form_ename like '" + formEname.replace("'", "''") + "%'");
                param.put("auth", "true");
            } else {
                // filter中指定的form_ename不符合项目编号范围，
                // 则构造一个一定为false的查询语句
                param.put("project_prefix", "1=2");
            }
        } else {
            // Without a module list, the project code alone becomes the form_ename prefix, for
            // example project AB matching every form starting with AB.
            if(moduleList.isEmpty()) {
                param.put("project_prefix", "form_ename like '" + project.replace("'", "''") + "%'");
                param.put("auth", "true");
            } else {
                param.put("project_prefix", SqlUtils.getModuleLikeSql(project, "form_ename"));
                param.put("auth", "true");
            }
        }

        if(filter.containsKey("button_ename")) {

            param.put("button_ename", filter.get("button_ename"));
        }
        if(filter.containsKey("button_cname")) {
            param.put("button_cname", filter.get("button_cname"));
        }

        return param;
    }

    /**
     * Any failure in finding the parent, after printing the trace, gives null instead of an
     * exception.
     */
    @Override
    public String getParentAuthzNode(String selfOrg) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        try {
            return atm.getParentAuthorizationNode(selfOrg).getName();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public int getProjectAdminCount() {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        return usm.getUserCountOfUserset(getProjectAdminGroup(), new Filter());
    }

    /**
     * Each user in the project admin group is converted with toESUser, which also looks up the
     * user's organization name.
     */
    @Override
    public List getProjectAdmins(int offset, int limit) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        List admins = usm.getUsersOfUserset(getProjectAdminGroup(), null, offset, limit, null);
        List ret = new ArrayList();
        for(Iterator it = admins.iterator(); it.hasNext();) {
            User user = (User) it.next();
            ret.add(toESUser(user));
        }
        return ret;
    }

    /**
     * With a project, pages come from the query in chunks of 1000 and are optionally limited to
     * the names in pages; without a project, each name in pages is looked up singly and filtered
     * by substring on label and display name.
     */
    @Override
    public List getProjectPages(String project, String labelFilter, String nameFilter, List pages, boolean recursive) {
        // A null pages list selects type IALV, which prepareCondition turns into the grade flag;
        // IANA adds neither grade flag.
        String type = pages == null ? "IALV" : "IANA";

        if(project != null) {
            int count = getPageCount(project, labelFilter, nameFilter, type, recursive);

            int offset = 0;

            final int limit = 1000;

            List ret = getPages(project, labelFilter, nameFilter, type, recursive, offset, limit);

            offset = offset + limit;

            // Same paging as queryAll: with 2500 matching pages the reads cover offsets 0, 1000
            // and 2000, and the loop stops once offset reaches 3000.
            while(count > offset) {
                ret.addAll(getPages(project, labelFilter, nameFilter, type, recursive, offset, limit));
                offset += limit;
            }
            List result = new ArrayList();

            for(Iterator it = ret.iterator(); it.hasNext();) {
                ESResource res = (ESResource) it.next();

                // When pages is given, a queried page is kept only if its label is in that list;
                // List.contains is linear, so large lists cost a scan per page.
                if(pages != null && pages.contains(res.getLabel())) {
                    result.add(res);
                } else if(pages == null) {
                    result.add(res);
                }
            }
            return result;
        } else {
            List result = new ArrayList();

            if(pages != null) {
                // 生成项目页面列表
                for(Iterator it = pages.iterator(); it.hasNext();) {
                    String name = (String) it.next();
                    // getPage runs a query for each name before the label filter is tested; a name
                    // with no matching page still yields a resource with an empty display name.
                    ESResource page = this.getPage(name);
                    if(labelFilter == null || name.indexOf(labelFilter) != -1) {
                        // With an empty display name, a non-null nameFilter only matches if it is
                        // itself empty, since indexOf returns -1 for any other text.
                        if(nameFilter == null || page.getName().indexOf(nameFilter) != -1) {
                            result.add(page);
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Takes every page of the project (type null adds no grade flag, limit -1 fetches all) and
     * keeps those with no "OPT_ES00" grant, issuing one count query per page.
     */
    @Override
    public List getProjectPagesNotGranted(String project, String labelFilter, String nameFilter, boolean recursive) {
        List projectPages = getPages(project, labelFilter, nameFilter, null, recursive, 0, -1);
        // 过滤所有已有授权的页面
        List result = new ArrayList();

        for(int i = 0; i < projectPages.size(); i++) {
            ESResource res = (ESResource) projectPages.get(i);
            String resLabel = res.getLabel();
            if(!this.isPageAuthorized(resLabel)) {
                result.add(res);
            }
        }
        return result;
    }

    /**
     * Loads every project button matching the filter and keeps those whose "page.button" element
     * has no grant, again one count query per button.
     */
    @Override
    public List getProjectButtonsNotGranted(String project, Filter filter, boolean recursive) {
        List projectButtons = getButtons(project, filter, null, recursive, 0, -1);
        // 过滤所有已有授权的页面按钮
        List result = new ArrayList();

        for(int i = 0; i < projectButtons.size(); i++) {
            ESButton res = (ESButton) projectButtons.get(i);
            String resLabel = res.getPageLabel();
            String btnLabel = res.getButtonLabel();
            if(!this.isElemAuthorized(resLabel, btnLabel)) {
                result.add(res);
            }
        }
        return result;
    }

    /**
     * Counts roles under parent that belong to project, by putting the project code under the
     * PROJECT filter key.
     */
    @Override
    public int getProjectRoleCount(String project, String parent) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        Filter filter = new Filter();
        filter.put(PROJECT, project);

        return atm.getAuthorizationNodeRoleCount(parent, filter);
    }

    @Override
    public int getProjectRoleCount(String parent, Filter filter) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.getAuthorizationNodeRoleCount(parent, filter);
    }

    /**
     * Roles are returned sorted by Name ascending and converted with toESPost, which runs several
     * lookups per role to rebuild its organization and display name.
     */
    @Override
    public List getProjectRoles(String project, String org, int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        Filter filter = new Filter();
        filter.put(PROJECT, project);

        SortCondition sort = new SortCondition();
        sort.addAsc("Name");

        List roles = atm.getAuthorizationNodeRoles(org, filter, offset, limit, sort);

        List ret = new ArrayList();

        for(Iterator it = roles.iterator(); it.hasNext();) {
            ret.add(toESPost((Userset) it.next()));
        }

        return ret;
    }

    @Override
    public int getProjectRecursiveRoleCount(String parent, Filter filter) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.getAuthorizationNodeAndRecursiveRoleCount(parent, filter);
    }

    @Override
    public List getProjectRecursiveRoles(String org, Filter filter, int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        SortCondition sort = new SortCondition();
        sort.addAsc("Name");

        List roles = atm.getAuthorizationNodeAndRecursiveRoles(org, filter, offset, limit, sort);
        List ret = new ArrayList();

        for(Iterator it = roles.iterator(); it.hasNext();) {
            ret.add(toESPost((Userset) it.next()));
        }
        return ret;
    }

    @Override
    public List getProjectRoles(String org, Filter filter, int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        SortCondition sort = new SortCondition();
        sort.addAsc("Name");

        List roles = atm.getAuthorizationNodeRoles(org, filter, offset, limit, sort);

        List ret = new ArrayList();

        for(Iterator it = roles.iterator(); it.hasNext();) {
            ret.add(toESPost((Userset) it.next()));
        }
        return ret;
    }

    /**
     * Scans every role of the project and keeps those with no "OPT_ES00" authorization at all,
     * optionally limited to roles whose role type name contains filterType.
     */
    @Override
    public List getProjectRolesNotGranted(String project, String filterType) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        Filter filter = new Filter();
        filter.put(PROJECT, project);

        List roles = atm.getRoles(filter, 0, -1, null);
        List ret = new ArrayList();

        IAuthorizationManager am = SecurityFactory.getInstance().getAuthorizationManager();

        for(Iterator it = roles.iterator(); it.hasNext();) {
            Userset us = (Userset) it.next();
            // A role counts as granted if it holds any "OPT_ES00" authorization, whatever the
            // object or object type.
            int count = am.getUsersetAuthorizationCount(us.getName(), "OPT_ES00");
            if(count == 0) {
                String roleType = getRoleTypeOfRole(us.getName());
                if(filterType != null && roleType.indexOf(filterType) < 0) {
                    continue;
                }
                String[] org = getRoleAuthzNode(us.getName());
                // The ESPost keeps the role's stored display name here, whereas toESPost rebuilds
                // it from the organization and role type names.
                ret.add(new ESPost(org[0], org[1], roleType, us.getName(), us.getDisplayName()));
            }
        }
        return ret;
    }

    @Override
    public int getProjectRoleTypeCount(String project, String filterLabel, String filterName) {
        SecurityFactory f = SecurityFactory.getInstance();

        Filter filter = new Filter();
        if(filterLabel != null) {
            filter.put("Name", filterLabel);
        }
        if(filterName != null) {
            filter.put("DisplayName", filterName);
        }
        filter.put(PROJECT, project);
        return f.getAuthorizationTreeManager().getRoleTypeCount(filter);
    }

    @Override
    public List getProjectRoleTypes(String project, String filterLabel, String filterName, int offset, int limit) {
        SecurityFactory f = SecurityFactory.getInstance();

        Filter filter = new Filter();
        if(filterLabel != null) {
            filter.put("Name", filterLabel);
        }
        if(filterName != null) {
            filter.put("DisplayName", filterName);
        }
        filter.put(PROJECT, project);

        SortCondition sort = new SortCondition();
        sort.addAsc("Name");

        List types = f.getAuthorizationTreeManager().getRoleTypes(filter, offset, limit, sort);

        List ret = new ArrayList();

        for(Iterator it = types.iterator(); it.hasNext();) {
            Userset set = (Userset) it.next();
            ESPostType type = new ESPostType(set.getName(), set.getDisplayName());
            ret.add(type);
        }
        return ret;
    }

    /**
     * Returns role types of the project with no "OPT_ES00" authorization; the name filter runs
     * before the count query so skipped types cost no lookup.
     */
    @Override
    public List getProjectRoleTypesNotGranted(String project, String filterType) {
        SecurityFactory f = SecurityFactory.getInstance();

        Filter filter = new Filter();
        filter.put(PROJECT, project);

        IAuthorizationTreeManager atm = f.getAuthorizationTreeManager();
        IAuthorizationManager am = f.getAuthorizationManager();

        // 取出所有属于项目的角色类型
        List types = atm.getRoleTypes(filter, 0, -1, null);

        List ret = new ArrayList();

        for(Iterator it = types.iterator(); it.hasNext();) {

            Userset set = (Userset) it.next();
            if(filterType != null && set.getName().indexOf(filterType) < 0) {
                continue;
            }

            // 判断角色类型本身是否有授权
            boolean all_not_granted = true;
            int count = am.getUsersetAuthorizationCount(set.getName(), "OPT_ES00");
            if(count > 0) {
                all_not_granted = false;
            }

            if(all_not_granted) {
                ESPostType type = new ESPostType(set.getName(), set.getDisplayName());
                ret.add(type);
            }
        }
        return ret;
    }

    @Override
    public List getRecursiveSubNodes(String org, int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        List nodes = atm.getRecursiveSubAuthorizationNodes(org, null, offset, limit, null);

        List ret = new ArrayList();

        for(Iterator it = nodes.iterator(); it.hasNext();) {
            AuthorizationNode node = (AuthorizationNode) it.next();
            ret.add(toESOrganization(node));
        }

        return ret;
    }

    @Override
    public int getRoleAuthorizedAOInstanceCount(String role) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getAuthorizationManager().getUsersetAuthorizationCount(role, "OPT_ES00");
    }

    /**
     * Paging by offset and limit happens in the authorization manager before the "TYP_ES02" and
     * name filters, so a page can hold fewer than limit entries even when more matches exist.
     */
    @Override
    public List getRoleAuthorizedAOInstances(String role, String filter, int offset, int limit) {
        SecurityFactory f = SecurityFactory.getInstance();
        List authzs = f.getAuthorizationManager().getUsersetAuthorizations(role, "OPT_ES00", offset, limit, null);

        List ret = new ArrayList();

        for(Iterator it = authzs.iterator(); it.hasNext();) {
            Authorization authz = (Authorization) it.next();
            // Objects of type "TYP_ES02" are always left out of the result.
            if(authz.getObjectType().equals("TYP_ES02")) {
                continue;
            }

            // filter is matched as a substring of the object name, and each kept grant is reported
            // with "POST", the same tag getAuthorizedUserClasses uses for roles.
            if(filter == null || (filter != null && authz.getObjectName().indexOf(filter) >= 0)) {
                ESPermissionManager perm = new ESPermissionManager(authz.getObjectName(), authz.getObjectType(),
                    authz.getObjectName(), "POST");
                ret.add(perm);
            }
        }
        return ret;
    }

    @Override
    public String[] getRoleAuthzNode(String role) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        AuthorizationNode node = atm.getRoleAssociatedAuthorizationNode(role);

        return new String[] {node.getName(), node.getDisplayName()};
    }

    @Override
    public String getRoleDisplayName(String role) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        return usm.getUserset(role).getDisplayName();
    }

    @Override
    public int getRoleMemberCount(String role, String userId, String userCname) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        Filter filter = new Filter();
        if(userId != null) {
            filter.put("Name", userId);
        }
        if(userCname != null) {
            filter.put("DisplayName", userCname);
        }

        return usm.getUserCountOfUserset(role, filter);
    }

    @Override
    public List getRoleMembers(String role, String userId, String userCname, int offset, int limit) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        Filter filter = new Filter();
        if(userId != null) {
            filter.put("Name", userId);
        }
        if(userCname != null) {
            filter.put("DisplayName", userCname);
        }

        SortCondition sort = new SortCondition();
        sort.addAsc("Name");

        List users = usm.getUsersOfUserset(role, filter, offset, limit, sort);

        List ret = new ArrayList();

        for(Iterator it = users.iterator(); it.hasNext();) {
            ret.add(toESUser((User) it.next()));
        }

        return ret;
    }

    /**
     * Builds role names such as "_ROLE:MGR@D01" for role type MGR and organization D01; createRole
     * stores roles under this name, so it has to stay in step with any role already created.
     */
    @Override
    public String getRoleName(String org, String roleType) {
        return "_ROLE:" + roleType + "@" + org;
    }

    /**
     * Same filtering as getRoleAuthorizedAOInstances, including paging before filtering, but each
     * entry is tagged "PSTP" for a role type.
     */
    @Override
    public List getRoleTypeAuthorizedAOInstances(String roleType, String label, int offset, int limit) {
        SecurityFactory f = SecurityFactory.getInstance();
        List authzs = f.getAuthorizationManager().getUsersetAuthorizations(roleType, "OPT_ES00", offset, limit, null);

        List ret = new ArrayList();

        for(Iterator it = authzs.iterator(); it.hasNext();) {
            Authorization authz = (Authorization) it.next();
            if(authz.getObjectType().equals("TYP_ES02")) {
                continue;
            }

            if(label == null || (label != null && authz.getObjectName().indexOf(label) >= 0)) {
                ESPermissionManager perm = new ESPermissionManager(authz.getObjectName(), authz.getObjectType(),
                    authz.getObjectName(), "PSTP");
                ret.add(perm);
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
     * A role's type is found as a parent userset of type "Roletype"; only the first parent is
     * fetched, and null is returned when there is none.
     */
    @Override
    public String getRoleTypeOfRole(String role) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        Filter filter = new Filter();
        filter.put("UsersetType", "Roletype");

        List roleTypes = usm.getParentUsersets(role, filter, 0, 1, null);

        if(roleTypes.size() == 0) {
            return null;
        } else {
            Userset rt = (Userset) roleTypes.get(0);
            return rt.getName();
        }
    }

    @Override
    public String getSessionUserName() {
        return UserSession.getLoginName();
    }

    @Override
    public int getSubAuthzNodeCount(String parent) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.getSubAuthorizationNodeCount(parent, new Filter());
    }

    /**
     * Children are converted with the richest ESOrganization form, which also carries sort index,
     * ext3 and org type; top-level and recursive listings use the plain form.
     */
    @Override
    public List getSubAuthzNodes(String parent, int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        List orgs = atm.getSubAuthorizationNodes(parent, null, offset, limit, null);

        List ret = new ArrayList();

        for(Iterator it = orgs.iterator(); it.hasNext();) {
            ret.add(toESOrganizationWithSortIndexAndAccountAndOrgType((AuthorizationNode) it.next()));
        }

        return ret;
    }

    /**
     * The returned text depends only on the user name; the password is not read.
     */
    @Override
    public String getToken(String user, String password) {
        return "token for user[" + user + "]";
    }

    /**
     * Always throws, so a caller cannot map a token back to a user through this class.
     */
    @Override
    public String getTokenUserName(String token) {
        throw new UnsupportedOperationException("get username from token not supported, and no need to do that!");
    }

    @Override
    public int getTopAuthzNodeCount() {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.getTopAuthorizationNodeCount(new Filter());
    }

    @Override
    public List getTopAuthzNodes(int offset, int limit) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        List orgs = atm.getTopAuthorizationNodes(null, offset, limit, null);

        List ret = new ArrayList();

        for(Iterator it = orgs.iterator(); it.hasNext();) {
            ret.add(toESOrganization((AuthorizationNode) it.next()));
        }

        return ret;
    }

    /**
     * Any lookup or conversion failure is printed and null is returned instead of an exception.
     */
    @Override
    public Object getUser(String user) {
        SecurityFactory f = SecurityFactory.getInstance();

        try {
            return toESUser(f.getUserManager().getUser(user));
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getUserCodedPassword(String user) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getUserManager().getUser(user).getCodedPassword();
    }

    @Override
    public String getUserCreationDate(String userId) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getUserManager().getUser(userId).getCreateDate();
    }

    @Override
    public String getUserDisplayName(String user) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getUserManager().getUser(user).getDisplayName();
    }

    @Override
    public String getUserPwdExpireDate(String user) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getUserManager().getUser(user).getPwdExpireDate();
    }

    @Override
    public int getUserRoleCount(String userId) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        Filter filter = new Filter();
        filter.put("UsersetType", "Role");

        return usm.getUsersetCountOfUser(userId, filter);
    }

    /**
     * Delegates with offset 0 and limit -1, so all matching roles are returned.
     */
    @Override
    public List getUserRoles(String userId, String project) {
        return getUserRoles(userId, project, 0, -1);
    }

    @Override
    public List getUserRoles(String userId, String project, int offset, int limit) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        Filter filter = new Filter();
        filter.put("UsersetType", "Role");
        // A null project leaves out the PROJECT filter, so roles from every project are returned.
        if(project != null) {
            filter.put(PROJECT, project);
        }

        List roles = usm.getUsersetsOfUser(userId, filter, offset, limit, null);

        List ret = new ArrayList();

        for(Iterator it = roles.iterator(); it.hasNext();) {
            ret.add(toESPost((Userset) it.next()));
        }
        return ret;
    }

    @Override
    public String getUserToken(String user) {
        return "token for user[" + user + "]";
    }

    /**
     * Role and role-type grants are the same call on the authorization manager; the first argument
     * may name either kind of userset.
     */
    @Override
    public void grantRoleElemAccess(String role, String elem) {
        grantAccess(role, elem, "TYP_ELEM");
    }

    @Override
    public void grantRolePageAccess(String role, String page) {
        grantAccess(role, page, "TYP_PAGE");
    }

    @Override
    public void grantRoleTypeElemAccess(String roleType, String elem) {
        grantAccess(roleType, elem, "TYP_ELEM");
    }

    @Override
    public void grantRoleTypePageAccess(String roleType, String page) {
        grantAccess(roleType, page, "TYP_PAGE");
    }

    /**
     * Passes the caller's own type and operation codes through, unlike the grant methods, which
     * always use "OPT_ES00".
     */
    @Override
    public boolean hasPermission(String user, String res, String type, String opt) {

        SecurityFactory f = SecurityFactory.getInstance();
        return f.getAuthorizationManager().hasPermission(user, res, type, opt);
    }

    /**
     * Any non-zero child count, with an empty filter, means the node has children.
     */
    @Override
    public boolean hasSubNode(String org) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        if(atm.getSubAuthorizationNodeCount(org, new Filter()) != 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isAuthzNodeExists(String org) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.isAuthorizationNodeExist(org);
    }

    /**
     * An element label must have exactly two dot-separated parts, page then button; "FORM1.BTN" is
     * looked up as form FORM1 and button BTN.
     */
    @Override
    public boolean isElemAuthorizable(String elem) {
        String[] token = elem.split("\\.");
        // "A.B.C" gives three parts and "A." gives one, since String.split drops trailing empty
        // strings; both return false without a query.
        if(token.length != 2) {
            return false;
        }

        Map param = new HashMap();
        param.put("form_ename", token[0]);
        param.put("button_ename_e", token[1]);

        param.put("auth", "true");

        if(this.queryCount("Security.countButton", param) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A page label longer than 10 characters is rejected before any query is run.
     */
    @Override
    public boolean isPageAuthorizable(String page) {
        if(page.length() > 10) {
            return false;
        }

        Map param = new HashMap();
        param.put("form_ename_e", page);

        param.put("auth", "true");

        if(queryCount("Security.countPage", param) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when at least one "OPT_ES00" authorization exists on the page as a "TYP_PAGE" object,
     * whoever holds it.
     */
    public boolean isPageAuthorized(String pageLabel) {
        SecurityFactory f = SecurityFactory.getInstance();

        IAuthorizationManager am = f.getAuthorizationManager();

        if(am.getObjectAuthorizationCount(pageLabel, "TYP_PAGE", "OPT_ES00") > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Element grants are stored under the key "page.button", the same form isElemAuthorizable
     * splits apart.
     */
    public boolean isElemAuthorized(String pageLabel, String buttonLabel) {
        SecurityFactory f = SecurityFactory.getInstance();

        IAuthorizationManager am = f.getAuthorizationManager();

        if(am.getObjectAuthorizationCount(pageLabel + "." + buttonLabel, "TYP_ELEM", "OPT_ES00") > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isPasswordOK(String userId, String password) {
        return SecurityFactory.getInstance().getUserManager().isPasswordCorrect(userId, password);
    }

    /**
     * Checks membership of the current project's admin group, creating that group first if it does
     * not exist.
     */
    @Override
    public boolean isProjectAdmin(String name) {
        // 从项目中获取管理员群组
        String adminGroup = getProjectAdminGroup();
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        return usm.isMemberOfUserset(adminGroup, name);
    }

    /**
     * Compares project against the role type's ext3, which createRoleType sets; project must not
     * be null because equals is called on it.
     */
    @Override
    public boolean isProjectRoleType(String project, String roleType) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        Userset us = usm.getUserset(roleType);
        return project.equals(us.getExt3());
    }

    @Override
    public boolean isRoleExists(String role) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.isRole(role);
    }

    @Override
    public boolean isRoleMember(String role, String userName) {
        // 判断用户是否为某角色成员
        boolean is = SecurityFactory.getInstance().getUsersetManager().isMemberOfUserset(role, userName);
        // Membership is checked first; a member of a userset that is not a role still gets false.
        if(is) {
            return SecurityFactory.getInstance().getAuthorizationTreeManager().isRole(role);
        }
        return false;
    }

    @Override
    public boolean isRoleTypeExists(String label) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.isRoleType(label);
    }

    /**
     * With the default name "admin", only that exact login is a system admin and the
     * "_$SYSTEM_ADMIN" userset is not consulted.
     */
    @Override
    public boolean isSystemAdmin(String user) {
        // 如果系统配置了硬编码系统管理员，那么优先返回
        if(this.systemAdminName != null && !"".equals(this.systemAdminName)) {
            return this.systemAdminName.equals(user);
        } else {
            IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
            return usm.isMemberOfUserset("_$SYSTEM_ADMIN", user);
        }
    }

    @Override
    public boolean isTopAuthzNode(String selfOrg) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
        return atm.isTopAuthorizationNode(selfOrg);
    }

    @Override
    public boolean isUserExists(String user) {
        return SecurityFactory.getInstance().getUserManager().isUserExist(user);
    }

    @Override
    public boolean isUserPwdExpired(String user) {
        return SecurityFactory.getInstance().getUserManager().isPasswordExpired(user);
    }

    /**
     * The admin group is looked up, and created if missing, before the member is removed.
     */
    @Override
    public void removeProjectAdmin(String user) {
        // 取消某人的项目管理员权限
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        usm.removeMember(getProjectAdminGroup(), user);
    }

    @Override
    public void removeUserFromRole(String role, String userName) {
        // 从角色中移除用户
        SecurityFactory.getInstance().getUsersetManager().removeMember(role, userName);
    }

    /**
     * Left empty, so callers can invoke it without effect on any stored authorization.
     */
    @Override
    public void revokeResourceAuth(String resourceId, String resourceType) {
        // do nothing
    }

    @Override
    public void revokeRoleElemAccess(String role, String elem) {
        revokeAccess(role, elem, "TYP_ELEM");
    }

    @Override
    public void revokeRolePageAccess(String role, String page) {
        revokeAccess(role, page, "TYP_PAGE");
    }

    @Override
    public void revokeRoleTypeElemAccess(String roleType, String elem) {
        revokeAccess(roleType, elem, "TYP_ELEM");
    }

    @Override
    public void revokeRoleTypePageAccess(String roleType, String page) {
        revokeAccess(roleType, page, "TYP_PAGE");
    }

    /**
     * days is passed unchanged to the config manager as the password expiry interval.
     */
    @Override
    public void setDefaultPwdExpireDate(int days) {
        SecurityFactory.getInstance().getConfigManager().setUserPasswordExpireDateInterval(days);
    }

    @Override
    public void setUserPassword(String user, String password) {
        SecurityFactory f = SecurityFactory.getInstance();
        f.getUserManager().updatePassword(user, password);
    }

    /**
     * Loads the user, sets the flag to 1 or 0, and saves the whole user back; checkIdentity treats
     * only 1 as valid.
     */
    @Override
    public void setUserValid(String user, boolean valid) {
        IUserManager f = SecurityFactory.getInstance().getUserManager();
        User u = f.getUser(user);
        u.setValid(valid ? 1 : 0);
        f.updateUser(u);
    }

    /**
     * Loads the existing node and overwrites display name, description and contact fields; ext3,
     * sort index and org type keep their stored values.
     */
    @Override
    public void updateAuthzNode(String label, String name, String desc, String fax, String tel, String postCode,
                                String location) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        AuthorizationNode node = atm.getAuthorizationNode(label);

        node.setDisplayName(name);
        node.setDesc(desc);
        node.setAttribute(fax);
        node.setProperty(tel);
        node.setExt1(postCode);
        node.setExt2(location);

        atm.updateAuthorizationNode(node);
    }

    /**
     * Like the seven-argument form, but also writes account into ext3.
     */
    @Override
    public void updateAuthzNode(String label, String name, String desc, String fax, String tel, String postCode,
                                String location, String account) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        AuthorizationNode node = atm.getAuthorizationNode(label);

        node.setDisplayName(name);
        node.setDesc(desc);
        node.setAttribute(fax);
        node.setProperty(tel);
        node.setExt1(postCode);
        node.setExt2(location);
        node.setExt3(account);

        atm.updateAuthorizationNode(node);
    }

    @Override
    public void updateAuthzNode(String label, String name, String desc, String fax, String tel, String postCode,
                                String location, String sortIndex, String account) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        AuthorizationNode node = atm.getAuthorizationNode(label);

        // Surrounding spaces are trimmed, so " 15 " becomes 15; null or non-numeric text throws
        // before the node is changed.
        int index = Integer.parseInt(sortIndex.trim());

        // Indexes 0 to 100000 inclusive are accepted, matching the largest index createAuthzNode
        // can assign.
        if (index < 0|| index > 100000) {
            String outOfIntRange = I18nMessages.getText("ep.ESOutOfOrgSortRange", "超出组织机构排序字段限制范围");
            throw new IllegalArgumentException(outOfIntRange);
        }

        node.setDisplayName(name);
        node.setDesc(desc);
        node.setAttribute(fax);
        node.setProperty(tel);
        node.setExt1(postCode);
        node.setExt2(location);
        node.setIndex(index);

        node.setExt3(account);

        atm.updateAuthorizationNode(node);
    }

    /**
     * Same checks and fields as the nine-argument form plus the org type, which getSubAuthzNodes
     * later reports.
     */
    @Override
    public void updateAuthzNode(String label, String name, String desc, String fax, String tel, String postCode,
                                String location, String sortIndex, String account, String orgType) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();

        AuthorizationNode node = atm.getAuthorizationNode(label);

        int index = Integer.parseInt(sortIndex.trim());

        if (index < 0|| index > 100000) {
            String outOfIntRange = I18nMessages.getText("ep.ESOutOfOrgSortRange", "超出组织机构排序字段限制范围");
            throw new IllegalArgumentException(outOfIntRange);
        }

        node.setDisplayName(name);
        node.setDesc(desc);
        node.setAttribute(fax);
        node.setProperty(tel);
        node.setExt1(postCode);
        node.setExt2(location);

        node.setIndex(index);

        node.setExt3(account);
        node.setOrgType(orgType);

        atm.updateAuthorizationNode(node);
    }

    /**
     * Loads the role type, replaces its display name and saves it; roles built from it show the
     * new name through toESPost.
     */
    @Override
    public void updateRoleTypeDisplayName(String label, String name) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        Userset us = usm.getUserset(label);
        us.setDisplayName(name);
        usm.updateUserset(us);
    }

    @Override
    public void updateUser(Object user) {
        IUserManager f = SecurityFactory.getInstance().getUserManager();
        // The argument must be an ESUser or a ClassCastException is thrown; the stored user is
        // loaded and only the listed fields are overwritten, so its password and dates are kept.
        ESUser _user = (ESUser) user;
        User u = f.getUser(_user.getLoginName());
        u.setDisplayName(_user.getDisplayName());
        u.setEmail(_user.getEmail());
        u.setBusinessPhone(_user.getBizTel());
        u.setMobilePhone(_user.getMobile());
        u.setIDNumber(_user.getIdCardNum());
        // 更新组织代码OrgCode字段
        u.setOrgCode(_user.getOrgCode());
        u.setValid(_user.isValid() ? 1 : 0);
        f.updateUser(u);
    }

    /**
     * Only the display name changes; all other user fields are saved back as loaded.
     */
    @Override
    public void updateUser(String userId, String userCname) {
        IUserManager f = SecurityFactory.getInstance().getUserManager();
        User u = f.getUser(userId);
        u.setDisplayName(userCname);
        f.updateUser(u);
    }

    /**
     * 自动计数
     * 
     * @param name
     *            查询语句名称
     * @param param
     *            参数值
     * @return 查询结果数量
     */
    private int autoCount(String name, Object param) {
        // Counts through dao.count, whereas queryCount runs a count statement and reads its first
        // row.
        Dao dao = (Dao) SpringApplicationContext.getBean("dao");
        return dao.count(name, param);
    }

    /**
     * 获取页面
     * 
     * @param name
     *            名称
     * @return 页面资源对象
     */
    private ESResource getPage(String name) {
        // Looks up one page by name for getProjectPages, reading at most one row.
        Map param = new HashMap();
        param.put("form_ename_e", name);
        List l = query("Security.queryPage", param, 0, 1);
        // A missing page still yields a resource carrying the requested name and an empty display
        // name.
        if(l.size() == 0) {
            return new ESResource(name, "", "");
        } else {
            Map ret = (Map) l.get(0);
            return new ESResource(name, (String) ret.get("form_cname"), "");
        }
    }

    /**
     * 从项目中获取当前管理员群组
     * 
     * @return 管理员群组名称
     */
    private String getProjectAdminGroup() {
        // 从项目中获取管理员群组
        String groupLabel = "_$ADMIN_" + FrameworkInfo.getProjectEname();
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        // The existence check runs on every call, so each caller of this method may create the
        // group; the group's type is set to "Admingroup" and its ext3 to the label itself.
        if(!usm.isUsersetExist(groupLabel)) {
            try {
                usm.createUserset(groupLabel, groupLabel, groupLabel);
                // The type and ext3 are set on the fetched Userset and saved with updateUserset.
                // Any exception during creation is printed and swallowed, and the label is still
                // returned.
                Userset adminGroup = usm.getUserset(groupLabel);
                adminGroup.setUsersetType("Admingroup");
                adminGroup.setExt3(groupLabel);
                usm.updateUserset(adminGroup);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return groupLabel;
    }

    /**
     * 构建页面查询条件
     */
    private Map prepareCondition(String project, String label, String name, String type, boolean recursive) {
        // Builds page query parameters; form_ename and form_cname are put even when null, and the
        // auth flag is always set.
        List<String> moduleList = FrameworkInfo.getProjectModuleList(project);
        Map param = new HashMap();
        param.put("form_ename", label);
        param.put("form_cname", name);

        // 默认设置
        param.put("auth", "true");

        // 配置IALV
        if("IALV".equals(type)) {
            // Type IALV adds grade and NALV adds not_grade; any other type, including IANA and
            // null, adds neither.
            param.put("grade", "true");
        }
        // 配置NALV
        if("NALV".equals(type)) {
            param.put("not_grade", "true");
        }

        if(moduleList.isEmpty()) {
            // With no module list, a two-character code is the first module name, and a
            // non-recursive search also sets the second module name to a single space.
            if(project.length() == 2) {
                param.put("module_ename_1", project);
                if(!recursive) {
                    param.put("module_ename_2", " ");
                }
            } else {
                // Longer codes split after two characters, so "ABCD" gives module names "AB" and
                // "CD"; a code shorter than two characters makes substring throw
                // StringIndexOutOfBoundsException.
                String m1 = project.substring(0, 2);
                String m2 = project.substring(2);

                param.put("module_ename_1", m1);
                param.put("module_ename_2", m2);
            }
        } else {

            // Projects with modules match by the SqlUtils LIKE clause, and a non-recursive search
            // sets both module names to a single space.
            param.put("project_prefix", SqlUtils.getModuleLikeSql(project, "form_ename"));
            // 非递归时过滤所有子模块
            if(!recursive) {
                param.put("module_ename_1", " ");
                param.put("module_ename_2", " ");
            }
        }
        return param;
    }

    /**
     * 自动查询
     * 
     * @param name
     *            查询语句名称
     * @param param
     *            参数值
     * @param offset
     *            起始索引
     * @param limit
     *            最大条数，小于0时查询全部
     * @return 查询结果
     */
    private List query(String name, Object param, int offset, int limit) {
        Dao dao = (Dao) SpringApplicationContext.getBean("dao");
        // A negative limit ignores offset and returns all rows; callers pass -1 to mean
        // everything.
        if(limit < 0) {
            return dao.query(name, param);
        } else {
            return dao.query(name, param, offset, limit);
        }
    }

    /**
     * Reads a count first, then pages of 1000 until the count is covered; with a count of 0 one
     * query still runs and returns no rows.
     */
    private List queryAll(String listName, String countName, Object param) {
        int count = queryCount(countName, param);

        int offset = 0;

        final int limit = 1000;

        List ret = query(listName, param, offset, limit);

        offset = offset + limit;

        // The loop stops once offset reaches count, so a count of 1000 needs just the first read.
        while(count > offset) {
            ret.addAll(query(listName, param, offset, limit));
            offset += limit;
        }

        return ret;
    }

    private int queryCount(String name, Object param) {
        Dao dao = (Dao) SpringApplicationContext.getBean("dao");
        List l = dao.query(name, param);
        // The count statement must return at least one row whose first element is an Integer; the
        // value is unboxed into the result.
        return (Integer) l.get(0);
    }
    private int queryIndex(String name, Object param) {
        Dao dao = (Dao) SpringApplicationContext.getBean("dao");
        List l = dao.query(name, param);
        // An empty result or a null first value, as for a parent with no children, becomes -1 so
        // createAuthzNode gives the first child index 0.
        if (l.isEmpty() || l.get(0) == null) {
            return -1;
        }
        return (Integer) l.get(0);
    }

    /**
     * Passes the node fields to ESOrganization as name, display name, description, fax
     * (attribute), location (ext2), postcode (ext1) and telephone (property).
     */
    private ESOrganization toESOrganization(AuthorizationNode node) {
        return new ESOrganization(node.getName(), node.getDisplayName(), node.getDesc(), node.getAttribute(),
                                  node.getExt2(), node.getExt1(), node.getProperty());
    }

    /**
     * Same field order as toESOrganization plus the sort index as text and ext3.
     */
    private ESOrganization toESOrganizationWithSortIndexAndAccount(AuthorizationNode node) {
        return new ESOrganization(node.getName(), node.getDisplayName(), node.getDesc(), node.getAttribute(),
                                  node.getExt2(), node.getExt1(), node.getProperty(),
                                  String.valueOf(node.getIndex()), node.getExt3());
    }

    /**
     * Adds the org type after the fields passed by toESOrganizationWithSortIndexAndAccount.
     */
    private ESOrganization toESOrganizationWithSortIndexAndAccountAndOrgType(AuthorizationNode node) {
        return new ESOrganization(node.getName(), node.getDisplayName(), node.getDesc(), node.getAttribute(),
                node.getExt2(), node.getExt1(), node.getProperty(),
                String.valueOf(node.getIndex()), node.getExt3(), node.getOrgType());
    }

    /**
     * Runs three lookups per role: its role type, its organization and the role type's display
     * name.
     */
    private ESPost toESPost(Userset us) {
        String roleType = this.getRoleTypeOfRole(us.getName());
        String[] org = this.getRoleAuthzNode(us.getName());
        // 角色显示名称格式：[组织名称]角色类型名称
        String roleTypeDisplayName = getRoleTypeDisplayName(roleType);
        // The post display name is rebuilt as "[organization display name]role type display name"
        // instead of using the stored userset display name.
        String postDisplayName = "[" + org[1] + "]" + roleTypeDisplayName;
        return new ESPost(org[0], org[1], roleType, us.getName(), postDisplayName);
    }

    private ESUser toESUser(User user) {
        String orgName = EHRUserUtils.getUserOrgName(user.getName());
        // The validity flag becomes true only when it equals 1, and the organization name comes
        // from EHRUserUtils using the login name.
        return new ESUser(user.getName(), user.getDisplayName(), user.getIDNumber(), user.getOrgCode(), orgName,
                          user.getEmail(), user.getBusinessPhone(), user.getMobilePhone(), user.getValid() == 1);
    }

    /**
     * Every page and element grant in this class ends here, always with "OPT_ES00" as the
     * operation.
     */
    @Override
    public void grantAccess(String set, String res, String type) {
        SecurityFactory f = SecurityFactory.getInstance();
        f.getAuthorizationManager().grantUserset(set, res, type, "OPT_ES00");
    }

    /**
     * The reverse of grantAccess with the same operation code, so a revoke with the same set,
     * resource and type matches a prior grant.
     */
    @Override
    public void revokeAccess(String set, String res, String type) {
        SecurityFactory f = SecurityFactory.getInstance();
        f.getAuthorizationManager().revokeUserset(set, res, type, "OPT_ES00");
    }

    /**
     * Reads the display name of any userset, whether group, role or role type.
     */
    @Override
    public String getGroupDisplayName(String group) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        return usm.getUserset(group).getDisplayName();
    }

    @Override
    public String getUserPwdUpdateDate(String user) {
        SecurityFactory f = SecurityFactory.getInstance();
        return f.getUserManager().getUser(user).getPwdUpdateDate();
    }

}
