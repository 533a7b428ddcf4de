/*
 * Loads cloudres.properties from the classpath root once, on first use of the class. Static
 * getters serve its values and fall back to error-marker text when a key is absent.
 */
package com.renrirex.iplat4j.service.store.res;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CloudRes {
	private static Properties cloudProp = new Properties();
	private static final String STORE_URL = "store";
	private static final String ClOUD_PLAT_STOREID= "cloudplatStorageId";

	static {
		try {
			InputStream in = CloudRes.class
					.getResourceAsStream("/cloudres.properties");
			// a missing resource leaves the properties empty so the defaults apply
			if (in != null) {
				cloudProp.load(in);
			}
		} catch (FileNotFoundException e) {
			// A read failure is printed and leaves whatever was loaded before it.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getStoreUrl() {
		return cloudProp.getProperty(STORE_URL,
				"error:Storage service url not found");
	}

	public static String getCloudPlatStoreId(){
		return cloudProp.getProperty(ClOUD_PLAT_STOREID,
				"error:Storage service url not found");
		
	}

	/**
	 * With a null default, a missing key yields null instead of a fallback.
	 */
	public static String get(String key, String defaultValue) {
		if (defaultValue != null) {
			return cloudProp.getProperty(key, defaultValue);
		}
		return cloudProp.getProperty(key);
	}

}
