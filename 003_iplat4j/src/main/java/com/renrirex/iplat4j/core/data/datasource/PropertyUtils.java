/*
 * Loads a class-path properties file through Spring's resource support, decoding it as UTF-8; a
 * missing or unreadable file surfaces as an IllegalStateException that names the path and keeps
 * the IOException as its cause.
 */
package com.renrirex.iplat4j.core.data.datasource;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 读取类路径下的属性文件(UTF-8)
 */
public class PropertyUtils {

	public static Properties getProp(String path) {
		try {
			return PropertiesLoaderUtils.loadProperties(new EncodedResource(new ClassPathResource(path), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("Can not read properties file [" + path + "]", e);
		}
	}
}
