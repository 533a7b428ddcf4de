/*
 * Updates account expiry dates through the platform user manager, either for one user or for every
 * user of the current project. A single update first classifies the user with
 * AuthorizationUtils.isUserExist and touches the account only when it is found as a user of this
 * system; other outcomes become error messages with status -1. The bulk update pages through the
 * project's user list and collects the ids that fail into one summary message instead of stopping.
 * Both paths turn the incoming date into a date-time at midnight before storing it.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.util.AuthorizationUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.HashMap;
import java.util.List;

public class ServiceES78 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The initial load changes no data and only sets a message built from the current login
		// name.
		inInfo.setMsgByKey("ep.2001", new String[] { String.valueOf(UserSession.getLoginName()) });
		return inInfo;
	}

	/**
	 * 更新过期日期
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		String userId = inInfo.getString("userId");
		String expireDate = inInfo.getString("expireDate");
		// The input carries only a date, so a fixed midnight time part is appended to form the
		// date-time string that setExpireDate receives.
		expireDate = expireDate + " 00:00:00";
		String message = "";
		int status = 0;
		String userStatus = AuthorizationUtils.isUserExist(userId);
		SecurityFactory f = SecurityFactory.getInstance();
		IUserManager im = f.getUserManager();
		// Only this status value leads to a write. The other three branches differ only in which
		// message key and default text are reported.
		if (userStatus.equals("user_exist_iplat")) {
			User user = im.getUser(userId);
			user.setExpireDate(expireDate);
			im.updateUser(user);
			status = 1;
			message = I18nMessages.getText("label.ESModifySuccess", "修改成功!");
		} else if (userStatus.equals("user_exist_epass")) {
			status = -1;
			message = I18nMessages.getText("label.ESUserNotExistInCurrentSystem", new String[] {userId}, "用户【{0}】不是当前系统用户");
		} else if (userStatus.equals("user_exist_table")) {
			status = -1;
			message = I18nMessages.getText("label.ESUserNotExistInAuthorizationSystem", new String[] {userId}, "用户【{0}】不存在于授权系统中");
		} else {
			status = -1;
			message = I18nMessages.getText("label.ESUserNotExist", new String[] {userId}, "用户【{0}】不存在");
		}
		inInfo.setStatus(status);
		inInfo.setMsg(message);
		return inInfo;
	}

	/**
	 * 更新本项目所有用户的过期日期
	 */
	public EiInfo updateAll(EiInfo inInfo) {
		String expireDate = inInfo.getString("expireDate");
		expireDate = expireDate + " 00:00:00";
		String message = "";
		HashMap map = new HashMap();
		// Restricts the query to the user class mapped from the running project's English name.
		map.put("userClass", UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
		Tes01 bean = null;
		String userId = "";
		SecurityFactory f = SecurityFactory.getInstance();
		IUserManager im = f.getUserManager();
		// 分页遍历，直到某页不足一整页为止
		int offset = 0;
		int limit = 1000;
		int size = limit;
		// A full page means more rows may follow. With 2500 users the pages hold 1000, 1000 and
		// 500 rows, and the loop stops after the third. With exactly 2000 users, a third query
		// returns 0 rows and ends the loop.
		while (size == limit) {
			List list = dao.query("ES01.distinctQuery", map, offset, limit);
			if (list != null) {
				size = list.size();
				for (int i = 0; i < list.size(); i++) {
					bean = (Tes01) list.get(i);
					userId = bean.getUserId();
					// Any exception while loading or saving one user only records that id, so the
					// rest of the page is still processed.
					try {
						User user = im.getUser(userId);
						user.setExpireDate(expireDate);
						im.updateUser(user);
					} catch (Exception e) {
						message = message + "【" + userId + "】,";
					}
				}
			} else {
				// A null page is treated as empty so the loop ends.
				size = 0;
			}
			offset = offset + limit;
		}

		if (!message.equals("")) {
			// Drops the trailing comma left by the last recorded id before the explanatory text is
			// appended.
			message = message.substring(0, message.length() - 1);
			message = message + I18nMessages.getText("label.ESUserNotExistInEpass", "用户在epass中不存在");
		} else {
			message = I18nMessages.getText("label.ESModifySuccess", "修改成功");
		}

		inInfo.setMsg(message);
		return inInfo;
	}
}
