/*
 * JSP tag that describes one grid column edited through an autocomplete editor; it writes no
 * markup itself. In doStartTag it finds the enclosing grid, either the direct parent or the parent
 * of an enclosing column group, and turns the set attributes into an ordered map. It hands that
 * map to the grid and, when a group is present, to the group as well. Afterwards every attribute
 * is reset to its initial value, because a container may reuse the instance for the next column.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@TagInfoAnnotation(tagName = "EFAutoCompleteColumn", desc = "扩展型弹出树输入列")
public class TagEFAutoCompleteColumn extends TagEFWidgetBase {  

	
	private static final long serialVersionUID = -6009738004198103003L;
	
	private static final Logger LOGGER = Logger.getLogger(TagEFAutoCompleteColumn.class);
	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private Integer width;
	@TagAttrInfoAnnotation(attrDesc = "对齐方式")
	private String align;
    @TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
    private String ename = " ";
    @TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
    private String cname = null;
    @TagAttrInfoAnnotation(attrDesc = "是否为固定列")
    private String fix = null;
    @TagAttrInfoAnnotation(attrDesc = "是否为只读")
    private Boolean readonly;
    @TagAttrInfoAnnotation(attrDesc = "是否为空")
    private Boolean nullable;
    @TagAttrInfoAnnotation(attrDesc = "是否可用")
    private boolean enable = true;
    @TagAttrInfoAnnotation(attrDesc = "是否允许排列")
    private Boolean sort;
    @TagAttrInfoAnnotation(attrDesc = "是否允许进行可个性化配置")
    private Boolean canPersonal;
    
    /**
     * These four carry the autocomplete lookup settings and are only copied into the column map;
     * serviceName, queryMethod and columnFields are copied only when non-null.
     */
    private String serviceName;
    private String columnFields;
    private String queryMethod;
    private String valueProperty = null;
    public void setServiceName(String servicename) {
		this.serviceName = servicename;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getColumnFields() {
		return columnFields;
	}

	public void setColumnFields(String fields) {
		this.columnFields = fields;
	}

	public String getQueryMethod() {
		return queryMethod;
	}

	public void setQueryMethod(String querymethod) {
		this.queryMethod = querymethod;
	}

    public String getValueProperty() {
		return valueProperty;
	}

	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	/**
	 * isSort and getSort both return the same field.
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

	@Override
	public int doStartTag() throws JspException {
        // A column group between this tag and the grid is remembered and stepped over, so the grid
        // check below looks at the group's parent.
        Tag tag = getParent();
        Tag columnGroupTag = null;
        if (tag instanceof TagEFColumnGroup) {
              columnGroupTag = tag;
            tag = tag.getParent();
        }
        // Without a grid ancestor nothing is registered, and the attributes are not reset because
        // the method returns before _clearAttributes.
        if (tag == null || !(tag instanceof TagEFGrid)) {
            LOGGER.warn("Can not get parent TAG of TagEiColumn!Body will be skipped!");
            return SKIP_BODY;
        }
        
        // After the check, tag is always a grid.
        TagEFGrid parent = (TagEFGrid) tag;

        // LinkedMap keeps insertion order, so keys reach the grid in the order they are put here;
        // optional keys are left out when unset rather than stored as null.
        Map custom = new LinkedMap();
        custom.put("name", ename);
        if (cname != null) {
            custom.put("descName", cname);
        }
        // primaryKey is true only for the exact lower-case string yes; Yes, true or null all give
        // false.
        custom.put("primaryKey", "yes".equals(fix));
        custom.put("editor", "autocomplete");
        if (width != null) {
            custom.put("width", width);
        }
        // align is non-empty here only if setAlign accepted it, so the value is always left,
        // center or right.
        if (!StringUtils.isEmpty(align)) {
        	custom.put("align", align);
        }
        if (nullable != null) {
        	 custom.put("nullable", nullable);
        }
        if(readonly != null){
        	custom.put("readonly", readonly);
        }
        if(canPersonal != null){
            custom.put("canPersonal",canPersonal);
        }
        if(sort != null){
        	custom.put("sort",sort);
        }
        if(serviceName != null){
            custom.put("serviceName",serviceName);
        }
        if(queryMethod != null){
            custom.put("queryMethod",queryMethod);
        }
        if(columnFields != null){
            custom.put("columnFields",columnFields);
        }
        // Unlike the other optional values, valueProperty is always stored, as null when unset.
        custom.put("valueProperty",valueProperty);

        // enable goes into a nested attr map, not at the top level of the column map.
        Map attrs = new HashMap();
        attrs.put("enable", enable);
        custom.put("attr", attrs);
        // The same map instance is given to the group and to the grid, so both hold one shared
        // object.
        if(columnGroupTag != null){
            ((TagEFColumnGroup)columnGroupTag).addColumn(custom); 
        }
        parent.addColumn(custom);

        _clearAttributes();
        return SKIP_BODY;
    }

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		// Only left, center or right, in any case, are accepted and stored lower-cased: CENTER
		// becomes center, while middle is dropped and the earlier value stays.
		if("left".equalsIgnoreCase(align)||"center".equalsIgnoreCase(align)||"right".equalsIgnoreCase(align)){
			this.align = align.toLowerCase();
		}
	}

	public Integer getWidth() {
		return width;
	}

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
     * Restores every field to its declared initial value; a new attribute needs a line here, or a
     * reused instance keeps the last column's value.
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
        serviceName = null;
        columnFields = null;
        queryMethod = null;
        valueProperty = null;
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
