/*
 * Updates an existing user in two places: first the ES01 table through the Dao, then the user held
 * by the security platform's user manager, all timed as one diagnostics job. The fields are filled
 * by the argument constructor, by copying a Tes01 row, or by the setters on a no-argument
 * instance, and execute reads them. If no ES01 row matches the login name, execute throws before
 * the platform user is touched. A failure after the ES01 update leaves that update in place, since
 * undo does nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.HierachyConstants;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class UpdateUser implements Command {
	/**
	 * Resolved from the Spring context when the object is built; the Tes01 constructor and setDao
	 * replace it.
	 */
	private Dao dao = (Dao) SpringApplicationContext.getBean("dao");

	private String loginName;
	private String displayName;
	private String email;
	private String businessPhone;
	private String mobilePhone;
	private String iDNumber;
	private String orgCode;
	private String orgName;
	private boolean isValid;

	public UpdateUser(String _loginName, String _displayName, String _email,
			String _businessPhone, String _mobilePhone, String _iDNumber,
			String _orgCode, String _orgName, boolean _isValid) {
		// Each text argument passes through defaultIfEmpty with a single space as the default. The
		// Tes01 constructor and the setters store values as given.
		loginName = StringUtils.defaultIfEmpty(_loginName, " ");
		displayName = StringUtils.defaultIfEmpty(_displayName, " ");
		email = StringUtils.defaultIfEmpty(_email, " ");
		businessPhone = StringUtils.defaultIfEmpty(_businessPhone, " ");
		mobilePhone = StringUtils.defaultIfEmpty(_mobilePhone, " ");
		iDNumber = StringUtils.defaultIfEmpty(_iDNumber, " ");
		orgCode = StringUtils.defaultIfEmpty(_orgCode, " ");
		orgName = StringUtils.defaultIfEmpty(_orgName, " ");
		isValid = _isValid;
	}

	/**
	 * For a command filled by property setters, as the user sync message handler does.
	 */
	public UpdateUser() {
	}

	public UpdateUser(Dao _dao, Tes01 _es01) {
		dao = _dao;
		loginName = _es01.getUserId();
		displayName = _es01.getUserCname();
		email = _es01.getUserEmail();
		businessPhone = _es01.getUserTel();
		mobilePhone = _es01.getUserMobile();
		iDNumber = _es01.getIdcardNo();
		orgCode = _es01.getOrgCode();
		orgName = _es01.getOrgName();
		// Only a lock value of exactly "1" marks the user invalid; any other value, null included,
		// leaves the user valid.
		if ("1".equals(_es01.getUserLock())) {
			isValid = false;
		} else {
			isValid = true;
		}
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMessage = null;
		try {
			// The job is opened first so that the finally block can always close it, with end or
			// error.
			log = Diagnostics.start(
					DiagnosticJobType._1002_USER_UPDATE,
					UserSession.getLoginName(), loginName);
			// 获取当前项目ename
			String curProject = FrameworkInfo.getProjectEname();

			// put field in map
			Map queryMap = new HashMap();
			queryMap.put("userId", loginName);

			// Only the first row returned is used, and only to read its user class.
			List list = dao.query("ES01.distinctQuery", queryMap);

			Tes01 es01 = new Tes01();
			es01.setUserId(loginName);
			es01.setUserCname(displayName);
			es01.setUserEmail(email);
			es01.setUserTel(businessPhone);
			es01.setUserMobile(mobilePhone);
			es01.setIdcardNo(iDNumber);
			es01.setOrgCode(orgCode);
			es01.setOrgName(orgName);
			// Concatenating with "" turns a null session login name into the text "null" rather
			// than null.
			es01.setRecRevisor(UserSession.getLoginName() + "");
			String timeStr = HierachyConstants.SIMPLE_DATE_FORMAT
					.format(new Date());
			es01.setRecReviseTime(timeStr);

			// 存在时进行更新
			if (list.size() > 0) {
				// The new row is built from this command's fields, so columns other than the user
				// class are not carried over from the stored row.
				Tes01 temp = (Tes01) list.get(0);
				// 修改检验ES01所属项目ename中是否包含当前项目ename,如不包含进行拼接
				String uc = temp.getUserClass();
				// The stored user class is parsed, the current project is added to it, and the
				// resulting string replaces the old value in the update.
				UserProjects up = new UserProjects(uc);
				up.addProject(curProject);
				es01.setUserClass(up.getProjectString());
				dao.update("ES01.update", es01);
			} else {
				// 不存在时提示用户不存在
				throw new PlatException(I18nMessages.getText(
						"label.ESUserNotExist", "用户不存在")
						+ "[" + loginName + "]");
			}
			// 更新到EPASS
			IUserManager f = SecurityFactory.getInstance().getUserManager();
			// The org name and the validity flag are written to different stores. The org name
			// goes only to ES01, and validity goes only to the platform user, as 1 for valid and 0
			// for invalid.
			User u = f.getUser(loginName);
			u.setDisplayName(displayName);
			u.setEmail(email);
			u.setBusinessPhone(businessPhone);
			u.setMobilePhone(mobilePhone);
			u.setIDNumber(iDNumber);
			u.setOrgCode(orgCode);
			u.setValid(isValid ? 1 : 0);
			f.updateUser(u);
		} catch (Exception e) {
			// Setting errorMessage is what makes the finally block report an error. Every
			// exception is wrapped in a new PlatException, including the one thrown for a missing
			// user.
			errorMessage = ExceptionUtils.getRootCauseMessage(e);
			throw new PlatException(e);
		} finally {
			if (errorMessage == null)
				Diagnostics.end(log, null, UserSession.getLoginName(),
						loginName);
			else
				Diagnostics.error(log, errorMessage,
						UserSession.getLoginName(), loginName);
		}
	}

	public String getDesc() {
		// Used as the human-readable label of this command, built from the login name.
		return "修改用户:" + loginName;
	}

	/**
	 * Nothing is reverted, so neither the ES01 update nor the platform update can be undone
	 * through this command.
	 */
	public void undo() {

	}

	public String getUserLoginName() {
		return loginName;
	}

	public String getUserDisplayName() {
		return displayName;
	}

	public String getIdNumber() {
		return iDNumber;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getBusinessPhone() {
		return businessPhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public boolean getValid() {
		return isValid;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setBusinessPhone(String businessPhone) {
		this.businessPhone = businessPhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setIdNumber(String idNumber) {
		this.iDNumber = idNumber;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setValid(boolean valid) {
		this.isValid = valid;
	}
}
