/*
 * Stores named string fields in a raw HashMap under fixed keys, with typed getters that read any
 * key and fall back to defaults when it is absent. The accessors for name, category, attribute,
 * property and the three extension fields all go through setStringValue and getStringValue, so
 * callers that use put directly share the same storage.
 */
package com.renrirex.iplat4j.core.security.base;

import java.util.Date;
import java.util.HashMap;

public class Entity extends HashMap {

    private static final long serialVersionUID = 1L;
	
	/**
	 * Map keys for the fixed fields; changing one changes where both the getter and the setter of
	 * that field look.
	 */
	private static String KEY_ENTITY_NAME 		= "Name";			//项名称
	private static String KEY_ENTITY_CATEGORY 	= "Category";
	private static String KEY_ENTITY_ATTRIBUTE 	= "Attribute";
	private static String KEY_ENTITY_PROPERTY 	= "Property";
	private static String KEY_ENTITY_EXT1 		= "Ext1";			//扩展字段1
	private static String KEY_ENTITY_EXT2 		= "Ext2";			//扩展字段2
	private static String KEY_ENTITY_EXT3 		= "Ext3";			//扩展字段3
	
	public Entity(){}
	
	public Entity(String name, String category) {
		setName(name);
		setCategory(category);

	}
    
    public String getName() {
        return getStringValue(KEY_ENTITY_NAME);
    }

    public void setName(String name) {
        setStringValue(KEY_ENTITY_NAME, name);
    }

    public String getCategory() {
        return getStringValue(KEY_ENTITY_CATEGORY);
    }

    public void setCategory(String category) {
    	setStringValue(KEY_ENTITY_CATEGORY, category);
    }
    
    public String getAttribute() {
    	return getStringValue(KEY_ENTITY_ATTRIBUTE);
    }
    
    public void setAttribute(String attribute) {
    	setStringValue(KEY_ENTITY_ATTRIBUTE, attribute);
    }

    public String getProperty() {
    	return getStringValue(KEY_ENTITY_PROPERTY);
    }
    
    public void setProperty(String property) {
    	setStringValue(KEY_ENTITY_PROPERTY, property);
    }
    
    public String getExt1() {
    	return getStringValue(KEY_ENTITY_EXT1);
    }
    
    public void setExt1(String ext1) {
    	setStringValue(KEY_ENTITY_EXT1, ext1);
    }
    
    public String getExt2()	{
    	return getStringValue(KEY_ENTITY_EXT2);
    }
    
    public void setExt2(String ext2) {
    	setStringValue(KEY_ENTITY_EXT2, ext2);
    }
    
    public String getExt3() {
    	return getStringValue(KEY_ENTITY_EXT3);
    }
    
    public void setExt3(String ext3) {
    	setStringValue(KEY_ENTITY_EXT3, ext3);
    }
	
    public void setStringValue(String key, String value) {
    	put(key, value);
    }

    public String getStringValue(String key) {
    	// An absent key gives null; a present value that is not a String fails the cast with
    	// ClassCastException.
    	return containsKey(key)?(String)get(key):null;
    }

    public Date getDateValue(String key) {
    	return containsKey(key)?(Date)get(key):null;
    }

    public int getIntValue(String key) {
    	// Parses the stored value's text, so a stored Integer 5 or a String "5" both yield 5; an
    	// absent key gives 0.
    	return containsKey(key)?Integer.parseInt(get(key).toString()):0;
    }

	public int getValidValue(String key) {
    	// Parses the same way as getIntValue, but an absent key defaults to 1 instead of 0.
    	return containsKey(key)?Integer.parseInt(get(key).toString()):1;
	}

	public int getIndexValue(String key) {
    	return containsKey(key)?Integer.parseInt(get(key).toString()):0;
	}
	
	public boolean getBoolValue(String key) {
		// Only text equal to "true", ignoring case, yields true; an absent key yields false.
		return containsKey(key)?Boolean.parseBoolean(get(key).toString()):false;
	}
}
