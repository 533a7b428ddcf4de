package com.renrirex.smirk;

import java.io.InputStream;
import java.util.Properties;

/**
 * XMPP server settings, read from smirk.properties on the classpath: host (default localhost),
 * port (default 5222), domain (default the host), username and password of the sending account.
 */
public class SmirkConfiguration {

	private static final Properties settings = new Properties();

	static {
		try {
			InputStream in = SmirkConfiguration.class.getResourceAsStream("/smirk.properties");
			if (in != null) {
				try {
					settings.load(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getHost() {
		return settings.getProperty("host", "localhost");
	}

	public static int getPort() {
		return Integer.parseInt(settings.getProperty("port", "5222"));
	}

	public static String getDomain() {
		return settings.getProperty("domain", getHost());
	}

	public static String getUsername() {
		return settings.getProperty("username");
	}

	public static String getPassword() {
		return settings.getProperty("password");
	}
}
