/*
 * Resolves which post (job) the logged-in user works under and stores it in the user session.
 * initLoad runs the ES89.query post lookup for the current login name. If it finds exactly one
 * post, that post goes into the session at once. If it finds several, the list goes back to the
 * caller, and selectPost later receives the chosen row. selectPost re-runs the same lookup through
 * findUserPost, so it only accepts a post that lookup returns for this user. setSession is the
 * single place that writes the display name, job, department and job-user properties into
 * UserSession.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ES82;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.UserUtil;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.util.DateUtil;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceES89 extends ServiceEPBase {
    /**
     * Builds the query from scratch each time: the SQL name and an ES82 bean go in as method
     * params, and the user id in row 0 of the query block becomes the filter.
     */
    public EiInfo initLoad(EiInfo inInfo) {
        String userId = UserSession.getLoginName();
        ES82 tqa06 = new ES82();
        inInfo.setMethodParam(MethodParamConstants.sqlName, "ES89.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tqa06);

        // Makes sure row 0 exists in the query block, whether the block is missing or has no rows,
        // because the next step writes into row 0 unconditionally.
        if (inInfo.getBlock(EiConstant.queryBlock) == null) {
            inInfo.addBlock(EiConstant.queryBlock).addRow();
        } else  if ( inInfo.addBlock(EiConstant.queryBlock).getRowCount() == 0) {
            inInfo.addBlock(EiConstant.queryBlock).addRow();
        }

        // Overwrites any userId the client sent, so the lookup always uses the logged-in user's
        // posts.
        inInfo.getBlock(EiConstant.queryBlock).getRow(0).put("userId", userId);

        inInfo.set("result-limit", Integer.toString(1000));

        EiInfo outInfo = super.query(inInfo,true);
        int rowCount = outInfo.getBlock(EiConstant.resultBlock).getRowCount();
        // With several posts the result goes back without a render target, leaving the choice to
        // the caller. With exactly one post (rowCount 1), that post is put into the session
        // automatically. With zero posts nothing is stored, but ES8901 is still rendered.
        if ( rowCount > 1 ) {
            return outInfo;
        } else if ( rowCount == 1 ) {
            ES82 bean = new ES82();
            bean.fromMap(outInfo.getBlock(EiConstant.resultBlock).getRow(0));
            setSession(userId, bean);
        }
        
        outInfo.set(EiConstant.renderStr, "ES8901");
        return outInfo;

    }

    /**
     * Lists every userset of type Post from the security userset manager. It keeps only those the
     * user is a member of, each converted to an ES82 by toTqa06.
     */
    private List getUserPosts(String userId) {
        List ret = new ArrayList();
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        Filter filter = new Filter();
        filter.put("UsersetType", "Post");
        List posts = usm.getUsersets(filter, 0, -1, null);
        for (int i = 0; i < posts.size(); i++) {
            Userset post = (Userset)posts.get(i);
            if (usm.isMemberOfUserset(post.getName(), userId)) {
                ret.add(toTqa06(post));
            }
        }
        return ret;
    }

    /**
     * Maps userset fields onto ES82: name to postLabel, display name to postCname, attribute to
     * attribute, ext1 to phone and ext2 to profession.
     */
    private ES82 toTqa06(Userset userset) {
        ES82 bean = new ES82();
        bean.setPostLabel(userset.getName());
        bean.setPostCname(userset.getDisplayName());
        bean.setAttribute(userset.getAttribute());
        bean.setPhone(userset.getExt1());
        bean.setProfession(userset.getExt2());
        return bean;
    }

    public EiInfo selectPost(EiInfo inInfo) {
        // set something into session
        EiInfo outInfo = new EiInfo();
        String userId = UserSession.getLoginName();
        ES82 selected = new ES82();
        // The chosen post is read from row 0 of the incoming result block; only its postLabel is
        // used afterwards.
        selected.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(0));
        // Re-checks the label against the user's own posts, so a label outside that list is
        // rejected with status -1 and the session is left untouched.
        ES82 bean = findUserPost(userId, selected.getPostLabel());
        if (bean == null) {
            outInfo.setStatus(-1);
            outInfo.setMsg("请选择有效的岗位!");
            return outInfo;
        }
        setSession(userId, bean);
        outInfo.set(EiConstant.renderStr, "ES8901");
        return outInfo;
    }

    /**
     * Returns null for a null label or a missing result block. Otherwise it repeats initLoad's
     * query on a fresh EiInfo and scans the rows in order, returning the first whose postLabel
     * equals the argument, or null if none does.
     */
    private ES82 findUserPost(String userId, String postLabel) {
        if (postLabel == null) {
            return null;
        }
        EiInfo queryInfo = new EiInfo();
        queryInfo.setMethodParam(MethodParamConstants.sqlName, "ES89.query");
        queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new ES82());
        queryInfo.addBlock(EiConstant.queryBlock).addRow();
        queryInfo.getBlock(EiConstant.queryBlock).getRow(0).put("userId", userId);
        queryInfo.set("result-limit", Integer.toString(1000));
        EiInfo result = super.query(queryInfo, true);
        if (result.getBlock(EiConstant.resultBlock) == null) {
            return null;
        }
        int rowCount = result.getBlock(EiConstant.resultBlock).getRowCount();
        for (int i = 0; i < rowCount; i++) {
            ES82 post = new ES82();
            post.fromMap(result.getBlock(EiConstant.resultBlock).getRow(i));
            if (postLabel.equals(post.getPostLabel())) {
                return post;
            }
        }
        return null;
    }

    /**
     * Needs a user that the security bridge can resolve, because the display name is read from it
     * without a null check.
     */
    private void setSession(String userId,ES82 bean) {
       
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        ESUser user = (ESUser)b.getUser(userId);
        String displayName = user.getDisplayName();

        // The department is derived from the post label, and the department name from that
        // department id.
        String deptId = UserUtil.getOrgByJobId(bean.getPostLabel());

        String deptName = UserUtil.getDeptNameByDeptId(deptId);
        String jobId   = bean.getPostLabel();
        String jobName = bean.getPostCname();
        UserSession.setOutSessionProperty("displayName", displayName);
        UserSession.setOutSessionProperty("jobId", jobId);
        UserSession.setOutSessionProperty("jobName", jobName);
        UserSession.setOutSessionProperty("deptId", deptId);
        UserSession.setOutSessionProperty("deptName", deptName);
        
        HashMap<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("jobId", jobId);
        // The current date is passed as expireDate, formatted with the pattern string shown,
        // alongside the job and user ids.
        queryMap.put("expireDate", DateUtil.getCurDate("YYYY-MM-DD"));
        queryMap.put("userId", userId);
        try {
            // Only the first row of the job-user query is used; an empty result raises
            // IndexOutOfBoundsException, which the catch below handles.
            HashMap getCreatorByJobid = (HashMap) dao.query("ES8501.getCreatorByJobid", queryMap).get(0);            
            UserSession.setOutSessionProperty("jobUserName", (String) getCreatorByJobid.get("UserName"));
            UserSession.setOutSessionProperty("jobUserId", (String) getCreatorByJobid.get("UserId"));
          }
          //数据库找不到数据
          catch(IndexOutOfBoundsException e){
            // With no job-user row, the current user's own display name and login id stand in as
            // the job user.
            UserSession.setOutSessionProperty("jobUserName", displayName);
            UserSession.setOutSessionProperty("jobUserId", userId);
          }              
    }
}
