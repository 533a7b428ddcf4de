/*
 * Applies one employee-change record per handle call and branches on its CHANGE_TYPE value. "O"
 * deletes the employee row and marks the matching platform user invalid. "M" moves the employee to
 * a new organization when the new code is present and differs from the current one. "I" is
 * accepted and ignored, and any other value throws IllegalStateException. The Dao comes from the
 * Spring context at construction and can be replaced through setDao. The EhrUserHandler and the
 * userData map serve newEhrUser, which finds a full record by employee code and hands it to that
 * handler.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EhrUserChangeHandler implements ObjectHandler {

	private static Logger logger = LoggerFactory
			.getLogger(EhrUserChangeHandler.class);
	/**
	 * Property names read from the change Record; NEW_ORG_ID is read as the target organization
	 * code.
	 */
	public static final String ORG_CODE = "ORG_CODE";
	public static final String EMP_CODE = "EMP_CODE";
	public static final String OLD_ORG_ID = "OLD_ORG_ID";
	public static final String OLD_POS_ID = "OLD_POS_ID";
	public static final String NEW_ORG_ID = "NEW_ORG_ID";
	public static final String NEW_POS_ID = "NEW_POS_ID";
	public static final String CHANGE_DATE = "CHANGE_DATE";
	public static final String CHANGE_TYPE = "CHANGE_TYPE";
	private Dao dao;
	/**
	 * Map from employee code to the full user Record. It stays null until setUserData is called.
	 */
	private Map userData;

	private static final String CHANGE_TYPE_NEW = "I";
	private static final String CHANGE_TYPE_QUIT = "O";
	private static final String CHANGE_TYPE_INNER = "M";

	private EhrUserHandler userImporter;

	public EhrUserChangeHandler(EhrUserHandler handler) {
		super();
		dao = (Dao) SpringApplicationContext.getBean("dao");
		userImporter = handler;
	}

	@Override
	public boolean handle(Object target) {
		Record node = (Record) target;
		String type = node.getProperty(CHANGE_TYPE);
		// Comparisons call equals on the constants, so a missing type (null) reaches the else
		// branch and throws rather than failing here.
		if (CHANGE_TYPE_NEW.equals(type)) {
			// new users need no handling here
		} else if (CHANGE_TYPE_QUIT.equals(type)) {
			deleteEhrUser(node);
		} else if (CHANGE_TYPE_INNER.equals(type)) {
			orgEhrUser(node);
		} else {
			throw new IllegalStateException(
					new StringBuilder("变动类型不合法:").append(type).toString());
		}
		// Returns false for every accepted change type.
		return false;
	}

	/**
	 * 新增用户
	 * 
	 * @param node
	 */
	private void newEhrUser(Record node) {
		String empId = node.getProperty(EMP_CODE);
		// Reads from userData, so setUserData must have been called before this method runs.
		Record dataNode = (Record) userData.get(empId);
		if (dataNode == null) {
			throw new IllegalStateException(new StringBuilder("无法加载新增用户[")
					.append(empId).append("]的详细信息").toString());
		} else {
			// 导入用户信息
			userImporter.handle(dataNode);
		}
	}

	/**
	 * 删除用户
	 * 
	 * @param node
	 */
	private void deleteEhrUser(Record node) {
		String empId = node.getProperty(EMP_CODE);
		// Deletes by employee code. A count of zero is only logged, and the platform user update
		// below still runs.
		int count = dao.delete("ES22.delete", empId);
		if (count == 0 && logger.isInfoEnabled()) {
			logger.info(new StringBuilder("用户[").append(empId).append("]不存在")
					.toString());
		}
		IUserManager userManager = SecurityFactory.getInstance()
				.getUserManager();
		// The employee code doubles as the platform user id. The user is kept but saved with valid
		// set to 0.
		User user = userManager.getUser(empId);
		user.setValid(0);
		userManager.updateUser(user);
	}

	/**
	 * 调职用户
	 * 
	 * @param node
	 */
	private void orgEhrUser(Record node) {
		String userId = node.getProperty(EMP_CODE);
		String changeDate = node.getProperty(CHANGE_DATE);
		// The current organization comes from ORG_CODE and the target organization from
		// NEW_ORG_ID.
		String origalOrgCode = node.getProperty(EhrUserChangeHandler.ORG_CODE);
		String newOrgCode = node
				.getProperty(EhrUserChangeHandler.NEW_ORG_ID);
		System.out.println("======ES80 origalOrgCode = " + origalOrgCode
				+ "  newOrgCode = " + newOrgCode);
		// For example, ORG_CODE "A1" with NEW_ORG_ID "A1", "" or null returns at once, while
		// NEW_ORG_ID "B2" goes on to the lookup.
		if (newOrgCode == null || "".equals(newOrgCode)
				|| origalOrgCode.equals(newOrgCode)) {
			// organization unchanged, nothing to update
			return;
		}
		// The user is moved only when exactly one organization matches. Otherwise a line is
		// printed and the user row is left as it was.
		EhrOrgImportInfo org = this.getOrganizationInfo(newOrgCode);
		if (org != null) {
			Map ehrOrg = new HashMap();
			ehrOrg.put("userId", userId);
			ehrOrg.put("orgCode", newOrgCode);
			ehrOrg.put("orgName", org.getOrgName());
			// The change date from the record is written as the revision time.
			ehrOrg.put("recReviseTime", changeDate);
			dao.update("ES01.updateOrgCode", ehrOrg);
		} else {
			System.out.println("======ES80 new org do not exists!");
		}
		return;

	}

	private EhrOrgImportInfo getOrganizationInfo(String code) {
		// This query uses a freshly looked-up "dao" bean rather than the field, so a Dao passed to
		// setDao does not affect it.
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map param = new HashMap();
		param.put("orgCodeT", code);
		List orgs = dao.query("ES20.query", param);
		// Zero matches, or several (for example two rows for one code), both return null.
		if (orgs.size() == 1) {
			return (EhrOrgImportInfo) orgs.get(0);
		}
		return null;
	}

	public void setDao(Dao dao) {
		// Replaces the Dao used for the delete in deleteEhrUser and the update in orgEhrUser.
		this.dao = dao;
	}

	@Override
	public String getDesc() {
		return "EHR用户变更导入";
	}

	public void setUserData(Map userData) {
		this.userData = userData;
	}

	public void setUserImporter(EhrUserHandler userImporter) {
		this.userImporter = userImporter;
	}
}
