/*
 * Renders one template unit from a JSP tag. doStartTag asks the container to buffer the tag body,
 * so doEndTag can read that text as a style string. doEndTag copies the attribute fields set by
 * the container, the body text and the request context path into a new ECTM04. It then hands that
 * object to the TemplateUnit bean named "TemplateUnit11" and prints the returned markup into the
 * page.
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

public class VoteLinkTag extends BodyTagSupport {
    @Override
    public int doStartTag() throws JspException {
        // Buffering keeps the body out of the page output, so doEndTag can read it through
        // getBodyContent.
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        // An empty or absent body leaves the body content null, so the style string falls back to
        // "".
        String styleString = getBodyContent() == null ? "" : getBodyContent().getString();
        ECTM04 ectm04 = new ECTM04();
        ectm04.setImgWidth(getWidth());
        ectm04.setImgHeight(getHeight());
        // The attributes land in ECTM04 fields whose names do not match them, such as dateFormat
        // into titleLinkMoreImg and filter into artCount. The renderer must read each value from
        // the same field it is written to here.
        ectm04.setNodeId(getqId());
        ectm04.setArticleLikeStatus(getDefaultColor());
        ectm04.setNodeType(getSourceMode());
        ectm04.setStyleFromTag(styleString);
        ectm04.setTitlelinkstyle(getDefaultStyle());
        ectm04.setLimit(getRowNum());
        ectm04.setTitleLinkMoreImg(getDateFormat());
        ectm04.setArtCount(getFilter());
        ectm04.setArticleLikeStyleId(request.getContextPath());
        // The bean is looked up by name on every render; a bean of another type fails the cast
        // with a ClassCastException.
        TemplateUnit tUnit = (TemplateUnit) SpringApplicationContext.getBean("TemplateUnit11");
        String resultString = tUnit.createUnit(ectm04, null, null);
        JspWriter writer = pageContext.getOut();
        try {
            writer.print(resultString);
        } catch (IOException e) {
            // The write error is only printed, and the page still continues.
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }
    /**
     * Each attribute stays null unless the tag sets it, and is passed to ECTM04 unchecked.
     */
    private String qId = null;// 栏目或文章ID
    private String width = null;
    private String height = null;
    private String sourceMode = null;// 来源方式
    private String rowNum = null;
    private String defaultColor = null;// 默认字体颜色
    private String defaultStyle = null;
    private String dateFormat = null;// 发布时间格式
    private String filter = null;

    /**
     * The lowercase q after get/set means the JSP attribute binds under the name qId.
     */
    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }


    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    public String getSourceMode() {
        return sourceMode;
    }

    public void setSourceMode(String sourceMode) {
        this.sourceMode = sourceMode;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public String getDefaultStyle() {
        return defaultStyle;
    }

    public void setDefaultStyle(String defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
