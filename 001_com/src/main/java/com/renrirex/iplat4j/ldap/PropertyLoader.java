package com.renrirex.iplat4j.ldap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyLoader {
	private static Properties property = null;
	
	static {
		try {
			// Loaded once per class loader from the classpath root; a missing file makes
			// getResourceAsStream return null and load throws NullPointerException, which is not
			// caught here.
			InputStream is = PropertyLoader.class.getClassLoader().getResourceAsStream("ldap.properties");
			property = new Properties();
			property.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取指定配置信息
	 * 
	 * @param key 键
	 * @return 指定配置信息
	 */
	public static String get(String key) {
		// Returns null for an unknown key or when loading failed.
		// a JVM system property of the same name wins (the program sets ldap.url from its settings)
		String result = System.getProperty(key);
		if (result == null && property != null)
			result = property.getProperty(key);
		return result;
	}
}
