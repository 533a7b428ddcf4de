/*
 * Picks the HTML menu renderer by style: null or ef returns one shared EFMenuAdaptor built when
 * the class loads, and any other style throws IllegalArgumentException.
 */
package com.renrirex.iplat4j.ef.ui.menu.adaptor;

import com.renrirex.iplat4j.ef.ui.menu.Menu;

import javax.servlet.http.HttpServletRequest;

public abstract class HtmlMenuAdaptor {
	
	private static EFMenuAdaptor efMenuAdaptor = new EFMenuAdaptor();
	
	public static HtmlMenuAdaptor getMenuAdaptor(String style){
		if(style == null || "ef".equals(style))
			return efMenuAdaptor;
		throw new IllegalArgumentException(new StringBuilder().append(style).append(" NOT supported").toString());
	}
	
	public abstract String[] getMenuCreationStatements(HttpServletRequest request,Menu menu,String action);
	
}
