package com.renrirex.iplat4j.eg.es.domain;

/**
 * One search condition: the index field, the words to look for, whether they must match exactly
 * (a term query) or are analysed, and how the condition joins the others (and, or, not).
 */
public class EGES01 {

	private String field;
	private String param;
	/**
	 * Defaults give an analysed condition joined with "and"; set exact or mode only to change
	 * that.
	 */
	private boolean exact = false;
	private String mode = "and";

	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public boolean isExact() {
		return exact;
	}
	public void setExact(boolean exact) {
		this.exact = exact;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
}
