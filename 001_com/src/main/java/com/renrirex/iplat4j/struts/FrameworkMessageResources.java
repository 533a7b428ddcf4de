/*
 * Makes Struts message lookups go through I18nMessages, using the locale's string form and
 * returning "???key???" when no text is found.
 */
package com.renrirex.iplat4j.struts;

import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.util.Locale;

import org.apache.struts.util.MessageResources;

/**
 * 
 * 国际化资源文件转换类，使struts message的国际化读取依赖iplat框架的i18nmessages类
 * 
 */
public class FrameworkMessageResources extends MessageResources {

	private static final long serialVersionUID = -21862158405685155L;
	
	public FrameworkMessageResources() {
		// Passes no factory or config; the overridden lookup below does not use them.
		super(null, null);
	}

	// 重写读取方法
	@Override
	public String getMessage(Locale locale, String key) {
		return I18nMessages.getLocaleText(key, locale.toString(), "???" + key + "???");
	}

}
