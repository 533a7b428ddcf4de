/*
 * Shows and edits the logged-in user's own profile. query combines the security bridge user (name,
 * phones, email, lock state) with the first ES01.distinctQuery row (class, organisation, ID card).
 * If any step fails, it blanks every field and sets status 1. update checks ID card uniqueness and
 * then passes an ESUser to SecurityEntryPoint.updateUser. updateRecord is a separate path that
 * rewrites the ES01 row through the dao.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.SecurityEntryPoint;
import com.renrirex.iplat4j.security.SecurityEntryPointImpl;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES96 extends ServiceEPBase {
    /**
     * Keys address fields in row 0 of the inqu_status block.
     */
    private static final String QUERY_USER_ID	 = "inqu_status-0-queryUserId";
    private static final String USER_ID			 = "inqu_status-0-userId";
    private static final String USER_CNAME		 = "inqu_status-0-userCname";
    private static final String USER_TEL		 = "inqu_status-0-userTel";
    private static final String USER_Mobile	 = "inqu_status-0-userMobile";
    private static final String USER_EMAIL		 = "inqu_status-0-userEmail";
    private static final String USER_DETAIL	 = "inqu_status-0-userDetail";
    private static final String USER_TYPE		 = "inqu_status-0-userType";
    private static final String USER_IDCARD_NO = "inqu_status-0-userIdcardNo";
    private static final String USER_ORG_CODE	 = "inqu_status-0-userOrgCode";
    private static final String USER_ORG_NAME	 = "inqu_status-0-userOrgName";
    private static final String USER_LOCK		 = "inqu_status-0-userLock";
    private static final String EMPUTY_STR  	 = "";
    private static final String BLOCK_NAME	   = "bizPost";

    public EiInfo initLoad(EiInfo inInfo) {
        return query(inInfo);
    }

    public EiInfo query(EiInfo inInfo) {
        inInfo.setMsgByKey("ep.2001",new String[] {String.valueOf(UserSession.getLoginName())});
        // The user to query is always the login name, replacing anything the client sent.
        inInfo.set(QUERY_USER_ID, UserSession.getLoginName());
        try{
            SecurityBridge b = SecurityBridgeFactory.getBridge();
            ESUser user = (ESUser)b.getUser((String)inInfo.get(QUERY_USER_ID));
            // A missing user is turned into an exception so that the same catch clears the form.
            if(user==null){
              throw new RuntimeException();
            }
            inInfo.set(USER_ID, user.getLoginName());
            inInfo.set(USER_CNAME, user.getDisplayName());
            inInfo.set(USER_TEL, user.getBizTel());
            inInfo.set(USER_Mobile, user.getMobile());
            inInfo.set(USER_EMAIL, user.getEmail());
            // The lock flag is "0" for a valid user and "1" otherwise; update reverses this
            // mapping.
            inInfo.set(USER_LOCK, user.isValid()? "0": "1");
            Map map = new HashMap();
            map.put("userId", inInfo.get(USER_ID));
            // The user class filter comes from the current project's English name through
            // UserProjects.
            map.put("userClass", UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
            List list = dao.query("ES01.distinctQuery",map);
            // Only the first row is used; an empty list throws and ends in the not-found branch.
            Tes01 es01 = (Tes01)list.get(0);
            inInfo.set(USER_DETAIL, es01.getUserClass());
            // USER_DETAIL and USER_TYPE both receive the user class.
            inInfo.set(USER_TYPE, es01.getUserClass());
            inInfo.set(USER_ORG_CODE, es01.getOrgCode());
            inInfo.set(USER_ORG_NAME, es01.getOrgName());
            inInfo.set(USER_IDCARD_NO, es01.getIdcardNo());
            inInfo.setStatus(0);
            inInfo.setMsg(I18nMessages.getText("label.ESQueryUserInformaitonSuccess", new String[] {es01.getUserId(), es01.getUserCname()}, "查询用户[{0}:{1}]信息成功!"));
        }catch(Exception ee){
            // Status 1 with every field set to an empty string, so no values from a previous user
            // stay in the form.
            inInfo.setStatus(1);
            inInfo.setMsg(I18nMessages.getText("label.ESNotFoundAnyRecords","未查得记录"));
            inInfo.set(USER_ID, "");
            inInfo.set(USER_CNAME, "");
            inInfo.set(USER_TEL, "");
            inInfo.set(USER_Mobile, "");
            inInfo.set(USER_EMAIL,"");
            inInfo.set(USER_DETAIL,"");
            inInfo.set(USER_TYPE,"");
            inInfo.set(USER_ORG_CODE,"");
            inInfo.set(USER_ORG_NAME,"");
            inInfo.set(USER_IDCARD_NO,"");
            inInfo.set(USER_LOCK, "");
        }
        return inInfo;
    }

   /**
     * 更新：校验身份证号码唯一性后更新用户信息<br/>
     *
     * @param inInfo inInfo
     *            (包含所有字段）
     * @return EiInfo 返回更新成功或者失败的信息
     */
    public EiInfo update(EiInfo inInfo) {
        try{
        	// 首先进行唯一性校验
        	Map map = new HashMap();
				// userId is passed with the ID card so the check can tell the user's own record
				// apart from other users'.
				map.put("userId", (String)inInfo.get(USER_ID));
				map.put("idcardNo", (String)inInfo.get(USER_IDCARD_NO));
				if(!isUpdateLegality(map)){
						inInfo.setMsg(I18nMessages.getText("label.ESPleaseInputUniqueIdcardNo", "请输入唯一的身份证号码!"));
						inInfo.setStatus(-1);
						return inInfo;
				}
                // Only a lock value of "1" marks the user invalid; any other value, including
                // null, keeps the user valid.
                String lockedValue = (String)inInfo.get(USER_LOCK);
                ESUser user = new ESUser(
                        (String) inInfo.get(USER_ID), 
                        (String) inInfo.get(USER_CNAME), 
                        (String) inInfo.get(USER_IDCARD_NO), 
                        (String) inInfo.get(USER_ORG_CODE),
                        (String) inInfo.get(USER_EMAIL),
                        (String) inInfo.get(USER_TEL),
                        (String) inInfo.get(USER_Mobile),
                        !"1".equals(lockedValue)
                );
                SecurityEntryPoint sep = SecurityEntryPointImpl.getInstance();
                sep.updateUser(user);
                // The lock field is normalised to "1" or "0" in the reply.
                inInfo.set(USER_LOCK, "1".equals(lockedValue)? "1": "0");
        }catch(Exception ee){      
            inInfo.setMsg(ee.getMessage());
            inInfo.setStatus(-1);
            return inInfo;
        }
        inInfo.setMsg(I18nMessages.getText("label.ESModifyUserInformaitonSuccess", new String[] {inInfo.get(USER_ID).toString(), inInfo.get(USER_CNAME).toString()}, "修改用户[{0}:{1}]信息成功!"));
        return inInfo;
    }

    /**
     * A blank ID card number passes. A count of 1 for this user and card means the card is already
     * this user's, so it passes. A count of 0 triggers a recount by card alone, which must also be
     * 0. Any other count fails. Example: a card held by another user gives counts 0 then 1, so the
     * check returns false.
     */
    private boolean isUpdateLegality(Map param){
        String idcardNo =  param.get("idcardNo").toString();
        if(idcardNo.trim().equals(""))
            return true;
        List list = dao.query("ES01.countUserIdIdcardNo", param);
        int num = Integer.parseInt((String) list.get(0));
        if (num == 1)
            return true;
        if(num == 0){
            Map param1 = new HashMap();
            param1.put("idcardNo",idcardNo);
            list = dao.query("ES01.countUserIdIdcardNo", param1);
            num = Integer.parseInt((String) list.get(0));
            if (num == 0)
                return true;
            else
                return false;
        }else{
            return false;
        }
    }
    
    /**
     * Loads the first ES01 row for the user, overwrites name, organisation and ID card, and stamps
     * the reviser and a yyyyMMddHHmmss time. Empty inputs are stored as a single space. Any
     * failure is rethrown as a PlatException.
     */
    private void updateRecord(EiInfo info){
        try{
            Map map= new HashMap();
            map.put("userId", info.get(USER_ID));
            List	list = dao.query("ES01.distinctQuery", map);
            Tes01 tes01 =(Tes01) list.get(0);
            
            tes01.setUserCname((String)info.get(USER_CNAME));
            tes01.setRecRevisor(String.valueOf(UserSession.getLoginName()));
            SimpleDateFormat   rec_time=new SimpleDateFormat("yyyyMMddHHmmss");
            tes01.setRecReviseTime(rec_time.format(new Date()));
            tes01.setOrgCode(((String)info.get(USER_ORG_CODE)).equals("")?" ":(String)info.get(USER_ORG_CODE));
            tes01.setOrgName(((String)info.get(USER_ORG_NAME)).equals("")?" ":(String)info.get(USER_ORG_NAME));
            tes01.setIdcardNo(((String)info.get(USER_IDCARD_NO)).equals("")?" ":(String)info.get(USER_IDCARD_NO));
            dao.update("ES01.update", tes01.toMap());
        }catch(Exception e){
            if (e == null)
                throw new PlatException(I18nMessages.getText("label.ESPleaseInputCorrectUserID", "请输入正确的用户ID!"));
            else
                throw new PlatException(e.getMessage());
        }
    
    }
}
