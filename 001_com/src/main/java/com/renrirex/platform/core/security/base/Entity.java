/*
 * Wraps a raw HashMap so each field is a map entry under a fixed string key. Named accessors for
 * name, category, attribute, property and three extension slots route through setStringValue and
 * getStringValue; the numeric and boolean getters parse the stored value's toString text and
 * return a default when the key is absent.
 */
package com.renrirex.platform.core.security.base;

import java.util.Date;
import java.util.HashMap;

/**
 * Entity类。
 * 该类提供对以HashMap方式存在的数据对象的访问操作。
 * 提供的操作主要有：获取Name/Category/Attribute/Property这些字段。
 *
 */
public class Entity extends HashMap {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys for the named fields; subclasses such as DbSchema add their own keys to the same map.
	 */
	private static String KEY_ENTITY_NAME = "Name";
	
	private static String KEY_ENTITY_CATEGORY = "Category";
	
	private static String KEY_ENTITY_ATTRIBUTE = "Attribute";
	
	private static String KEY_ENTITY_PROPERTY = "Property";
	
	private static String KEY_ENTITY_EXT1 = "Ext1";
	private static String KEY_ENTITY_EXT2 = "Ext2";
	private static String KEY_ENTITY_EXT3 = "Ext3";

	public Entity() {

	}
	
	public Entity(String name, String category) {
		this.setName(name);
		this.setCategory(category);
	}

	public String getName() {
		return getStringValue(KEY_ENTITY_NAME);
	}

	public void setName(String name) {
		this.setStringValue(KEY_ENTITY_NAME, name);
	}

	public String getCategory() {
		return getStringValue(KEY_ENTITY_CATEGORY);
	}

	public void setCategory(String category) {
		this.setStringValue(KEY_ENTITY_CATEGORY, category);
	}

	public String getAttribute() {
		return getStringValue(KEY_ENTITY_ATTRIBUTE);
	}

	public void setAttribute(String attribute) {
		this.setStringValue(KEY_ENTITY_ATTRIBUTE, attribute);
	}

	public String getProperty() {
		return getStringValue(KEY_ENTITY_PROPERTY);
	}

	public void setProperty(String property) {
		this.setStringValue(KEY_ENTITY_PROPERTY, property);
	}
	
	public String getExt1() {
		return getStringValue(KEY_ENTITY_EXT1);
	}

	public void setExt1(String ext1) {
		this.setStringValue(KEY_ENTITY_EXT1, ext1);
	}

	public String getExt2() {
		return getStringValue(KEY_ENTITY_EXT2);
	}
	
	
	public void setExt2(String ext2) {
		this.setStringValue(KEY_ENTITY_EXT2, ext2);
	}
	
	public String getExt3() {
		return getStringValue(KEY_ENTITY_EXT3);
	}
	
	
	public void setExt3(String ext3) {
		this.setStringValue(KEY_ENTITY_EXT3, ext3);
	}
	
	public void setStringValue(String key, String value) {
		this.put(key, value);
	}
	
	public String getStringValue(String key) {
		// Casts the stored object, so a non-String value under the key throws ClassCastException;
		// a key mapped to null also returns null.
		return this.containsKey(key) ? (String) this.get(key) : null;
	}
	
	public Date getDateValue(String key) {
		return this.containsKey(key) ? (Date) this.get(key) : null;
	}
	
	public int getIntValue(String key) {
		// Parses the stored value's text, e.g. Integer 5 or "5" gives 5; an absent key gives 0,
		// non-numeric text throws NumberFormatException and a null value throws
		// NullPointerException.
		return this.containsKey(key) ? Integer.parseInt(this.get(key).toString()) : 0;
	}
	
    public int getValidValue(String key) {
    	// Same parsing as getIntValue, but an absent key defaults to 1.
    	return this.containsKey(key) ? Integer.parseInt(this.get(key).toString()) : 1;
    }
    
    public int getIndexValue(String key) {
    	return this.containsKey(key) ? Integer.parseInt(this.get(key).toString()) : 0;
    }
    
    public boolean getBoolValue(String key) {
    	// True only when the stored text equals "true" ignoring case; an absent key or any other
    	// text gives false.
    	return this.containsKey(key) ? Boolean.valueOf(this.get(key).toString()).booleanValue() : false;
    }

}
