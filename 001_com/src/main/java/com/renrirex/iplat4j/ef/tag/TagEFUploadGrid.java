/*
 * Renders a file-upload widget whose document id comes from one cell of the EiInfo data found
 * under the name ei. doStartTag looks up that object into infoData and, under UI version 2.0,
 * opens an ef_region_ div. doEndTag then builds the cell name from blockId, row and ename, reads
 * the stored value and writes a hidden input, placeholder divs and a script that creates an
 * UploadComponent in the browser. doStartTag must run first, since it sets infoData; without it
 * the value renders empty. setBindId splits one joined id into blockId, row and ename, and
 * getBindId rebuilds that id when none is held.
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

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 文件上传组件标签.
 */
@TagInfoAnnotation(
        tagName = "EFUploadGrid",
        desc = ""
)
public class TagEFUploadGrid extends TagEFLocatorBase implements ITagEFWidget,
        ITagEFDatabinding {

    /**
     * Reference to Commons Logging Log for this class.
     */
    private static final Logger logger =
            Logger.getLogger(TagEFUploadGrid.class);
    /**
     * Serial version unique identifier.
     */
    private static final long serialVersionUID = 1l;
    /**
     * Passed unchanged into the fileUpload div's code attribute and the UploadComponent options.
     */
    @TagAttrInfoAnnotation(attrDesc = "")
    protected String code = null;
    @TagAttrInfoAnnotation(
            attrDesc = ""
    )
    protected String contextPath = null;
    // 数据块ID
    @TagAttrInfoAnnotation(
            attrDesc = "数据块ID",
            attrPrior = "0",
            attrRequired = true
    )
    private String blockId = null;
    // 字段数据行
    @TagAttrInfoAnnotation(
            attrDesc = "字段数据行信息",
            attrPrior = "0",
            attrRequired = true
    )
    private String row = "0";
    // 关联字段的英文名
    @TagAttrInfoAnnotation(
            attrDesc = "英文名",
            attrPrior = "0",
            attrRequired = true
    )
    private String ename = "documentId";
    private int height = 300;
    /**
     * Written as given into both the fileType attribute and the UploadComponent options; empty by
     * default.
     */
    @TagAttrInfoAnnotation(
            attrDesc = "文件类型"
    )
    private String fileType = "";
    // Etc属性
    @TagAttrInfoAnnotation(
            attrDesc = "其它的html属性、事件"
    )
    private String etc = "";
    // 数据绑定ID
    @TagAttrInfoAnnotation(
            attrDesc = "数据绑定ID",
            supportVersion = "2.0"
    )
    private String bindId = "";
    /**
     * Rendered only as the title attribute of the region div that doStartTag opens under version
     * 2.0.
     */
    private String title = "";

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * EiInfo 对象.
     */
    protected EiInfo infoData = null;

    /**
     * 得到 code 属性。
     *
     * @return 返回 code 属性。
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置 code 属性。
     *
     * @param code code 属性。
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 得到 ename 属性。
     *
     * @return 返回 ename 属性。
     */
    public String getEname() {
        return ename;
    }

    /**
     * 设置 ename 属性。
     *
     * @param ename ename 属性。
     */
    public void setEname(String ename) {
        this.ename = ename;
    }

    /**
     * 得到 blockId 属性。
     *
     * @return 返回 blockId 属性。
     */
    public String getBlockId() {
        return blockId;
    }

    /**
     * 设置 blockId 属性。
     *
     * @param blockId blockId 属性。
     */
    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    /**
     * 得到 row 属性。
     *
     * @return 返回 row 属性。
     */
    public String getRow() {
        return row;
    }

    /**
     * 设置 row 属性。
     *
     * @param row row 属性。
     */
    public void setRow(String row) {
        this.row = row;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 得到 etc 属性。
     *
     * @return 返回 etc 属性。
     */
    public String getEtc() {
        return etc;
    }

    /**
     * 设置 etc 属性。
     *
     * @param etc etc 属性。
     */
    public void setEtc(String etc) {
        this.etc = etc;
    }

    /**
     * 结束标签
     *
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException {
        try {
            // Joins blockId, row and ename with EiConstant.separator, skipping each empty part
            // with the separator after it; blockId inqu and the defaults give inqu, separator, 0,
            // separator, documentId.
            String cellName = "";
            if (!StringUtils.isEmpty(blockId)) {
                cellName += blockId + EiConstant.separator;
            }

            if (!StringUtils.isEmpty(row)) {
                cellName += row + EiConstant.separator;
            }

            if (!StringUtils.isEmpty(ename)) {
                cellName += ename;
            }
            String cellValue = "";
            // With no EiInfo or no such cell the value is the empty string, so the widget starts
            // with no document.
            if (infoData != null) {
                cellValue = infoData.getString(cellName);
                cellValue = cellValue == null ? "" : cellValue;
            }
            // The HTML-escaped copy fills attribute values and the JavaScript-escaped copy fills
            // the quoted documentId inside the script.
            String htmlCellValue = StringEscapeUtils.escapeHtml(cellValue);
            String jsCellValue = StringEscapeUtils.escapeJavaScript(cellValue);
            JspWriter out = pageContext.getOut();
            StringBuffer sb = new StringBuffer();

            // The container div carries the etc text verbatim, and inputDiv in the script is the
            // same string as the hidden input's id and name.
            sb.append("<div id='container_"+cellName+"' "+etc+">")
            .append("<input type=\"hidden\" name=\""+cellName+"\" id=\""+cellName+"\" value=\""+htmlCellValue+"\">")
            .append("<div class=\"fileUpload\" code=\""+code+"\" cellName=\""+cellName+"\" "+"documentId=\""+htmlCellValue+"\" "+" fileType=\""+fileType+"\" " + "> </div>")
            .append("<div id='contaier_"+cellName+"'></div>")
            
            .append("<script>")
            .append("  new UploadComponent({divId:'container_"+cellName+"',code:'"+code+"',documentId:'"+jsCellValue+"',fileType:'"+fileType+"',inputDiv:'"+cellName+"'})")
            .append("</script>");
            
            
            out.println(sb.toString());         
            // Printed only under version 2.0, the same condition under which doStartTag opened the
            // ef_region_ div.
            if (getTagVersion().equalsIgnoreCase("2.0")) {
                out.println(" </div>");
            }
            return EVAL_PAGE;
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new JspException("IOException");
        }
    }

    /**
     * 初始标签
     *
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        try {

            // With no scope given, Struts TagUtils searches page, request, session and application
            // for ei; the result may be null.
            infoData = (EiInfo) TagUtils.getInstance().lookup(pageContext,
                    "ei", null, null);
            JspWriter out = pageContext.getOut();

            // Opens a div with id ef_region_ plus blockId, the title and the trimmed etc text;
            // doEndTag prints a closing div under the same condition.
            if (getTagVersion().equalsIgnoreCase("2.0")) {
                out.println(markPostion());
                out.println("<div id = \"ef_region_" + blockId + "\"" + " title=\"" + title + "\"");

                if (etc != null) {
                    out.println(etc.trim());
                }

                out.println(" >");

            }
            // The tag body renders after the region opening and before the upload markup.
            return EVAL_BODY_INCLUDE;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

    /**
     * 返回 bindId 属性。
     *
     * @return bindId 属性。
     */
    public String getBindId() {
        // An explicit non-blank bindId wins; otherwise the id is rebuilt the same way doEndTag
        // builds its cell name.
        if (StringUtils.isNotBlank(this.bindId)) {
            return this.bindId;
        }

        String bindId = "";
        if (!StringUtils.isEmpty(blockId)) {
            bindId += blockId + EiConstant.separator;
        }

        if (!StringUtils.isEmpty(row)) {
            bindId += row + EiConstant.separator;
        }

        if (!StringUtils.isEmpty(ename)) {
            bindId += ename;
        }
        return bindId;
    }

    /**
     * 设置 bindId 属性。
     *
     * @param bindId bindId 属性。
     */
    public void setBindId(String bindId) {
        this.bindId = bindId;
        if (StringUtils.isEmpty(bindId)) {
            return;
        }
        // split treats the separator as a regular expression. Three pieces set blockId, row and
        // ename; two set blockId and ename, leaving row as it was (default 0); any other count
        // makes the whole string the ename.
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
