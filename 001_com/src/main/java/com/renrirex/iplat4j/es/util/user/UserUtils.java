/*
 * Builds the next temporary user id, the letter L plus five digits, by finding the highest number
 * among existing ids that fit that pattern and adding one.
 */
package com.renrirex.iplat4j.es.util.user;

import com.renrirex.iplat4j.core.regex.RegexUtils;
import com.renrirex.iplat4j.dao.Dao;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class UserUtils {
	private static DecimalFormat DECI_FORMAT = new DecimalFormat("00000");
	private static String USER_PREFIX = "L";
	private static String TEMP_USER_REGEX = "L[0-9][0-9][0-9][0-9][0-9]";

	/**
	 * 取得下一个临时员工号，最大编号加1
	 * 
	 * @param dao
	 * @return
	 */
	public static String nextTemporaryUser(Dao dao) {
		List list = dao.query("ES01.getUserIds", new HashMap());
		// If the ids include L00007 and L00012, the max is 12 and the result is L00013; with no
		// matching ids it is L00001.
		int id = getMaxId(list) + 1;
		return USER_PREFIX + DECI_FORMAT.format(id);
	}

	/**
	 * 获取临时人员最大序号
	 * 
	 * @param list
	 * @return
	 */
	public static int getMaxId(List list) {
		int maxId = 0;
		for (int i = 0; i < list.size(); i++) {
			// Each row from the query must be a String, or the cast throws.
			String userId = (String) list.get(i);
			if (isTemporaryUser(userId)) {
				// Strips the leading L so only the digits are parsed.
				String idStr = userId.substring(1);
				int id = Integer.parseInt(idStr);
				if (id > maxId) {
					maxId = id;
				}
			}
		}
		return maxId;
	}

	/**
	 * 判断为临时账号
	 * 
	 * @param uid
	 * @return
	 */
	public static boolean isTemporaryUser(String uid) {
		if (RegexUtils.match(uid, TEMP_USER_REGEX)) {
			return true;
		}
		return false;
	}
}
