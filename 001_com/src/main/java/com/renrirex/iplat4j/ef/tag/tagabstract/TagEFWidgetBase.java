/*
 * Base for widget tags that holds style, etc and bindId strings, each empty by default and stored
 * exactly as given.
 */
package com.renrirex.iplat4j.ef.tag.tagabstract;

import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;

/**
 * 元素标签基类.
 */
public abstract class TagEFWidgetBase extends TagEFBase implements
		ITagEFWidget, ITagEFDatabinding {

	/**
	 * style属性
	 */
	protected String style = "";
	/**
	 * etc属性
	 */
	protected String etc = "";
	/**
	 * 数据绑定ID
	 */
	protected String bindId = "";


	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
	}

	/**
	 * Returns the stored value as is; nothing here derives it from other fields.
	 */
	public String getBindId() {
		return bindId;
	}


	public void setBindId(String bindId) {
		this.bindId = bindId;
	}
}
