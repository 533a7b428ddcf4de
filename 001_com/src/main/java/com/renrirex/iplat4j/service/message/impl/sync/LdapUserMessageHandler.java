/*
 * Turns a user change message into a directory user operation through LdapUserService, reading
 * only the first row of the result block. Create and update build a User from the shared optional
 * fields in getUser, then set the identity fields from keys that differ by type. Create uses
 * "empCode", "empName" and "orgLabel", while update uses "loginName", "displayName" and "orgCode".
 * Remove needs only "empCode". The service call's result is returned; unknown types and any
 * exception give false.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ldap.service.LdapUserService;
import com.renrirex.iplat4j.service.message.MessageHandler;
import com.renrirex.platform.core.security.user.User;

import java.util.Map;

import org.apache.log4j.Logger;

public class LdapUserMessageHandler implements MessageHandler{
    private static Logger logger = Logger.getLogger(LdapUserMessageHandler.class);
    /***
     * 处理消息主体
     * */
    public boolean handleMessage(String messageType, String messageId,EiInfo messageInfo) {
        // This is a raw Map and every value read is cast to String, so a non-String value under a
        // read key throws ClassCastException and the handler returns false.
        Map mapUser = messageInfo.getBlock(EiConstant.resultBlock).getRow(0);
        boolean flag = false;
        try {
            LdapUserService service = new LdapUserService();
            if(messageType.equals("CREATE_USER")){
                User user = getUser(mapUser);
                // These setters run after getUser and use the create-specific keys; for example,
                // the user's name comes from "empCode", not "loginName".
                user.setName((String)mapUser.get("empCode"));
                user.setDisplayName((String)mapUser.get("empName"));
                user.setOrgCode((String)mapUser.get("orgLabel"));
                user.setOfficePhone((String)mapUser.get("officePhone"));
                user.setEmail((String)mapUser.get("empEmail"));
                flag = service.CreateUser(user);
            } else if(messageType.equals("REMOVE_USER")){
                // Removal is keyed by "empCode" alone; no User object is built.
                flag = service.DeleteUser((String)mapUser.get("empCode"));
            } else if (messageType.equals("UPDATE_USER")) {
                User user = getUser(mapUser);
                // Update reads its identity from a different key set than create and sets a
                // business phone instead of an office phone.
                user.setName((String)mapUser.get("loginName"));
                user.setDisplayName((String)mapUser.get("displayName"));
                user.setBusinessPhone((String)mapUser.get("businessPhone"));
                user.setOrgCode((String)mapUser.get("orgCode"));
                user.setEmail((String)mapUser.get("email"));
                flag = service.UpdateUser(user);
            }
        } catch (Exception e) {
            // The error is logged together with the whole message and flag stays false, so callers
            // see a failure rather than an exception.
            logger.error("handle the reply message failed! message" + messageInfo);
            e.printStackTrace();
        }
        System.out.println("用户同步消息处理结果:"+flag);
        return flag;
    }

    /**
     * Copies 38 optional attributes from the row into a new User; a missing key just leaves that
     * attribute null. Both create and update call this first and then set their own identity
     * fields on the result.
     */
    private User getUser(Map mapUser) {
        User user = new User();
        user.setStreet((String)mapUser.get("street"));
        user.setAddr((String)mapUser.get("addr"));
        user.setOtherPhone((String)mapUser.get("otherPhone"));
        user.setPassword((String)mapUser.get("password"));
        user.setHomePhone((String)mapUser.get("homePhone"));
        user.setCity((String)mapUser.get("city"));
        user.setUserType((String)mapUser.get("userType"));
        user.setOfficeAddr((String)mapUser.get("officeAddr"));
        user.setPostalCode((String)mapUser.get("postalCode"));
        user.setInitials((String)mapUser.get("initials"));
        user.setNickName((String)mapUser.get("nickName"));
        user.setProvince((String)mapUser.get("province"));
        user.setGender((String)mapUser.get("gender"));
        user.setDept((String)mapUser.get("dept"));
        user.setMiddleName((String)mapUser.get("middleName"));
        user.setLastName((String)mapUser.get("lastName"));
        user.setFax((String)mapUser.get("fax"));
        user.setUserCode((String)mapUser.get("userCode"));
        user.setCountry((String)mapUser.get("country"));
        user.setMainPhone((String)mapUser.get("mainPhone"));
        user.setMobilePhone((String)mapUser.get("mobilePhone"));
        user.setBusinessAddr((String)mapUser.get("businessAddr"));
        user.setPosition((String)mapUser.get("position"));
        user.setBirthday((String)mapUser.get("birthday"));
        user.setOtherAddr((String)mapUser.get("otherAddr"));
        user.setCodedPassword((String)mapUser.get("codedPassword"));
        user.setWorkNumber((String)mapUser.get("workNumber"));
        user.setIM((String)mapUser.get("iM"));
        user.setProf((String)mapUser.get("title"));
        user.setTitle((String)mapUser.get("prof"));
        user.setWebSite((String)mapUser.get("webSite"));
        user.setDomain((String)mapUser.get("domain"));
        user.setFirstName((String)mapUser.get("fistName"));
        user.setDesc((String)mapUser.get("userDesc"));
        user.setHomeAddr((String)mapUser.get("homeAddr"));
        user.setPostBox((String)mapUser.get("postBox"));
        user.setAccount((String)mapUser.get("account"));
        user.setFullName((String)mapUser.get("fullName"));
        return user;
    }
}
