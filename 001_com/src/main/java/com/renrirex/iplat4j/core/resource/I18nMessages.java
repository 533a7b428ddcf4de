/*
 * Resolves localized message text for a key through the "message" resource provider. It falls back
 * from the requested locale to the framework default language, then to a same-named project
 * property, then to a supplied default. The getText overloads take the locale from the current
 * UserSession, and the forms with arguments run the result through MessageFormat.
 * getText(PlatException) builds a display string from an exception's key and arguments.
 * registerResource writes a message row to the database through the Spring "dao" bean, and
 * refreshResource and getResourceKeys pass through to Resources for the same provider.
 */
package com.renrirex.iplat4j.core.resource;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class I18nMessages {
	
	/**
	 * Provider id shared by every lookup, registration, refresh and key listing in this class.
	 */
	private static String  messageResourceProvider="message";
	
	private static final String IS_EXP_MSG_DISTINCT="exMsgDistinct";

	/**
	 * @param key
	 * 国际化文本获取
	 */
	public static String getText(String key) {	
	String locale=UserSession.getLocale();
		return getLocaleText(key,locale);
	}

	/**
	 * @param key
	 * 国际化文本获取
	 */
	public static String getText(String key,String defaultText) {
		String locale=UserSession.getLocale();
		return getLocaleText(key,locale,defaultText);
	}
	/**
	 * @param key
	 * @param arguments
	 * 国际化文本获取
	 */
	public static String getText(String key,Object[] arguments){
		String locale=UserSession.getLocale();
		return getLocaleText(key,arguments,locale);
	}
	/**
	 * @param key
	 * @param arguments
	 * @param defaultText
	 * 国际化文本获取
	 */
	public static String getText(String key,Object[] arguments,String defaultText){
		String locale=UserSession.getLocale();
		return getLocaleText(key,arguments,locale,defaultText);
	}


	/**
	 * 从国际化资源中获取文本
	 * 
	 * @param key 资源key
	 * @param localeKey 国际化key
	 * @return 资源文本
	 */public static String getLocaleText(String key,String localeKey) {
				// Using the key as the default text means a missing message comes back as the key
				// itself. getText(PlatException) relies on this to detect that no text exists.
				return getLocaleText(key,localeKey, key);
	}

	/**
	 * 从国际化资源中获取文本
	 * 
	 * @param key
	 *            资源key
	 * @param localeKey
	 *            国际化key
	 * @param defaultText
	 *            默认文本
	 * @return 资源文本
	 */
	public static String getLocaleText(String key, String localeKey,
			String defaultText) {
		
		String resultString = Resources.getValue(messageResourceProvider, key, localeKey);
		if (resultString != null && !resultString.equals(""))
			return resultString;
		String defaultLanguage = FrameworkInfo.getDefaultLanguage();
		if (defaultLanguage == null || defaultLanguage.trim().equals(""))
			defaultLanguage = Locale.CHINA.toString();

		// Example: localeKey "en_US" with default "zh_CN" tries en_US, then zh_CN, then the
		// project property, then defaultText. localeKey "zh_CN" skips the second lookup because
		// that locale has already missed. localeKey must be non-null once the first lookup misses.
		if (localeKey.startsWith(defaultLanguage))
			return getConfigText(key, defaultText);

		resultString = Resources.getValue(messageResourceProvider, key, defaultLanguage);
		if (resultString == null || resultString.equals("")) {
			resultString = getConfigText(key, defaultText);
		}
		return resultString;
	}

	/**
	 * 资源中没有的文本，取工程配置(PlatApplicationContext)中的同名项，再没有则取默认文本
	 */
	private static String getConfigText(String key, String defaultText) {
		Object value = PlatApplicationContext.getAllProperties().get(key);
		// The cast assumes a non-empty property value is a String.
		return value != null && !"".equals(value) ? (String) value : defaultText;
	}

	/**
	 * 从国际化资源中获取文本
	 * 
	 * @param key
	 *            资源key
	 * @param arguments
	 *            按顺序格式化字符串参数
	 * @param localeKey
	 *            国际化key
	 * @return 资源文本
	 */
	public static String getLocaleText(String key, Object[] arguments,
			String localeKey) {
		String resultString = getLocaleText(key, localeKey);
		// Because formatting happens only when arguments are given, text without arguments keeps
		// braces and single quotes literally. With arguments, MessageFormat treats braces as
		// placeholders and single quotes as quoting.
		if (arguments != null && arguments.length > 0)
			resultString = MessageFormat.format(resultString, arguments);
		return resultString;
	}

	/**
	 * 从国际化资源中获取文本
	 * 
	 * @param key
	 *            资源key
	 * @param arguments
	 *            按顺序格式化字符串参数
	 * @param localeKey
	 *            国际化key
	 * @param defaultText
	 *            默认文本
	 * @return 资源文本
	 */
	public static String getLocaleText(String key, Object[] arguments,
			String localeKey, String defaultText) {
		String resultString = getLocaleText(key, localeKey, defaultText);
		if (arguments != null && arguments.length > 0)
			resultString = MessageFormat.format(resultString, arguments);
		return resultString;
	}
	
	/**
	 * 从国际化资源中获取文本
	 */
	public static String getText(PlatException e){
		
		String msg = e.getMessage();
		
		Object[] args = e.getArgs();
		
		String msgTxt= getText(msg, args); // 根据MESSAGE KEY取文本
		
		// When exMsgDistinct is not configured, this returns the key name itself. That value is
		// not "true", so both the key and the text are returned.
		String isDistinct = getText(IS_EXP_MSG_DISTINCT);// 从平台定义的IS_EXP_MSG_DISTINCT处取值
		
		// Example: key "E01" whose text is "Failed {0}", with argument "x", yields "E01:Failed x".
		// A key with no text yields just "E01".
		if(isDistinct.equalsIgnoreCase("true") || StringUtils.equals(msg, msgTxt)) { // 仅返回消息key
			return msg;
		} else { // 返回消息key及对应文本
			return msg + ":" + msgTxt;
		}
	}
	
	/**
	 * 动态注册国际化资源。
	 * 	国际化信息自动更新到数据库
	 */
	public static boolean registerResource(String key,String locale ,String value)
	{
		Dao dao = (Dao)SpringApplicationContext.getBean("dao");
		
		try {
			
			// Column values for the resource table row: blank strings fill fno and fdesc, and
			// fstatus is "1".
			Map map = new HashMap();
			map.put("fproviderkey", messageResourceProvider);
			map.put("fkey", key);
			map.put("fsuffix",locale);
			map.put("fno", " ");
			map.put("fvalue", value);
			map.put("fstatus", "1");
			map.put("fdesc", " ");
			
			// Counts matching rows with the ted11.queryEqualKey statement; a count above zero
			// updates, otherwise a row is inserted. Any exception during the check, update or
			// insert is printed and reported as false.
			if (isKeyExist(dao, map)){
				updateResource(dao, map);
			}
			else{
				insertResource(dao, map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
		return true;
	}
	
	private static boolean isKeyExist(Dao dao, Map map){
		
		int count = dao.count("ted11.queryEqualKey",map);
		if (count > 0)
			return true;
		else
			return false;
	}
	
	private static void updateResource(Dao dao, Map map){
		
		// String.valueOf turns a missing login name into the text "null" rather than throwing.
		String userId = String.valueOf(UserSession.getLoginName());
		map.put("recRevisor", userId);
		// The timestamp is 14 digits, year down to second, in the JVM default time zone.
		SimpleDateFormat rec_time = new SimpleDateFormat ("yyyyMMddHHmmss");
		map.put("recReviseTime", rec_time.format(new Date()));
		map.put("archiveFlag", " ");

		dao.update("ted11.update", map);
	}
	
	private static void insertResource(Dao dao, Map map){
		
		String userId = String.valueOf(UserSession.getLoginName());
		
		map.put("recCreator", userId);
		SimpleDateFormat rec_time = new SimpleDateFormat ("yyyyMMddHHmmss");
		map.put("recCreateTime", rec_time.format(new Date()));
		// A new row gets blank revisor fields; only updateResource fills them.
		map.put("recRevisor", " ");
		map.put("recReviseTime", " ");
		map.put("archiveFlag", " ");

		dao.update("ted11.insert", map);
	}
	
	public static boolean refreshResource()
	{
		// Returns false when the provider is not registered, cannot reload, or throws while
		// reloading.
		return Resources.refreshResource(messageResourceProvider);
	}
	
	
	public static List getResourceKeys(String queryKey)
	{
		// Returns null unless the message provider is database-backed.
		return Resources.getResourceKeys(messageResourceProvider, queryKey);
	}
}
