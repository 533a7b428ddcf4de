/*
 * Static helpers for user, role and organisation administration that combine two sources: the
 * security bridge from SecurityBridgeFactory and the project user table read through the Spring
 * dao bean. Form data travels in EiInfo under the inqu_status-0-* keys. isUserExist sorts a user
 * id into one of four status strings. insertUser uses that status to decide whether to import the
 * user into the project and push the record to the bridge. Role and organisation lookups go to the
 * bridge, scoped by the current project ename, and the login-by-org exemption is kept in the user
 * session.
 */
package com.renrirex.iplat4j.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.SetPassword;
import com.renrirex.iplat4j.security.pwd.PasswordChecker;
import com.renrirex.iplat4j.security.util.UserPasswordUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 授权模块通用接口实现
 */
public class AuthorizationUtils {
	/**
	 * The plain key read by isUserExist. The inqu_status-0-* keys below hold the form fields used
	 * by insertUser, getUserInfo and resetPassward.
	 */
	public final static String QUERY_USER_ID = "userId";
	public final static String ID = "inqu_status-0-id";
	public final static String USER_ID = "inqu_status-0-userId";
	public final static String USER_CNAME = "inqu_status-0-userCname";
	public final static String USER_TEL = "inqu_status-0-userTel";
	public final static String USER_Mobile = "inqu_status-0-userMobile";
	public final static String USER_EMAIL = "inqu_status-0-userEmail";
	public final static String USER_DETAIL = "inqu_status-0-userDetail";
	public final static String USER_TYPE = "inqu_status-0-userType";
	public final static String USER_IDCARD_NO = "inqu_status-0-userIdcardNo";
	public final static String USER_ORG_CODE = "inqu_status-0-userOrgCode";
	public final static String USER_ORG_NAME = "inqu_status-0-userOrgName";
	public final static String USER_LOCK = "inqu_status-0-userLock";
	public final static String EMPUTY_STR ="";
	
	public final static String OLD_PASSWARD = "inqu_status-0-oldPasswd";
	public final static String NEW_PASSWARD = "inqu_status-0-newPasswd";
	public final static String RENDER = "inqu_status-0-render";
	
	
	/**
	 * USER_LOCK values: "1" marks a locked user and "0" an active one, the same mapping
	 * getUserInfo derives from isValid.
	 */
	public final static String LOCK_STATUS = "1";
	public final static String UNLOCK_STATUS = "0";
	
	/**
	 * The four isUserExist results: found in the bridge and the project table, in the bridge only,
	 * in the table only, or in neither.
	 */
	public final static String USER_EXIST_EPASS="user_exist_epass";
	public final static String USER_EXIST_TABLE="user_exist_table";
	public final static String USER_EXIST_IPLAT="user_exist_iplat";
	public final static String USER_NOT_EXIST="user_not_exist";
	public final static String USER_STATUS="user_status";

	/**
	 * Fetched from the Spring context on each call rather than held in a field.
	 */
	private static Dao getDao() {
		return (Dao) SpringApplicationContext.getBean("dao");
	}

	/**
	 * 根据用户编码获取用户状态（不存在，存在EPASS表中，或者存在IPLAT表中）
	 */
	public static String isUserExist(String userId) {
		// Wraps the id in a fresh EiInfo and returns only the status string that the EiInfo
		// overload stores.
		EiInfo info = new EiInfo();
		info.set(AuthorizationUtils.QUERY_USER_ID, userId);
		// 获取用户信息
		return isUserExist(info).getString("user_status");
	}
	/**
	 * 根据用户编码获取用户状态（不存在，存在EPASS表中，或者存在IPLAT表中）
	 */
	public static EiInfo isUserExist(EiInfo inInfo) {
		// Reads the id from the plain userId key, not the form key, and writes the result under
		// user_status on the same object it returns.
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		Dao dao = getDao();
		//判断是否存在epass中
		if(b.isUserExists((String) inInfo.get("userId"))) {
			//判断是否存在当前项目用户
			Map map = new HashMap();
			map.put("userId", inInfo.get("userId"));
			map.put("userClass", UserProjects.getUserClassValue(
					FrameworkInfo.getProjectEname()));
			// Both branches run the same query for the id and project user class. Exactly one row
			// counts as present, so zero rows or several rows count as absent.
			List list = dao.query("ES01.distinctQuery", map);
			if (1 == list.size()) {
				inInfo.set(USER_STATUS, USER_EXIST_IPLAT);
			}else {
				inInfo.set(USER_STATUS, USER_EXIST_EPASS);
			}
		}else {
			//判断当前用户表中是否存在
			Map map = new HashMap();
			map.put("userId", inInfo.get("userId"));
			map.put("userClass", UserProjects.getUserClassValue(
					FrameworkInfo.getProjectEname()));
			List list = dao.query("ES01.distinctQuery", map);
			if (1 == list.size()) {
				inInfo.set(USER_STATUS, USER_EXIST_TABLE);
			}else {
				inInfo.set(USER_STATUS, USER_NOT_EXIST);
			}
		}
		return inInfo;
	}
	/**
	 * 创建用户(要求插入用户的信息，都灌入到inqu_status-0-字段名中)
	 */
	public static EiInfo insertUser(EiInfo inInfo) {
		// Sets a default password expiry, then checks id-card uniqueness and existence. An early
		// stop sets only a message. Any exception sets status -1 with the exception message.
		try {
			// 设置默认密码有效期
			UserPasswordUtils.setDefaultPasswordExpiredDays();
			Map  map = new  HashMap();
			map.put("idcardNo", (String)inInfo.get(USER_IDCARD_NO));
			// A null or blank id card number skips the uniqueness query and counts as valid.
			boolean skipExist = isInsertLegality(map);
			if (!skipExist) {
				inInfo.setMsg("请输入唯一的身份证号码!");
				return inInfo;
			}
			String _empCode = (String)inInfo.get(USER_ID);
			// Copies the form id to userId because isUserExist reads that key; the call fills
			// USER_STATUS in inInfo.
			inInfo.set("userId", _empCode);
			isUserExist(inInfo);
			// Only USER_EXIST_IPLAT blocks creation. A user found only in the bridge, only in the
			// table, or nowhere goes on to ImportProjectUser.
			if(inInfo.getString(USER_STATUS).equals(USER_EXIST_IPLAT)) {
				inInfo.setMsg("用户【" + inInfo.get(USER_ID)+":"+inInfo.get(USER_CNAME) + "】在系统中存在!");
				return inInfo;
			}
			//当前项目用户设置
			String _empName = (String)inInfo.get(USER_CNAME);
			String _idCard = (String)inInfo.get(USER_IDCARD_NO);
			String _orgLabel = (String)inInfo.get(USER_ORG_CODE);
			String _orgName = (String)inInfo.get(USER_ORG_NAME);
			ImportProjectUser cmd = new ImportProjectUser(getDao(), _empCode, _empName, _idCard, _orgLabel, _orgName);
			CommandInvoker.invoke(cmd);
						
			//设置用户禁用和冻结信息
			String lockedValue = (String)inInfo.get(USER_LOCK);	//冻结标记，1表示冻结
			// The last argument is the valid flag: any lock value other than "1", including null,
			// gives an active user.
			ESUser user = new ESUser(_empCode, _empName, _idCard, (String)inInfo.get(USER_ORG_CODE)
					, (String)inInfo.get(USER_EMAIL), (String)inInfo.get(USER_TEL)
					, (String)inInfo.get(USER_Mobile), !"1".equals(lockedValue) );
			//设置用户到EPASS
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			// The bridge record is updated only after the project import command has run.
			b.updateUser(user);
		} catch (Exception ee) {
			inInfo.setMsg(ee.getMessage());
			inInfo.setStatus(-1);
			return inInfo;
		}
		inInfo.setMsg("创建用户【" + inInfo.get(USER_ID)+":"+inInfo.get(USER_CNAME) + "】成功!");
		return inInfo;
	}

	/**
	 * 插入用户时，判断身份证号码是否合法
	 * 
	 * @param param
	 *            输入参数Map<key:键 value：值>
	 * @return 如果合法返回true;否则为false
	 */
	private static boolean isInsertLegality(Map param) {
		
		if(param.get("idcardNo") == null) return true;
		String idcardNo = param.get("idcardNo").toString();
		if(idcardNo.trim().equals("")) return true;
		// The count query's first row is cast to a String and parsed; only a count of 0 lets the
		// insert proceed.
		List list = getDao().query("ES01.countUserIdIdcardNo", param);
		int num = Integer.parseInt((String) list.get(0));
		if (num == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static EiInfo getUserInfo(EiInfo inInfo) {

		// Loads the bridge user for userId and copies its fields into the form keys; ID and
		// USER_ID both receive the login name.
		String userID = inInfo.getString("userId");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		ESUser user = (ESUser) b.getUser(userID);

		inInfo.set(ID,String.valueOf(user.getLoginName()));
		inInfo.set(USER_ID,user.getLoginName() );
		inInfo.set(USER_CNAME, user.getDisplayName());
		inInfo.set(USER_DETAIL, EMPUTY_STR );		
		inInfo.set(USER_EMAIL, user.getEmail());
		inInfo.set(USER_Mobile, user.getMobile());
		inInfo.set(USER_TEL, user.getBizTel());
		inInfo.set(USER_IDCARD_NO, user.getIdCardNum());
		// The lock flag is the inverse of isValid: a valid user gives "0" and an invalid one gives
		// "1".
		inInfo.set(USER_LOCK, user.isValid() ? "0" : "1" );		

		return inInfo;
	}
	/**
	 * 对用户重置密码
	 * @param inInfo
	 */
	public static EiInfo resetPassward(EiInfo inInfo) {
		// Builds a new EiInfo instead of changing the input. RENDER is copied across before any
		// check.
		EiInfo outInfo = new EiInfo();
		
		String message = null;
		int status = 0;
		SecurityBridge b = SecurityBridgeFactory.getBridge();

		try {

			String old_password = inInfo.getString(OLD_PASSWARD);
			String password = inInfo.getString(NEW_PASSWARD);
			String render = inInfo.getString(RENDER);
			outInfo.set(RENDER, render);
			String userId = inInfo.getString(USER_ID);
			// The new password is checked against the rules first, and only the first error is
			// reported. The old password is verified only if that check passes.
			String[] errors = PasswordChecker.checkPassword(userId, password);
			if (errors.length > 0) {
				status = -1;
				message = "新口令不合法："+errors[0];
			} else {
				boolean ok = b.isPasswordOK(userId, old_password);
				if (!ok) {
					status = -1;
					message = "旧口令错误!请重新输入!";
				} else {
					
					SetPassword cmd = new SetPassword(userId, old_password, password);
					CommandInvoker.invoke(cmd);
						
					message = "修改口令成功!";
					// Status 1 means success and -1 any failure. Only on success is a non-empty
					// render value also set under EiConstant.renderStr.
					status = 1;
					if (StringUtils.hasContent(render)) {
						outInfo.set(EiConstant.renderStr, render);
					}
				}
			}
		} catch (Exception e) {
			message = e.getMessage();
			status = -1;
		}
		outInfo.setStatus(status);
		outInfo.setMsg(message);	
		return outInfo;
	}

	/**
	 * 根据用户获取该用户的所有岗位
	 * 
	 * @param userId
	 */
	public static List getAllRolesByUserId(String userId) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Roles are limited to the current project's ename.
		return b.getUserRoles(userId, FrameworkInfo.getProjectEname());
	}

	/**
	 * Same result as getAllRolesByUserId.
	 */
	public static List getAllRolesInfoByUserId(String userId) {
		return getAllRolesByUserId(userId);
	}
	
	public static String getRoleType(String role) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		return b.getRoleTypeOfRole(role);
	}
	
	public static ESOrganization getOrgByRoleId(String roleId) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String orgLabel = b.getAuthzNodeNameByRole(roleId);
		// Only the label and display name are filled; the other five constructor arguments are
		// empty strings.
		return new ESOrganization(orgLabel, b.getAuthzNodeDisplayName(orgLabel), "", "", "", "", "");
	}
	public static ESOrganization getOrgByOrgLabel(String orgLabel) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		return new ESOrganization(orgLabel, b.getAuthzNodeDisplayName(orgLabel), "", "", "", "", "");
	}
	
	public static List getOrgRoles(String orgLabel) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		return b.getProjectRoles(FrameworkInfo.getProjectEname(), orgLabel, 0, -1 );
	}
	
	public static List getAllUsersByRoleId(String roleLabel) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		return b.getRoleMembers(roleLabel, null, null, 0, -1);
	}

	/**
	 * 对于某些用户，登陆时，即使有组织信息，也进不到组织中
	 * @param curUser
	 */
	public static boolean isExceptUsersLoginByOrg(String curUser)
	{
			// When the in-session property is absent, the check runs and its result is stored as
			// "true" or "false" through setOutSessionProperty. Otherwise the stored string is
			// compared with "true".
			if (UserSession.getInSessionProperty("isExceptInOrg") == null)
			{
					boolean isExcept = isExceptUsersinOrg(curUser);
					UserSession.setOutSessionProperty("isExceptInOrg", isExcept+"");
					return isExcept;
			}
			else
			{
					if ("true".equals(UserSession.getInSessionProperty("isExceptInOrg")))
					{
							return true;
					}
					else
					{
							return false;
					}
			}
	}
	/**
	 * 判断用户是否不必登录组织
	 * true：是
	 * false：否
	 */
	private static boolean isExceptUsersinOrg(String user)
	{
			CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
			// The code set key joins the project ename with a fixed suffix, so project P reads
			// P.loginByOrg.exceptRoles; each entry's value is a post label.
			String key = FrameworkInfo.getProjectEname() + ".loginByOrg.exceptRoles";
			List list = codeBiz.getCodeSet(key, null);
			if (list.size() > 0)
			{
					try
					{
						SecurityBridge b = SecurityBridgeFactory.getBridge();
						List userRoles = b.getUserRoles(user, FrameworkInfo.getProjectEname());
							for (int i = 0; i < list.size(); i++)
							{
									String exceptRole = ((HashMap)list.get(i)).get("value").toString();
									// Returns true on the first user role whose post label equals
									// an exempt value. An empty code set, no match or any
									// exception gives false.
									for (int j = 0; j < userRoles.size(); j++)
									{
											ESPost post = (ESPost)userRoles.get(j);
											if (post.getPostLabel().equals(exceptRole))
											{
													return true;
											}
									}

							}
							return false;
					}
					catch (Exception e)
					{
							return false;
					}
			}
			else
			{
					return false;
			}
	}
}
