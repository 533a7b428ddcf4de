/*
 * Extends a Tevcm08 record with what a portal page holds: a menu list, a portlet list, a Tevcm01
 * template and a layout string. The lists start empty and the layout as one space, so getters
 * return non-null until a setter passes null.
 */
package com.renrirex.iplat4j.ev.pm.domain;

import com.renrirex.iplat4j.common.ev.domain.Tevcm01;
import com.renrirex.iplat4j.common.ev.domain.Tevcm08;

import java.util.ArrayList;
import java.util.List;

public class Portal extends Tevcm08{

	//门户菜单
	List menus = new ArrayList();
	//portlet
	List portlets = new ArrayList();;
	//门户模板
	Tevcm01 thema = new Tevcm01();
	//布局
	String layOutString=" ";
		
	public List getMenus() {
		return menus;
	}
	public void setMenus(List menus) {
		this.menus = menus;
	}
	public List getPortlets() {
		return portlets;
	}
	public void setPortlets(List portlets) {
		this.portlets = portlets;
	}
	public String getLayOutString() {
		return layOutString;
	}
	public void setLayOutString(String layOutString) {
		this.layOutString = layOutString;
	}
	public Tevcm01 getThema() {
		return thema;
	}
	public void setThema(Tevcm01 thema) {
		this.thema = thema;
	}
	
}
