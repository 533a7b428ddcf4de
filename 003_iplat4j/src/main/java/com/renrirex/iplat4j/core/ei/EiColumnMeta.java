/*
 * Maps each column attribute, such as type, lengths, display settings and validation settings, to
 * a fixed string key that getName returns. Every key begins with "__ei_column_", with two
 * underscores, so a column key never equals one of the "_ei_block_" keys of EiBlockBaseMeta. Each
 * constant holds only its key, which the constructor sets once.
 */
package com.renrirex.iplat4j.core.ei;

public enum EiColumnMeta {
	/**
	 * 字段名
	 */
	EI_COLUMN_NAME("__ei_column_name"),
	
	/**
	 * 字段类型
	 */
	EI_COLUMN_TYPE("__ei_column_type"),
	
	/**
	 * 字段描述名
	 */
	EI_COLUMN_DESCNAME("__ei_column_descName"),
	
	/**
	 * 和正则表达式对应
	 */
	EI_COLUMN_REGEX("__ei_column_regex"),
	
	/**
	 * 对应格式化字符串
	 */
	EI_COLUMN_FORMATTER("__ei_column_formatter"),
	
	/**
	 * 格式化编辑器
	 */
	EI_COLUMN_EDITOR("__ei_column_editor"),
	
	/**
	 * 字段最小长度
	 */
	EI_COLUMN_MINLENGTH("__ei_column_minLength"),
	
	/**
	 * 字段最大长度
	 */
	EI_COLUMN_MAXLENGTH("__ei_column_maxLength"),
	
	/**
	 * 字段长度
	 */
	EI_COLUMN_FIELDLENGTH("__ei_column_fieldLength"),
	
	/**
	 * 字段小数点后的宽度
	 */
	EI_COLUMN_SCALELENGTH("__ei_column_scaleLength"),
	
	/**
	 * 字段是否是主键
	 */
	EI_COLUMN_PRIMARYKEY("__ei_column_primaryKey"),
	
	/**
	 * 字段宽度
	 */
	EI_COLUMN_WIDTH("__ei_column_width"),
	
	/**
	 * 字段高度
	 */
	EI_COLUMN_HEIGHT("__ei_column_height"),
	
	/**
	 * 字段显示对齐方式 left|center|right
	 */
	EI_COLUMN_ALIGN("__ei_column_align"),
	
	/**
	 * 字段显示类型：text/textarea/date/datetime/select/checkbox/radio
	 */
	EI_COLUMN_DISPLAYTYPE("__ei_column_displayType"),
	
	/**
	 * 日期类型字段展示格式：yyyy-mm-dd hh:mm:ss
	 */
	EI_COLUMN_DATEFORMAT("__ei_column_dateFormat"),
	
	/**
	 * 字段校验类型：number/url/email等
	 */
	EI_COLUMN_VALIDATETYPE("__ei_column_validateType"),
	
	/**
	 * 校验错误时的弹出提示
	 */
	EI_COLUMN_VALIDATEERRORPROMPT("__ei_column_validateErrorPrompt"),
	
	/**
	 * 字段默认值
	 */
	EI_COLUMN_DEFAULTVALUE("__ei_column_defaultValue"),
	
	/**
	 * 字段是否可为null
	 */
	EI_COLUMN_NULLABLE("__ei_column_nullable"),
	
	/**
	 * 字段是否可见
	 */
	EI_COLUMN_VISIBLE("__ei_column_visible"),
	
	/**
	 * 字段是否只读
	 */
	EI_COLUMN_READONLY("__ei_column_readonly"),
	
	/**
	 * 下拉选择的标签属性,例如select的label
	 */
	EI_COLUMN_LABELPROPERTY("__ei_column_labelProperty"),
	
	/**
	 * 下拉选择的值属性,例如select的value
	 */
	EI_COLUMN_VALUEPROPERTY("__ei_column_valueProperty"),
	
	/**
	 * 下拉选择字段来源
	 */
	EI_COLUMN_SOURCENAME("__ei_column_sourceName"),
	
	/**
	 * 所属数据块
	 */
	EI_COLUMN_BLOCKNAME("__ei_column_blockName");
	
	/**
	 * The key is final and set once per constant, so it cannot change at run time; the part after
	 * the prefix keeps its camel case, as in "minLength".
	 */
	private final String name;
	private EiColumnMeta(String name){
		this.name = name;
	}
	/**
	 * Returns the stored key. For example, EI_COLUMN_MAXLENGTH gives "__ei_column_maxLength",
	 * whereas name() would give "EI_COLUMN_MAXLENGTH".
	 */
	public String getName() {
		return name;
	}
}
