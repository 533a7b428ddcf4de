package com.renrirex.smirk;

import java.util.Properties;

/**
 * XMPP server settings: host (default localhost), port (default 5222), domain (default the host),
 * username and password of the sending account; set from the program's settings (xmpp.* in
 * application.properties, bean of this class in applicationContext-messages.xml).
 */
public class SmirkConfiguration {

	/**
	 * Static, so every instance writes to the same shared settings that the static getters read.
	 */
	private static final Properties settings = new Properties();

	public void setSettings(Properties properties) {
		// Merges: keys in the new set overwrite, and keys absent from it stay.
		settings.putAll(properties);
	}

	public static String getHost() {
		return settings.getProperty("host", "localhost");
	}

	public static int getPort() {
		// A non-numeric port throws NumberFormatException on every call.
		return Integer.parseInt(settings.getProperty("port", "5222"));
	}

	public static String getDomain() {
		// The host default is looked up at call time, so it follows later host changes.
		return settings.getProperty("domain", getHost());
	}

	public static String getUsername() {
		return settings.getProperty("username");
	}

	public static String getPassword() {
		return settings.getProperty("password");
	}
}
