/*
 * Holds one user style record: an id, a user, a project, a style name, a font and a colour. Unlike
 * classes that call initMetaData, this one has no constructor and registers no column metadata of
 * its own. Every field starts as an empty string except style_ecolor, which starts as a single
 * space.
 */
package com.renrirex.iplat4j.ed.fa.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;

/**
 * 用户风格表对象
 */
public class EDFA61 extends DaoEPBase {
	
	public String pk_tedfa61_id="";
	public String user_id = "";

	public String project_ename = "";
	public String style_ename = "";
	public String style_font = "";
	/**
	 * Its accessors are named getStyle_color and setStyle_color, so callers reach this field under
	 * the name style_color.
	 */
	public String style_ecolor = " ";

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getProject_ename() {
		return project_ename;
	}

	public void setProject_ename(String project_ename) {
		this.project_ename = project_ename;
	}

	public String getStyle_ename() {
		return style_ename;
	}

	public void setStyle_ename(String style_ename) {
		this.style_ename = style_ename;
	}

	public String getStyle_font() {
		return style_font;
	}

	public void setStyle_font(String style_font) {
		this.style_font = style_font;
	}

	/**
	 * Reads the field style_ecolor even though the method name says style_color.
	 */
	public String getStyle_color() {
		return style_ecolor;
	}

	public void setStyle_color(String style_color) {
		this.style_ecolor = style_color;
	}

	public String getPk_tedfa61_id() {
		return pk_tedfa61_id;
	}

	public void setPk_tedfa61_id(String pk_tedfa61_id) {
		this.pk_tedfa61_id = pk_tedfa61_id;
	}
	

	
	

}
