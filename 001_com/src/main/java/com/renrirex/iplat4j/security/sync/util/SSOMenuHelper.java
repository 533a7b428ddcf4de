/*
 * Builds single sign-on entries for every subsystem named in configuration. It reads the name
 * list, asks the "Trust" SSOCredential bean for a per-target credential, and resolves each target
 * to a base URL. The result is returned as one JSON object keyed by target name.
 */
package com.renrirex.iplat4j.security.sync.util;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.iplat4j.security.sync.SyncConstants;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class SSOMenuHelper {
	/**
	 * 通过登录名为配置的各子系统生成单点登录信息.
	 * @param loginname
	 * @return 多系统JSON例子{a:{system:systemcode,url:baseserver,key:usernameAndPassword},b:{system:systemcode,url:baseserver,key:usernameAndPassword}}
	 */
	public static String generateUrl(String loginname) {
		String subSystemNames = Resources.getValue(SyncConstants.syncAddressConfig, SyncConstants.subSystemNames);
		assert subSystemNames != null;
		// Names are split on "," without trimming, so "a, b" yields the target " b".
		String[] splitNames = subSystemNames.split(SyncConstants.systemSplitString);
		Map targetsInfo = new HashMap();
		for (String target : splitNames) {
			String authenType = "Trust";
			Map<String, String> targetsMap = new HashMap<String, String>();
			// The authentication type is fixed to "Trust", and the bean is fetched again for each
			// target.
			SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean(authenType);
			String cre = credentialChecker.composeCredential(loginname, target);
			// For loginname "u1" this gives
			// "p_username=u1&p_password=<credential>&p_authen=Trust".
			String loginString = "p_username=" + loginname + "&" + "p_password=" + cre + "&" + "p_authen=" + authenType;
			targetsMap.put("system", target);
			targetsMap.put("url", resolveURL(target));
			targetsMap.put("key", loginString);
			// Entries are keyed by target, so a name listed twice keeps only its last entry.
			targetsInfo.put(target, targetsMap);
		}
		return JSONObject.fromObject(targetsInfo).toString();
	}

	/**
	 * 返回一个正确的URL
	 * 参数不以“http”开头时，视为一个别名，从配置文件appAddressConfig中读取对应的URL
	 * @param target
	 * @return
	 */
	private static String resolveURL(String target) {
		String url = target;
		// A target starting with "http" is used as the URL itself. Any other target is treated as
		// an alias in appAddressConfig, and an unknown alias throws, which aborts generateUrl.
		if(!target.startsWith("http")){
			url = Resources.getValue("appAddressConfig", target);
			if(url==null){
				throw new PlatException("未找到目标["+target+"]地址！");
			}
		}
		if(url.endsWith("/")){
			return url.substring(0,url.length()-1);
		}
		return url;
	}
}
