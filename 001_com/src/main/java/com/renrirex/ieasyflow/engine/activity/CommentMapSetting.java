/*
 * Maps a process node, by name and display name, to the form field that receives its comments,
 * with the field's display name alongside. The class only holds these four strings.
 */
package com.renrirex.ieasyflow.engine.activity;

/**
 * 意见映射设置
 */
public class CommentMapSetting {
	private String actName; //节点名
	private String actDisplayName; //节点的中文描述
	private String fieldName; //映射字段名
	private String fieldDisplayName; //映射字段的中文描述

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActDisplayName() {
		return actDisplayName;
	}

	public void setActDisplayName(String actDisplayName) {
		this.actDisplayName = actDisplayName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldDisplayName() {
		return fieldDisplayName;
	}

	public void setFieldDisplayName(String fieldDisplayName) {
		this.fieldDisplayName = fieldDisplayName;
	}

	/**
	 * This is the only constructor and it takes all four values, so the class has no no-argument
	 * constructor.
	 */
	public CommentMapSetting(String actName, String actDisplayName,
			String fieldName, String fieldDisplayName) {
		this.actName = actName;
		this.actDisplayName = actDisplayName;
		this.fieldName = fieldName;
		this.fieldDisplayName = fieldDisplayName;
	}

	public String toString() {
		// Each field is written as label:value followed by a newline; a null field prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append("actName:" + this.actName).append("\n");
		sb.append("actDisplayName:" + this.actDisplayName).append("\n");
		sb.append("fieldName:" + this.fieldName).append("\n");
		sb.append("fieldDisplayName:" + this.fieldDisplayName).append("\n");

		return sb.toString();
	}
}
