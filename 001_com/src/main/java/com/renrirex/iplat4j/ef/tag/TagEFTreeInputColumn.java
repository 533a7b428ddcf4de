/*
 * A JSP tag that turns its attributes into an ordered column description for a tree-input editor
 * column and registers it with the enclosing grid tag. It also registers the column with a column
 * group when one sits between them. The setters fill the fields before doStartTag runs; doStartTag
 * reads them into the map, then _clearAttributes restores the defaults so a reused tag instance
 * starts clean. It then writes inline JavaScript that configures the popup tree and handles node
 * clicks. The functions are named from the grid's block id plus the column name. When no grid is
 * found it only logs a warning, and the body is never evaluated.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@TagInfoAnnotation(tagName = "EFTreeInputColumn", desc = "扩展型弹出树输入列")
public class TagEFTreeInputColumn extends TagEFWidgetBase {
    private static final long serialVersionUID = -6009738004198103003L;
    private final static Logger LOGGER = Logger.getLogger(TagEFTreeInputColumn.class);
    /**
     * 列宽度
     */
    @TagAttrInfoAnnotation(attrDesc = "宽度")
    private Integer width;

    /**
     * 对齐方式:
     * left：左对齐
     * center：居中对齐
     * right：右对齐
     */
    @TagAttrInfoAnnotation(attrDesc = "对齐方式")
    private String align;

    /**
     * 字段英文名称
     */
    @TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
    private String ename = " ";

    /**
     * 字段中文名称
     */
    @TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
    private String cname = null;
    /**
     * 是否为主键（固定列）
     * yes：固定
     */
    @TagAttrInfoAnnotation(attrDesc = "是否为固定列")
    private String fix = null;
    /**
     * 是否只读
     */
    @TagAttrInfoAnnotation(attrDesc = "是否为只读")
    private Boolean readonly;

    /**
     * 是否为空
     */
    @TagAttrInfoAnnotation(attrDesc = "是否为空")
    private Boolean nullable;

    /**
     * 是否可用
     */
    @TagAttrInfoAnnotation(attrDesc = "是否可用")
    private boolean enable = true;

    /**
     * 是否允许排列
     */
    @TagAttrInfoAnnotation(attrDesc = "是否允许排列")
    private Boolean sort;

    /**
     * 是否允许进行可个性化配置
     */
    @TagAttrInfoAnnotation(attrDesc = "是否允许进行可个性化配置")
    private Boolean canPersonal;
    /**
     * 模型名称
     */
    private String modelName;
    /**
     * 树类型
     */
    private int treeType;
    /**
     * 根节点的显示名称
     */
    private String rootLabel;

    /**
     * 根节点名称
     */
    private String rootNodeName;

    /**
     * 是否刷新
     */
    private Boolean isRefresh=false; 

    public void setModelName(String modelname) {
        modelName = modelname;
    }

    public String getModelName() {
        return modelName;
    }

    public int getTreeType() {
        return treeType;
    }

    public void setTreeType(int treetype) {
        treeType = treetype;
    }

    /**
     * Alias for rootLabel: setLabel and setRootLabel write the same field, so whichever runs last
     * wins.
     */
    public String getLabel() {
        return rootLabel;
    }

    public void setLabel(String label) {
        rootLabel = label;
    }
    public String getRootNodeName() {
        return rootNodeName;
    }
    public void setRootNodeName(String rootnode) {
        rootNodeName = rootnode;
    }
    
    public Boolean getIsRefresh() {
        return isRefresh;
    }
    public void setIsRefresh(Boolean isrefresh) {
        isRefresh = isrefresh;
    }
    
    /**
     * Returns the same Boolean as getSort, and may be null when the attribute was never set.
     */
    public Boolean isSort() {
        return sort;
    }

    public void setSort(Boolean sort) {
        this.sort = sort;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Boolean getNullable() {
        return nullable;
    }

    public void setNullable(Boolean nullable) {
        this.nullable = nullable;
    }

    public Boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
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


    public String getRootLabel() {
        return rootLabel;
    }

    public void setRootLabel(String rootLabel) {
        this.rootLabel = rootLabel;
    }


    /**
     * HTML页面开始标签
     * 完成函数和属性的定义。
     *
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {

        // Finds the grid: it is either the direct parent, or one level further up when the column
        // sits inside a column group.
        Tag tag = getParent();
        Tag columnGroupTag = null;
        if (tag instanceof TagEFColumnGroup) {
            columnGroupTag = tag;
            tag = tag.getParent();
        }
        // The cast below needs a TagEFGrid, so a group nested inside another group is skipped.
        if (tag != null && (tag instanceof TagEFGrid)) {
            TagEFGrid parent = (TagEFGrid) tag;
            // LinkedMap keeps insertion order, so the keys reach the grid in the order they are
            // put below.
            Map custom = new LinkedMap();
            // ename defaults to a single space, so "name" is never null even when the attribute is
            // missing.
            custom.put("name", this.ename);
            if (this.cname != null)
                custom.put("descName", this.cname);
            // True only for the exact, case-sensitive string "yes"; "YES" or null gives false.
            custom.put("primaryKey", "yes".equals(this.fix));
            custom.put("editor", "treeinput");
            // Optional keys are left out of the map entirely when their field is null, rather than
            // stored as null.
            if (width != null)
                custom.put("width", width);
            if (!StringUtils.isEmpty(align))
                custom.put("align", this.align);
            if (this.nullable != null)
                custom.put("nullable", this.nullable);
            if (this.readonly != null)
                custom.put("readonly", this.readonly);
            if (this.canPersonal != null)
                custom.put("canPersonal", this.canPersonal);
            if (this.sort != null)
                custom.put("sort", this.sort);
            if (this.modelName != null)
                custom.put("modelName", this.modelName);
            if (this.rootNodeName != null)
                custom.put("rootNodeName", this.rootNodeName);
            // treeType is a primitive and is always written, as 0 when unset.
            custom.put("treeType", this.treeType);
            if (this.rootLabel != null)
                custom.put("rootLabel", this.rootLabel);
            // isRefresh starts as false, so this key is present unless a caller explicitly set it
            // to null.
            if (this.isRefresh != null)
                custom.put("isRefresh", this.isRefresh);
            // enable is nested under an "attr" sub-map instead of sitting at the top level with
            // the other keys.
            Map attrs = new HashMap();
            attrs.put("enable", this.enable);
            custom.put("attr", attrs);
            // The group and the grid receive the same map instance, so a later change made through
            // either one is seen by both.
            if (columnGroupTag != null) {
                ((TagEFColumnGroup) columnGroupTag).addColumn(custom);
            }
            // 把获取的列放入父对像中 (表格组件(TagEFGrid))中
            parent.addColumn(custom);
            // Clearing must come after the map is built; from here on ename is back to " ", which
            // is why the script below reads the name from custom rather than from the field.
            _clearAttributes();
            try {
                final JspWriter out = pageContext.getOut();
                StringBuilder builder = new StringBuilder();
                builder.append("\n<script type=\"text/javascript\">\n");
                // Function names join the block id and the column name, e.g. block "result" and
                // column "dept" give resultdeptcolumnConfigTree and
                // resultdepttreeColumnInitializer.
                builder.append("function " + parent.getBlockId() + custom.get("name") + "columnConfigTree(tree){\n");
                builder.append("  tree.nodeInitializer = " + parent.getBlockId() + custom.get("name") + "treeColumnInitializer;\n");
                builder.append("  tree.initialExpandDepth = 1; }\n");
                builder.append("function " + parent.getBlockId() + custom.get("name") + "treeColumnInitializer(node){\n");
                builder.append("  node.textClicked = function(){\n");
                // These element ids use only the block id, so every tree-input column of one grid
                // writes into the same input and label elements.
                builder.append("  document.getElementById('" + parent.getBlockId() + "treeinutColumn_input').value=node.label() ;\n");
                builder.append("  document.getElementById('" + parent.getBlockId() + "treeinutColumn_label').value=node.text() ;\n");
                builder.append("  efTreeInputColumn.transferDataToParent('" + parent.getBlockId() + "treeinutColumn_input', node.label(), node.text()) ;\n");
                builder.append("  efwindow.hide(); }\n");
                // The tooltip of each node shows its label and text separated by a space.
                builder.append("  node._jTreeNodeDIV.title = node.label()+ ' ' +node.text(); }\n");                
                builder.append("</script>");
                out.println(builder.toString());
            } catch (Exception e) {
                throw new JspException(e);
            }
        } else {
            LOGGER.warn("Can not get parent TAG of TagEiColumn!Body will be skipped!");
        }
        // Both branches skip the body.
        return SKIP_BODY;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        // Only left, center or right are accepted, in any case, and are stored lower-cased
        // ("Center" becomes "center"); any other value, including null, leaves the previous align
        // untouched.
        if ("left".equalsIgnoreCase(align) || "center".equalsIgnoreCase(align) || "right".equalsIgnoreCase(align))
            this.align = align.toLowerCase();
    }

    /**
     * Get 宽
     *
     * @return 宽
     */
    public Integer getWidth() {
        return width;
    }


    /**
     * Set 宽
     *
     * @param width 宽
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    /**
     * Resets every field to its declared initial value; an attribute added to the class needs a
     * matching line here, or its value leaks into the next use of the tag.
     */
    private void _clearAttributes() {
        width = null;
        align = null;
        ename = " ";
        cname = null;
        fix = null;
        readonly = null;
        nullable = null;
        enable = true;
        sort = null;
        canPersonal = null;
        modelName = null;
        treeType = 0;
        rootLabel = null;
        rootNodeName =null;
        isRefresh=false;

    }


    public Boolean getCanPersonal() {
        return canPersonal;
    }

    public void setCanPersonal(Boolean canPersonal) {
        this.canPersonal = canPersonal;
    }

    public Boolean getSort() {
        return sort;
    }
}
