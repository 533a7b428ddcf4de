/*
 * Shows and edits the profile of the logged-in user, passing values to and from the form under
 * keys in the inqu_status-0 block. initLoad fills those keys from the security bridge's user and
 * from the first row of an ES01 query. update reads the same keys back into the bridge's user
 * object and saves it through the security entry point. Each call looks the user up again by the
 * session login name, so nothing is kept between calls.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.SecurityEntryPoint;
import com.renrirex.iplat4j.security.SecurityEntryPointImpl;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Name: SystemES211
 *        用户个人信息修改
 *  Description:
 *        1: initLoad方法，显示登录用户详细信息
 *        2: update方法，修改登录用户信息
 */
public class ServiceES211 extends ServiceEPBase {

	// 用户账号
	private static final String USER_ID = "inqu_status-0-userId";
	// 用户邮箱
	private static final String USER_EMAIL = "inqu_status-0-userEmail";
	// 用户名称
	private static final String USER_CNAME = "inqu_status-0-userCname";
	// 用户办公电话
	private static final String USER_TEL = "inqu_status-0-userTel";
	// 用户移动电话
	private static final String USER_Mobile = "inqu_status-0-userMobile";
	// 用户身份证号码
	private static final String USER_IDCARD_NO = "inqu_status-0-userIdcardNo";
	// 用户机构代码
	private static final String USER_ORG_CODE = "inqu_status-0-userOrgCode";
	// 用户机构名称
	private static final String USER_ORG_NAME = "inqu_status-0-userOrgName";
	// 空串
	private static final String EMPUTY_STR = "";

	/**************************************************************************
	 * 表单初始化加载
	 * 
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		try {

			//获取登录名
			String userId = UserSession.getLoginName();
			// 根据用户ID查询用户
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			// If the cast fails or the user is null, control goes to the catch block, which blanks
			// every field instead of leaving values from the request.
			ESUser user = (ESUser) b.getUser(userId);
			if (user == null) {
				throw new RuntimeException();
			}
			inInfo.set(USER_ID, userId);
			inInfo.set(USER_CNAME, user.getDisplayName());
			inInfo.set(USER_TEL, user.getBizTel());
			inInfo.set(USER_Mobile, user.getMobile());
			inInfo.set(USER_EMAIL, user.getEmail());

			Map map = new HashMap();
			map.put("userId", userId);
			// userClass is derived from the current project name, so the ES01 lookup is limited to
			// that project's user class.
			map.put("userClass", UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
			List list = dao.query("ES01.distinctQuery", map);
			// Only the first row is used. An empty result throws here and falls to the catch,
			// giving status 1 and blank fields.
			Tes01 es01 = (Tes01) list.get(0);

			inInfo.set(USER_ORG_CODE, es01.getOrgCode());
			inInfo.set(USER_ORG_NAME, es01.getOrgName());
			inInfo.set(USER_IDCARD_NO, es01.getIdcardNo());
			inInfo.setStatus(0);
			// The message is filled with the user id and name from the ES01 row, not from the
			// bridge user.
			inInfo.setMsgByKey("es.0004", new String[] { es01.getUserId(), es01.getUserCname() });
		} catch (Exception ee) {
			inInfo.setStatus(1);
			inInfo.setMsgKey("ep.1001");
			inInfo.set(USER_ID, "");
			inInfo.set(USER_CNAME, "");
			inInfo.set(USER_TEL, "");
			inInfo.set(USER_Mobile, "");
			inInfo.set(USER_EMAIL, "");
			inInfo.set(USER_ORG_CODE, "");
			inInfo.set(USER_ORG_NAME, "");
			inInfo.set(USER_IDCARD_NO, "");
		}
		return inInfo;
	}

	/**************************************************************************
	 * 修改用户基础信息
	 * 
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		try {
			//获取登录名
			String userId = UserSession.getLoginName();
			// 根据用户ID查询用户
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			ESUser user = (ESUser) b.getUser(userId);
			if(user == null){
				throw new RuntimeException();
			}
			
			Map map = new HashMap();
			map.put("userId", userId);

			// Each form value overwrites the matching field of the bridge user before the single
			// save below.
			user.setDisplayName((String) inInfo.get(USER_CNAME));
			user.setIdCardNum((String) inInfo.get(USER_IDCARD_NO));
			user.setOrgCode((String) inInfo.get(USER_ORG_CODE));
			user.setOrgName((String) inInfo.get(USER_ORG_NAME));
			user.setEmail((String) inInfo.get(USER_EMAIL));
			user.setBizTel((String) inInfo.get(USER_TEL));
			user.setMobile((String) inInfo.get(USER_Mobile));
			// 用户更新处理
			SecurityEntryPoint sep = SecurityEntryPointImpl.getInstance();
			sep.updateUser(user);
			// USER_ID is read from the request here, not from the session. If it is absent,
			// toString throws and the catch reports status -1, even though updateUser has already
			// run.
			inInfo.setMsgByKey("es.0006", new String[] { inInfo.get(USER_ID).toString(), user.getDisplayName() });
			return inInfo;
		} catch (Exception ee) {
			inInfo.setMsg(ee.getMessage());
			// Failures report -1 with the exception's own message, where initLoad uses 1 and a
			// fixed message key.
			inInfo.setStatus(-1);
			return inInfo;
		}
	}

}
