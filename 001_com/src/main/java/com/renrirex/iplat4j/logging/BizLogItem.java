/*
 * Wraps one business log entry as a key-value map inherited from LogItem, filling time, location,
 * category, message and an optional exception under fixed keys. The category is stored as a
 * Category object, but get returns its full label string and put parses a label back into a
 * Category, so map-style readers and writers exchange labels. The entry's id is its timestamp.
 */
package com.renrirex.iplat4j.logging;

import com.renrirex.iplat4j.logging.config.Category;

import java.util.Date;
import java.util.Hashtable;

/**
 * 业务日志信息
 * 
 * 将业务日志信息封装为[Map]
 */
public class BizLogItem extends LogItem {
	/**
	 * 业务日志名称([Category]对象)
	 */
	public static final String KEY_CATEGORY = "CATEGORY";
	/**
	 * 异常信息([ThrowableItem]对象)
	 */
	public static final String KEY_EXCEPTION = "EXCEPTION";

	/**
	 * 构造器
	 */
	public BizLogItem() {
		super();
	}

	/**
	 * 构造器
	 */
	public BizLogItem(String loc, Category category, Object msg,
			Throwable throwable) {
		// Starts from the current logger context's properties; a user id already present there is
		// kept, otherwise the anonymous marker is filled in.
		super(LoggerContext.getContext());
		// 默认的用户ID
		if (!properties.containsKey(KEY_USER)) {
			properties.put(KEY_USER, LoggerConstants.USER_ANONYMOUSE);
		}
		properties.put(KEY_TIME, new Date(System.currentTimeMillis()));
		properties.put(KEY_LOG, loc);
		properties.put(KEY_CATEGORY, category);
		properties.put(KEY_MESSAGE, msg);
		// The exception key is added only when a throwable is given, so readers must allow it to
		// be absent.
		if (throwable != null) {
			ThrowableItem exp = new ThrowableItem(throwable);
			properties.put(KEY_EXCEPTION, exp);
		}
	}

	/**
	 * 构造器
	 */
	public BizLogItem(Date time, String loc, Category category, Object msg,
			Hashtable props, Throwable throwable) {
		// Unlike the other constructor, the time comes from the caller and no default user is set.
		super(props);
		properties.put(KEY_TIME, time);
		properties.put(KEY_LOG, loc);
		properties.put(KEY_CATEGORY, category);
		properties.put(KEY_MESSAGE, msg);
		if (throwable != null) {
			ThrowableItem exp = new ThrowableItem(throwable);
			properties.put(KEY_EXCEPTION, exp);
		}
	}

	/**
	 * 获取该日志条目的ID(long类型)
	 */
	public Long getId() {
		// The id is the time in milliseconds, so two entries created in the same millisecond get
		// the same id.
		Date d = (Date) properties.get(KEY_TIME);
		return new Long(d.getTime());
	}

	/**
	 * 获取业务日志名称
	 */
	public Category getCategory() {
		return (Category) properties.get(KEY_CATEGORY);
	}

	@Override
	public Object get(Object key) {
		Object value = super.get(key);
		// Callers of get receive the label string, not the Category object; getCategory returns
		// the object.
		if (KEY_CATEGORY.equals(key)) { // 替换为业务日志名称全称(特别处理)
			Category cate = (Category) value;
			return cate.getFullLabel();
		}
		return value;
	}

	@Override
	public Object put(Object key, Object value) {
		// The value must be a String label; the constructors write Category objects into
		// properties directly and skip this parsing.
		if (KEY_CATEGORY.equals(key)) { // 将全称标签解析为业务日志名称(特别处理)

			String label = (String) value;
			Category cate = Category.parse(label);
			return super.put(key, cate);
		}
		return super.put(key, value);
	}

}
