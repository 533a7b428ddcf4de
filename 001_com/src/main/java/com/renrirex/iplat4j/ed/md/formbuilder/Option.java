/*
 * A plain bean of four string settings, read and written through paired getters and setters, plus
 * two public string constants.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

@SuppressWarnings("all")
public class Option {
	 
	/**
	 * The codes "1" and "2" are plain strings, so callers compare them with equals against a value
	 * such as the one held in type.
	 */
	public static final String VERTICAL= "1";
	public static final String RANK="2";
	private String hColumns;
	private String vColumns;
	private String valueColumns;
	private String type;
	public String gethColumns() {
		return hColumns;
	}
	public void sethColumns(String hColumns) {
		this.hColumns = hColumns;
	}
	public String getvColumns() {
		return vColumns;
	}
	public void setvColumns(String vColumns) {
		this.vColumns = vColumns;
	}
	public String getValueColumns() {
		return valueColumns;
	}
	public void setValueColumns(String valueColumns) {
		this.valueColumns = valueColumns;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
