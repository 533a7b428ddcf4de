/*
 * Base for data-binding tags that stores the bindId string as given, empty by default, without
 * parsing it.
 */
package com.renrirex.iplat4j.ef.tag.tagabstract;

import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;

/**
 * 数据绑定标签基类.
 */
public abstract class TagEFDatabindingBase extends TagEFBase implements ITagEFDatabinding{
	
	/**
	 * 数据绑定ID
	 */
	protected String bindId = "";


	public String getBindId() {
		return bindId;
	}


	public void setBindId(String bindId) {
		this.bindId = bindId;
	}


}
