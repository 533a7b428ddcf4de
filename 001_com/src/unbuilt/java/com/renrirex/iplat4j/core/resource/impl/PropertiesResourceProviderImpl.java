/*
 * Loads the properties files listed in propertieFiles into the inherited resources map, pairing
 * each key with a locale suffix taken from the file name. loadResources reads every file that
 * ResourceUtils returns for the configured paths, while refreshResources reads only the files it
 * reports as changed. For suffixes found in convertSuffix, values are decoded again from
 * fileEncode bytes into encode text, and the suffix is cut down to its part after the underscore.
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.resource.util.ResourceUtils;
import com.renrirex.iplat4j.ed.util.CacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * properties资源提供者
 */
public class PropertiesResourceProviderImpl extends AbstractResourceProviderImpl {
	private static final Logger logger = Logger.getLogger(PropertiesResourceProviderImpl.class);
	private String encode = "UTF-8";
	private String fileEncode = "ISO-8859-1";
	/**
	 * Matched with indexOf, so any suffix that occurs anywhere in this string counts, such as "zh"
	 * or "jp".
	 */
	private String convertSuffix = "chinese,chinese_zh,japanese_jp";
	private String[] propertieFiles; // properties文件路径
	@Override
	public void loadResources() {
		List files = ResourceUtils.getAndMarkFiles(propertieFiles);
		for (int i = 0; i < files.size(); i++) {
			addResource((File) files.get(i));
		}				
	}
	@Override
	public void refreshResources() {
		List files = ResourceUtils.getAndMarkChangedFiles(propertieFiles);
		for (int i = 0; i < files.size(); i++) {
			addResource((File) files.get(i));
		}				
	}
	/**
	 * 加载资源文件到Map
	 * 
	 * @param file
	 *            properties文件
	 */
	private void addResource(File file) {
		if (PropertiesResourceProviderImpl.logger.isDebugEnabled()) {
			PropertiesResourceProviderImpl.logger.debug("addResource(File) - start");
		}
		InputStream is = null;
		Properties props = new Properties();
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		if (classLoader == null) {
			classLoader = getClass().getClassLoader();
		}
		// The locale is the text between the first underscore and the next dot:
		// "msg_chinese_zh.properties" gives "chinese_zh", which matches and becomes "zh", while
		// "msg_chinese.properties" gives "chinese", which becomes "" because it has no underscore.
		// A name without an underscore gives "".
		String localeKey = StringUtils.substringAfter(file.getName(), "_");//locale
		localeKey = StringUtils.substringBefore(localeKey, ".");//locale
		String newlocaleKey = localeKey;
		if(this.convertSuffix.indexOf(localeKey)>=0){
			newlocaleKey = StringUtils.substringAfter(localeKey, "_");//locale
		}
		try {
			is = new FileInputStream(file);
			props.load(is);
		} catch (IOException e) {
			PropertiesResourceProviderImpl.logger.warn(
					"addResource(File) - IOException e=" + e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					PropertiesResourceProviderImpl.logger.warn(
							"addResource(File) - IOException e=" + e);
				}
			}
		}
		Iterator names = props.keySet().iterator();
		while (names.hasNext()) {
			String key = (String) names.next();
			String text = props.getProperty(key);
			if (text == null) {
				continue;
			}
			try {
				String value = text;
				// Properties.load reads the stream as ISO-8859-1, so encoding with fileEncode
				// gives back the file's raw bytes, which are then decoded as encode; the empty
				// suffix is excluded because indexOf of "" always matches.
				if (!localeKey.equals("") && this.convertSuffix.indexOf(localeKey)>=0 ) {
					value = new String(text.getBytes(fileEncode), encode);
				}				
				// A later file overwrites earlier entries that have the same key and suffix.
				resources.put(ResourceUtils.resourceKey(key, newlocaleKey), value);
			} catch (UnsupportedEncodingException e) {
				PropertiesResourceProviderImpl.logger.warn("addResource(File) - exception ignored", e);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("addResource(File) - end");
		}
	}
	
	public String[] getPropertieFiles() {
		return propertieFiles;
	}

	public void setPropertieFiles(String[] propertieFiles) {
		this.propertieFiles = propertieFiles;
	}
	public String getConvertSuffix() {
		return convertSuffix;
	}
	public void setConvertSuffix(String convertSuffix) {
		this.convertSuffix = convertSuffix;
	}
	public String getEncode() {
		return encode;
	}
	public void setEncode(String encode) {
		this.encode = encode;
	}
	public String getFileEncode() {
		return fileEncode;
	}
	public void setFileEncode(String fileEncode) {
		this.fileEncode = fileEncode;
	}
	public void setCacheManager(CacheManager cacheManager) {
		
	}
}
