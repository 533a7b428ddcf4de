/*
 * Handles self-registration. insert checks that both passwords match and that mobile and email are
 * non-empty, then requires the employee code and email pair to match a row from the "ES22.query"
 * statement. It creates the user locked, sets the password through the security bridge, and emails
 * an activation link built by sendConfirmMail. Each failed step returns status -1 with a message.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.msg.email.EmailSendCenter;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.iplat4j.util.AuthorizationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES261 extends ServiceEPBase {

	@Override
    public EiInfo insert(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// A missing field gives null, and toString then throws NullPointerException, which nothing
		// here catches.
		String userId = inInfo.get("inqu_status-0-userId").toString().trim();
		String userMobile = inInfo.get("inqu_status-0-userMobile").toString().trim();
		String email = inInfo.get("inqu_status-0-userEmail").toString().trim();

		// Passwords are compared exactly and untrimmed, unlike the other fields.
		String password = inInfo.get("inqu_status-0-userPassword").toString();
		String password1 = inInfo.get("inqu_status-0-userPassword1").toString();
		if(!password.equals(password1)){
			outInfo.setMsg("密码输入不一致，请重新输入");
			outInfo.setStatus(-1);
			return outInfo;
		}
		// Fields were trimmed, so a value of only spaces counts as empty.
		if(userMobile.equals("")){
			outInfo.setMsg("手机号不能为空");
			outInfo.setStatus(-1);
			return outInfo;
		}
		if(email.equals("")){
			outInfo.setMsg("邮箱不能为空");
			outInfo.setStatus(-1);
			return outInfo;
		}
		// 判断用户工号，邮箱是否一致
		Map parameters = new HashMap();
		parameters.put("empCode", userId);
		parameters.put("email", email);
		List list = dao.query("ES22.query", parameters);
		// No matching row means a code/email mismatch; status -1 is set and the method falls
		// through to the final return.
		if(list.size()==0){
			outInfo.setMsg("对不起，您输入的工号和邮箱不匹配，请检查");
			outInfo.setStatus(-1);
		}else{
			// 新注册用户先锁定，待邮件激活
			inInfo.set("inqu_status-0-userLock","1");

			// userLock "1" was set on inInfo just before, so the account is created locked until
			// activated.
			outInfo = AuthorizationUtils.insertUser(inInfo);
			// 如果返回状态小于0,说明保存失败
			if (outInfo.getStatus() < 0) {
				return outInfo;
			}

			// 设置密码
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			// The password is set only after insertUser reports a status of 0 or more.
			bridge.setUserPassword(userId, password);
			// 发送账号激活邮件
			if (!sendConfirmMail(userId)) {
				// Here the user already exists, locked and with its password, though the reply
				// says failure.
				outInfo.setMsg("注册成功，但账号激活邮件发送失败，请联系管理员激活账号");
				outInfo.setStatus(-1);
				return outInfo;
			}
			outInfo.setMsg("注册成功，请根据系统发送给您的邮件激活账号");
		}

		return outInfo;
	}

	/**
	 * 向用户发送邮件, 把账号激活的链接发给用户
	 * @param userId
	 * @return
	 */
	private boolean sendConfirmMail(String userId) {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		ESUser user = (ESUser) bridge.getUser(userId);

		String to = user.getEmail();
		String subject = "账号激活";
		// 生成安全链接
		SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean("PwdReset");
		// The credential comes from the "PwdReset" bean for the login name, and "PwdReset" is also
		// passed as p_authen in the link.
		String cre = credentialChecker.composeCredential(user.getLoginName(), "target");
		// 取服务地址
		String serviceHostAddr = Resources.getValue("iPlatConfig", "serviceHostAddr");

		// The link opens form ES262 with the login name, credential and auth type as request
		// parameters.
		String serviceUrl = serviceHostAddr + "/DispatchAction.do?efFormEname=ES262&p_username=" +
				user.getLoginName() + "&p_password=" + cre + "&p_authen=PwdReset";
		// 发送邮件
		EmailBean emailBean = new EmailBean();
		emailBean.addTo(to);
		emailBean.setSubject(subject);
		emailBean.setMsg("请点击以下链接完成账号激活:" + "<br />" + "<a href='" + serviceUrl + "'>" + serviceUrl + "</a>");
		emailBean.setHtml(true);

		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		// Sending counts as successful whenever the send center returns a non-null message id.
		if (emailMsgID != null) {
			return true;
		}
		return false;
	}
}
