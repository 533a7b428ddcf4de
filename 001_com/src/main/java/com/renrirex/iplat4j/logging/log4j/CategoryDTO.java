/*
 * Holds one log category setting as three strings, and takes its identity from the name alone.
 */
package com.renrirex.iplat4j.logging.log4j;

/**
 * 日志分类设定：Logger名称、级别及Appender名称；同名即同一分类
 */
public class CategoryDTO {

	private String name;

	private String level;

	private String appender;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAppender() {
		return appender;
	}

	public void setAppender(String appender) {
		this.appender = appender;
	}

	/**
	 * Only the name is compared, so two entries with the same name but a different level or
	 * appender are equal and a Set keeps just one; two null names are also equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof CategoryDTO)) {
			return false;
		}
		String other = ((CategoryDTO) obj).name;
		return name == null ? other == null : name.equals(other);
	}

	/**
	 * Consistent with equals: only the name is hashed, and a null name hashes to 0.
	 */
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
