/*
 * Registers one option with the enclosing list tag while the JSP runs, and renders nothing itself.
 * The parent tag decides the path. Combo and multi-select columns get value and label as two
 * strings. A select gets a map with keys value and label, and the label is prefixed with value and
 * conj when conj is set. Any other parent, or no parent, only logs an error.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;

/**
 * @class TagEFOption
 * @ClassDesc
 *            selectTag或者comboColumnTag的option标签的实现类
 * @example <ef:EFOption value="" label="" /> 
 */
@TagInfoAnnotation(tagName = "EFOption", desc = "标签")
public class TagEFOption extends TagEFWidgetBase {

    private static final long serialVersionUID = -7740109034991551691L;
    private static final Logger logger = Logger.getLogger(TagEFOption.class);

    @TagAttrInfoAnnotation(attrDesc = "option的value值")
    private String value;// option的value值
    @TagAttrInfoAnnotation(attrDesc = "option的显示值")
    private String label; // option的显示值
    @TagAttrInfoAnnotation(attrDesc = "连接符")
    private String conj;

    /**
     * Always returns SKIP_BODY, so any body content of this tag is ignored in every branch.
     */
    public int doStartTag() throws JspException {

        Tag parent = this.getParent();
        if (parent!=null) {
            // Both column branches return early and never apply conj; only the select path below
            // builds the combined label.
            if (parent instanceof TagEFComboColumn) {
                TagEFComboColumn comboColumn = (TagEFComboColumn) parent;
                comboColumn.addOption(value, label);
                return SKIP_BODY;
            } else if (parent instanceof TagEFMultiSelectColumn) {
                TagEFMultiSelectColumn comboColumn = (TagEFMultiSelectColumn) parent;
                comboColumn.addOption(value, label);
                return SKIP_BODY;
            } 
        }
        
        if(parent!=null && parent instanceof TagEFSelect){
            HashMap option = new HashMap();
            option.put("value", value);
            
            // For value 01, conj - and label Red, the label becomes 01-Red. The label field itself
            // is overwritten, so getLabel returns the combined text afterwards.
            if (conj != null) {
                label = value + conj + label;
            }
            
            option.put("label", label);
            
            TagEFSelect select = (TagEFSelect) parent;
            select.addOption(option);
        }else{
            logger.error("option tag 必须包含在有效的select tag或combocolumn tag中!");
        }

        return SKIP_BODY;

    }

    /*
     * get and set methods #########################################
     */

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    public String getConj() {
        return conj;
    }

    public void setConj(String conj) {
        this.conj = conj;
    }

}
