/*
 * Turns the rows of a named data block into options for an enclosing select or combo column tag.
 * doStartTag first checks that blockId, valueColumn and labelColumn are set. It then reads the
 * model stored under the name ei from the page context, takes the block, and builds one map per
 * usable row with keys value and label. The whole list goes to the parent in one call. The setters
 * trim block and column names, and setBindId lets the generic bindId attribute stand in for
 * blockId.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * @class TagEFOptions
 * @ClassDesc
 *            selectTag或者comboColumnTag的options标签的实现类
 * @example <ef:EFOptions  labelColumn="" valueColumn="" />
 */
@TagInfoAnnotation(tagName = "EFOptions", desc = "")
public class TagEFOptions extends TagEFWidgetBase {

    private static final long serialVersionUID = 1394916615684785357L;
    private static final Logger logger = Logger.getLogger(TagEFOptions.class);

    @TagAttrInfoAnnotation(attrDesc = "数据块ID",attrPrior = "0",attrRequired = true)
    private String blockId = null; // 指定绑定的数据块的id
    @TagAttrInfoAnnotation(attrDesc = "value的列名")
    private String valueColumn = null; // options的value的列名
    @TagAttrInfoAnnotation(attrDesc = "显示值的列名")
    private String labelColumn = null; // options的显示值的列名
    @TagAttrInfoAnnotation(attrDesc = "连接符")
    private String conj = null;

    /**
     * Filled on each doStartTag from the page context and read only within that call.
     */
    private EiInfo eiInfo; // Model层解析的模型信息

    public int doStartTag() throws JspException {
        // Every exception in this block, including the JspExceptions thrown here for missing
        // attributes, is caught below and rethrown wrapped in a new JspException.
        try {
            if (StringUtils.isEmpty(this.blockId)) {
                logger.error("blockId属性不能为空!");
                throw new JspException("blockId属性不能为空!");
            }

            if (StringUtils.isEmpty(this.valueColumn)) {
                logger.error("valueColumn属性不能为空!");
                throw new JspException("valueColumn属性不能为空!");
            }
            
            if (StringUtils.isEmpty(this.labelColumn)) {
                logger.error("labelColumn属性不能为空!");
                throw new JspException("labelColumn属性不能为空!");
            }
            
            Tag parent = this.getParent();
            if (parent!=null && (parent instanceof TagEFSelect || parent instanceof TagEFComboColumn)) {
                
                // Struts TagUtils.lookup with no scope searches page, request, session and
                // application scope in turn for the attribute named ei.
                this.eiInfo = (EiInfo) TagUtils.getInstance().lookup(
                        pageContext, "ei", null, null);// 获取之前装载的model
                
                if (this.eiInfo == null) {
                    logger.error("无法获取EiInfo信息!");
                    throw new JspException("无法获取eiinfo信息!");
                }

                // 获取当前block信息
                EiBlock currentBlock = eiInfo.getBlock(blockId);
                // A missing block is logged but not fatal: the parent gets no options and the page
                // goes on rendering.
                if (currentBlock == null) {
                    logger.error("无法获取指定的block信息!--" + blockId);
                    return SKIP_BODY;               
                }
                
                List options = new ArrayList();
                for (int i = 0; i < currentBlock.getRowCount(); i++) {
                    String value = null;
                    String label = null;
                    // If getCell or toString throws for either column, both values are reset to
                    // null and the row is dropped instead of failing the tag.
                    try{
                        value = currentBlock.getCell(i, valueColumn)
                        .toString();
                        label = currentBlock.getCell(i, labelColumn).toString();
                        
                        if (conj != null) {
                            label = value + conj + label;
                        }
                    } catch (Exception e){
                        // 取值失败的行不加入options
                        value = null;
                        label = null;
                    }
                    
                    // Kept rows stay in block order, so with 3 rows where row 1 fails, the parent
                    // receives 2 options, from rows 0 and 2.
                    if(!(value == null || label==null)){
                        Map option = new HashMap();
                        option.put("value", value);
                        option.put("label", label);
                        options.add(option);  
                    }   
                }
                
                // The earlier instanceof check guarantees the parent is one of these two types, so
                // the cast in the else branch holds.
                if(parent instanceof TagEFComboColumn){
                    TagEFComboColumn comboColumn = (TagEFComboColumn) parent;
                    comboColumn.addOptions(options);
                }else{
                    TagEFSelect select = (TagEFSelect) parent;
                    select.addOptions(options);
                }
                
            } else {
                logger.error("options tag 必须包含在有效的select tag或combocolumn tag中!");
                throw new JspException("options tag 必须包含在有效的select tag或combocolumn tag中!");
            }
        } catch (Exception e) {
            logger.error(e);
            throw new JspException(e);
        }

        return SKIP_BODY;

    }

    /*
     * get and set methods
     * #########################################
     */

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        // StringUtils.trim returns null for null, so an unset attribute still fails the isEmpty
        // check in doStartTag.
        this.blockId = StringUtils.trim(blockId);
    }

    public String getLabelColumn() {
        return labelColumn;
    }

    public void setLabelColumn(String labelColumn) {
        this.labelColumn = StringUtils.trim(labelColumn);
    }

    public String getValueColumn() {
        return valueColumn;
    }

    public void setValueColumn(String valueColumn) {
        this.valueColumn = StringUtils.trim(valueColumn);
    }

    public String getConj() {
        return conj;
    }

    public void setConj(String conj) {
        this.conj = conj;
    }

    /**
     * 继承自TagEFWidgetBase，在这里和blockId属性等价
     */
    public void setBindId(String bindId) {
        // The base field is always set, but blockId is replaced only for a non-empty bindId.
        // Whichever of setBlockId and setBindId runs last decides the block, and this value is not
        // trimmed.
        super.bindId = bindId;
        
        if (StringUtils.isEmpty(bindId)) return;
        
        this.blockId = bindId;
    }

}
