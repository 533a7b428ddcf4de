/*
 * A JSP tag that renders a file-upload widget bound to one field of an EiInfo. doStartTag stores
 * the context path, looks up the "ei" EiInfo, and for tag version 2.0 opens a region div. doEndTag
 * builds the cell name from blockId, row and ename joined by EiConstant.separator, and reads the
 * field value from the EiInfo. It then writes the script includes and a fileUpload div carrying
 * those values, and closes the region div for 2.0. doStartTag must run first because doEndTag
 * relies on the contextPath and infoData it sets. setBindId and getBindId convert between a
 * composite key and the three separate fields.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 扩展型文件上传组件
 *         (ei数据绑定)
 */
@TagInfoAnnotation(tagName = "EFUpload", desc = "上传组件")
public class TagEFUpload extends TagEFLocatorBase implements ITagEFWidget, ITagEFDatabinding {
    private static final Logger logger = Logger.getLogger(TagEFInput.class);
    private static final long serialVersionUID = 1L;
    @TagAttrInfoAnnotation(attrDesc = "")
    protected String code = null;
    protected String contextPath = null;
    /**
     * 数据块ID
     */
    @TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0",attrRequired = true)
    private String blockId = null;
    @TagAttrInfoAnnotation(attrDesc = "字段数据行信息", attrPrior = "0",attrRequired = true)
    private String row = "0";
    @TagAttrInfoAnnotation(attrDesc = "英文名", attrPrior = "0",attrRequired = true)
    private String ename = "documentId";
    /**
     * Written as the height attribute of the upload div; default 300.
     */
    private int height = 300;
    /**
     * 文件类型
     */
    @TagAttrInfoAnnotation(attrDesc = "文件类型")
    private String fileType = "";
    @TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
    private String etc = "";
    @TagAttrInfoAnnotation(attrDesc = "数据绑定ID", supportVersion = "2.0")
    private String bindId = "";
    /**
     * 自定义上传组件标题
     */
    private String title = "";

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 绑定对象
     */
    protected EiInfo infoData = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public int doEndTag() throws JspException {
        try {
            // Empty parts are skipped along with their separator, so blockId "b", row "0" and
            // ename "documentId" give b + separator + "0" + separator + "documentId", while an
            // empty ename leaves a trailing separator.
            String cellName = "";
            if (!StringUtils.isEmpty(this.blockId)) {
                cellName += this.blockId + EiConstant.separator;
            }
            if (!StringUtils.isEmpty(this.row)) {
                cellName += this.row + EiConstant.separator;
            }
            if (!StringUtils.isEmpty(this.ename)) {
                cellName += this.ename;
            }
            Object cellValue = null;
            // With no EiInfo found, cellValue stays null and String.valueOf turns it into the text
            // "null" in the documentId attribute; with an EiInfo but no value, it becomes "".
            if (infoData != null) {
                cellValue = infoData.get(cellName);
                cellValue = (cellValue == null ? "" : cellValue);
            }
            final JspWriter out = pageContext.getOut();

            // contextPath comes from doStartTag; these scripts are written again every time the
            // tag renders.
            out.println("<script type=\"text/javascript\" src=\""
                    + contextPath + "/EF/jQuery/uploadGrid.js\"></script>");
            out.println("<script type=\"text/javascript\" src=\""
                    + contextPath + "/EF/jQuery/tableprogress.js\"></script>");

            out.println("<script type=\"text/javascript\" src=\""+ contextPath + "/EU/AF/EUAF09.js\"></script>");

            // Only the documentId value is HTML-escaped; etc is appended as written so it can
            // carry extra attributes or event handlers.
            out.println(" <table width=\"100%\"> "
                    + "<tr valign=\"top\"> "
                    + "<td> "
                    + "<div class=\"fileUpload\" code=\""+code+"\" cellName=\""
                    + cellName + "\" documentId=\"" + StringEscapeUtils.escapeHtml(String.valueOf(cellValue))
                    + "\" height=\"" + this.height + "\" fileType=\""
                    + this.fileType + "\" "
                    + this.etc
                    + "> </div>" + " </td>" + " </tr>" + "  </table>");
            // Closes the region div that doStartTag opened for version 2.0.
            if (getTagVersion().equalsIgnoreCase("2.0")) {
                out.println(" </div>");
            }

            return EVAL_PAGE;
        } catch (IOException ex) {
            ex.printStackTrace();
            // The original exception is only printed; the JspException carries just the message.
            throw new JspException("IOException");
        }

    }

    public int doStartTag() throws JspException {
        try {

            // Any failure in this block is logged and not rethrown, so the body is still included
            // and contextPath or infoData may stay null.
            HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
            contextPath = request.getContextPath();

            // With a null scope the Struts lookup searches every scope for "ei"; a value of
            // another type fails the cast and is logged below.
            infoData = (EiInfo) TagUtils.getInstance().lookup(pageContext,
                    "ei", null, null);
            final JspWriter out = pageContext.getOut();
            if (getTagVersion().equalsIgnoreCase("2.0")) {
                out.println(this.markPostion());
                out.println("<div id = \"ef_region_" + blockId + "\" title=\""
                        + title + "\"");
                // etc is also applied to the region div, in addition to the upload div written in
                // doEndTag.
                if (etc != null) {
                    out.println(etc.trim());
                }
                out.println(" >");
            }

        } catch (Exception e) {
            logger.error("无法获取eiinfo信息! " + e);
        }

        return (EVAL_BODY_INCLUDE);
    }

    public String getBindId() {
        // An explicit bindId wins unless it is blank, including whitespace-only; otherwise the key
        // is rebuilt the same way as the cell name in doEndTag.
        if (StringUtils.isNotBlank(this.bindId)) {
            return this.bindId;
        }
        String bindId = "";
        if (!StringUtils.isEmpty(this.blockId)) {
            bindId += this.blockId + EiConstant.separator;
        }
        if (!StringUtils.isEmpty(this.row)) {
            bindId += this.row + EiConstant.separator;
        }
        if (!StringUtils.isEmpty(this.ename)) {
            bindId += this.ename;
        }
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
        if (StringUtils.isEmpty(bindId)) {
            return;
        }
        // split treats the separator as a regex and drops trailing empty parts. Three parts set
        // blockId, row and ename. Two parts set blockId and ename and keep the current row. Any
        // other count stores the whole key as ename.
        String[] s_key = bindId.split(EiConstant.separator);
        if (s_key.length == 3) {
            setBlockId(s_key[0]);
            setRow(s_key[1]);
            setEname(s_key[2]);
        } else if (s_key.length == 2) {
            setBlockId(s_key[0]);
            setEname(s_key[1]);
        } else {
            setEname(bindId);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
