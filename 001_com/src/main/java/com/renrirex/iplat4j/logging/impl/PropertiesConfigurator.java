/*
 * Builds category, format and store mappings from a set of properties, either read as UTF-8 from a
 * URL or passed in directly. doConfigure makes four separate passes over the property names, in a
 * fixed order. "category." keys register categories first, so that later "mapping." values can be
 * parsed into them. "format." keys then become OGNL formats, and "store." keys map categories to
 * store names. The three mapping objects are filled once during construction and handed out by the
 * getters.
 */
package com.renrirex.iplat4j.logging.impl;

import com.renrirex.iplat4j.logging.config.Category;
import com.renrirex.iplat4j.logging.config.CategoryMapping;
import com.renrirex.iplat4j.logging.config.Configurator;
import com.renrirex.iplat4j.logging.config.FormatMapping;
import com.renrirex.iplat4j.logging.config.StoreMapping;
import com.renrirex.iplat4j.logging.misc.OgnlFormat;
import com.renrirex.iplat4j.logging.util.PropertyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 缺省的基于属性文件的配置文件实现
 */
public class PropertiesConfigurator implements Configurator {
	private static ConsoleLogger logger = ConsoleLogger.getConsoleLogger();
	
	private static final String CATEGORY_PREFIX = "category.";
	private static final String MAPPING_PREFIX = "mapping.";
	private static final String FORMAT_PREFIX = "format.";
	private static final String STORE_PREFIX = "store.";
	
	private CategoryMappingImpl cMapping = new CategoryMappingImpl();
	private FormatMappingImpl fMapping = new FormatMappingImpl();
	private StoreMappingImpl  sMapping = new StoreMappingImpl();
	
	/**
	 * Any failure while opening, loading or configuring is logged and rethrown as
	 * IllegalStateException naming the URL; the stream is still closed in finally, and a close
	 * failure is only warned about.
	 */
	public PropertiesConfigurator(URL url) {
		InputStream is = null;
		try {
			is = url.openStream();
			Properties props = PropertyUtils.load(is, "UTF-8");
			doConfigure(props);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new IllegalStateException("Can NOT initialize log with file:" + url);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
					logger.warn(ignored.getMessage());
				}
			}
		}
	}
	/**
	 * Unlike the URL constructor, exceptions from doConfigure reach the caller unwrapped here.
	 */
	public PropertiesConfigurator(Properties props) {
		doConfigure(props);
	}
	public CategoryMapping getSystemCategoryMapping() {
		return cMapping;
	}
	public FormatMapping getSystemFormatMapping() {
		return fMapping;
	}
	public StoreMapping getSystemStoreMapping() {
		return sMapping;
	}
	private void doConfigure(Properties props) {
		/*注册Category */
		Enumeration enumeration = props.propertyNames();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			// Example: "category.db=Database" registers label "db" with name "Database"; if no
			// value is found, the label itself is used as the name.
			if (key.startsWith(CATEGORY_PREFIX)) {
				String cateLabel = key.substring(CATEGORY_PREFIX.length());
				String cateName = props.getProperty(key, cateLabel);
				Category.register(cateLabel,cateName);
				if(logger.isInfoEnabled()) {
					logger.info("Registered Category " + cateLabel + ":" + cateName);
				}
			}
		}
		/* 设置Category映射 */
		enumeration = props.propertyNames();
		// This pass must follow category registration because Category.parse resolves the value; a
		// blank value maps the name to a null category, and an unknown label aborts the whole
		// configuration.
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			if (key.startsWith(MAPPING_PREFIX)) {
				String name = key.substring(MAPPING_PREFIX.length());
				String cateName = props.getProperty(key);
				Category cate = null; 
				if(cateName != null && !"".equals(cateName.trim())) {
					cate = Category.parse(cateName);
					if(cate == null) {
						throw new IllegalStateException("No Category with label "
								+cateName);
					}
				} 
				cMapping.addMapping(name, cate);
				if(logger.isInfoEnabled()) {
					// A null category is logged as an empty label.
					String cateStr = (cate == null) ? "":cate.getFullLabel();
					logger.info("Register CategoryMapping " + name + ":" + cateStr);
				}
			}
		}		
		/* 设置Format映射：规则定义 */
		enumeration = props.propertyNames();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			if (key.startsWith(FORMAT_PREFIX)) {
				String name = key.substring(FORMAT_PREFIX.length());
				String ognl = props.getProperty(key);
				OgnlFormat format = null; 
				// Blank or whitespace-only expressions are skipped entirely, not mapped to null as
				// blank category mappings are; non-blank ones are trimmed before compiling.
				if(ognl != null && !"".equals(ognl.trim())) {
					format = new OgnlFormat(ognl.trim());
				} else {
					continue ; 
				}
				fMapping.addMapping(name, format);
				if(logger.isInfoEnabled()) {
					logger.info("Register FormatMapping " + name + ":" + ognl);
				}
			}
		}
		/* 设置数据项映射：映射规则 */
		enumeration = props.propertyNames();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			if (key.startsWith(STORE_PREFIX)) {
				// Here the category comes from the key suffix and the value is the store name,
				// e.g. "store.db=x" maps the category parsed from "db" to "x"; a blank suffix
				// leaves the category key null.
				String cateName = key.substring(STORE_PREFIX.length());
				String store = props.getProperty(key);
				Category cate = null ; 
				if(cateName != null  && !"".equals(cateName.trim())) {
					cate = Category.parse(cateName);
				}
				sMapping.addMapping(cate, store);
			}
		}
		
	}
}
