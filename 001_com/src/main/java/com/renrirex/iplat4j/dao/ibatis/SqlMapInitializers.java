/*
 * Sets the iBATIS Resources charset globally when init is called, using the configured charset or
 * UTF-8 when it is blank.
 */
package com.renrirex.iplat4j.dao.ibatis;

import com.ibatis.common.resources.Resources;

import java.nio.charset.Charset;

import org.apache.commons.lang.StringUtils;

public class SqlMapInitializers {
	
	private static final String DEFAULTCHARSET = "UTF-8"; 
	
	private String charset = "";
	
	public void init() {
		String charsetStr = this.charset;
		if(StringUtils.isBlank(this.charset)){
			charsetStr = DEFAULTCHARSET;
		}
		
		// Charset.forName throws on an illegal or unsupported name, so init fails rather than
		// falling back.
		Resources.setCharset(Charset.forName(charsetStr));
	}

	
	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	

}
