/*
 * Reads the configured password lifetime, in hours, from the Spring bean
 * "LifecyclePasswordChecker".
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.pwd.IllegalLifecyclePasswordChecker;

public class UserPasswordUtils {
	/** 日志 */
	private static Logger myLogger = LoggerFactory.getLogger(UserPasswordUtils.class);

	public static void setDefaultPasswordExpiredDays(){
	}
	/**
	 * 获取配置的密码过期间隔时间（小时）
	 * @return
	 */
	public static int getPasswordExpiredHours(){
		// The bean is looked up on every call and cast, so that name must map to an
		// IllegalLifecyclePasswordChecker or the cast throws.
		IllegalLifecyclePasswordChecker lifeChecker = (IllegalLifecyclePasswordChecker)SpringApplicationContext.getBean("LifecyclePasswordChecker");
        if(myLogger.isDebugEnabled()){
            myLogger.debug("设定密码过期间隔时间为(小时)："+lifeChecker.getLifecycle());
        }
        // The lifecycle is read a second time here, after the debug log.
        return lifeChecker.getLifecycle();
	}
	
}
