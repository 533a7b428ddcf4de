/*
 * Renders a list of article title links that can be paged. doEndTag copies the tag's attributes
 * onto an ECTM04, parsing the numeric ones, and adds the buffered body as style. It passes the
 * object, with the request's nodeId and nodeType, to the TemplateUnit3 bean, whose HTML is printed
 * in place of the tag. Getters supply defaults for unset attributes, so a tag that sets only
 * nodeId still yields a full configuration.
 */
package com.renrirex.iplat4j.ec.tm.utils.uninstance;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 文章标题链接标签
 */
public class TitleLinkTag extends BodyTagSupport {
    private static final long serialVersionUID = 1L;

    @Override
    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
        String preNodeId = request.getParameter("nodeId");
		String preNodeType = request.getParameter("nodeType");
		//取标签中的样式
		String styleString = this.getBodyContent() == null ? "" : this.getBodyContent().getString();
		
		ECTM04 ectm04 = new ECTM04();
		// Six values in this method are parsed with Integer.valueOf. With nothing set, these first
		// three become 20 rows, 1 column and 20 words. Any non-numeric attribute throws
		// NumberFormatException and nothing is printed.
		ectm04.setTitleLinkDisplayRows(Integer.valueOf(getRowNum()).intValue());
		ectm04.setTitleLinkDisplayCols(Integer.valueOf(getColNum()).intValue());
		ectm04.setTitleLinkDisplayWords(Integer.valueOf(getTitleWordNum()).intValue());
		// The source column is built as type@id: nodeType "a" with nodeId "15" gives "a@15", and
		// an unset type falls back to "c".
		ectm04.setTitleLinkSpecColumn(this.getNodeType()+"@"+this.getNodeId());
		ectm04.setTitleLinkContentSourceMode(this.getSourceMode());
		// The page display count defaults to 10.
		ectm04.setTitleLinkPageDisplayNum(Integer.valueOf(this.getPageDisplayNum()).intValue());
		// These string flags pass through unparsed: includeUnder and accessRule default to "1",
		// and isPaging and showUnder default to "0".
		ectm04.setTitleLinkIsIncludeUnder(this.getIncludeUnder());
		ectm04.setTitleLinkIsPage(this.getIsPaging());
		ectm04.setTitleLinkAccessRule(this.getAccessRule());
		ectm04.setTitleLinkIsShowUnder(this.getShowUnder());
		ectm04.setTitleLinkPrefixString(this.getTitlePrefix());
		ectm04.setTitleLinkPostfixString(this.getTitlePostfix());
		// Both the prefix and the postfix effect days default to 10 and must be numeric.
		ectm04.setTitleLinkPrefixEffectDays(Integer.valueOf(this.getTitlePrefixEffectDays()).intValue());
		ectm04.setTitleLinkPostfixEffectDays(Integer.valueOf(this.getTitlePostfixEffectDays()).intValue());
		// userTitlePrefix falls back to "2" when unset.
		ectm04.setUserTitlePrefix(this.getUserTitlePrefix());
		ectm04.setUserTitleSuffix(this.getUserTitleSuffix());
		// moreStyle is read from the field directly and has no default, so it stays null unless
		// the attribute is given.
		ectm04.setTitleLinkMoreString(moreStyle);
		ectm04.setStyleFromTag(styleString);
		ectm04.setImgWidth(this.getDateFormat()); // 借用imgWidth属性保存日期格式
		ectm04.setImgHeight(this.getNoLayout());  // 借用imgHeight属性保存是否不排标记
		
		TemplateUnit tUnit = (TemplateUnit)SpringApplicationContext.getBean("TemplateUnit3");
		String resultString = tUnit.createUnit(ectm04, preNodeId, preNodeType);
        JspWriter writer = this.pageContext.getOut();
        try {
			// A write failure is only printed to the error stream, and the page still continues.
			writer.print(resultString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }
	private String sourceMode = null;
	private String nodeId = null;
	private String nodeType = null;
	private String accessRule = null;
	private String includeUnder = null;
	private String isPaging = null;
	private String showUnder = null;
	private String rowNum = null;
	private String colNum = null;
	private String titleWordNum = null;
	private String titlePrefix = null;
	private String titlePostfix = null;
	private String titlePrefixEffectDays = null;
	private String titlePostfixEffectDays = null;
	private String pageDisplayNum = null;
	private String userTitlePrefix = null;
	/**
	 * Starts as an empty string rather than null, so getUserTitleSuffix returns "" by default and
	 * returns "2" only if the setter is given null.
	 */
	private String userTitleSuffix = "";
	private String moreStyle = null; //更多连接的style 
	private String dateFormat = null;
	private String noLayout = null;
	
	public String getNoLayout() {
		return noLayout;
	}
	public void setNoLayout(String noLayout) {
		this.noLayout = noLayout;
	}
	public String getAccessRule() {
		return this.accessRule== null ? "1" : this.accessRule;
	}
	public void setAccessRule(String accessRule) {
		this.accessRule = accessRule;
	}
	public String getColNum() {
		return this.colNum==null ? "1" : this.colNum;
	}

	public void setColNum(String colNum) {
		this.colNum = colNum;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeType() {
		return this.nodeType==null ? "c" : this.nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	public String getIncludeUnder() {
		return this.includeUnder == null ? "1" : this.includeUnder;
	}

	public void setIncludeUnder(String includeUnder) {
		this.includeUnder = includeUnder;
	}

	public String getMoreStyle() {
		return moreStyle;
	}
	public void setMoreStyle(String moreStyle) {
		this.moreStyle = moreStyle;
	}

	public String getIsPaging() {
		return this.isPaging == null ? "0" : this.isPaging;
	}

	public void setIsPaging(String isPaging) {
		this.isPaging = isPaging;
	}

	public String getRowNum() {
		return this.rowNum==null ? "20" : this.rowNum;
	}

	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}

	public String getShowUnder() {
		return this.showUnder == null ? "0" : this.showUnder;
	}

	public void setShowUnder(String showUnder) {
		this.showUnder = showUnder;
	}

	public String getSourceMode() {
		return this.sourceMode==null ? "1" : this.sourceMode;
	}

	public void setSourceMode(String sourceMode) {
		this.sourceMode = sourceMode;
	}

	public String getTitlePostfix() {
		return titlePostfix;
	}

	public void setTitlePostfix(String titlePostfix) {
		this.titlePostfix = titlePostfix;
	}

	public String getTitlePostfixEffectDays() {
		return this.titlePostfixEffectDays==null ? "10" : this.titlePostfixEffectDays;
	}

	public void setTitlePostfixEffectDays(String titlePostfixEffectDays) {
		this.titlePostfixEffectDays = titlePostfixEffectDays;
	}

	public String getTitlePrefix() {
		return titlePrefix;
	}

	public void setTitlePrefix(String titlePrefix) {
		this.titlePrefix = titlePrefix;
	}

	public String getTitlePrefixEffectDays() {
		return this.titlePrefixEffectDays==null ? "10" : this.titlePrefixEffectDays;
	}

	public void setTitlePrefixEffectDays(String titlePrefixEffectDays) {
		this.titlePrefixEffectDays = titlePrefixEffectDays;
	}

	public String getTitleWordNum() {
		return this.titleWordNum==null ? "20" : this.titleWordNum;
	}

	public void setTitleWordNum(String titleWordNum) {
		this.titleWordNum = titleWordNum;
	}

	public String getPageDisplayNum() {
		return this.pageDisplayNum==null ? "10" : this.pageDisplayNum;
	}

	public void setPageDisplayNum(String pageDisplayNum) {
		this.pageDisplayNum = pageDisplayNum;
	}

	public String getUserTitlePrefix() {
		return userTitlePrefix==null ? "2" : this.userTitlePrefix;
	}

	public void setUserTitlePrefix(String userTitlePrefix) {
		this.userTitlePrefix = userTitlePrefix;
	}

	public String getUserTitleSuffix() {
		return userTitleSuffix==null ? "2" : this.userTitleSuffix;
	}
	public void setUserTitleSuffix(String userTitleSuffix) {
		this.userTitleSuffix = userTitleSuffix;
	}
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
