/*
 * Business log entry that keeps time, location, Category, message and an optional ThrowableItem
 * wrapper in the LogItem property map. Through the Map interface the category travels as its full
 * label string: put parses a label into a Category and get returns the label. The constructors and
 * getCategory work with the Category object directly.
 */
package com.renrirex.iplat4j.core.log;

import com.renrirex.iplat4j.core.log.config.Category;

import java.util.Date;
import java.util.Hashtable;

public class BizLogItem extends LogItem {
	public final static String KEY_CATEGORY = "CATEGORY";
	public final static String KEY_EXCEPTION = "EXCEPTION";

	public BizLogItem() {
		super();

	}

	/**
	 * Starts from a copy of the current LoggerContext properties, adds the "N/A" user only when
	 * the context gave none, and stamps the current time. Writes go straight to properties, so the
	 * category is stored as an object without label parsing.
	 */
	public BizLogItem(String loc, Category category, Object msg, Throwable th) {
		super(LoggerContext.getContext());
		if (!properties.containsKey(KEY_USER))
			properties.put(KEY_USER, LoggerConstants.USER_ANONYMOUSE);
		properties.put(KEY_TIME, new Date(System.currentTimeMillis()));
		properties.put(KEY_LOG, loc);
		properties.put(KEY_CATEGORY, category);
		properties.put(KEY_MESSAGE, msg);

		if (th != null) {
			ThrowableItem exp = new ThrowableItem(th);
			properties.put(KEY_EXCEPTION, exp);
		}

	}

	/**
	 * Rebuilds an entry from stored values; unlike the other constructor it adds no default user.
	 */
	public BizLogItem(Date time, String loc, Category category, Object msg, Hashtable props, Throwable th) {
		super(props);
		properties.put(KEY_TIME, time);
		properties.put(KEY_LOG, loc);
		properties.put(KEY_CATEGORY, category);
		properties.put(KEY_MESSAGE, msg);

		if (th != null) {
			ThrowableItem exp = new ThrowableItem(th);
			properties.put(KEY_EXCEPTION, exp);
		}

	}

	/**
	 * The ID is the TIME value in milliseconds, so two entries made in the same millisecond share
	 * an ID; a missing TIME throws NullPointerException.
	 */
	public Long getId() {
		Date d = (Date) properties.get(KEY_TIME);

		return new Long(d.getTime());
	}

	public Category getCategory() {
		Category cate = (Category) properties.get(KEY_CATEGORY);

		return cate;
	}

	/**
	 * For CATEGORY this returns a String label, not a Category, and throws NullPointerException
	 * when no category is set.
	 */
	public Object get(Object key) {
		Object obj = super.get(key);

		if (KEY_CATEGORY.equals(key)) {
			Category cate = (Category) obj;
			return cate.getFullLabel();
		}

		return obj;
	}

	/**
	 * Mirrors get: a CATEGORY value must be a label String, which is parsed and stored as a
	 * Category.
	 */
	public Object put(Object key, Object obj) {

		if (KEY_CATEGORY.equals(key)) {
			String label = (String) obj;
			Category cate = Category.parse(label);
			return super.put(key, cate);
		}

		return super.put(key, obj);
	}

}
