/*
 * Defines one column of an enclosing tree grid tag. When the tag starts, it turns its attributes
 * into an EiColumn and hands that column to the parent TagEFTreeGrid. It then clears its
 * attributes and always skips its body.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFDatabindingBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/** 
 * <p>Title: TagEFTreeColumn </p> 
 * <p>Description: 表格自定义列上下文环境,必须包含在表格标签上下文定义中<br>  </p> 
 *  
 */
@TagInfoAnnotation(tagName = "EFTreeColumn", desc = "")
public class TagEFTreeColumn extends TagEFDatabindingBase {
	 
	private static final long serialVersionUID = -7223551157971720635L;
	/**
	 * @fieldName: LOGGER
	 * @fieldType: Logger
	 * @Description: 日志工具类
	 */
	private static final Logger LOGGER = Logger.getLogger(TagEFTreeColumn.class);
	/**
     * 
     * @fieldName: width
     * @fieldType: Integer
     * @Description: 列宽度
     */
	@TagAttrInfoAnnotation(attrDesc = "列宽度")
    private Integer width;
    /**
     * 
     * @fieldName: ename
     * @fieldType: String
     * @Description: 列字段名
     */
	@TagAttrInfoAnnotation(attrDesc = "列英文名")
    private String ename;
    /**
     * 
     * @fieldName: cname
     * @fieldType: String
     * @Description: 列中文名
     */
	@TagAttrInfoAnnotation(attrDesc = "列中文名")
    private String cname;
    /**
     * 
     * @fieldName: displayType
     * @fieldType: String
     * @Description: 列显示名称类型
     */
	@TagAttrInfoAnnotation(attrDesc = "列显示类型")
    private String displayType;
    /**
     * 
     * @fieldName: format
     * @fieldType: String
     * @Description: 列域值格式化参数
     */
	@TagAttrInfoAnnotation(attrDesc = "列显示格式")
    private String format;
    

    /*(non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {
        // Acquire the tree grid tag we are associated with
        Tag tagParent = this.getParent();
        // This column is only meaningful inside a tree grid, so without one it adds nothing and
        // skips its body.
        if (tagParent == null || !(tagParent instanceof TagEFTreeGrid)) {
        	LOGGER.warn("Can not get parent TAG of TagEFTreeGrid!Body will be skipped!");
            return SKIP_BODY;
        }
        // ename is passed in unchecked, and the other settings are applied only when given.
        EiColumn column = new EiColumn(ename);
        if(cname!=null){
        	column.setCname(cname);
        }
        if(width !=null){
        	column.setWidth(width);
        }
        // displayType and format are skipped when empty as well as when null, whereas cname is
        // applied even when it is an empty string.
        if(!StringUtils.isEmpty(displayType)){
            column.setDisplayType(displayType);
        }
        if(!StringUtils.isEmpty(format)){
            column.setFormatter(format);
        }
        
        
        TagEFTreeGrid parent= (TagEFTreeGrid) tagParent;
        parent.addColumn(column);
        // Clearing the fields after the column is handed over means that, if the container reuses
        // this handler, attributes not set on the next tag start out null instead of keeping
        // earlier values.
        _release();
        return SKIP_BODY;


    }

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}



	public String getCname() {
		return cname;
	}


	public void setCname(String cname) {
		this.cname = cname;
	}


	public String getEname() {
		return ename;
	}


	public void setEname(String ename) {
		this.ename = ename;
	}


	public String getDisplayType() {
		return displayType;
	}


	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}


	public Integer getWidth() {
		return width;
	}


	public void setWidth(Integer width) {
		this.width = width;
	}


    private void _release(){
    	width=null;
    	ename=null;
    	cname=null;
    	displayType=null;
    	format=null;
    }
 

}
