/*
 * Resolves display text by key from the application context's property map. When the value is
 * missing or empty it falls back to a default text, which is the key itself when none is given,
 * and it applies MessageFormat when arguments are supplied. The getText overloads read the locale
 * from UserSession and pass it on to getLocaleText. A PlatException is rendered as its code alone
 * or as its code plus the resolved text.
 */
package com.renrirex.iplat4j.core.resource;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 国际化资源文件访问类
 */
public class I18nMessages {
	private static final String IS_EXP_MSG_DISTINCT = "exMsgDistinct";


	public static String getText(String key) {
		String locale = UserSession.getLocale();
		return getLocaleText(key, locale);
	}

	public static String getText(String key, String defaultText) {
		String locale = UserSession.getLocale();
		return getLocaleText(key, locale, defaultText);
	}

	public static String getText(String key, Object[] arguments) {
		// resolve message
		String locale = UserSession.getLocale();
		return getLocaleText(key, arguments, locale);
	}

	public static String getText(String key, Object[] arguments, String defaultText) {
		String locale = UserSession.getLocale();
		return getLocaleText(key, arguments, locale, defaultText);
	}

	public static String getLocaleText(String key, String localeKey) {
		return getLocaleText(key, localeKey, key);
	}

	public static String getLocaleText(String key, String localeKey, String defaultText) {
		String resultString = null;

		Map properties = PlatApplicationContext.getAllProperties();
		if (properties.containsKey(key)) {
			resultString = (String) properties.get(key);
		}

		// A key mapped to an empty string counts as missing, so defaultText is returned.
		if (resultString != null && !"".equals(resultString)) {
			return resultString;
		}

		return defaultText;
	}

	public static String getLocaleText(String key, Object[] arguments, String localeKey) {
		String resultString = getLocaleText(key, localeKey);
		// Formatting runs only for a non-empty argument array, so patterns such as {0} otherwise
		// stay literal; when the key is unresolved, the key string itself is formatted.
		if (arguments != null && arguments.length > 0) {
			resultString = MessageFormat.format(resultString, arguments);
		}
		return resultString;
	}

	public static String getLocaleText(String key, Object[] arguments, String localeKey, String defaultText) {
		String resultString = getLocaleText(key, localeKey, defaultText);
		if (arguments != null && arguments.length > 0) {
			resultString = MessageFormat.format(resultString, arguments);
		}
		return resultString;
	}

	/**
	 *  根据异常自定义配置信息拼装并获取异常转换文言，拼装规则：异常编码:[编码描述信息]
	 * @param e 自定义异常
	 * @return 获取编码及配置文言（异常编码:[编码描述信息]），若文言与编码相同，则直接返回编码
	 */
	public static String getText(PlatException e) {
		String msg = e.getMessage();
		Object[] args = e.getArgs();

		//异常配置编码描述信息
		String msgTxt = getText(msg, args);	//读取文言
		String isDistinct = getText(IS_EXP_MSG_DISTINCT);	//为true时只显示编码
		//若文言与编码相同或只显示编码，则直接获取编码，反之拼装返回 form：msg:msgTxt
		String retmsg = (StringUtils.equals(msg, msgTxt) || "true".equalsIgnoreCase(isDistinct))? msg: (msg + ":" + msgTxt);
		return retmsg;
	}

	public static boolean refreshResource() {
		return false;
	}

	public static List getResourceKeys(String queryKey) {
		return null;
	}
}
