/*
 * Lets a logged-in user enter the system on behalf of a principal for whom they are registered as
 * proxy. initLoad reads the ES25 rows whose proxy is the login name, looks up each principal
 * through the security bridge, and returns them as ESUser rows. When there are none, it renders
 * ESAA06 directly. selectProxy checks the chosen principal against ES25 again, then writes
 * principal and proxy into the session and inserts a tesh0 audit row before rendering ESAA06.
 * directLogin renders ESAA06 without touching the session.
 */
package com.renrirex.iplat4j.es.aa.service;

import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ES25;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户被代理人服务类。
 * 
 */
@SuppressWarnings("unchecked")
public class ServiceESAA05 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // The login name acts as the proxy; ES25.query with this condition yields the principals
        // this user may act for.
        String proxy = UserSession.getLoginName();
        
        Map<String, String> condition = new HashMap<String, String>();
        condition.put("proxy", proxy);
        List<ES25> principalList = dao.query("ES25.query", condition);
        int pcount = principalList.size();
        
        EiInfo outInfo = new EiInfo();
        List<ESUser> usersList = new ArrayList<ESUser>();
        
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        for (int i = 0; i < pcount; i++) {
            ES25 es25 = principalList.get(i);

            // The bridge result is cast to ESUser, so the bridge must return that type for each
            // principal.
            ESUser user = (ESUser)bridge.getUser((es25.getPrincipal()));
            
            String sEffectEndTime = es25.getEffectEndTime();
            String sRemark = es25.getRemark();
            
            // The grant's end time and remark travel in the bizTel and idCardNum fields, so each
            // result row shows them alongside the user.
            user.setBizTel(sEffectEndTime);
            user.setIdCardNum(sRemark);
            usersList.add(user);
        }
        
        // Echoes the caller's query block and attributes back so the page keeps its conditions.
        outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
        outInfo.setAttr(inInfo.getAttr());
        outInfo.addBlock(EiConstant.resultBlock).setRows(usersList);
        ESUser tempUser = new ESUser();
        // A blank ESUser supplies the column metadata for the result block.
        outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tempUser.eiMetadata);
        
        // Message es.2000 gets the label text and the count. For example, proxy "a" with 2
        // principals yields the label filled with "a" and the count "2". The Chinese string is
        // passed as the default text.
        outInfo.setMsgByKey("es.2000", new String[]{I18nMessages.getText("label.ESUserProxyInfomation", new String[]{proxy}, "用户[{0}]代理人信息"), String.valueOf(pcount)});
        
        // One or more principals: the list is returned for a choice. With zero principals, control
        // goes straight to ESAA06.
        if (pcount > 0)
            return outInfo;
        
        outInfo.set(EiConstant.renderStr, "ESAA06");
        
        return outInfo;
    }
    
    public EiInfo selectProxy(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        String proxy = UserSession.getLoginName();

        ESUser bean = new ESUser();
        // The chosen principal is read from row 0 of the result block.
        bean.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(0));
        // Rejects a login name that is not a principal of this proxy, with status -1 and a
        // message. Neither the session nor the audit table is written in that case.
        if (!isPrincipalOf(proxy, bean.getLoginName())) {
            outInfo.setStatus(-1);
            outInfo.setMsg(new StringBuilder("用户[").append(proxy).append("]不是被代理人[").append(bean.getLoginName()).append("]的代理人").toString());
            return outInfo;
        }
        // The session is set before the audit row is written, so a failing insert happens after
        // the principal is already recorded.
        setSession(proxy, bean);
        logDB(proxy, bean.getLoginName());
        
        outInfo.set(EiConstant.renderStr, "ESAA06");
        return outInfo;
    }
    
    /**
     * Goes to ESAA06 without setting principal or proxy, so the user continues under their own
     * identity.
     */
    public EiInfo directLogin(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        outInfo.set(EiConstant.renderStr, "ESAA06");
        return outInfo;
    }

    /**
     * 设置用户登录信息
     * 
     * @param proxy    代理人，也是用户登录名
     * @param bean     ESUser对象
     */
    private void setSession(String proxy, ESUser bean) {
        String userId = bean.getLoginName();
        
        // principal设置为被代理者
        UserSession.setOutSessionProperty("principal", userId);
        
        // proxy为代理人
        UserSession.setOutSessionProperty("proxy", proxy);
    }
    
    /**
     * A null principal is rejected without a query; otherwise ES25 is read again and the principal
     * names are compared exactly.
     */
    private boolean isPrincipalOf(String proxy, String principal) {
        if (principal == null) {
            return false;
        }
        Map<String, String> condition = new HashMap<String, String>();
        condition.put("proxy", proxy);
        List<ES25> principalList = dao.query("ES25.query", condition);
        for (ES25 es25 : principalList) {
            if (principal.equals(es25.getPrincipal())) {
                return true;
            }
        }
        return false;
    }

    private void logDB(String userId, String principal) {
        // 操作时间
        String sOperateDate = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
        // 操作
        String sActionDesc = new StringBuilder("用户[").append(userId).append("]以被代理人[").append(principal).append("]进入系统").toString();
        
        Tesh0 tesh0 = new Tesh0();
        
        tesh0.setUserId(userId);
        // Resource and post ids are set to a single space, not left null.
        tesh0.setAuthResourceId(" ");
        tesh0.setPostId(" ");
        tesh0.setRecCreator(userId);
        tesh0.setRecCreateTime(sOperateDate);
        tesh0.setAuthActionDesc(sActionDesc);
        
        dao.insert("tesh0.insert", tesh0);
    }
}
