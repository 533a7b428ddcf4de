/*
 * Serves the role-type management page by reading and changing the current project's role types
 * through the security bridge and the authorization tree, and by listing the roles and users under
 * a chosen type. query fetches one page of role types as ESPostType rows into the result block,
 * and adds "role", "auth" and "users" blocks that carry metadata only, for the page's linked
 * grids. insert, delete and update all go through execute. execute turns each result-block row
 * into an ESPostType with getTargets and map2target, runs a per-row callback on it, and then calls
 * query again so the reply holds fresh rows plus the status and message of the write. queryRole
 * and queryUsers each return a new EiInfo that holds only their own block.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.ESPostAuth;
import com.renrirex.iplat4j.es.domain.ESPostType;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleType;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleType;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于展示《岗位类型管理》模块对应页面的数据
 * <p>
 * 该Service主要用于返回当前项目所拥有的岗位类型，
 * 及对应岗位类型下的岗位、岗位拥有的权限，
 * 岗位下的用户。
 */
public class ServiceES37 extends ServiceEPBase {

    /**
     * Block ids used by initLoad, query, queryRole and queryUsers; they must stay the same in all
     * of them so the blocks added for metadata and the blocks filled with rows share a name.
     */
    private static final String ROLE_RESULT_BLOCK_ID = "role";
    private static final String AUTH_RESULT_BLOCK_ID = "auth";
    private static final String USERS_RESULT_BLOCK_ID = "users";
    /**
     * 用于执行传进来的回调对象
     * 
     * @param opt 操作名称
     * @param inInfo EiInfo
     * @param callback 回调对象
     * @return EiInfo
     */
    public EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
        // Status starts as success (1) and becomes -1 only when a callback or target conversion
        // throws.
        int _status = 1;
        String _msgKey = null;
        String[] _msgParam = null;
        try {
            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            List targets = getTargets(inInfo);
            // Rows are handled in result-block order, and the first exception leaves the loop, so
            // any rows after the failing one are never passed to the callback.
            for (int i = 0; i < targets.size(); i++) {
                Object t = targets.get(i); // 目标
                callback.execute(t, queryMap);
            }
            _msgKey = "es.1000";
            // Success message parameters are the row count and the operation name; for example,
            // deleting 3 rows gives {"3", "删除"}.
            _msgParam = new String[] {new StringBuilder().append(targets.size()).toString(), opt };
        }
        catch (Exception e) {
            _status = -1;
            _msgKey = "es.0003";
            // Framework messages speak of posts; this page manages role types, so the error text
            // is relabelled. A null exception message is shown as "null".
            String message = String.valueOf(e.getMessage()).replaceAll("岗位名称", "角色类型名称")
            		.replaceAll("岗位标签", "角色类型标签");
            // The first parameter joins the operation with "记录", so "添加" becomes "添加记录"; the
            // second is the exception class and the relabelled message.
            _msgParam = new String[] {opt + "记录", e.getClass().getName() + " - " + message };
        }
        // 刷新页面数据
        EiInfo out = query(inInfo);
        out.setStatus(_status);
        out.setMsgByKey(_msgKey, _msgParam);
        return out;
    }
    /**
     * 初始化权限角色页面数据（角色、权限、用户区块）
     *
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo initLoad(EiInfo inInfo) {

        // query supplies the first page of role types and the three linked blocks before this
        // method adds its own blocks.
        EiInfo outInfo = query(inInfo);

        // Replaces the count message that query set with key ep.2001; String.valueOf shows a
        // missing login name as "null".
        outInfo.setMsgByKey("ep.2001", new String[] {
            String.valueOf(UserSession.getLoginName())});

        // 添加同显示存在关联的区块的描述元数据
        ESPost role = new ESPost();//角色对象
        EiBlock eiBlock = outInfo.addBlock(ROLE_RESULT_BLOCK_ID);
        // 为区块设置元数据
        eiBlock.setBlockMeta(role.eiMetadata);

        //权限区块及权限区块的元数据
        EiBlock eiBlock2 = outInfo.addBlock(AUTH_RESULT_BLOCK_ID);
        eiBlock2.setBlockMeta(new ESPostAuth().initMetaData());
        
        //用户区块及用户区块的元数据
        Tes01 tes01 = new Tes01();//用户对象
        EiBlock eiBlock3 = outInfo.addBlock(USERS_RESULT_BLOCK_ID);
        // Here the users block takes its metadata from Tes01, while query and queryUsers use
        // ESUser for the same block id.
        eiBlock3.setBlockMeta(tes01.eiMetadata);
        return outInfo;
    }
    /**
     * 查询，返回单个域的查询结果的EiInfo对象 改写父类的同名方法
     *
     * @param EiInfo
     * @return EiInfo
     */
    public EiInfo query(EiInfo inInfo) {
        try {
            // An empty ESPostType is built only to borrow its column metadata for the result
            // block.
            DaoEPBase bean = map2target(new HashMap<String, Object>());
            // 解析请求参数
            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            // 提取目标数据
            List targets = queryTarget(queryMap);
            // 构造返回的EiInfo对象
            EiInfo outInfo = new EiInfo();
            // The query block and attributes are copied so the reply carries back the caller's
            // filter inputs and attributes.
            outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
            outInfo.setAttr(inInfo.getAttr());
            // Must come after queryTarget, which stores the total count in queryMap. The result
            // block read on the next lines is expected to exist once this call returns.
            queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
            outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
            EiBlockMeta meta = bean.eiMetadata;
            outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
 
            // This counts only the rows on this page, not the total stored by queryTarget.
            int count = targets.size();
            if (count == 0) {
                outInfo.setMsgByKey("ep.1001", null);
            }
            else {
                outInfo.setMsgByKey("ep.2000", new String[] {
                    new StringBuilder().append(count).toString()});
            }
            
            // 添加同显示存在关联的区块的描述元数据
            ESPost role = new ESPost();//角色对象
            EiBlock eiBlock = outInfo.addBlock(ROLE_RESULT_BLOCK_ID);
            // 为区块设置元数据
            eiBlock.setBlockMeta(role.eiMetadata);

            //权限区块及权限区块的元数据
            EiBlock eiBlock2 = outInfo.addBlock(AUTH_RESULT_BLOCK_ID);
            eiBlock2.setBlockMeta(new ESPostAuth().initMetaData());
            
            //用户区块及用户区块的元数据
            EiBlock eiBlock3 = outInfo.addBlock(USERS_RESULT_BLOCK_ID);
            eiBlock3.setBlockMeta(new ESUser().eiMetadata);

            return outInfo;
        }
        catch (Exception e) {
            // On failure no new EiInfo is built; the request itself is returned with an es.0003
            // message, and a null exception message is shown as "null" by the string join.
            String msg = e.getClass().getName() + " - " + e.getMessage();
            inInfo.setMsgByKey("es.0003", new String[] {
                    "查询", msg});
        }
        return inInfo;
    }
    

    /**
     * 根据传进来的目标，添加岗位类型。
     * 
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo insert(EiInfo inInfo) {
        // Per row, creates a role type from the row's label and display name through the command
        // invoker; an exception from invoke ends the batch in execute.
        return execute("添加", inInfo, new ESCallback() {
            public void execute(Object target, QueryMap qm)
                throws Exception {
                ESPostType ePost = (ESPostType) target;
                CreateRoleType cmd = new CreateRoleType(ePost.getLabel(), ePost.getName());
                CommandInvoker.invoke(cmd);
            }
        });
    }

    /**
     * 根据传进来的目标，删除对应的岗位类型
     *
     * @param EiInfo inInfo
     * @return EiInfo
     */
    public EiInfo delete(EiInfo inInfo) {
        // Deletion uses only the row's label; any other column of the row is ignored.
        return execute("删除", inInfo, new ESCallback() {
            public void execute(Object target, QueryMap qm)
                throws Exception {
                ESPostType ePost = (ESPostType) target;
                String p = ePost.getLabel();
                DeleteRoleType cmd = new DeleteRoleType(p);
                CommandInvoker.invoke(cmd);
            }
        });
    }



    /**
     * 根据目标对象，更新岗位类型的标签对应的岗位类型和岗位名称。
     *
     * @param EiInfo
     * @return EiInfo
     */
    public EiInfo update(EiInfo inInfo) {
        // Renames the role type, then renames every role nested under it to "[" + org[1] + "]" +
        // the new name. For example, if org[1] is "SALES" and the new name is "Clerk", the role's
        // display name becomes "[SALES]Clerk".
        return execute("修改", inInfo, new ESCallback() {
            public void execute(Object target, QueryMap qm)
                throws Exception {
                ESPostType ePost = (ESPostType) target;
                SecurityBridge b = SecurityBridgeFactory.getBridge();
                b.updateRoleTypeDisplayName(ePost.getLabel(), ePost.getName());
                // Roles are looked up by the type's label, which is also the name passed to
                // updateRoleTypeDisplayName above.
                List rolesList = getRoleTypeRoles(ePost.getLabel());
                for(int i=0; i<rolesList.size(); i++) {
                    Userset userset = (Userset)rolesList.get(i);
                    // Only element 1 of the returned array is used, so the array must have at
                    // least two elements.
                    String[] org = b.getRoleAuthzNode(userset.getName());
                    userset.setDisplayName(new StringBuilder().append("[")
                                            .append(org[1])
                                            .append("]")
                                            .append(ePost.getName())
                                            .toString()
                                          );
                    // The display name set on the Userset object is written back through the same
                    // bridge call used for the type itself.
                    b.updateRoleTypeDisplayName(userset.getName(), userset.getDisplayName());
                }

            }
        });
    }


    /**
     * 将结果区块中的每一行转换为岗位类型对象。
     * 
     * @param inInfo EiInfo
     * @return List 岗位类型对象
     */
    protected List getTargets(EiInfo inInfo) {
        // Builds one ESPostType per result-block row, in row order; an empty block yields an empty
        // list, so execute then reports 0 rows.
        List ret = new ArrayList();
        EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
        int newRowCount = rBlock.getRowCount();
        for (int i = 0; i < newRowCount; i++) {
            Map row = rBlock.getRow(i);
            Object tg = map2target(row);
            ret.add(tg);
        }
        return ret;
    }

    /**
     * fromMap fills the bean from the row's column map; with an empty map it yields a bean used
     * only for its metadata.
     */
    public DaoEPBase map2target(Map map) {
        ESPostType ePostType = new ESPostType();
        // map转成bean
        ePostType.fromMap(map);
        return ePostType;
    }
    
    /**
     * Null label or name filters are passed through unchanged. The total from
     * getProjectRoleTypeCount is stored in queryMap before the page is fetched with the same
     * filters and queryMap's offset and limit.
     */
    public List queryTarget(QueryMap queryMap) throws Exception {
        String project = FrameworkInfo.getProjectEname();
        String filterLabel = (String) queryMap.get("label");
        String filterName = (String) queryMap.get("name");

        SecurityBridge b = SecurityBridgeFactory.getBridge();
        int count = b.getProjectRoleTypeCount(project, filterLabel, filterName);
        queryMap.setCount(count);
        return getProjectRoleTypes(project,
                                   filterLabel,
                                   filterName,
                                   queryMap.getOffset(),
                                   queryMap.getLimit()
                                  );
    }

    /**
     * Label matches the "Name" key and name matches "DisplayName", and each is added only when it
     * is not null; "ext3_equal" always limits results to the project. Results are sorted by Name
     * ascending, and each Userset becomes an ESPostType that also copies its audit fields.
     */
    public List getProjectRoleTypes(String project,
                             String filterLabel,
                             String filterName,
                             int offset,
                             int limit) {
        SecurityFactory f = SecurityFactory.getInstance();
        Filter filter = new Filter();
        if (filterLabel != null) {
            filter.put("Name", filterLabel);
        }
        if (filterName != null) {
            filter.put("DisplayName", filterName);
        }
        filter.put("ext3_equal", project);
        SortCondition sort = new SortCondition();
        sort.addAsc("Name");
        List types = f.getAuthorizationTreeManager()
            .getRoleTypes(filter, offset, limit, sort);

        List ret = new ArrayList();
        for (Iterator it = types.iterator(); it.hasNext();) {
            Userset set = (Userset) it.next();
            ESPostType type = new ESPostType(
            		set.getName(),
            		set.getDisplayName());
            // The audit values are cast to String, so a non-string value under any of these keys
            // throws ClassCastException.
            type.setCreator((String) set.get("rec_creator"));
            type.setCreateTime((String) set.get("rec_create_time"));
            type.setRevisor((String) set.get("rec_revisor"));
            type.setReviseTime((String) set.get("rec_revise_time"));
            type.setArchiveFlag((String) set.get("archive_flag"));
            ret.add(type);
        }
        return ret;
    }

    /**
	 * 根据传进来的岗位类型标签，返回该类型下的岗位信息并封装在EiInfo的岗位区块中。
	 * 
	 * @param inInfo EiInfo
	 * @return EiInfo the OutInfo.
	 */
    public EiInfo queryRole(EiInfo inInfo) {
        // toString throws NullPointerException when the request has no value under this key.
        String roleTypeLabel = inInfo.get("role_inqu_status-0-roleTypeLabel").toString();
        List roles = getRoleTypeRoles(roleTypeLabel);
        List ret = new ArrayList();
        for (Iterator it = roles.iterator(); it.hasNext();) {
            Userset us = (Userset) it.next();
            ret.add(toESPost(us));
        }
        
        // The reply is a new EiInfo that holds only the role block, with no query or result block.
        EiInfo outInfo = new EiInfo();
        
        //岗位区块
        ESPost role = new ESPost();//角色对象
        EiBlock eiBlock = outInfo.addBlock(ROLE_RESULT_BLOCK_ID);
        eiBlock.setBlockMeta(role.eiMetadata);
        eiBlock.addRows(ret);

        int count = ret.size();
        if (count == 0) {
            outInfo.setMsgByKey("ep.1001", null);
        }
        else {
            outInfo.setMsgByKey("ep.2000", new String[] {
                new StringBuilder().append(count).toString()});
        }
        
        return outInfo;
    }

    /**
     * Makes two bridge calls per role: one for its role type and one for its authorization node,
     * whose first two elements become the ESPost's first two arguments.
     */
    private ESPost toESPost(Userset us) {
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        String roleType = b.getRoleTypeOfRole(us.getName());
        String[] org = b.getRoleAuthzNode(us.getName());
        return new ESPost(org[0], org[1],
                                  roleType, us.getName(), us.getDisplayName());
    }

    /**
     * Returns the usersets nested under the given name that pass the "UsersetType" = "Role"
     * filter, passing 0 and -1 as the paging arguments and no sort condition.
     */
    private List getRoleTypeRoles(String name) {
        IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
        Filter filter = new Filter();
        filter.put("UsersetType", "Role");
        return usersetManager.getNestedUsersets(name, filter, 0, -1, null);
    }

    /**
     * 根据传进来的岗位类型标签，查询该类型下所有岗位拥有的用户（去重），返回信息并封装在EiInfo的用户区块中。
     * 
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo queryUsers(EiInfo inInfo) {
        String roleTypeLabel = inInfo.get("role_inqu_status-0-roleTypeLabel").toString();
        List roles = getRoleTypeRoles(roleTypeLabel);
        
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        List allMembers = new ArrayList();
        for(int i=0; i<roles.size(); i++) {
            String businessUnitRole = ((Userset)roles.get(i)).getName();
            // Passing two nulls and -1, -1 is the same call made for every role; the members of
            // all roles are gathered before duplicates are removed.
            List members = b.getRoleMembers(businessUnitRole,
            							    null,
            							    null,
            							    -1,
            							    -1
            							  );
            allMembers.addAll(members);
        }
        EiInfo outInfo = new EiInfo();
        // Removing duplicates relies on the member objects' equals and hashCode. Afterwards the
        // list follows HashSet iteration order rather than role order.
        HashSet temp = new HashSet(allMembers);
        allMembers.clear();
        allMembers.addAll(temp);
        
        // The count is taken after duplicates are removed, so a user in two roles counts once.
        int count = allMembers.size();
        if (count == 0) {
            outInfo.setMsgByKey("ep.1001", null);
        }
        else {
            outInfo.setMsgByKey("ep.2000", new String[] {
                new StringBuilder().append(count).toString()});
        }
        

        //用户区块
        EiBlock eiBlock = outInfo.addBlock(USERS_RESULT_BLOCK_ID);
        eiBlock.setBlockMeta(new ESUser().eiMetadata);
        eiBlock.addRows(allMembers);
        return outInfo;
    }

}
