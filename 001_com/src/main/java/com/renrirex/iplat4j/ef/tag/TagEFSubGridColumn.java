/*
 * Registers a grid column whose cells are edited through a pop-up sub-grid. When the tag starts,
 * it finds the enclosing grid, either as the direct parent or as the parent of an intervening
 * column group. It then builds an ordered map of the column's settings: optional display settings
 * go in only when set, and enable, serviceName and queryMethod are nested under "attr". The map is
 * passed to the grid, and first to the group when there is one, only if a block name that is not
 * blank after trimming exists. That name comes from the attribute, from bindId, or from the grid's
 * block id.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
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

@TagInfoAnnotation(tagName = "EFSubGridColumn", desc = "提供数据以弹出多列选择编辑的方法")
public class TagEFSubGridColumn extends TagEFWidgetBase {
	
	private static final long serialVersionUID = -6009738004198103003L;
	
	private static final Logger LOGGER = Logger.getLogger(TagEFSubGridColumn.class);
	
	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private Integer width;

	@TagAttrInfoAnnotation(attrDesc = "对齐方式")
	private String align;

	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior="0", attrRequired=true)
	private String ename = " ";

	@TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior="0", attrRequired=true)
	private String cname = null;

	@TagAttrInfoAnnotation(attrDesc = "是否为固定列")
	private String fix = null;

	@TagAttrInfoAnnotation(attrDesc = "在EiInfo中的块名")
	private String blockName = "";

	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String valueProperty = "";
	
	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String labelProperty = "";

	@TagAttrInfoAnnotation(attrDesc = "是否为只读")
	private Boolean readonly;

	@TagAttrInfoAnnotation(attrDesc = "是否为空")
	private Boolean nullable;

	@TagAttrInfoAnnotation(attrDesc = "是否可用")
	private boolean enable = true;

	@TagAttrInfoAnnotation(attrDesc = "服务名", attrPrior = "0", attrRequired = true)
	private String serviceName = "";

	@TagAttrInfoAnnotation(attrDesc = "查询参数", attrPrior = "0", attrRequired = true)
	private String queryMethod = "";

	@TagAttrInfoAnnotation(attrDesc = "是否允许排序")
	private Boolean sort;
	
	@TagAttrInfoAnnotation(attrDesc = "是否允许进行可个性化配置")
	private Boolean canPersonal;
	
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
		// When the direct parent is a column group, step up one level so that the grid check below
		// still succeeds.
		Tag tag = this.getParent();
		Tag columnGroupTag = null; //标签GroupColumn
		if (tag instanceof TagEFColumnGroup) { //若直接父标签为GroupColumn
			columnGroupTag = tag;
			tag = columnGroupTag.getParent(); //将直属Grid标签赋给tag，用于后面的转型
		}
		if (tag instanceof TagEFGrid) {
			TagEFGrid parent = (TagEFGrid) tag;
			
			// isEmpty is true only for null or "", so a block name made of spaces is kept here and
			// then fails the trimmed check further down.
			if (StringUtils.isEmpty(blockName)) {
				blockName = parent.getBlockId();
			}
			// LinkedMap keeps insertion order, so the column's keys come out in the order they are
			// put below.
			Map custom = new LinkedMap();
			custom.put("name", ename);
			if (cname != null) {
				custom.put("descName", cname);
			}
			// True only when fix is exactly the lowercase "yes"; "YES", null or any other value
			// gives false.
			custom.put("primaryKey", "yes".equals(fix));
			custom.put("editor", "subgrid");
			if (width != null) {
				custom.put("width", width);
			}
			if (!StringUtils.isEmpty(align)) {
				custom.put("align", align);
			}
			if (nullable != null) {
				custom.put("nullable", nullable);
			}
			if (readonly != null) {
				custom.put("readonly", readonly);
			}
			if(canPersonal != null){
				custom.put("canPersonal", canPersonal);
			}
			if(sort != null){
				custom.put("sort", sort);
			}
			Map attrs = new HashMap();
			attrs.put("enable", enable);
			attrs.put("serviceName", serviceName);
			attrs.put("queryMethod", queryMethod);
			custom.put("attr", attrs);
			// Without a non-blank block name the column is added to neither the group nor the
			// grid, yet the attributes are still cleared below.
			if (blockName != null && !"".equals(blockName.trim())) {
				custom.put("blockName", blockName);
				// valueProperty is put even when empty, unlike labelProperty just after it.
				custom.put("valueProperty", valueProperty);
				if (!labelProperty.equals("")) {
					custom.put("labelProperty", labelProperty);
				}
				if (columnGroupTag != null) {
					((TagEFColumnGroup) columnGroupTag).addColumn(custom); //添加属性进GroupColumn
				} 
				// The grid receives the same map instance that was given to the group.
				parent.addColumn(custom);
			}
			// Reset after every handled column, so attributes from one use do not carry into the
			// next.
			_clearAttributes();
			return Tag.SKIP_BODY;
		} else {
			// Outside a grid, directly or through a group, nothing is registered and the
			// attributes are left as they were.
			LOGGER.warn("Can not get parent TAG of TagEiColumn!Body will be skipped!");
			return Tag.SKIP_BODY;
		}
	}


	public String getValueProperty() {
		return valueProperty;
	}

	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public String getAlign() {
		return align;
	}

	/**
	 * Accepts only left, center or right in any case and stores it lowercase, so "CENTER" becomes
	 * "center"; any other value, including null, leaves the previous align unchanged.
	 */
	public void setAlign(String align) {
		if ("left".equalsIgnoreCase(align)
				|| "center".equalsIgnoreCase(align)
				|| "right".equalsIgnoreCase(align)) {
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

	public String getQueryMethod() {
		return queryMethod;
	}

	public void setQueryMethod(String queryMethod) {
		this.queryMethod = queryMethod;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * blockName and valueProperty become null rather than their initial empty strings, while ename
	 * returns to a single space, serviceName and queryMethod to "", and enable to true.
	 */
	private void _clearAttributes() {
		width = null;
		align = null;
		ename = " ";
		cname = null;
		fix = null;
		blockName = null;
		valueProperty = null;
		readonly = null;
		nullable = null;
		serviceName = "";
		queryMethod = "";
		enable = true;
		sort = null;
		canPersonal = null;
	}

	public Boolean getCanPersonal() {
		return canPersonal;
	}

	public void setCanPersonal(Boolean canPersonal) {
		this.canPersonal = canPersonal;
	}

	public String getLabelProperty() {
		return labelProperty;
	}

	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	@Override
	public void setBindId(String bindId) {
		this.bindId = bindId;
		// An empty bindId is stored but leaves block name and ename untouched.
		if (StringUtils.isEmpty(bindId)){
			return;
		}
		// Exactly two pieces set the block name and ename. One piece, or three or more, keep the
		// block name and use the whole bindId as ename. String.split drops trailing empty pieces,
		// so a bindId ending in the separator yields one piece.
		String[] s_key = bindId.split(EiConstant.separator);
		if (s_key.length == 2) {
			setBlockName(s_key[0]);
			setEname(s_key[1]);
		} else {
			setEname(bindId);
		}

	}
}
