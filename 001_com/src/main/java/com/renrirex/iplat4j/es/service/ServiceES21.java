/*
 * Backs a single-user form: preparing a new user or loading one for editing, saving, creating,
 * resetting passwords, and calls for identity checks, SMS codes and single-sign-on credentials.
 * Form fields go through flat keys for row 0 of the inqu_status block. Account details come from
 * the security bridge, while class, organization and ID card number come from ES01 statements.
 * update and insert first check that the ID card number is not used by another user, then pass the
 * user to the security layer. Failures become status -1 with the exception message.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.es.util.user.UserUtils;
import com.renrirex.iplat4j.security.SecurityEntryPoint;
import com.renrirex.iplat4j.security.SecurityEntryPointImpl;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.ResetPassword;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.iplat4j.security.util.UserPasswordUtils;
import com.renrirex.iplat4j.sms.SmsSendManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

public class ServiceES21 extends ServiceEPBase {

	/**
	 * Each key names block inqu_status, row 0 and a field, so the form's fields can be read and
	 * set directly on the EiInfo.
	 */
	private static final String QUERY_USER_ID = "inqu_status-0-queryUserId";
	private static final String USER_ID = "inqu_status-0-userId";
	private static final String USER_CNAME = "inqu_status-0-userCname";
	private static final String USER_TEL = "inqu_status-0-userTel";
	private static final String USER_Mobile = "inqu_status-0-userMobile";
	private static final String USER_EMAIL = "inqu_status-0-userEmail";
	private static final String USER_DETAIL = "inqu_status-0-userDetail";
	private static final String USER_TYPE = "inqu_status-0-userType";
    private static final String USER_IDCARD_NO = "inqu_status-0-userIdcardNo";
	private static final String USER_ORG_CODE = "inqu_status-0-userOrgCode";
	private static final String USER_ORG_NAME = "inqu_status-0-userOrgName";
	private static final String USER_LOCK = "inqu_status-0-userLock";
	
	private static final String EMPUTY_STR="";

	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	public EiInfo query(EiInfo inInfo) {
		inInfo.setMsgByKey("ep.2001", new String[]{String.valueOf(UserSession.getLoginName())});
//		如果queryUserId为空或是"insert"
		if (inInfo.get(QUERY_USER_ID) == null || inInfo.get(QUERY_USER_ID).equals("insert")) {
			// New-user mode clears the query id and puts a temporary user id from UserUtils into
			// the form, returning before any lookup.
			inInfo.set(QUERY_USER_ID, "");
			inInfo.set(USER_ID,UserUtils.nextTemporaryUser(dao));
			return inInfo;
		} else {
			try {
				SecurityBridge b = SecurityBridgeFactory.getBridge();
				ESUser user = (ESUser) b.getUser(
						(String) inInfo.get(QUERY_USER_ID));
				if (user == null) {
					// A missing user is turned into an exception, so the catch below handles it
					// like any other lookup failure.
					throw new RuntimeException();
				}
				inInfo.set(USER_ID, user.getLoginName());
				inInfo.set(USER_CNAME, user.getDisplayName());
				inInfo.set(USER_TEL, user.getBizTel());
				inInfo.set(USER_Mobile, user.getMobile());
				inInfo.set(USER_EMAIL, user.getEmail());
				// Lock flag is the inverse of validity: a valid account shows "0", an invalid one
				// "1".
				inInfo.set(USER_LOCK,user.isValid()?"0":"1");
				// 补齐这个单元的信息
    				Map map=new HashMap();
    				map.put("userId", inInfo.get(USER_ID));
    				map.put("userClass", UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
    				// The row is looked up by user id and the project's user class; if the list is
    				// empty, list.get(0) throws and the catch blanks the form.
    				List list = dao.query("ES01.distinctQuery", map);
        			Tes01 es01=(Tes01) list.get(0);
        			inInfo.set(USER_DETAIL, es01.getUserClass());
        			inInfo.set(USER_TYPE, es01.getUserClass());
        			inInfo.set(USER_ORG_CODE, es01.getOrgCode());
        			inInfo.set(USER_ORG_NAME, es01.getOrgName());
        			inInfo.set(USER_IDCARD_NO, es01.getIdcardNo());
        			
        			inInfo.setStatus(0);
        			inInfo.setMsgByKey("es.0004",new String[]{es01.getUserId(),es01.getUserCname()});
        			
			}  catch (Exception ee) {
				// Every form field is reset to an empty string, so no values from an earlier user
				// stay on screen, and status 1 with ep.1001 is returned.
				inInfo.setStatus(1);
				inInfo.setMsgKey("ep.1001");
				inInfo.set(USER_ID, EMPUTY_STR);
				inInfo.set(USER_CNAME, EMPUTY_STR);
				inInfo.set(USER_TEL, EMPUTY_STR);
				inInfo.set(USER_Mobile, EMPUTY_STR);
				inInfo.set(USER_EMAIL, EMPUTY_STR);
				inInfo.set(USER_DETAIL, EMPUTY_STR);
				inInfo.set(USER_TYPE, EMPUTY_STR);
				inInfo.set(USER_ORG_CODE, EMPUTY_STR);
				inInfo.set(USER_ORG_NAME, EMPUTY_STR);
    			inInfo.set(USER_IDCARD_NO, EMPUTY_STR);
				inInfo.set(USER_LOCK, EMPUTY_STR);
			}
		}
		return inInfo;
	}

	public EiInfo update(EiInfo inInfo) {
		try {
			//身份证验证
			Map map = new HashMap();
			map.put("userId", (String) inInfo.get(USER_ID));
			map.put("idcardNo", (String) inInfo.get(USER_IDCARD_NO));
			// The ID card check runs before anything is written; if it fails, the user is left
			// unchanged and es.0005 is returned with status -1.
			boolean legality = isUpdateLegality(map);
			if (!legality) {
				inInfo.setMsgKey("es.0005");
				inInfo.setStatus(-1);
				return inInfo;
			}
			String lockedValue = (String)inInfo.get(USER_LOCK);
			// Only "1" in the lock field makes the account invalid; "0", any other text or null
			// leaves it valid.
			ESUser user = new ESUser(
					(String)inInfo.get(USER_ID),
					(String) inInfo.get(USER_CNAME),
					(String) inInfo.get(USER_IDCARD_NO),
					(String) inInfo.get(USER_ORG_CODE),
					(String) inInfo.get(USER_ORG_NAME),
					(String) inInfo.get(USER_EMAIL),
					(String) inInfo.get(USER_TEL),
					(String) inInfo.get(USER_Mobile),
					!"1".equals(lockedValue));
			SecurityEntryPoint sep = SecurityEntryPointImpl.getInstance();
			sep.updateUser(user);
			// The lock field is normalised after saving, so any value other than "1" is shown as
			// "0".
			inInfo.set(USER_LOCK,"1".equals(lockedValue)?"1":"0");
		} catch (Exception ee) {
			inInfo.setMsg(ee.getMessage());
			inInfo.setStatus(-1);
			return inInfo;
		}
		inInfo.setMsgByKey("es.0006",new String[]{inInfo.get(USER_ID).toString(),inInfo.get(USER_CNAME).toString()});
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		try {
			
			//设置默认密码失效时间
			UserPasswordUtils.setDefaultPasswordExpiredDays();
			//身份证验证
			Map map = new HashMap();
			map.put("idcardNo", (String) inInfo.get(USER_IDCARD_NO));
			// For a new user the ID card number must not occur at all; a blank number skips the
			// check.
			boolean legality = isInsertLegality(map);
			if (!legality) {
				inInfo.setMsg(I18nMessages.getText("es.0005", "请输入唯一的身份证号码!"));
				inInfo.setStatus(-1);
				return inInfo;
			}
			//调用command类新增用户
			String _empCode = (String) inInfo.get(USER_ID);
			String _empName =(String) inInfo.get(USER_CNAME);
			String _idCard = (String) inInfo.get(USER_IDCARD_NO);
			String _orgLabel = (String) inInfo.get(USER_ORG_CODE);
			String _orgName = (String) inInfo.get(USER_ORG_NAME);
			// The import command creates the user before the bridge update below; if it throws,
			// the bridge is never called and the exception message is returned.
			ImportProjectUser cmd = new ImportProjectUser(dao,_empCode,_empName,_idCard,_orgLabel,_orgName);
			CommandInvoker.invoke(cmd); 
			String lockedValue = (String)inInfo.get(USER_LOCK);
			ESUser user = new ESUser(
					_empCode,
					_empName,
					_idCard,
					(String) inInfo.get(USER_ORG_CODE),
					(String) inInfo.get(USER_EMAIL),
					(String) inInfo.get(USER_TEL),
					(String) inInfo.get(USER_Mobile),
					!"1".equals(lockedValue));
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.updateUser(user);
		} catch (Exception ee) {
			inInfo.setMsg(ee.getMessage());
			inInfo.setStatus(-1);
			return inInfo;
		}
		inInfo.setMsgByKey("es.0007",new String[]{inInfo.get(USER_ID).toString(),inInfo.get(USER_CNAME).toString()});
		return inInfo;
	}

	private void updateRecord(EiInfo info) {
		try {
			Map map = new HashMap();
			map.put("userId", info.get(USER_ID));
			List list = dao.query("ES01.distinctQuery", map);
			Tes01 es01 = (Tes01) list.get(0);
			es01.setUserCname((String) info.get(USER_CNAME));
			es01.setRecRevisor(String.valueOf(UserSession.getLoginName()));		
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			es01.setRecReviseTime(rec_time.format(new Date()));			
			es01.setOrgCode(((String) info.get(USER_ORG_CODE)).equals("")? " " : (String) info.get(USER_ORG_CODE));			
			es01.setOrgName(((String) info.get(USER_ORG_NAME)).equals("")? " " : (String) info.get(USER_ORG_NAME));
			es01.setIdcardNo(((String) info.get(USER_IDCARD_NO)).equals("")? " " : (String) info.get(USER_IDCARD_NO));
			dao.update("ES01.update", es01.toMap());
		} catch (Exception e) {
			throw new PlatException(e.getMessage());
		}
	}

	public EiInfo resetPassword(EiInfo info) {
		try {
			String userId = (String) info.get(USER_ID);
			// The full key is kept so the lookup result can be compared with it; a result equal to
			// the key counts as no default set.
			String sourceCode = FrameworkInfo.getProjectEname() + ".default.user.password";
			String pwd = FrameworkInfo.getText("default.user.password");
			// no default password set: FrameworkInfo.getText gives "" (or the key) and the user id is the password
			if(sourceCode.equals(pwd) || "".equals(pwd)){
				pwd = userId;
			}
			// Any failure in the command is printed and returned as status -1 with the exception
			// message; es.0008 is set only on success.
			ResetPassword cmd = new ResetPassword(userId, pwd);
			CommandInvoker.invoke(cmd); 
			info.setMsgByKey("es.0008",new String[]{userId});
		} catch (Exception ee) {
			ee.printStackTrace();
			info.setMsg(ee.getMessage());
			info.setStatus(-1);
		}
		return info;
	}
	
	private boolean isUpdateLegality(Map param) {
		// Blank ID card numbers are always accepted. Otherwise the pair of user id and ID card
		// number is counted first: 1 means this user already holds the number, which is accepted.
		// 0 means the pair is absent, so the number alone is counted, and it is accepted only if
		// no user holds it. For example, a count of 0 followed by 1 means another user has the
		// number, so the update is refused. A first count above 1 is also refused.
		String idcardNo = param.get("idcardNo").toString();
		if(idcardNo.trim().equals("")) return true;
		List list = dao.query("ES01.countUserIdIdcardNo", param);
		//String. 封装返回结果中的数值
		int num = Integer.parseInt(((String) list.get(0)));
		//用户编码 和 身份证 都在表中有 且只有一来，return true. 
		if(num == 1) return true;
		//没有相同的用户编码
		if(num == 0){
			Map param1 = new HashMap(); 
			param1.put("idcardNo", idcardNo);
			//查所有的中有没有编码一样的身份证
			list = dao.query("ES01.countUserIdIdcardNo", param1);
			num = Integer.parseInt(((String) list.get(0)));
			//编码、身份证都没有相同的
			if(num == 0) return true;
			return false;
		}
		return false;
	}
	
	private boolean isInsertLegality(Map param) {
		String idcardNo = param.get("idcardNo").toString();
		if(idcardNo.trim().equals("")) return true;
		List list = dao.query("ES01.countUserIdIdcardNo", param);
		// The statement returns the count as a String, which is parsed here; any count above 0
		// means the number is taken.
		int num = Integer.parseInt((String) list.get(0));
		if(num == 0) return true;
		return false;
	}
	/**
	 * 由其他系统来用户名密码验证
	 */
	public EiInfo checkIdentity(EiInfo info){
		String username = info.getString("username");
		String  password = info.getString("password");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String[] result = b.checkIdentity(username, password);
		// The bridge answers with a two-element array: "true" in the first slot means success and
		// gives status 1, anything else gives status -1 with the second slot as the message.
		if(!result[0].equals("true")){
			info.setStatus(-1);
			info.setMsg(result[1]);
		}
		else {
			info.setStatus(1);
			info.setMsg("用户认证成功!");
		}
		return info;
	}
	
	
	private String generateCodeFromString(int codeCount,
												String baseString) {
		int length = baseString.length(); // 基础字符串的长度
		StringBuilder result = new StringBuilder(); // 要随机产生的字符串
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < codeCount; i++) {
			// Each of the codeCount characters is picked independently from baseString using a
			// SecureRandom index. For example, 6 and "0123456789" give a six-digit string such as
			// "402917". An empty baseString makes nextInt(0) throw.
			int number = random.nextInt(length);
			result.append(baseString.substring(number, number + 1));
		}
		return result.toString();
	}
	public EiInfo sendValidationCode(EiInfo inInfo)
	{	
		Assert.notNull(inInfo.get("userID"));
		EiInfo outInfo = new EiInfo();
		// The code is built into the SMS content, so it reaches the user through the message text,
		// and it is returned in outInfo only if sending succeeds.
		String authentiCode = generateCodeFromString(6, "0123456789");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		ESUser user = (ESUser) b.getUser(inInfo.get("userID").toString());
		SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
		String now = formater.format(new Date());
		String content = "你好,"+user.getDisplayName()+",登录数字桌面系统的验证码为"+"【"+authentiCode+"】"+".时间:"+now+",IP:"+UserSession.getIpaddress(); 
		inInfo.set("content", content);
		String message = null;
		int status = 0;
		try{
		outInfo = SmsSendManager.sendMobile(inInfo);		
		String sendResult = outInfo.getString("result");
		// Only "success" and "failure" are handled; any other result leaves status 0 and a null
		// message.
		if(sendResult.equals("success")){
			status = 0;
			outInfo.set("content", authentiCode);
			message = "发送短信成功！";
		}else if(sendResult.equals("failure")){
			status = -1;
			message = "发送短信失败！";
		}
		}catch(Exception e){
			message = "发送短信失败！ " + e.getMessage();
			status = -1;
		}
		outInfo.setStatus(status);
		outInfo.setMsg(message);
		return outInfo;
	}
		public EiInfo composeSSOCredential(EiInfo info){
			String type = info.getString("type");
			String user = info.getString("user");
			String target = info.getString("targetSystem");
			// The type names a Spring bean, which must implement SSOCredential for the cast to
			// succeed.
			SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean(type);
			String cre = credentialChecker.composeCredential(user, target);
			// With user u, type t and credential c, the result is
			// "p_username=u&p_password=c&p_authen=t".
			info.set("credential", "p_username="+user+"&p_password="+cre+"&p_authen="+type);
			return info;
	}

	public EiInfo checkSSOCredential(EiInfo info){
		String cre = info.getString("cre");
		String type = info.getString("type");
		String user = info.getString("user");
		SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean(type);
		boolean ret = credentialChecker.validateCredential(cre, user);
		// The outcome is stored as the text "true" or "false" under the key check.
		info.set("check", ""+ret);
		if(!ret){
			System.err.println("["+ret+"]:");
		}
		return info;
	}
}
