/*
 * The base class for form-builder controls driven by a JSON settings object holding ename, label,
 * flags, widgetCss and query options. renderHtml chooses query, editable or read-only output. The
 * read-only path writes hidden input tags, an optional label and escaped text taken from the
 * EiInfo row. The data helpers apply getProperties to each property: defaults, JDBC values, DB
 * column types, EiColumns, query parameters and EiInfo strings. Subclasses must supply
 * renderHtmlInput, getSQLType and getDataType, because the defaults throw, and may widen
 * getProperties beyond the single ename.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.formbuilder.ControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbConstants;
import com.renrirex.iplat4j.ed.md.formbuilder.HtmlRender;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ed.md.formbuilder.RenderUtils;
import com.renrirex.iplat4j.ef.tag.TagEFInput;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

abstract class AbstractControlHandler implements ControlHandler, HtmlRender, FbConstants {

	public final static String defaultValue = "default";

	protected final JSONObject global; // 设计界面获取的页面设置值
	protected final JSONObject settings;
	protected final JSONObject langSettings;
	protected FieldSetting fieldSetting;

	public AbstractControlHandler(JSONObject global, JSONObject root) {
		// settings and langSettings refer to the same root object, so lookups through either one
		// read the same keys.
		this.settings = root;
		this.langSettings = root;
		this.global = global;
	}

	/**
	 * The simple class name doubles as the CSS class of the div written by beginControl.
	 */
	public final String getType() {
		return this.getClass().getSimpleName();
	}

	public String getCName() {
		String cname = settings.optString("label");
		return isNotEmpty(cname) ? cname : null;
	}

	/**
	 * Any one condition is enough: config readonly is TRUE, the field setting display is
	 * "readonly", showtype is 1, or readOnly is true.
	 */
	protected boolean isReadonly(Map<String, Object> config,
			FieldSetting setting) {
		if (Boolean.TRUE.equals(config.get("readonly"))
				|| (setting != null && ("readonly".equals(setting.getDisplay())))
				|| settings.optInt("showtype", 0) == 1
				|| settings.optBoolean("readOnly", false)
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Triples the length, so 10 gives 30. Zero maps to 1 rather than 0.
	 */
	protected int getVarcharLength(int charLen) {
		return charLen == 0 ? 1 : charLen * 3;
	}

	protected boolean isNotEmpty(String value) {
		if (value != null && value.trim().length() > 0)
			return true;
		return false;
	}
	protected boolean isEmpty(String value) {
		if (value == null || value.trim().length() == 0)
			return true;
		return false;
	}

	/**
	 * Query forms never mark a field required, whatever the settings say.
	 */
	protected boolean isRequired(Map<String, Object> config) {
		return isQueryMode(config) ? false : (settings.optBoolean("required",
				false));
	}

	protected boolean isShowCName() {
		return settings.optBoolean("showCname", false);
	}

	/**
	 * True only when config is non-null and queryMode is exactly Boolean.TRUE. A string "true"
	 * does not count.
	 */
	protected boolean isQueryMode(Map<String, Object> config) {
		return config == null || !Boolean.TRUE.equals(config.get("queryMode"))
				? false
				: true;
	}

	String getPrompt() {
		return settings.optString("description");
	}

	protected final String getStyle() {
		// Unlike getCssValue, this reads widgetCss with getJSONObject rather than the optional
		// lookup, so it expects that key to be present.
		return RenderUtils.getStyle(settings.getJSONObject("widgetCss"));
	}

	protected final String getCssValue(String cssName, String defaultValue) {
		JSONObject css = settings.optJSONObject("widgetCss");
		return css == null ? defaultValue : css.optString(cssName, defaultValue);
	}

	/**
	 * When the field is read-only, its ename is set to "readonly" in the inputStatus map taken
	 * from the fake context before tags are rendered into it.
	 */
	protected FakeJspPageContext createFakeContext(PageContext context,
			Writer out, Map<String, Object> config, FieldSetting extSetting) {
		String eName = langSettings.getString("ename");
		FakeJspWriter writer = new FakeJspWriter(out);
		FakeJspPageContext fakectx = new FakeJspPageContext(context, writer);
		if (isReadonly(config, extSetting)) {
			@SuppressWarnings("unchecked")
			Map<String, String> status = (Map<String, String>) fakectx
			.getAttribute("inputStatus");
			status.put(eName, "readonly");
		}
		return fakectx;
	}

	protected void beginControl(Writer out, FieldSetting setting)
			throws IOException {
		beginControl(out, setting, false);
	}

	protected String getDesignedWidth() {
		return "100%";
	}

	/**
	 * The wrapper div floats left at full height with the designed width, for example
	 * "width:100%;". Hidden fields use visibility:hidden, so they keep their space in the layout.
	 */
	protected void beginControl(Writer out, FieldSetting setting,
			boolean hasStyle) throws IOException {
        String style = new StringBuilder().append("float:left;height:100%;")
        		.append("word-wrap:break-word;")
        		.append("width:")
        		.append(getDesignedWidth())
        		.append(';')
        		.toString();
		out.write("<div class=\"");
		out.write(this.getType());
		out.write('"');
		// A field is hidden when the field setting display is "hide" or showtype is 2.
		if ((setting != null && ("hide".equals(setting.getDisplay())))
				|| settings.optInt("showtype", 0) == 2) {
			style += "visibility:hidden;";
		}
		if (hasStyle)
			style += getStyle();

		out.append(" style=\"").append(style).append('"');
		out.write('>');
	}

	protected void endControl(Writer out) throws IOException {
		out.write("</div>");
	}

	/**
	 * Renders with no per-field settings, so only the config map and settings decide the mode.
	 */
	public final void renderHtml(Map<String, Object> config,
			PageContext context, Writer out) throws IOException {
		renderHtml(config, context, out, null);
	}

	public void renderHtml(Map<String, Object> config, PageContext context,
			Writer out, Map<String, FieldSetting> extSettings)
			throws IOException {
		String ename = getEName();
		FieldSetting setting = extSettings == null ? null : extSettings
				.get(ename);
		// Query mode is checked first, so a read-only field in a query form still gets an input.
		if (isQueryMode(config)) {
			renderQueryInput(config, context, out, ename, setting);
		} else if (!isReadonly(config, setting)) {
			renderHtmlInput(config, context, out, ename, setting);
		} else {
			FakeJspPageContext fakectx = createFakeContext(context, out,
					config, setting);
			beginControl(out, setting, true);
			try {
				// Each property gets a hidden TagEFInput on row 0 of the block, so its value is
				// still posted even though only text is shown.
				for (String prop : getProperties()) {
					TagEFInput tag = new TagEFInput();
					tag.setPageContext(fakectx);
					tag.setParent(null);
					tag.setEname(prop);
					tag.setBlockId(getBlockId(config));
					tag.setRow("0");
					tag.setType("hidden");
					
					tag.setVersion("2.0");
					
					tag.doStartTag();
					tag.doEndTag();
					tag.release();
				}
			} catch (JspException e) {
				throw new RuntimeException(e);
			}
			if (this.isShowCName()) {
				String cname = this.getCName();
				if (cname != null) {
					out.append(
							"<span style=\"margin-right:15px;font-weight:bold;\">")
							.append(cname).append(":</span>");
				}
			}
			// Expects an EiInfo under the "ei" request attribute that holds a row 0 for the block.
			// The display text of that row is escaped before it is written.
			EiInfo info = (EiInfo) context.getAttribute("ei");
			Map<String, Object> row0 = info.getRow(getBlockId(config), 0);
			out.append(escapeHtml(getDisplayText(row0)));
			endControl(out);
		}
	}

	/**
	 * Null becomes an empty string. Each of & < > " ' becomes an entity, so "a<b" is written as
	 * "a&lt;b".
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return "";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	protected void renderQueryInput(Map<String, Object> config,
			PageContext context, Writer out, String eName, FieldSetting extSetting)
			throws IOException {
		renderHtmlInput(config, context, out, eName, extSetting);
	}

	/**
	 * Editable and query rendering throw unless a subclass overrides this.
	 */
	protected void renderHtmlInput(Map<String, Object> config,
			PageContext context, Writer out, String eName, FieldSetting extSetting)
			throws IOException {
		throw new UnsupportedOperationException();
	}

	public String getEName() {
		return settings.getString("ename");
	}

	/**
	 * Every property starts from the same "value" setting, converted through getJdbcValue.
	 */
	protected Object getDefaultValue(String propName) {
		return getJdbcValue(propName, settings.getString("value"));
	};

	public LinkedHashMap<String, Object> getDefaultValues() {
		String[] properties = getProperties();
		LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>(
				properties.length);
		for (String propName : properties)
			result.put(propName, getDefaultValue(propName));
		return result;
	}

	protected String getDisplayText(Object value) {
		return value == null ? "" : value.toString();
	}

	protected Object getExcelValue(Object value) {
		return getDisplayText(value);
	}

	/**
	 * A blockId in config takes priority, then the blockId setting, then EiConstant.resultBlock.
	 */
	protected String getBlockId(Map<String, Object> config) {
		String blockId = (String) config.get("blockId");
		if (blockId != null)
			return blockId;
		return settings.optString("blockId", EiConstant.resultBlock);
	}

	public Object getWorkflowValue(Map<String, Object> row) {
		return row.get(this.getEName());
	}

	protected ManagementConfig defaultManagementConfig() {
		return null;
	}

	/**
	 * Fields that are neither query nor grid fields get defaultManagementConfig, which is null
	 * here. Otherwise the returned view reads settings at each call.
	 */
	public final ManagementConfig getManagementConfig() {
		if (!settings.optBoolean("isQueryField", false)
				&& !settings.optBoolean("isGridField", false))
			return defaultManagementConfig();
		return new ManagementConfig() {

			public QueryType getQueryType() {
				// valueOf needs queryType to be exactly equal, like or range. Any other text,
				// including a missing key, throws.
				return QueryType.valueOf(settings.getString("queryType"));
			};

			public boolean isGridField() {
				return settings.optBoolean("isGridField", false);
			};

			public boolean isQueryField() {
				return settings.optBoolean("isQueryField", false);
			};
		};
	}

	public final String getSQLType() {
		return getSQLType(getEName());
	}

	/**
	 * getDBColumns and getSQLType() both end here, so subclasses must override it.
	 */
	protected String getSQLType(String propName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Each property is read from the result set by a column of the same name.
	 */
	public void load(ResultSet rs, Map<String, Object> row) throws SQLException {
		for (String propName : getProperties())
			row.put(propName, rs.getObject(propName));
	}

	protected Object getJdbcValue(String propName, String value) {
		return value;
	}

	public LinkedHashMap<String, Object> getJdbcValues(
			Map<String, String> valueMap) {
		// A null map yields null. A key missing from the map passes null to getJdbcValue.
		if (valueMap == null)
			return null;
		String[] properties = getProperties();
		LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>(
				properties.length);
		for (String propName : properties)
			result.put(propName, getJdbcValue(propName, valueMap.get(propName)));
		return result;
	}

	public String getDisplayText(Map<String, Object> dataSet) {
		return getDisplayText(dataSet.get(getEName()));
	}

	public Object getExcelValue(Map<String, Object> dataSet) {
		return getExcelValue(dataSet.get(getEName()));
	}

	public String[] getProperties() {
		return new String[] { getEName() };
	}

	public LinkedHashMap<String, String> getDBColumns() {
		String[] properties = getProperties();
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>(
				properties.length);
		for (String propName : properties)
			result.put(propName, getSQLType(propName));
		return result;
	}

	public final NaturalDataType getDataType() {
		return getDataType(getEName());
	}

	protected NaturalDataType getDataType(String propName) {
		throw new UnsupportedOperationException();
	}

	public EiColumn[] getEiColumns() {
		String[] properties = getProperties();
		EiColumn[] result = new EiColumn[properties.length];
		for (int i = 0; i < result.length; i++) {
			EiColumn col = new EiColumn(properties[i]);
			// Numeric properties get column type "N". The others keep the EiColumn default.
			if (getDataType(properties[i]) == NaturalDataType.Number) {
				col.setType("N");
			}
			result[i] = col;
		}
		return result;
	}

	/**
	 * For ename "dept" this returns "dept_text".
	 */
	protected String getTextFieldName() {
		return new StringBuilder().append(getEName()).append("_text")
				.toString();
	}

	public String getQueryProperty() {
		return getEName();
	}

	public void putQueryProperties(Map<String, Object> jdbcProperties,
			Map<String, String> inputs) {
		ManagementConfig config = getManagementConfig();
		// Does nothing unless the management config exists and marks this as a query field.
		if (config == null || !config.isQueryField()) {
			return;
		}
		String propName = getQueryProperty();
		// For a range query on "age", inputs age_L and age_H are each converted with
		// getJdbcValue("age", …) and stored under the same keys. Other query types store a single
		// entry under the property name.
		if (config.getQueryType() == QueryType.range) {
			jdbcProperties.put(new StringBuilder().append(propName)
					.append("_L").toString(),
					getJdbcValue(
							propName,
							inputs.get(new StringBuilder().append(propName)
									.append("_L").toString())));
			jdbcProperties.put(new StringBuilder().append(propName)
					.append("_H").toString(),
					getJdbcValue(
							propName,
							inputs.get(new StringBuilder().append(propName)
									.append("_H").toString())));
		} else {
			jdbcProperties
					.put(propName, getJdbcValue(propName, inputs.get(propName)));
		}

	}

	public void toEiInfo(Map<String, Object> dbRow, Map<String, Object> eiRow) {
		for (String prop : getProperties()) {
			Object value = dbRow.get(prop);
			// Nulls become empty strings and other values are stored as their toString text.
			eiRow.put(prop, value == null ? "" : value.toString());
		}
	}

	public void setFieldSetting(FieldSetting fieldSetting) {
		this.fieldSetting = fieldSetting;
	}

}
