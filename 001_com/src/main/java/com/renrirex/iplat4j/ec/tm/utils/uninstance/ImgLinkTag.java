/*
 * Renders image links to articles. doEndTag turns the tag's attributes, defaulted in the getters,
 * into title link and image settings on an ECTM04 and adds the buffered body as style. The
 * TemplateUnit7 bean then renders it for the node named by the request's nodeId and nodeType
 * parameters. The resulting HTML is printed where the tag stood, and the page continues with
 * EVAL_PAGE.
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
 * 图片链接标签
 */
public class ImgLinkTag extends BodyTagSupport {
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
        String styleString = null;
        // Unlike the sibling tags, an empty body leaves the style null instead of an empty string.
        if(this.getBodyContent() == null) {
        	styleString = null;
        }else {
            styleString = this.getBodyContent().getString();
        }

		ECTM04 ectm04 = new ECTM04();
		ectm04.setTitleLinkContentSourceMode(this.getSourceMode());
		// The source column is type@id, so with only nodeId="9" set this is "c@9".
		ectm04.setTitleLinkSpecColumn(this.getNodeType()+"@"+this.getNodeId());
		// With no attributes the unit gets 20 title words and 1 article row. A non-numeric
		// titleWordNum or articleNum throws NumberFormatException and nothing is printed.
		ectm04.setTitleLinkDisplayWords(Integer.valueOf(this.getTitleWordNum()).intValue());
		ectm04.setTitleLinkDisplayRows(Integer.valueOf(this.getArticleNum()).intValue());
		// Width and height default to 170 and 260 and are passed as unparsed strings.
		ectm04.setImgWidth(this.getImgWidth());
		ectm04.setImgHeight(this.getImgHeight());
		// descLayout travels in the article count field, and dateFormat below travels in the node
		// id field.
		ectm04.setArtCount(this.getDescLayout());
		ectm04.setNodeId(this.getDateFormat());//借用NodeId属性 (DateFormat)
		ectm04.setStyleFromTag(styleString);

		TemplateUnit tUnit = (TemplateUnit)SpringApplicationContext.getBean("TemplateUnit7");
		String resultString = tUnit.createUnit(ectm04, preNodeId, preNodeType);
        JspWriter writer = this.pageContext.getOut();
        try {
			// A failed write is only printed to the error stream, and rendering of the page goes
			// on.
			writer.print(resultString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }
	private String sourceMode = null;
	private String nodeId = null;
	private String nodeType = null;
	private String articleNum = null;
	private String titleWordNum = null;
	private String imgWidth = null;
	private String imgHeight = null;
	private String descLayout = null;
	private String dateFormat = null;
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDescLayout() {
		return descLayout;
	}
	public void setDescLayout(String descLayout) {
		this.descLayout = descLayout;
	}
	public String getArticleNum() {
		return this.articleNum==null ? "1" : this.articleNum;
	}
	public void setArticleNum(String articleNum) {
		this.articleNum = articleNum;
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
	public String getImgHeight() {
		return this.imgHeight==null ? "260" : this.imgHeight;
	}
	public void setImgHeight(String imgHeight) {
		this.imgHeight = imgHeight;
	}
	public String getImgWidth() {
		return this.imgWidth==null ? "170" : this.imgWidth;
	}
	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}
	public String getSourceMode() {
		return this.sourceMode==null ? "1" : this.sourceMode;
	}
	public void setSourceMode(String sourceMode) {
		this.sourceMode = sourceMode;
	}
	public String getTitleWordNum() {
		return this.titleWordNum==null ? "20" : this.titleWordNum;
	}
	public void setTitleWordNum(String titleWordNum) {
		this.titleWordNum = titleWordNum;
	}
}
