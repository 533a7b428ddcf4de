/*
 * Loads configured properties files into the inherited resources map, which the parent's init()
 * binds before it calls loadResources(). Each file's locale suffix comes from its file name.
 * Suffixes found in convertSuffix are shortened to the part after their first underscore, and
 * their values are re-decoded from fileEncode bytes into encode text. Each property is then stored
 * under ResourceUtils.resourceKey(key, suffix), which is the key form the parent's getValue(key,
 * suffix) looks up.
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 在类路径下加载资料文件
 * 
 * 
 */
public class PropertiesResourceProviderImpl extends
		AbstractResourceProviderImpl {

	/** logger */
	private static final Logger logger = LoggerFactory
			.getLogger(PropertiesResourceProviderImpl.class);

	/**
	 * 读取Properties Entity文件时编码
	 */
	private String encode = "UTF-8";

	/**
	 * 读取.properties文件时编码
	 */
	private String fileEncode = "ISO-8859-1";

	/**转换后缀*/
	private String convertSuffix = "chinese,chinese_zh,japanese_jp";

	/**
	 * 资料文件
	 */
	private String[] propertieFiles;

	/**
	 * 加载资料文件
	 * 
	 * @see com.renrirex.iplat4j.core.resource.impl.AbstractResourceProviderImpl#loadResources()
	 */
	@Override
	public void loadResources() {
		// Resolves the configured names into Spring resources and merges each into the same shared
		// map in list order, so entries from a later file are put after those of an earlier one.
		List<Resource> resources = ResourceUtils.getResources(propertieFiles);
		for (int i = 0; i < resources.size(); i++) {
			this.addResource(resources.get(i));
		}
	}

	/**
	 * 将properties添加到resource中
	 * 
	 * @param resource
	 */
	private void addResource(Resource resource) {
		if (logger.isDebugEnabled()) {
			logger.debug("addResource(Resource) - start");
		}

		Properties props = new Properties();
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		if (classLoader == null)
			classLoader = this.getClass().getClassLoader();
		// The suffix is the part of the file name between the first underscore and the next dot:
		// messages_chinese_zh.properties gives chinese_zh, messages_en.properties gives en, and a
		// name without an underscore gives an empty string.
		String localeKey = StringUtils.substringAfter(resource.getFilename(),
				"_");
		localeKey = StringUtils.substringBefore(localeKey, ".");
		String newlocaleKey = localeKey;
		// convertSuffix is searched as plain text, so only the part after the first underscore is
		// kept for a suffix found in it: chinese_zh becomes zh, chinese becomes empty and the
		// empty suffix stays empty. A suffix such as en is not in the list and is used unchanged.
		if (convertSuffix.indexOf(localeKey) >= 0) {
			newlocaleKey = StringUtils.substringAfter(localeKey, "_");
		}
		try {
			// A read failure is logged and not rethrown, so the loop below stores only the entries
			// already filled, if any.
			PropertiesLoaderUtils.fillProperties(props, resource);
		} catch (IOException e) {
			logger.error("addResource(Resource) - IOException" + " e="
					+ e.getMessage(), e);
		}
		for (Iterator names = props.keySet().iterator(); names.hasNext();) {
			String key = (String) names.next();
			String text = props.getProperty(key);
			if (text != null) {
				try {
					String value = text;
					// Only a non-empty listed suffix is re-decoded: the text is turned back into
					// fileEncode bytes and read again as encode. With the defaults, each
					// ISO-8859-1 character maps back to one byte, so UTF-8 text that was read as
					// ISO-8859-1 comes out as the intended characters.
					if ((!"".equals(localeKey))
							&& convertSuffix.indexOf(localeKey) >= 0) {
						value = new String(text.getBytes(this.fileEncode),
								this.encode);
					}
					// The stored key joins the property name with the shortened suffix, so
					// messages_chinese_zh entries are found by getValue(key, "zh").
					resources.put(ResourceUtils.resourceKey(key, newlocaleKey),
							value);
				} catch (UnsupportedEncodingException e) {
					// An unknown charset name in encode or fileEncode drops only this entry; the
					// remaining properties are still stored.
					logger.error("addResource(Resource) - exception ignored"
							+ e.getMessage(), e);
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("addResource(Resource) - end");
		}
	}

	@Override
	public void refreshResources() {
	}

	/**
	 * Applies the same suffix and re-decoding rules as the Resource variant, but reads the file
	 * through its own stream.
	 */
	private void addResource(File file) {
		if (logger.isDebugEnabled()) {
			logger.debug("addResource(File) - start"); //$NON-NLS-1$      
		}
		InputStream is = null;
		Properties props = new Properties();
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		if (classLoader == null)
			classLoader = this.getClass().getClassLoader();
		
		String localeKey = StringUtils.substringAfter(file.getName(), "_");
		localeKey = StringUtils.substringBefore(localeKey, ".");
		String newlocaleKey = localeKey;
		if (convertSuffix.indexOf(localeKey)>=0) {
			newlocaleKey = StringUtils.substringAfter(localeKey, "_");
		}
		try {
			is = new FileInputStream(file);
			// Properties.load(InputStream) reads the stream as ISO-8859-1, which matches the
			// default fileEncode used for re-decoding below.
			props.load(is);
		} catch (IOException e) {
			logger.warn("addResource(File) - IOException e=" + e); //$NON-NLS-1$    
		} finally {
			// Closing in finally also runs when loading failed; a close failure is only logged.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				logger.warn("addResource(File) - IOException e=" + e); //$NON-NLS-1$    
			}
		}
		for (Iterator names = props.keySet().iterator(); names.hasNext();) {
			String key = (String) names.next();
			String text = props.getProperty(key);
			if (text != null) {
				try {
					String value = text;
					if ((!"".equals(localeKey))
							&& convertSuffix.indexOf(localeKey) >= 0) {
						value = new String(text.getBytes(this.fileEncode),
								this.encode);
					}
					resources.put(ResourceUtils.resourceKey(key, newlocaleKey),
							value);
				} catch (UnsupportedEncodingException e) {
					logger.warn("addResource(File) - exception ignored", e); //$NON-NLS-1$
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("addResource(File) - end"); //$NON-NLS-1$      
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

	@Override
	public String getValueByProject(String key, String project) {
		return null;
	}

	@Override
	public String getValueByModule(String key, String module) {
		return null;
	}

	@Override
	public String getValueByModule(String key, String module, String projectEname) {
		return null;
	}

	@Override
	public String getProjectCname(String projectEname) {
		return null;
	}
	
}
