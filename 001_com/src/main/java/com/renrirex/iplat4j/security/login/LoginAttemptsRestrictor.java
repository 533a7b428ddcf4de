/*
 * Refuses login while an account is locked because of too many wrong passwords. It reads the
 * user's attempt record through the DAO and treats the account as locked when the stored count
 * exceeds maxAttempts and fewer than lockTime minutes have passed since the recorded attempt time.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ESUserAttempt;
import com.renrirex.iplat4j.security.UnknownAuthenticationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class LoginAttemptsRestrictor implements LoginRestrictor {
	private int maxAttempts = 3; // 默认密码错误次数为3次
	/**
	 * In minutes; converted to milliseconds in the check below.
	 */
	private long lockTime = 10; // 默认锁定10分钟
	private Dao dao;

	public void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	public int getMaxAttempts() {
		return this.maxAttempts;
	}

	public long getLockTime() {
		return lockTime;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.renrirex.iplat4j.security.login.LoginRestrictor#canLogin(java.lang.
	 * String, java.lang.Object, java.util.Map)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void canLogin(String userName, Object credential, Map props) throws AuthenticationException {
		Map param = new HashMap();
		param.put("name", userName);
		List userAttempts = this.dao.query("ESUserAttempt.query", param);// 查询密码错误情况
		// Without a record the user has no failed attempts and passes; if several rows come back,
		// only the first is used.
		if (userAttempts.size() > 0) {
			ESUserAttempt userAttempt = (ESUserAttempt) userAttempts.get(0);
			int attemptTimes = Integer.valueOf(userAttempt.getLoginattempts());// 获取密码错误次数
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			long lockedtime = 0;// 锁定开始时间
			long currenttime = new Date().getTime();// 当前时间
			try {
				// The attempt time must follow the yyyyMMddHHmmssSSS pattern; if it cannot be
				// parsed, lockedtime stays 0, so the elapsed time is huge and the account counts
				// as unlocked.
				lockedtime = sdf.parse(userAttempt.getAttempttime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// With the defaults, 4 failures recorded 5 minutes ago give 300000 < 600000 ms, so
			// login is refused; exactly 3 failures never lock because the comparison is strict.
			if (attemptTimes > maxAttempts && (currenttime - lockedtime) < lockTime * 60 * 1000) {
				String errorMsg = String.format("用户密码错误次数超限！账户已锁定 %1$s分钟", lockTime);
				throw new UnknownAuthenticationException(errorMsg);
			}
		}
	}

}
