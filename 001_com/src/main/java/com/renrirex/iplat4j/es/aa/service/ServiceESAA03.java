/*
 * Lets the logged-in user fix the role for the session. initLoad lists the user's roles from the
 * security bridge into the result block. selectRole checks a submitted row against those roles
 * before keeping it. Both paths store the role label as the out-of-session property "role" through
 * setSession and set the render target to ESAA04. With exactly one role initLoad does this itself;
 * with more than one it returns the list so the page can call selectRole.
 */
package com.renrirex.iplat4j.es.aa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.List;
import java.util.Map;

public class ServiceESAA03 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        String userId = UserSession.getLoginName();
        EiInfo outInfo = new EiInfo();
        // 结果块的元数据
        ESPost esPost = new ESPost();
        // 查询用户角色
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        // The count, not the size of the fetched list, decides which branch below is taken.
        int userRoleCount = b.getUserRoleCount(userId);
        @SuppressWarnings("unchecked")
        List posts = b.getUserRoles(userId, null, 0, 1000);
        outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
        outInfo.setAttr(inInfo.getAttr());
        outInfo.addBlock(EiConstant.resultBlock).setRows(posts);
        outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(esPost.eiMetadata);
        outInfo.setMsgByKey("es.2000", new String[] {I18nMessages.getText("label.ESUserRoleInfomation", new String[] {userId}, "用户[{0}]角色信息"), String.valueOf(userRoleCount)});
        // With more than one role, the list is returned without touching the session, so the
        // choice is left to selectRole.
        if (userRoleCount > 1) {
            return outInfo;
        }
        // Exactly one role is stored at once. With zero roles nothing is stored, but the page
        // still goes on to ESAA04.
        if (userRoleCount == 1) {
            ESPost bean = new ESPost();
            bean.fromMap(outInfo.getBlock(EiConstant.resultBlock).getRow(0));
            setSession(userId, bean);
        }
        //跳转页面
        outInfo.set(EiConstant.renderStr, "ESAA04");
        return outInfo;
    }

    public EiInfo selectRole(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        // 用户id
        String userId = UserSession.getLoginName();
        ESPost bean = new ESPost();
        // Only the first row of the submitted result block is read; its post label is the role
        // asked for.
        bean.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(0));
        // The label arrives with the request, so it is checked against the user's assigned roles
        // before being stored.
        if (!hasRole(userId, bean.getPostLabel())) {
            outInfo.setStatus(EiConstant.STATUS_FAILURE);
            outInfo.setMsg("用户[" + userId + "]未分配该角色");
            return outInfo;
        }
        setSession(userId, bean);
        outInfo.set(EiConstant.renderStr, "ESAA04");
        return outInfo;
    }

    /**
     * 判断角色是否已分配给用户
     */
    @SuppressWarnings("rawtypes")
    private boolean hasRole(String userId, String roleLabel) {
        if (roleLabel == null) {
            return false;
        }
        // Roles are fetched again here rather than reused from initLoad. A null list, a null label
        // or no matching label all count as not assigned.
        List posts = SecurityBridgeFactory.getBridge().getUserRoles(userId, null, 0, 1000);
        if (posts == null) {
            return false;
        }
        for (Object post : posts) {
            ESPost assigned = new ESPost();
            assigned.fromMap((Map) post);
            if (roleLabel.equals(assigned.getPostLabel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将用户角色设置到会话信息中
     *
     * @param userId
     * @param bean
     */
    private void setSession(String userId, ESPost bean) {
        // 用户角色
        String roleLabel = bean.getPostLabel();
        // Only the label is kept, under the key "role"; userId is not used.
        UserSession.setOutSessionProperty("role", roleLabel);
    }
}
