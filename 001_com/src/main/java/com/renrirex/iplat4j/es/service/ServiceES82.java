/*
 * Maintains first-level groups (usersets of type "GroupL1") through the platform's
 * IUsersetManager, together with what hangs off each group: candidate administrators, one active
 * administrator, nested second-level groups and posts. Each change handler reads the selected rows
 * and the group name from the incoming EiInfo, checks PermUtil.hasPerm for the logged-in user,
 * changes the userset store and records success through UserRecordBiz. It then rebuilds its reply
 * with one of the query methods, so the screen always gets refreshed rows plus a status and
 * message. A group named G keeps its candidates in "G_canAdmin" and its active administrator in
 * "G_actAdmin". The list queries fetch one page by offset and limit, then repeat the call unpaged
 * (0, -1) to set the total count on the QueryMap.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ES83;
import com.renrirex.iplat4j.es.domain.ES8302;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.PermUtil;
import com.renrirex.iplat4j.es.util.UserRecordBiz;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.iplat4j.security.util.SecurityForEqmsx;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Security服务组件-一级群组维护(后台)
 */
public class ServiceES82 extends ServiceEPBase {
    /**
     * Logger for this class
     */
    private static final Logger logger = Logger.getLogger(ServiceES82.class);
    /**
     * Ids of the three detail grids; query adds empty blocks under these ids, and addPostBySelect
     * and deleteUserset compare the incoming blockId against them to choose the permission, the
     * log text and which query refreshes the reply.
     */
    private static final String POST_RESULT_BLOCK_ID = "keyPost";
    private static final String GROUPTWO_RESULT_BLOCK_ID = "groupTwo";
    private static final String ADMIN_BLOCK_ID = "adminGroup";
    /**
     * UsersetType value that queryKeyPost passes down, so queryGroupPostList only returns nested
     * usersets of this type.
     */
    private static final String POST = "Post";
    private static final String MEMBER_TYPE = "TYP_ES01";//用户类型
    /**
     * Key under which the QueryMap carries the userset type; queryUsersetList branches on its
     * value and uses it as the UsersetType filter.
     */
    private static final String TYPE    = "type";
    private static final String NAME    = "name";
    private static final String ID_NUM  = "idCardNum";

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // The first screen load is the same as a plain query: the first-level group list plus
        // empty detail grids and the owner block.
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        try {
            // 获得块元数据
            ES83 groupBean = new ES83();
            // Filling the bean from an empty map gives it eiMetadata, which is later set as the
            // result block's metadata.
            groupBean.fromMap(new HashMap());

            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            // Forcing GroupL1 sends queryUsersetList down its flat, filtered path instead of the
            // nested lookup.
            queryMap.put(TYPE, "GroupL1");
            List targets = queryUsersetList(queryMap);

            EiInfo outInfo = new EiInfo();
            outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
            outInfo.setAttr(inInfo.getAttr());
            // Runs after queryUsersetList, so the total count that method stored on queryMap is
            // available when the result block is set up.
            queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
            // 加载符合条件结果
            outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
            // 输出块的元数据
            EiBlockMeta meta = groupBean.eiMetadata;
            outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
            // Empty detail blocks are added so the reply carries all three grids even before any
            // group is chosen.
            outInfo.addBlock(new EiBlock(ADMIN_BLOCK_ID));
            outInfo.addBlock(new EiBlock(GROUPTWO_RESULT_BLOCK_ID));
            outInfo.addBlock(new EiBlock(POST_RESULT_BLOCK_ID));

			// Fetches the owner list by calling this same service's queryOwner through SoaManager,
			// then copies its "result_owner" block into the reply.
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, "ES82");
			info.set(EiConstant.methodName, "queryOwner");
			EiInfo out = SoaManager.call(info);
			EiBlock owner = out.getBlock("result_owner");
			outInfo.addBlock(owner);
			
            // The count is the number of rows on this page, not the total; an empty page gives
            // message ep.1001, and 20 rows give ep.2000 with the argument "20".
            int count = targets.size();
            if (count == 0) {
                outInfo.setMsgByKey("ep.1001", null);
            } else {
                outInfo.setMsgByKey("ep.2000", new String[]{count + ""});
            }
            return outInfo;
        } catch(Exception e) {
            // The error text is "class name - message", and it is set on inInfo, which is returned
            // in place of the query result.
            String msg = new StringBuilder().append(e.getClass().getName()).append(" - ").append(e.getMessage()).toString();
            inInfo.setMsgByKey("es.0003", new String[]{"查询", msg});
            return inInfo;
        }
    }
    
    /**
     * 查询二级群组
     * @param inInfo
     * @return
     */
    public EiInfo queryGroupTwo(EiInfo inInfo) {
        try {
            // 获得块元数据
            ES83 groupBean = new ES83();
            groupBean.fromMap(new HashMap());
            // An explicit "name" attribute wins; only when it is absent is the name read from the
            // first row's groupLabel cell of groupTwo_inqu_status.
            String name = (String) inInfo.getAttr().get(NAME);
            if(inInfo.getAttr().get(NAME) == null){
                name = (String)inInfo.getBlock("groupTwo_inqu_status").getCell(0, "groupLabel");
            }
            
            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            // GroupL2 sends queryUsersetList down its nested branch, listing second-level groups
            // nested under the named group.
            queryMap.put(TYPE, "GroupL2");
            queryMap.put(NAME, name);
            // Paging comes from the groupTwo grid block itself, so each detail grid pages on its
            // own.
            queryMap.put("offset", inInfo.getBlock("groupTwo").get("offset"));
            queryMap.put("limit", inInfo.getBlock("groupTwo").get("limit"));
            List targets = queryUsersetList(queryMap);

            EiInfo outInfo = new EiInfo();
            outInfo.setAttr(inInfo.getAttr());
            queryMap.setEiInfo(outInfo, GROUPTWO_RESULT_BLOCK_ID);
            // 加载符合条件结果
            outInfo.getBlock(GROUPTWO_RESULT_BLOCK_ID).setRows(targets);
            // 输出块的元数据
            EiBlockMeta meta = groupBean.eiMetadata;
            outInfo.getBlock(GROUPTWO_RESULT_BLOCK_ID).setBlockMeta(meta);
            
            int count = targets.size();
            if (count == 0) {
                outInfo.setMsgByKey("ep.1001", null);
            } else {
                outInfo.setMsgByKey("ep.2000", new String[]{count + ""});
            }
            return outInfo;
        } catch(Exception e) {
            // Any failure is swallowed and the unchanged input is returned with no message set.
            return inInfo;
        }
    }
    
    /**
     * 查询岗位
     * @param inInfo
     * @return
     */
    public EiInfo queryKeyPost(EiInfo inInfo) {
        try {
            // 获得块元数据
            ES8302 bean = new ES8302();
            bean.fromMap(new HashMap());
            String name = (String) inInfo.getAttr().get(NAME);
            if(inInfo.getAttr().get(NAME) == null){
                // Same name lookup as queryGroupTwo, but the fallback reads the postLabel cell of
                // keyPost_inqu_status.
                name = (String)inInfo.getBlock("keyPost_inqu_status").getCell(0, "postLabel");
            }
            
            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            queryMap.put(NAME, name);
            queryMap.put("offset", inInfo.getBlock("keyPost").get("offset"));
            queryMap.put("limit", inInfo.getBlock("keyPost").get("limit"));
            queryMap.put(TYPE, POST);
            // Uses queryGroupPostList rather than queryUsersetList, so each row also carries the
            // post's first user.
            List targets = queryGroupPostList(queryMap);

            EiInfo outInfo = new EiInfo();
            outInfo.setAttr(inInfo.getAttr());
            queryMap.setEiInfo(outInfo, POST_RESULT_BLOCK_ID);
            // 加载符合条件结果
            outInfo.getBlock(POST_RESULT_BLOCK_ID).setRows(targets);
            // 输出块的元数据
            EiBlockMeta meta = bean.eiMetadata;
            outInfo.getBlock(POST_RESULT_BLOCK_ID).setBlockMeta(meta);
            
            int count = targets.size();
            if (count == 0) {
                outInfo.setMsgByKey("ep.1001", null);
            } else {
                outInfo.setMsgByKey("ep.2000", new String[]{count + ""});
            }
            return outInfo;
        } catch(Exception e) {
            // Any failure is swallowed and the unchanged input is returned with no message set.
            return inInfo;
        }
    }
    
    /**
     * 查询岗位及其用户
     * @param queryMap 查询条件
     * @return
     * @throws Exception
     */
    public List queryGroupPostList(QueryMap queryMap) throws Exception {
        // 获得用户集管理者
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        String name = (String) queryMap.get(NAME);
        String displayName = (String) queryMap.get("displayName");
        String type = (String) queryMap.get(TYPE);
        Filter filter = new Filter();
        filter.put("UsersetType", type);
        // One page of usersets nested under the named group whose UsersetType equals the requested
        // type.
        List<Userset> list = usm.getNestedUsersets(name, filter, queryMap.getOffset(),
                queryMap.getLimit(), null);

        // The same lookup with offset 0 and limit -1 gives the total that the grid shows as its
        // count.
        List<Userset> list1 = usm.getNestedUsersets(name, filter, 0, -1, null);
        queryMap.setCount(list1.size());

        List userList = new ArrayList();
        for (Userset userset : list) {
            // bean对象
            ES8302 bean = new ES8302();
            String postName = userset.getName();
            bean.setName(postName);
            bean.setDisplayName(userset.getDisplayName());
            // Only the first user of each post is read (limit 1); a post with no users keeps its
            // user name fields unset.
            List users = usm.getUsersOfUserset( postName, null, 0, 1, null);
            if(users.size() == 1){
            	User user = (User)users.get(0);
            	bean.setUserName(user.getName());
            	bean.setUserDisplayName(user.getDisplayName());
            }
            userList.add(bean);
        }
        return userList;
    }
    
    /**
     * 查询群组
     *
     * @param queryMap 查询条件
     * @return
     * @throws Exception
     */
    public List queryUsersetList(QueryMap queryMap) throws Exception {
        // 获得用户集管理者
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        String name = (String) queryMap.get(NAME);
        String displayName = (String) queryMap.get("displayName");
        String type = (String) queryMap.get(TYPE);
        Filter filter = new Filter();
        filter.put("UsersetType", type);
        List<Userset> list;
        // First-level groups are searched flat, optionally narrowed by name and display name; any
        // other type is listed as usersets nested under the given name.
        if ("GroupL1".equals(type)) {
            // An empty name adds no Name filter, so all GroupL1 usersets match.
            if (StringUtils.isNotEmpty(name)) {
                filter.put("Name", name);
            }
            if (StringUtils.isNotEmpty(displayName)) {
                filter.put("DisplayName", displayName);
            }
            list = usm.getUsersets(filter, queryMap.getOffset(),
                    queryMap.getLimit(), null);
            // 获得此类对象的总条数
            List<Userset> list1 = usm.getUsersets(filter, 0, -1, null);
            queryMap.setCount(list1.size());
        } else {
            // In this branch the name is the parent group, not a filter, and any display name in
            // the query map is not used.
            list = usm.getNestedUsersets(name, filter, queryMap.getOffset(),
                    queryMap.getLimit(), null);
            // Unpaged repeat of the nested lookup, used only for the total count.
            List<Userset> list1 = usm.getNestedUsersets(name, filter, 0, -1,
                    null);
            queryMap.setCount(list1.size());
        }

        List userList = new ArrayList();
        for (Userset userset : list) {
            // bean对象
            ES83 groupBean = new ES83();
            // Each Userset is copied into an ES83 bean; property holds the owner login name that
            // update and insert store on the group.
            groupBean.setName(userset.getName());
            groupBean.setDisplayName(userset.getDisplayName());
            groupBean.setDescInfo(userset.getDesc());
            groupBean.setProperty(userset.getProperty());
            userList.add(groupBean);
        }
        return userList;
    }

    /**
     * 查询群组候选管理员
     *
     * @param queryMap
     * @return
     * @throws Exception
     */
    private List queryUsers(QueryMap queryMap) throws Exception {
        // 获得用户集管理者
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

        String name = (String) queryMap.get(NAME);
        // Candidates are members of "<name>_canAdmin", for example "G1_canAdmin" for group G1,
        // paged by the grid's offset and limit.
        List<User> users = usm.getUsersOfUserset(name + "_canAdmin", null, queryMap.getOffset(), queryMap.getLimit(), null);
        // Unpaged read of the same set, used only for the total count.
        List<User> users1 = usm.getUsersOfUserset(name + "_canAdmin", null, 0, -1, null);
        queryMap.setCount(users1.size());

        // The active administrator set is read with limit 1.
        List<User> activeUsers = usm.getUsersOfUserset(name + "_actAdmin", null, 0, 1, null);

        List userList = new ArrayList();
        // Candidates are paged by offset and limit, while the active admin is read from the start
        // of its own set; only the first active user returned is compared, so a row on any page
        // is flagged active when it matches that user.
        ESUser esUser;
        for (User user : users) {
            if (activeUsers.size() > 0 && activeUsers.get(0).getName().equals(user.getName())) {
                esUser = toESUser(user, true);
            } else {
                esUser = toESUser(user, false);
            }
            userList.add(esUser);
        }

        return userList;
    }

    /**
     * 用户转换
     *
     * @param user
     * @return
     */
    private ESUser toESUser(User user, boolean isActive) {
        // The organisation name is looked up separately for each user converted, one EHRUserUtils
        // call per row.
        String orgName = EHRUserUtils.getUserOrgName(user.getName());
        // Inactive users show an empty status text, and active ones show "已激活".
        String actDisplay = "";
        if(isActive) {
            actDisplay = "已激活";
        }
        return new ESUser(user.getName(), user.getDisplayName(), user.getIDNumber(), user.getOrgCode(), orgName, user.getEmail(), actDisplay, user.getMobilePhone(), isActive);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
        EiBlock ei = inInfo.getBlock("result");
        List list = ei.getRows();
        Iterator it = list.iterator();
        // 获得用户集管理者
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");

        StringBuffer sb = new StringBuffer();
        // Status 1 means success; any exception in the loop changes it to -1 and appends the
        // exception message to the reply text.
        int _status = 1;
        try {
            String sessionUser = UserSession.getLoginName();
            // Creation is checked once for the whole batch, with a null group name because the
            // groups do not exist yet.
            if (!PermUtil.hasPerm(sessionUser, null, "GroupL1", "Add")) {
                throw new Exception("当前用户[" + sessionUser + "]没有权限创建一级群组");
            }
            int count = 0;
            sb.append("一级群组");
            while (it.hasNext()) {
                Map p = (Map) it.next();

                String name = (String) p.get("name");
                String displayName = (String) p.get("displayName");
                String owner = (String) p.get("property");
                // 信息框中插入新的群组
                if (usm.isUsersetExist(name)) {
                    sb.append("[" + name + "]").append(",");
                } else {
                    // The row's "property" column is passed as the new group's owner.
                    SecurityForEqmsx.createGroup(name, displayName, owner, "GroupL1");

                    userRecordBiz.recordUserOp(" ", "创建一级群组[" + name + "/" + displayName + "]成功");
                    count++;
                }
                // Evaluated after every row: only when every row has been created does the last
                // row make count equal list.size() and replace the text with the success message;
                // otherwise the last character is dropped and the current row's userset type is
                // appended.
                if (count == 0 || count != list.size()) {
                    sb.delete(sb.length() - 1, sb.length())
                            .append(" 已被其他用户集使用！该用户集种类为：" + usm.getUserset(name).getUsersetType());
                } else {
                    sb = new StringBuffer("添加一级群组成功");
                }
            }
        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            sb.append(e.getMessage());
        }
        // The list is re-queried whatever the outcome; rows handled before an exception stay
        // created because the loop stops at the failing row.
        EiInfo outInfo = query(inInfo);
        outInfo.setStatus(_status);
        outInfo.setMsg(sb.toString());
        return outInfo;
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
        EiBlock ei = inInfo.getBlock("result");
        List list = ei.getRows();
        Iterator it = list.iterator();
        int _status = 1;
        String _msg = "";
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
        try {
            String sessionUser = UserSession.getLoginName();

            while (it.hasNext()) {
                Map p = (Map) it.next();
                String name = (String) p.get("name");
                // Permission is checked per row against that group, so a denied row stops the loop
                // after earlier rows have already been deleted.
                if (!PermUtil.hasPerm(sessionUser, name, "GroupL1", "Delete")) {
                    throw new Exception("当前用户[" + sessionUser + "]没有权限删除一级群组[" + name + "]");
                }
                SecurityForEqmsx.deleteGroup(name);
                userRecordBiz.recordUserOp(" ", "删除一级群组[" + name + "]成功");
            }

            // Reached only when every row was deleted without an exception.
            _msg = "删除一级群组成功";
        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            _msg = e.getMessage();
        }
        EiInfo outInfo = query(inInfo);
        outInfo.setStatus(_status);
        outInfo.setMsg(_msg);
        return outInfo;
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        EiBlock ei = inInfo.getBlock("result");
        List list = ei.getRows();
        Iterator it = list.iterator();
        int _status = 1;
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
        String _msg = "";
        try {
            String sessionUser = UserSession.getLoginName();
            while (it.hasNext()) {
                Map p = (Map) it.next();
                String name = (String) p.get("name");
                if (!PermUtil.hasPerm(sessionUser, name, "GroupL1", "Update")) {
                    throw new Exception("当前用户[" + sessionUser + "]没有权限修改一级群组[" + name + "]");
                }
                String displayName = (String) p.get("displayName");
                String owner = (String) p.get("property");
                // The display name is updated before the owner is checked, so an unknown owner
                // raises an error after that change has already been made.
                SecurityForEqmsx.updateGroup(name, displayName);
                IUserManager um = SecurityFactory.getInstance().getUserManager();
                if (!um.isUserExist(owner)) {
                    throw new Exception("用户[" + owner + "]不存在");
                }
                IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
                // The owner is kept as the userset's property, which revokeActAdmin later reads as
                // the group owner.
                Userset userset = usm.getUserset(name);
                userset.setProperty(owner);
                usm.updateUserset(userset);

                userRecordBiz.recordUserOp(" ", "更新一级群组[" + name + "/" + displayName + "]成功");
                // Set after each row, so the success text only survives if no later row fails.
                _msg = "修改一级群组成功";
            }

        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            _msg = e.getMessage();
        }
        EiInfo outInfo = query(inInfo);
        outInfo.setStatus(_status);
        outInfo.setMsg(_msg);
        return outInfo;
    }

    /**
     * 指定群组管理员查询
     *
     * @param inInfo
     * @return
     */
    public EiInfo queryAdminGroup(EiInfo inInfo) {
        try {
            // 获得块元数据
            ESUser esUser = new ESUser();
            esUser.fromMap(new HashMap());
            String name = (String) inInfo.getAttr().get(NAME);
            // The attribute takes priority; otherwise the group name comes from the "name" cell of
            // adminGroup_inqu_status.
            if (inInfo.getAttr().get(NAME) == null) {
                name = (String) inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME);
            }

            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            queryMap.put(NAME, name);
            queryMap.put("offset", inInfo.getBlock(ADMIN_BLOCK_ID).get("offset"));
            queryMap.put("limit", inInfo.getBlock(ADMIN_BLOCK_ID).get("limit"));
            // queryUsers flags each candidate that is the group's current active administrator.
            List users = queryUsers(queryMap);

            EiInfo outInfo = new EiInfo();
            queryMap.setEiInfo(outInfo, ADMIN_BLOCK_ID);
            // 加载符合条件结果
            outInfo.getBlock(ADMIN_BLOCK_ID).setRows(users);
            // 输出块的元数据
            EiBlockMeta meta = esUser.eiMetadata;
            outInfo.getBlock(ADMIN_BLOCK_ID).setBlockMeta(meta);

            int count = users.size();
            if (count == 0) {
                outInfo.setMsgByKey("ep.1001", null);
            } else {
                outInfo.setMsgByKey("ep.2000", new String[]{count + ""});
            }
            return outInfo;
        } catch (Exception e) {
            // Any failure is swallowed and the unchanged input is returned with no message set.
            return inInfo;
        }
    }

    /**
     * 根据用户行选择添加用户集管理员
     *
     * @param inInfo
     * @return
     */
    public EiInfo addAdminBySelect(EiInfo inInfo) {
        // The group name comes from the "name" attribute when present, otherwise from the first
        // row of adminGroup_inqu_status.
        String name = inInfo.getAttr().get(NAME) == null ? (String) inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME) : (String) inInfo.getAttr().get(NAME);
        // 获得用户集管理者
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        IUserManager um = SecurityFactory.getInstance().getUserManager();
        EiBlock ei = inInfo.getBlock(ADMIN_BLOCK_ID);
        List list = ei.getRows();
        Iterator it = list.iterator();
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
        StringBuffer sb = new StringBuffer();
        int _status = 1;
        try {
            String sessionUser = UserSession.getLoginName();
            // One AddCanAdmin check covers every selected row.
            if (!PermUtil.hasPerm(sessionUser, name, "GroupL1", "AddCanAdmin")) {
                throw new Exception("当前用户[" + sessionUser + "]没有权限添加一级群组候选管理员");
            }
            int count = 0;
            while (it.hasNext()) {
                Map p = (Map) it.next();
                String loginName = (String) p.get("loginName");
                // Users who are already candidates are skipped and listed in the message as
                // "[login],".
                if (usm.isMemberOfUserset(name + "_canAdmin", loginName)) {
                    sb.append("[" + loginName + "]").append(",");
                } else {
                    // Only existing users can be added; a missing one raises an error and stops
                    // the loop, keeping the candidates added before it.
                    if (!um.isUserExist(loginName)) {
                        throw new Exception("管理员[" + loginName + "]不存在");
                    }
                    usm.addMember(name + "_canAdmin", loginName);
                    userRecordBiz.recordUserOp(" ", "为群组[" + name + "]添加一级群组管理员[" + loginName + "]成功");
                    count++;
                }
            }
            // Example: three rows with "u1" already a candidate give count 2, so "[u1]," loses its
            // last comma and becomes "[u1] 已存在"; when all three are new the text is replaced by
            // "添加成功".
            if (count == list.size()) {
                sb = new StringBuffer("添加成功");
            } else {
                sb.delete(sb.length() - 1, sb.length()).append(" 已存在");
            }
        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            sb.append(e.getMessage());
        }
        // The reply is the refreshed candidate grid for the same group.
        EiInfo outInfo = queryAdminGroup(inInfo);
        outInfo.setStatus(_status);
        outInfo.setMsg(sb.toString());
        return outInfo;
    }

    /**
     * 根据用户行选择添加岗位或二级群组
     *
     * @param inInfo
     * @return
     */
    public EiInfo addPostBySelect(EiInfo inInfo) {
        // The target group is read from the admin grid's inquiry block, the same place the other
        // detail actions read it from.
        String name = inInfo.getAttr().get(NAME) == null ? (String) inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME) : (String) inInfo.getAttr().get(NAME);
        // blockId says which grid the rows came from and is taken from the attribute or from
        // inqu_status.
        String blockId = inInfo.getAttr().get("blockId") == null ? (String) inInfo.getBlock("inqu_status").getCell(0, "blockId") : (String) inInfo.getAttr().get("blockId");
        // 获得用户集管理者
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
        // Rows are read from whichever block blockId names, keyPost or groupTwo.
        EiBlock ei = inInfo.getBlock(blockId);
        List list = ei.getRows();
        Iterator it = list.iterator();
        StringBuffer sb = new StringBuffer();
        int _status = 1;
        try {
            String sessionUser = UserSession.getLoginName();
            // keyPost needs AddPost; any other block id is handled as a second-level group and
            // needs AddGroupL2.
            if (POST_RESULT_BLOCK_ID.equals(blockId)) {
                if (!PermUtil.hasPerm(sessionUser, name, "GroupL1", "AddPost")) {
                    throw new Exception("当前用户[" + sessionUser + "]没有权限给一级群组[" + name + "]添加岗位");
                }
            } else {
                if (!PermUtil.hasPerm(sessionUser, name, "GroupL1", "AddGroupL2")) {
                    throw new Exception("当前用户[" + sessionUser + "]没有权限给一级群组[" + name + "]添加二级群组");
                }
            }
            int count = 0;
            while (it.hasNext()) {
                Map p = (Map) it.next();
                String addedName = (String) p.get("name");
                // Usersets already nested under the group are skipped and listed in the message.
                if (usm.isNestedUserset(name, addedName)) {
                    sb.append("[" + p.get("name") + "]").append(",");
                } else {
                    // The added userset must already exist; only the nesting link is created here.
                    if (!usm.isUsersetExist(addedName)) {
                        throw new Exception("[" + p.get("name") + "]不存在");
                    }
                    usm.addNestedUserset(name, (String) p.get("name"));
                    count++;
                    if (POST_RESULT_BLOCK_ID.equals(blockId)) {
                        userRecordBiz.recordUserOp(" ", "给一级群组[" + name + "]添加岗位[" + addedName + "]成功");
                    } else {
                        userRecordBiz.recordUserOp(" ", "给一级群组[" + name + "]添加二级群组[" + addedName + "]成功");
                    }
                }
            }
            // Same message rule as addAdminBySelect: success text only when every row was newly
            // nested, otherwise the skipped names followed by " 已存在".
            if (count == list.size()) {
                sb = new StringBuffer("添加成功");
            } else {
                sb.delete(sb.length() - 1, sb.length()).append(" 已存在");
            }
        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            if (POST_RESULT_BLOCK_ID.equals(blockId)) {
                sb.append(e.getMessage());
            } else {
                sb.append(e.getMessage());
            }
        }
        EiInfo outInfo;
        // Refreshes whichever grid was edited: posts for keyPost, second-level groups otherwise.
        if (POST_RESULT_BLOCK_ID.equals(blockId)) {
            outInfo = queryKeyPost(inInfo);
        } else {
            outInfo = queryGroupTwo(inInfo);
        }
        outInfo.setStatus(_status);
        outInfo.setMsg(sb.toString());
        return outInfo;
    }

    /**
     * 激活一级群组管理员
     *
     * @param inInfo
     * @return
     */
    public EiInfo actAdmin(EiInfo inInfo) {
        // The group name is always read from the admin grid's inquiry block here, with no
        // attribute fallback.
        String setName = (String) inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME);
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
        SecurityFactory.getInstance().getUserManager();
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        EiBlock ei = inInfo.getBlock(ADMIN_BLOCK_ID);
        List list = ei.getRows();
        Iterator it = list.iterator();
        int _status = 1;
        String _msg = "";
        try {
            String sessionUser = UserSession.getLoginName();
            if (!PermUtil.hasPerm(sessionUser, setName, "GroupL1", "SetActAdmin")) {
                throw new Exception("当前用户[" + sessionUser + "]没有权限给一级群组[" + setName + "]设置活动管理员");
            }
            while (it.hasNext()) {
                Map p = (Map) it.next();
                String name = (String) p.get("loginName");
                // Only a member of "<group>_canAdmin" can become the active administrator.
                if (!usm.isMemberOfUserset(setName + "_canAdmin", name)) {
                    throw new Exception("用户[" + name + "]不是一级群组[" + setName + "]的候选管理员");
                }
                String actName = setName + "_actAdmin";
                // The group has one active administrator: the current one (first member, limit 1)
                // is removed before the new one is added.
                List<User> users = usm.getUsersOfUserset(actName, null, 0, 1, null);
                if(users.size() > 0) {
                    usm.removeMember(actName, users.get(0).getName());
                }
                // With several rows selected, each one replaces the previous, so the last row ends
                // up active and its message is the one returned.
                usm.addMember(setName + "_actAdmin", name);
                _msg = "成功将用户[" + name + "]激活为一级群组[" + setName + "]的活动管理员！";
                userRecordBiz.recordUserOp(" ", _msg);
            }
        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            _msg = e.getMessage();
        }
        EiInfo outInfo = queryAdminGroup(inInfo);
        outInfo.setStatus(_status);
        outInfo.setMsg(_msg);
        return outInfo;
    }

    /**
     * 将一级群组活动管理员收回给群组拥有者
     *
     * @param inInfo
     * @return
     */
    public EiInfo revokeActAdmin(EiInfo inInfo) {
        String setName = (String) inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME);
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
        int _status = 1;
        String _msg = "";
        try {
            String sessionUser = UserSession.getLoginName();
            if (! PermUtil.hasPerm(sessionUser, setName, "GroupL1", "RevokeActAdmin")) {
                throw new Exception("当前用户[" + sessionUser + "]没有权限给收回一级群组[" + setName + "]的活动管理员");
            }
            // The owner is the userset's property, written by insert and update.
            Userset us = usm.getUserset(setName);
            String owner = us.getProperty();
            // A null or blank owner stops the revoke, because there would be no one to hand the
            // role back to.
            if (owner == null || "".equals(owner.trim())) {
                throw new Exception("一级群组[" + setName + "]的还没有拥有者，请系统管理员先给该群组设置拥有者，再收回活动管理员给拥有者");
            }
            String actName = setName + "_actAdmin";
            // Only the first member of "<group>_actAdmin" is looked at; if it is already the
            // owner, nothing changes and an error is reported.
            List<User> users = usm.getUsersOfUserset(actName, null, 0, 1, null);
            if(users.size() > 0) {
                String actUserName = users.get(0).getName();
                if(actUserName.equals(owner)) {
                    throw new Exception("一级群组[" + setName + "]的活动管理员已经是拥有者["  + owner + "]，无需收回");
                } else {
                    usm.removeMember(actName, actUserName);
                    userRecordBiz.recordUserOp(" ", "成功将一级群组[" + setName + "]的活动管理员收[" + actUserName + "]回给该群组拥有者[" + owner + "]");
                }
            }
            // The owner is added even when no active administrator existed, so the owner becomes
            // active in both cases.
            usm.addMember(setName + "_actAdmin", owner);
            _msg = "成功将一级群组[" + setName + "]的活动管理员收回给该群组拥有者[" + owner + "]";
        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            _msg = e.getMessage();
        }
        EiInfo outInfo = queryAdminGroup(inInfo);
        outInfo.setStatus(_status);
        outInfo.setMsg(_msg);
        return outInfo;
    }

    /**
     * 根据用户行选择移除候选管理员、二级群组或岗位
     *
     * @param inInfo
     * @return
     */
    public EiInfo deleteUserset(EiInfo inInfo) {
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
        String setName = (String) inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME);
        // The target grid id comes from the "type" cell of inqu_status; it picks the permission,
        // the kind of removal and the grid that is refreshed.
        String blockId = (String) inInfo.getBlock("inqu_status").getCell(0, "type");
        EiBlock ei = inInfo.getBlock(blockId);
        int _status = 1;
        String _msg = "";
        try {
            String sessionUser = UserSession.getLoginName();
            // adminGroup needs DeleteCanAdmin, groupTwo needs DeleteGroupL2, and any other id is
            // handled as a post and needs DeletePost.
            if (ADMIN_BLOCK_ID.equals(blockId)) {
                if (!PermUtil.hasPerm(sessionUser, setName, "GroupL1", "DeleteCanAdmin")) {
                    throw new Exception("当前用户[" + sessionUser + "]没有权限给一级群组[" + setName + "]删除候选管理员");
                }
            } else if (GROUPTWO_RESULT_BLOCK_ID.equals(blockId)) {
                if (!PermUtil.hasPerm(sessionUser, setName, "GroupL1", "DeleteGroupL2")) {
                    throw new Exception("当前用户[" + sessionUser + "]没有权限给一级群组[" + setName + "]删除二级群组");
                }
            } else {
                if (!PermUtil.hasPerm(sessionUser, setName, "GroupL1", "DeletePost")) {
                    throw new Exception("当前用户[" + sessionUser + "]没有权限给一级群组[" + setName + "]删除岗位");
                }
            }
            List list = ei.getRows();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Map p = (Map) it.next();
                // A removed candidate is also taken out of "<group>_actAdmin", so it cannot stay
                // active after losing candidacy.
                if (ADMIN_BLOCK_ID.equals(blockId)) {
                    String name = (String) p.get("loginName");
                    usm.removeMember(setName + "_actAdmin", name);
                    usm.removeMember(setName + "_canAdmin", name);
                } else {
                    String name = (String) p.get(NAME);
                    String displayName = (String) p.get("displayName");
                    // Second-level groups and posts are only un-nested from the group; the
                    // usersets themselves remain.
                    usm.removeNestedUserset(setName, name);
                    if (ADMIN_BLOCK_ID.equals(blockId)) {
                        userRecordBiz.recordUserOp(" ", "删除一级群组[" + setName + "]的候选管理员[" + name + "/" + displayName + "]成功");
                    } else if (GROUPTWO_RESULT_BLOCK_ID.equals(blockId)) {
                        userRecordBiz.recordUserOp(" ", "删除一级群组[" + setName + "]的二级群组[" + name + "/" + displayName + "]成功");
                    } else {
                        userRecordBiz.recordUserOp(" ", "删除一级群组[" + setName + "]的岗位[" + name + "/" + displayName + "]成功");
                    }
                }
            }
            if (ADMIN_BLOCK_ID.equals(blockId)) {
                _msg = "删除一级群组[" + setName + "]的候选管理员成功";
            } else if (GROUPTWO_RESULT_BLOCK_ID.equals(blockId)) {
                _msg = "删除一级群组[" + setName + "]的二级群组成功";
            } else {
                _msg = "删除一级群组[" + setName + "]的岗位成功";
            }
        } catch (Exception e) {
            logger.debug("debug", e);
            _status = -1;
            _msg = e.getMessage();
        }
        EiInfo outInfo;
        // Any id other than keyPost or groupTwo refreshes the candidate administrator grid.
        if (POST_RESULT_BLOCK_ID.equals(blockId)) {
            outInfo = queryKeyPost(inInfo);
        } else if (GROUPTWO_RESULT_BLOCK_ID.equals(blockId)) {
            outInfo = queryGroupTwo(inInfo);
        } else {
            outInfo = queryAdminGroup(inInfo);
        }
        outInfo.setStatus(_status);
        outInfo.setMsg(_msg);
        return outInfo;
    }

    public EiInfo queryOwner(EiInfo inInfo) {
        Tes01 tes01=new Tes01();
		// Configures the base class's generic query: statement "ES01.query" with a Tes01 bean,
		// conditions from the "owner_inqu" block and results in "result_owner", the block that
		// query copies into its reply.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tes01);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "result_owner");
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "result_owner");
		inInfo.setMethodParam(MethodParamConstants.queryBlock, "owner_inqu");

		return super.query(inInfo, true);
    }
}
