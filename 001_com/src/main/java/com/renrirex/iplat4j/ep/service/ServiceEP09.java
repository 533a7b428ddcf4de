/*
 * First step of password recovery: a user gives a work number and an email, and if they match a
 * known user an HTML email with a reset link is sent. The link carries the login name and a
 * credential made by the "PwdReset" SSOCredential bean. The EP10 page checks that credential later
 * with the same bean. Any failure sets status -1 with a message.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.msg.email.EmailSendCenter;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.iplat4j.util.DateUtils;

public class ServiceEP09 extends ServiceEPBase {
    @Override
	public EiInfo initLoad(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        outInfo.setMsg("填写好您的用户名和邮箱后，请点击“发送邮件”按钮，系统将会向您的邮箱发送一个重置密码页面的链接");
        inInfo.setStatus(0);
		return outInfo;
	}
    
    public EiInfo recoverPassword(EiInfo inInfo) {
    	// The work number is the key passed to the security bridge to find the user.
    	String workNumber = (String) inInfo.get("workNumber");
    	String email = (String) inInfo.get("email");
    	try {
            SecurityBridge b = SecurityBridgeFactory.getBridge();
            ESUser user = (ESUser) b.getUser(workNumber);
            
            // The email must equal the stored one exactly. A null email input throws
            // NullPointerException here, which the catch below reports as a mismatch.
            if(user != null && email.equals(user.getEmail())) {
                
                if(sendResetPasswordEmail(user))
                {
                    inInfo.setMsg("已发送邮件，请注意查收！");
                }else{
                    inInfo.setMsg("邮件发送失败，请联系管理员！");
                    inInfo.setStatus(-1);
                }
                
            } else {
                inInfo.setMsg("用户名与邮箱不匹配，请检查输入是否正确");
                inInfo.setStatus(-1);
            }
        } catch (Exception e) {
            inInfo.setMsg("用户名与邮箱不匹配，请检查输入是否正确");
            inInfo.setStatus(-1);
        }
        return inInfo;
    }

    private boolean sendResetPasswordEmail(ESUser user) {
        String to = user.getEmail();
        String subject = "密码重置链接";
        
        SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean("PwdReset");
        String cre = credentialChecker.composeCredential(user.getLoginName(), "target");
        
        // The link's parameter names p_username, p_password and p_authen are the ones
        // ServiceEP10.resetPassword reads.
        String serviceHostAddr = Resources.getValue("iPlatConfig","serviceHostAddr");
        
        String serviceUrl = serviceHostAddr
                             + "/DispatchAction.do?efFormEname=EP10&p_username="
                             + user.getLoginName()
                             + "&p_password="
                             + cre
                             + "&p_authen=PwdReset";
        
        
        EmailBean emailBean = new EmailBean();
        emailBean.addTo(to);
        emailBean.setSubject(subject);
        
        // Template "ep.3006" receives the display name, the current date-time string and the reset
        // link, in that order.
        emailBean.setMsg(I18nMessages.getText("ep.3006", new String[] {user.getDisplayName(), DateUtils.curDateTimeStr19(), serviceUrl}));
        emailBean.setHtml(true);
        
        String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
        
        // A null message id from the send center counts as a failed send.
        if(emailMsgID != null)
        {
            return true;
        }else
        {
            return false;
        }
    }
}
