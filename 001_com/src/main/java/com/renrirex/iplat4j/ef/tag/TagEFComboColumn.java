/*
 * Builds the column description for a grid column edited through a drop-down and hands it to the
 * enclosing TagEFGrid, and also to a TagEFColumnGroup when one sits in between. Attribute setters
 * and addOption or addOptions calls fill the fields and the option list before doEndTag runs.
 * doEndTag merges the options from a request-scope list or from the inline calls, and
 * rebuildValues reduces them to distinct value/label maps. The fields keep their values across
 * uses of the instance until doEndTag resets them through _clearAttributes, so options never carry
 * over to the next column.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfoUtils;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 下拉列表编辑器
 */
@TagInfoAnnotation(tagName = "EFComboColumn", desc = "下拉列表编辑")
public class TagEFComboColumn extends TagEFWidgetBase {
	private static final long serialVersionUID = -1871979658946107444L;

	private static final Logger LOGGER = Logger
			.getLogger(TagEFComboColumn.class);

	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private Integer width;

	@TagAttrInfoAnnotation(attrDesc = "水平对齐方式")
	private String align;

	/**
	 * Defaults to a single space, and _clearAttributes restores that same value.
	 */
	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = " ";

	/**
	 * Only the exact string "yes" makes the column a primary key; any other value, including null,
	 * gives false.
	 */
	@TagAttrInfoAnnotation(attrDesc = "是否为固定")
	private String fix = null;

	@TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
	private String cname = null;

	@TagAttrInfoAnnotation(attrDesc = "在EiInfo中的块名")
	private String blockName = null;

	@TagAttrInfoAnnotation(attrDesc = "在request中的属性名")
	private String sourceName = null;

	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String labelProperty = null;

	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String valueProperty = null;

	@TagAttrInfoAnnotation(attrDesc = "列的显示格式")
	private String formatString = null;

	@TagAttrInfoAnnotation(attrDesc = "是否为只读")
	private Boolean readonly = null;

	@TagAttrInfoAnnotation(attrDesc = "是否为空")
	private Boolean nullable = null;

	//选项列表
	private List values = new ArrayList();

	/**
	 * Plain boolean defaulting to true; it is always written into the "attr" map, unlike the
	 * nullable Boolean attributes, which are only written when set.
	 */
	@TagAttrInfoAnnotation(attrDesc = "是否可用")
	private boolean enable = true;

	@TagAttrInfoAnnotation(attrDesc = "是否允许排列")
	private Boolean sort;

	@TagAttrInfoAnnotation(attrDesc = "是否允许进行可个性化配置")
	private Boolean canPersonal;
	
	@TagAttrInfoAnnotation(attrDesc = "别名")
	private String alias;


	/**
	 * @return the sort
	 */
	public Boolean isSort() {
		return sort;
	}

	/**
	 * @param sort
	 *            the sort to set
	 */
	public void setSort(Boolean sort) {
		this.sort = sort;
	}

	/**
	 * @return the enable
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * @param enable
	 *            the enable to set
	 */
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

	public int doStartTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException {

		// The direct parent may be a column group, in which case the grid is looked up one level
		// higher and the group is remembered so it can receive the column as well.
		Tag tag = getParent();
		Tag columnGroupTag = null;//For group column
		if (tag instanceof TagEFColumnGroup) {
			columnGroupTag = tag;
			tag = tag.getParent();
		}
		// Without a grid ancestor nothing is registered; this path returns before
		// _clearAttributes, so fields set so far stay on the instance.
		if (tag == null
				|| !(tag instanceof TagEFGrid)) {
			LOGGER.warn("Can not get parent TAG of TagEiColumn!"
					+ "Body will be skipped!");
			return SKIP_BODY;
		}

		TagEFGrid parent = (TagEFGrid) tag;

		// An empty blockName falls back to the grid's block id, so the blockName branch below is
		// normally taken when no sourceName is given.
		if (StringUtils.isEmpty(blockName)) {
			blockName = parent.getBlockId();
		}

		// LinkedMap keeps insertion order, so the keys reach the grid in the order they are put
		// here.
		Map custom = new LinkedMap();
		custom.put("name", ename);
		if (cname != null) {
			custom.put("descName", cname);
		}
		custom.put("primaryKey", "yes".equals(fix) ? true : false);
		custom.put("editor", "combo");
		if (width != null) {
			custom.put("width", width);
		}
		if (!StringUtils.isEmpty(align)) {
			custom.put("align", align);
		}
		if (!StringUtils.isEmpty(formatString)) {
			custom.put("formatter", formatString);
		}
		if (nullable != null) {
			custom.put("nullable", nullable);
		}
		if (readonly != null) {
			custom.put("readonly", readonly);
		}
		if (canPersonal != null) {
			custom.put("canPersonal", canPersonal);
		}
		if (sort != null) {
			custom.put("sort", this.sort);
		}
		if(!StringUtils.isEmpty(alias))
		{
			custom.put("alias", alias);
		}
		// A non-blank sourceName wins over blockName. The named attribute is looked up through
		// Struts TagUtils, cast to List and appended after any options already added inline. The
		// rebuilt options are stored under the sourceName itself as the key.
		if (sourceName != null && !"".equals(sourceName.trim())) {
			List values_in_request = (List) TagUtils.getInstance().lookup(
					this.pageContext, sourceName,
					null, null);
			values.addAll(values_in_request);
			custom.put("sourceName", sourceName);
			Map attrs = new HashMap();
			attrs.put(sourceName, rebuildValues(values));
			attrs.put("enable", this.enable);
			custom.put("attr", attrs);
			parent.addColumn(custom);
		} else if (blockName != null && !"".equals(blockName.trim())) {
			if (!values.isEmpty()) {
				custom.put("sourceName", "source");
				Map attrs = new HashMap();
				attrs.put("source", rebuildValues(values));
				attrs.put("enable", this.enable);
				custom.put("attr", attrs);
			} else {
				Map attrs = new HashMap();
				attrs.put("enable", this.enable);
				custom.put("attr", attrs);
			}
			custom.put("blockName", blockName);
			custom.put("labelProperty", labelProperty);
			custom.put("valueProperty", valueProperty);
			if (columnGroupTag != null) {
				((TagEFColumnGroup) columnGroupTag).addColumn(custom);
			}
			parent.addColumn(custom);
		}

		// Reset after registering so a reused handler instance starts from the field defaults and
		// an empty option list.
		_clearAttributes();

		return SKIP_BODY;
	}

	/**
	 * 添加选项
	 * @param value
	 * @param label
	 */
	public void addOption(String value, String label) {
		// Each inline option is a two-entry map, which rebuildValues passes through unchanged
		// because it is a Map.
		Map option = new HashMap(1);
		option.put("value", value);
		option.put("label", label);
		values.add(option);
	}

	public void addOptions(List list) {
		values.addAll(list);
	}

	private void _clearAttributes() {
		width = null;
		align = null;
		ename = " ";
		cname = null;
		blockName = null;
		sourceName = null;
		labelProperty = null;
		valueProperty = null;
		formatString = null;
		readonly = null;
		nullable = null;
		fix = null;
		enable = true;
		sort = null;
		canPersonal = null;
		values.clear();

	}

	/**
	 * @return the valueProperty
	 */
	public String getValueProperty() {
		return valueProperty;
	}

	/**
	 * @param valueProperty
	 *            the valueProperty to set
	 */
	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	/**
	 * 根据valueProperty和labelProperty提取List
	 * @param values_list
	 * @return
	 */
	private List rebuildValues(List values_list) {
		// An empty or null input gives an empty list. Entries are deduplicated by value, and the
		// first occurrence wins. For example, three maps with values A, A and B yield two entries,
		// A then B.
		List result = new ArrayList();
		if (values_list == null || values_list.size() <= 0) {
			return result;
		}
		//如果要显示的值的属性名未设置
		if (labelProperty == null || "".equals(labelProperty.trim())) {
			labelProperty = valueProperty;
		}
		Set values = new HashSet();
		try {
			for (int i = 0; i < values_list.size(); i++) {
				Object bean = values_list.get(i);
				// Map entries are read through their "value" key; any other bean is read through
				// PropertyUtils using valueProperty.
				Object value = (bean instanceof Map) ? ((Map) bean).get("value")
						: PropertyUtils.getProperty(bean, valueProperty);
				if (!values.contains(value)) {
					values.add(value);
					if(bean instanceof Map){
						result.add(bean);
					}else{
						// Non-map beans are converted to a fresh value/label map, with both sides
						// passed through EiInfoUtils.getFormattedStringValue.
						Map option = new HashMap();
						Object label = PropertyUtils.getProperty(bean,
								labelProperty);
						option.put("value", 
								EiInfoUtils.getFormattedStringValue(value));
						option.put("label", 
								EiInfoUtils.getFormattedStringValue(label));
						result.add(option);
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * @return the blockName
	 */
	public String getBlockName() {
		return blockName;
	}

	/**
	 * @param blockName
	 *            the blockName to set
	 */
	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	/**
	 * @return the labelProperty
	 */
	public String getLabelProperty() {
		return labelProperty;
	}

	/**
	 * @param labelProperty
	 *            the labelProperty to set
	 */
	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	/**
	 * @return the sourceName
	 */
	public String getSourceName() {
		return sourceName;
	}

	/**
	 * @param sourceName
	 *            the sourceName to set
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/**
	 * @return the formatString
	 */
	public String getFormatString() {
		return formatString;
	}

	/**
	 * @param formatString
	 *            the formatString to set
	 */
	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	/**
	 * @return the align
	 */
	public String getAlign() {
		return align;
	}

	/**
	 * @param align
	 *            the align to set
	 */
	public void setAlign(String align) {
		this.align = align;
	}

	/**
	 * @return the width
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}

	/**
	 * @return the fix
	 */
	public String getFix() {
		return fix;
	}

	/**
	 * @param fix
	 *            the fix to set
	 */
	public void setFix(String fix) {
		this.fix = fix;
	}

	public Boolean getCanPersonal() {
		return canPersonal;
	}

	public void setCanPersonal(Boolean canPersonal) {
		this.canPersonal = canPersonal;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	/**
	 * Splits bindId on EiConstant.separator. Exactly two parts set blockName and ename; any other
	 * count puts the whole string into ename. For example, "result", the separator and "status"
	 * gives blockName "result" and ename "status". An empty bindId only stores the value.
	 */
	public void setBindId(String bindId) {
		this.bindId = bindId;
		if (StringUtils.isEmpty(bindId)) {
			return;
		}
		String[] s_key = bindId.split(EiConstant.separator);
		if (s_key.length == 2) {
			this.setBlockName(s_key[0]);
			this.setEname(s_key[1]);
		} else {
			this.setEname(bindId);
		}

	}

}
