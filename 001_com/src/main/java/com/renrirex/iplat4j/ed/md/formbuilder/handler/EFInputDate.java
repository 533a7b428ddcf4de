/*
 * Date input control that renders a TagEFInput with a date popup, stores its value in a DATE
 * column and offers it as a range query filter. One pattern, the dateformat setting or yyyy-MM-dd
 * by default, is used both to parse submitted and default text into java.sql.Date and to format
 * Date values for display.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ef.tag.TagEFInput;

import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

public class EFInputDate extends AbstractControlHandler implements DataControlHandler {

	public EFInputDate(JSONObject global, JSONObject settings) {
		super(global, settings);
	}

	protected String getDateFormat() {
		return settings.optString("dateformat", "yyyy-MM-dd");
	}
	
	@Override
	protected NaturalDataType getDataType(String propName) {
		return NaturalDataType.DateTime;
	}

	@Override
	protected void renderHtmlInput(Map<String, Object> config,
			PageContext context, Writer out, String eName, FieldSetting extSetting)
			throws IOException {
		FakeJspPageContext fakectx = createFakeContext(context, out, config, extSetting);
		String optVal = null;
		TagEFInput tag = new TagEFInput();
		tag.setPageContext(fakectx);
		tag.setParent(null);
		tag.setEname(eName);
		if (isShowCName())
			tag.setCname(getCName());
		tag.setBlockId(getBlockId(config));
		tag.setRow("0");
		tag.setVersion("2.0");
		
		String style = "" + getStyle();
		tag.setStyle(style);
		tag.setPopup("date");
		StringBuilder etc = new StringBuilder();
		if (isRequired(config))
			etc.append(" nullable=\"false\"");
		optVal = settings.optString("size");
		if (isNotEmpty(optVal))
			etc.append(" size=\"").append(optVal).append("\"");
		tag.setEtc(etc.toString());
		tag.setIsRequired(String.valueOf(isRequired(config)));
		optVal = settings.optString("dateformat");
		if (isNotEmpty(optVal))
			tag.setFormatString(optVal);
		optVal = getPrompt();
		if (optVal != null)
			tag.setPrompting(optVal);
		
		// beginControl runs only after the tag is fully configured, and a JspException is rethrown
		// unchecked since only IOException may escape.
		beginControl(out, extSetting);
		
		try {
			tag.doStartTag();
			tag.doEndTag();
			tag.release();
		} catch (JspException e) {
			throw new RuntimeException(e);
		}
		
		endControl(out);
	}

	@Override
	protected String getSQLType(String propName) {
		return "DATE";
	}

	@Override
	protected Object getDefaultValue(String propName) {
		// A defaultvaluetype of 5 yields today's date as a formatted string; any other type, or
		// none, parses the value setting into a java.sql.Date, so the returned type differs
		// between the two cases.
		switch (settings.optInt("defaultvaluetype", 0)) {
			case 5:
				return new SimpleDateFormat(getDateFormat()).format(new Date());
			default:
				return getJdbcValue(propName, settings.getString("value"));
		}
	}

	@Override
	protected Object getJdbcValue(String propName, String value) {
		// Empty text and text that does not match the pattern both give null instead of an error.
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared.
		if(isEmpty(value))
			return null;
		try {
			return new java.sql.Date(new SimpleDateFormat(getDateFormat()).parse(value).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public String getDisplayText(Object value) {
		// Strings pass through unchanged, Date values including java.sql.Date are formatted with
		// the pattern, and any other type throws IllegalArgumentException.
		if(value == null)
			return "";
		if(value instanceof String)
			return (String) value;
		if(value instanceof Date)
			return new SimpleDateFormat(getDateFormat()).format(value);
		throw new IllegalArgumentException();
	}
	
	@Override
	protected ManagementConfig defaultManagementConfig() {
		// Date fields are queried by range and always shown in the grid.
		return new ManagementConfig() {

			@Override
			public boolean isQueryField() {
				return true;
			}

			@Override
			public boolean isGridField() {
				return true;
			}

			@Override
			public QueryType getQueryType() {
				return QueryType.range;
			}
			
		};
	}

}
