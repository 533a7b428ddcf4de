package com.renrirex.iplat4j.logging;

import com.renrirex.iplat4j.util.DateUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * A Map of log properties. The TIMESTR key is not stored itself: it is derived from and written
 * through to TIME.
 */
public class LogItem implements Map {
    /** Property name for log time */
    public final static String KEY_TIME = "TIME";
    /** Property name for log time in format of YYYYMMDDhhmmss */
    public final static String KEY_TIME_STR = "TIMESTR";
    /** Property name for log location */
    public final static String KEY_LOG = "LOG";
    /** Property name for log message */
    public final static String KEY_MESSAGE = "MESSAGE";

    /** Property name for user name */
    public final static String KEY_USER = "LOG_USER";
    /** Property name for user ip address */
    public final static String KEY_IP = "LOG_IP";

    protected Map<Object, Object> properties;

    /** A default constructor for LogItem.
     * An empty property map is created.
     */
    public LogItem() {
        properties = new HashMap<Object, Object>();
    }

    /**
     * Constructor with initial table.
     * A copy of the table will be made.
     *
     * @param ht table as initializor
     */
    @SuppressWarnings("unchecked")
	public LogItem(Hashtable ht) {
        // A null table gives an empty map. A non-null table is copied, so later changes to the
        // table do not show up here.
        if (ht == null) {
            properties = new HashMap<Object, Object>();
        } else {
            properties = new HashMap<Object, Object>(ht);
        }
    }

    /**
     * Returns log time as java.util.Date.
     *
     * @return log time 
     */
    public Date getTime() {
        return (Date) properties.get(KEY_TIME);
    }

    /**
     * Returns log location.
     *
     * @return log location
     */
    public String getLog() {
        return (String) properties.get(KEY_LOG);
    }

    /**
     * Returns log message.
     *
     * @return log message
     */
    public Object getMessage() {
        return properties.get(KEY_MESSAGE);
    }

    /* Implementation of Map interface */

    /* (non-Javadoc)
     * @see java.util.Map#size()
     */
    public int size() {
        return properties.size();
    }

    /* (non-Javadoc)
     * @see java.util.Map#clear()
     */
    public void clear() {
        properties.clear();
    }

    /* (non-Javadoc)
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty() {
        return properties.isEmpty();
    }

    /* (non-Javadoc)
     * @see java.util.Map#containsKey(java.lang.Object)
     */
    public boolean containsKey(Object key) {
        return properties.containsKey(key);
    }

    /* (non-Javadoc)
     * @see java.util.Map#containsValue(java.lang.Object)
     */
    public boolean containsValue(Object obj) {
        return properties.containsValue(obj);
    }

    /* (non-Javadoc)
     * @see java.util.Map#values()
     */
    public Collection values() {
        return properties.values();
    }

    /* (non-Javadoc)
     * @see java.util.Map#putAll(java.util.Map)
     */
    public void putAll(Map map) {
        properties.putAll(map);
    }

    /* (non-Javadoc)
     * @see java.util.Map#entrySet()
     */
    public Set entrySet() {
        return properties.entrySet();
    }

    /* (non-Javadoc)
     * @see java.util.Map#keySet()
     */
    public Set keySet() {
        return properties.keySet();
    }

    /* (non-Javadoc)
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(Object key) {
        // TIMESTR is computed on every read from the stored TIME Date, as a 14-character date-time
        // string. It is absent from keySet and entrySet.
        if (KEY_TIME_STR.equals(key)) {
            Date tm = getTime();
            return DateUtils.toDateTimeStr14(tm);
        }

        return properties.get(key);
    }

    /* (non-Javadoc)
     * @see java.util.Map#remove(java.lang.Object)
     */
    public Object remove(Object obj) {
        return properties.remove(obj);
    }

    /* (non-Javadoc)
    * @see java.util.Map#put(java.lang.Object, java.lang.Object)
    */
    public Object put(Object key, Object obj) {
        // TIME accepts only java.util.Date. A null value is also rejected, because instanceof is
        // false for null.
        if (KEY_TIME.equals(key) && (!(obj instanceof Date))) {
            throw new IllegalArgumentException("Property of TIME is NOT java.util.Date: " + obj);
        }

        // A TIMESTR value must be a String. It is parsed and stored under TIME, and the previous
        // TIME value is returned. A non-String value throws ClassCastException.
        if (KEY_TIME_STR.equals(key)) {
        	Date tm=DateUtils.toDateTime14((String)obj);
            return properties.put(KEY_TIME, tm);
        }

        return properties.put(key, obj);
    }

    public String toString() {
        return properties.toString();
    }


    /* End of Map interface */
}
