/*
 * Contract for form controls that carry data. They describe their columns for the EI layer and the
 * database, move values between JDBC result sets, parameter maps and records, and supply display,
 * Excel, workflow and query-link values. Form.getDataControls collects each created control that
 * implements it.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.core.ei.EiColumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件接口
 */
public interface DataControlHandler extends ControlHandler {
	/**
	 * 属性列表
	 * 
	 * @return 属性列表
	 */
	String[] getProperties();

	/**
	 * EI字段定义
	 * 
	 * @return EI字段定义
	 */
	EiColumn[] getEiColumns();

	/**
	 * The LinkedHashMap return type means callers iterate the columns in insertion order.
	 */
	LinkedHashMap<String, String> getDBColumns();

	/**
	 * Fills row from the current ResultSet row; SQL errors propagate to the caller.
	 */
	void load(ResultSet rs, Map<String, Object> row) throws SQLException;

	LinkedHashMap<String, Object> getJdbcValues(Map<String, String> params);

	/**
	 * 加载的字典的翻译值到JSON数据中
	 */
	void toEiInfo(Map<String, Object> row, Map<String, Object> record);

	/**
	 * @return 英文名
	 */
	String getEName();

	/**
	 * @return 中文名
	 */
	String getCName();

	/**
	 * 获取控件类型的默认值，以其EI属性名映射备用，主要用于表格的新增。
	 */
	LinkedHashMap<String, Object> getDefaultValues();

	/**
	 * 字段的管理配置信息
	 */
	ManagementConfig getManagementConfig();

	/**
	 * 字段对应的数据库类型
	 */
	@Deprecated
	String getSQLType();

	NaturalDataType getDataType();

	/**
	 * 获取流程查询条件的值
	 */
	Object getWorkflowValue(Map<String, Object> condParams);

	/**
	 * 获取文本值
	 */
	String getDisplayText(Map<String, Object> row);

	/**
	 * 获取EXCEL的文本值，包括MDM的说明
	 */
	Object getExcelValue(Map<String, Object> row);

	/**
	 * EFTableGrid中显示为超链接的单元
	 */
	String getQueryProperty();

	void putQueryProperties(Map<String, Object> row, Map<String, String> result);

	/**
	 * 设置字段配置，主要用于设置动态属性。一般配置型单元设置第一个元素，数据单元设置第二个元素
	 */
	void setFieldSetting(FieldSetting fs);
}
