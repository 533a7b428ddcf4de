/*
 * Turns one column tag into an EiColumn and hands it to the enclosing TagEFHtmlGrid through
 * addColumn. The container fills the attribute fields. doStartTag copies into the column only the
 * attributes that are set, then clears all five fields, so a reused tag instance starts empty.
 * Without a grid parent a warning is logged and nothing is added. The body is never evaluated.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@TagInfoAnnotation(tagName = "EFHtmlColumn", desc = "")
public class TagEFHtmlColumn extends TagEFWidgetBase {

	private static final long serialVersionUID = -7223551157971720635L;
	private static final Logger LOGGER = Logger.getLogger(TagEFHtmlColumn.class);

	@TagAttrInfoAnnotation(attrDesc = "列宽度")
	private Integer width;
	@TagAttrInfoAnnotation(attrDesc = "列英文名")
	private String ename;
	@TagAttrInfoAnnotation(attrDesc = "列中文名")
	private String cname;
	@TagAttrInfoAnnotation(attrDesc = "列显示类型")
	private String displayType;
	
	@TagAttrInfoAnnotation(attrDesc = "列显示格式")
	private String format;

	@Override
	public int doStartTag() throws JspException {
		Tag tag = getParent();
		// instanceof is already false for null, so both cases take this path.
		if (tag == null || !(tag instanceof TagEFHtmlGrid)) {
			LOGGER.warn("Can not get parent TAG of TagEFHtmlColumn!Body will be skipped!");
			return SKIP_BODY;
		}
		// ename is always passed, even when null. The other attributes are applied only when set,
		// otherwise the column keeps what its constructor gave it.
		EiColumn column = new EiColumn(ename);
		if(cname!=null){
			column.setCname(cname);
		}
		if(width!=null){
			column.setWidth(width);
		}
		// isEmpty treats "" as unset for displayType and format, while cname and width are skipped
		// only when null, so an empty cname is still applied.
		if(!StringUtils.isEmpty(displayType)){
			column.setDisplayType(displayType);
		}
		if(!StringUtils.isEmpty(format)){
			column.setFormatter(format);
		}
		TagEFHtmlGrid parent = (TagEFHtmlGrid) tag;
		parent.addColumn(column);
		// Clearing here, after the column is built, stops values from one use leaking into the
		// next when the instance is reused.
		_release();

		// Both paths skip the body; the column contributes only its EiColumn to the parent grid.
		return SKIP_BODY;
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @return the cname
	 */
	public String getCname() {
		return cname;
	}

	/**
	 * @param cname
	 *            the cname to set
	 */
	public void setCname(String cname) {
		this.cname = cname;
	}

	/**
	 * @return the ename
	 */
	public String getEname() {
		return ename;
	}

	/**
	 * @param ename
	 *            the ename to set
	 */
	public void setEname(String ename) {
		this.ename = ename;
	}

	/**
	 * @return the displayType
	 */
	public String getDisplayType() {
		return displayType;
	}

	/**
	 * @param displayType
	 *            the displayType to set
	 */
	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	/**
	 * @return the width
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}

	/**
	 * Resets every attribute field to null.
	 */
	private void _release() {
		this.width = null;
		this.ename = null;
		this.cname = null;
		this.displayType = null;
		this.format = null;

	}

}
