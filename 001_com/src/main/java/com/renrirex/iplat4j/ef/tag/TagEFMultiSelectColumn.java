/*
 * Gathers the settings of one multi-select grid column and, at the end tag, hands them as an
 * ordered map to the enclosing grid tag, optionally passing through an enclosing column-group tag.
 * doEndTag builds the map and takes its options either from a list looked up by sourceName or, for
 * an EiInfo block named by blockName, from options gathered beforehand. Callers can add those
 * options through addOption and addOptions into the shared values list. rebuildValues deduplicates
 * the options and turns them into value/label maps. Once the grid is found, _clearAttributes
 * resets every field so the next use of the same instance starts from the defaults.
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
 * 在 Tag EFGrid 中配置列属性时，下拉列表数据有多选需要，配置该标记 .
 */
@SuppressWarnings("rawtypes")
@TagInfoAnnotation(tagName = "EFMultiSelectColumn", desc = "下拉展示数据，支持数据多选")
public class TagEFMultiSelectColumn extends TagEFWidgetBase {

	private static final Logger LOGGER = Logger.getLogger(TagEFMultiSelectColumn.class);
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -1871979658946107444L;

	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private Integer width;

	@TagAttrInfoAnnotation(attrDesc = "对齐方式")
	private String align;

	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = " ";

	@TagAttrInfoAnnotation(attrDesc = "是否为固定列")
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
	/**
	 * Options collected from addOption, addOptions and the sourceName lookup; the list is emptied
	 * after each end tag that reaches a grid.
	 */
	private List values = new ArrayList();

	@TagAttrInfoAnnotation(attrDesc = "是否可用")
	private boolean enable = true;

	@TagAttrInfoAnnotation(attrDesc = "是否允许排列")
	private Boolean sort;

	/**
	 * 是否允许个性化配置
	 */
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

	public TagEFMultiSelectColumn() {
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// 添加到 Grid
		Tag tag = getParent();
		// A column inside a column group has the group as its direct parent, so the grid sits one
		// level higher.
		Tag columnGroupTag = null;
		if (tag instanceof TagEFColumnGroup) {
			columnGroupTag = tag;
			tag = tag.getParent();
		}
		// Without a grid above it the column is dropped with a warning, and on this path the
		// fields are not reset.
		if (tag == null || !(tag instanceof TagEFGrid)) {
			LOGGER.warn("Can not get parent TAG of TagEiColumn!Body will be skipped!");
			return SKIP_BODY;
		}
		TagEFGrid parent = (TagEFGrid) tag;
		// 向 Grid 中添加数据
		if (StringUtils.isEmpty(blockName)) {
			// Falls back to the grid's block id, so a column without a blockName reads from the
			// grid's own block.
			blockName = parent.getBlockId();
		}
		// LinkedMap keeps insertion order, so the keys reach the grid in the order they are put
		// here.
		Map custom = new LinkedMap();
		custom.put("name", ename);
		if (cname != null) {
			custom.put("descName", cname);
		}
		// primaryKey is true only for the exact string "yes"; null or any other value gives false.
		custom.put("primaryKey", "yes".equals(fix));
		custom.put("editor", "multiselect");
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
			custom.put("sort", sort);
		}
		// sourceName takes precedence over blockName. The list found under that name is appended
		// to the options already collected and, after dedupe, stored in attr under the sourceName
		// key itself.
		if (sourceName != null && !"".equals(sourceName.trim())) {
			List values_in_request = (List) TagUtils.getInstance().lookup(pageContext, sourceName, null, null);
			values.addAll(values_in_request);
			custom.put("sourceName", sourceName);
			Map attrs = new HashMap();
			attrs.put(sourceName, rebuildValues(values));
			attrs.put("enable", enable);
			custom.put("attr", attrs);
			// In this branch the column map goes only to the grid, not to an enclosing column
			// group.
			parent.addColumn(custom);
		} else if (blockName != null && !"".equals(blockName.trim())) {
			// Collected options go under the fixed key "source"; with no options, attr carries
			// only the enable flag.
			if (!values.isEmpty()) {
				custom.put("sourceName", "source");
				Map attrs = new HashMap();
				attrs.put("source", rebuildValues(values));
				attrs.put("enable", enable);
				custom.put("attr", attrs);
			} else {
				Map attrs = new HashMap();
				attrs.put("enable", enable);
				custom.put("attr", attrs);
			}
			custom.put("blockName", blockName);
			// Both properties are passed as they stand, null included; labelProperty may already
			// have been replaced by rebuildValues at this point.
			custom.put("labelProperty", labelProperty);
			custom.put("valueProperty", valueProperty);
			if (columnGroupTag != null) {
				((TagEFColumnGroup) columnGroupTag).addColumn(custom);
			}
			parent.addColumn(custom);
		}
		// If neither sourceName nor blockName is non-blank, nothing is added to the grid, but the
		// fields are still reset.
		_clearAttributes();
		return SKIP_BODY;
	}

	public void addOption(String value, String label) {
		// Options added here are maps, which rebuildValues keeps as they are and deduplicates by
		// their "value" entry.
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

	public String getValueProperty() {
		return valueProperty;
	}

	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	/*
	 * 将选项列表去重并转换为 value/label 形式的列表
	 */
	@SuppressWarnings({ "unchecked" })
	private List rebuildValues(List values_list) {
		List result = new ArrayList();
		if (values_list == null || values_list.size() <= 0) {
			return result;
		}
		// A blank labelProperty is replaced by valueProperty in the field itself, so the
		// block-based column map built afterwards carries that replaced value as its label
		// property.
		if (labelProperty == null || "".equals(labelProperty.trim())) {
			labelProperty = valueProperty;
		}
		// Deduplicates by value, keeping the first occurrence. For example, beans with values A,
		// B, A yield options A and B in that order.
		Set values = new HashSet();
		try {
			for (int i = 0; i < values_list.size(); i++) {
				Object bean = values_list.get(i);
				// Map entries are read by their "value" key; any other object is read through
				// PropertyUtils by the bean property named in valueProperty.
				Object value = bean instanceof Map ? ((Map) bean).get("value")
						: PropertyUtils.getProperty(bean, valueProperty);
				if (!values.contains(value)) {
					values.add(value);
					if (bean instanceof Map) {
						// Map options are added as the same map objects, while beans become new
						// maps whose value and label are formatted to strings through EiInfoUtils.
						result.add(bean);
					} else {
						Map option = new HashMap();
						Object label = PropertyUtils.getProperty(bean, labelProperty);
						option.put("value", EiInfoUtils.getFormattedStringValue(value));
						option.put("label", EiInfoUtils.getFormattedStringValue(label));
						result.add(option);
					}
				}
			}
			return result;
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return result;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public String getLabelProperty() {
		return labelProperty;
	}

	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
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

	public Boolean getCanPersonal() {
		return canPersonal;
	}

	public void setCanPersonal(Boolean canPersonal) {
		this.canPersonal = canPersonal;
	}

	@Override
	public void setBindId(String bindId) {
		this.bindId = bindId;
		if (StringUtils.isEmpty(bindId)) {
			return;
		}
		// A bindId that splits into exactly two parts on EiConstant.separator, used as a regex by
		// split, sets blockName and ename. Any other number of parts makes the whole bindId the
		// ename.
		String[] s_key = bindId.split(EiConstant.separator);
		if (s_key.length == 2) {
			setBlockName(s_key[0]);
			setEname(s_key[1]);
		} else {
			setEname(bindId);
		}
	}

}
