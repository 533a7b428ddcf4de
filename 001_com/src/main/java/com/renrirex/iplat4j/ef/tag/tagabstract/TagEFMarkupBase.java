/*
 * Base for markup tags that adds a string includeDefault attribute, "true" unless set, on top of
 * the inherited version handling.
 */
package com.renrirex.iplat4j.ef.tag.tagabstract;

import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFMarkup;

/**
 * 功能标签基类.
 */
public abstract class TagEFMarkupBase extends TagEFBase implements ITagEFMarkup {
	
	/**
	 * 是否包含默认脚本和样式
	 */
	protected String includeDefault = "true";

	public String getIncludeDefault() {
		return includeDefault;
	}
	public void setIncludeDefault(String includeDefault) {
		this.includeDefault = includeDefault;
	}
}
