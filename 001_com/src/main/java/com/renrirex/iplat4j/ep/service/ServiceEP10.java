/*
 * Second step of password recovery, reached from the link ServiceEP09 emails. It first validates
 * the credential from that link with the "PwdReset" bean. It then checks the two new passwords
 * and, if PasswordChecker reports no errors, sets the password through a SetPassword command. Each
 * path writes a localized message, and any outcome other than a completed reset sets status -1.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.SetPassword;
import com.renrirex.iplat4j.security.pwd.PasswordChecker;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.platform.core.security.base.UserNotExistException;

public class ServiceEP10 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}

    public EiInfo resetPassword(EiInfo inInfo) {
        boolean success = false;
        
        String username = (String) inInfo.get("p_username");
        String cred  = (String) inInfo.get("p_password");
        String authen     = (String) inInfo.get("p_authen");
        
        String password = (String) inInfo.get("password");
        String repassword = (String) inInfo.get("repassword");
        
        boolean isCredentialValid = false;
        
        // If any of the three link parameters is missing, the credential stays invalid and the
        // checker is not called.
        if(username != null && cred != null && authen != null)
        {
            SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean("PwdReset");
            
            try
            {
                isCredentialValid = credentialChecker.validateCredential(cred, username);
            }catch(UserNotExistException e)
            {
                isCredentialValid = false;
            }
        }
        
        
        if(isCredentialValid)
        {
            // Checks run in order: both values present and non-empty, then equal, then the
            // password policy.
            if(password!= null && repassword != null && !password.equals("") && !repassword.equals("")) {
                if (password.equals(repassword)) {
                    String[] errors = PasswordChecker.checkPassword(username,password);
                    // Only the first policy error is shown. For example, errors ["too short", "no
                    // digit"] give the ep.3001 text followed by ":too short".
                    if (errors.length > 0) {
                        inInfo.setMsg(I18nMessages.getText("ep.3001",
                                "新密码不合法") + ":" + errors[0]);
                    } else {
                        this.resetPassword(username, password);
                        // Success is set once CommandInvoker.invoke returns without throwing.
                        success = true;
                        inInfo.setMsg(I18nMessages.getText("ep.3002","密码设置成功!"));
                    }
                } else {
                    inInfo.setMsg(I18nMessages.getText("ep.3003","密码不一致"));
                }
            }else
            {
                inInfo.setMsg(I18nMessages.getText("ep.3007","密码不能为空"));
            }
        }else
        {
            success = false;
            inInfo.setMsg(I18nMessages.getText("ep.3004","重置密码的凭证不合法或已失效"));
        }
        
        if (!success) {
            inInfo.setStatus(-1);
        }
        
        return inInfo;
    }

    private void resetPassword(String username, String password) {
        // The change is carried out by the SetPassword command through CommandInvoker, with the
        // second argument left null.
        SetPassword cmd = new SetPassword(username, null, password);
        CommandInvoker.invoke(cmd);
    }
}
