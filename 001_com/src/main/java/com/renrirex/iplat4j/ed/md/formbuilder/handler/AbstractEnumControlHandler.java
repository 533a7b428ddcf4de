/*
 * Base for form controls whose value is picked from a set of key/label options. getOptions
 * supplies the ordered options, read here from the settings' multivalue array and replaced by
 * subclasses. Display text, default value, SQL column type and the rendered HTML are all built
 * from those options. Rendering picks a select, radio or checkbox tag from the tagtype setting and
 * drives it through a fake page context between beginControl and endControl. isMultiple decides
 * whether a stored value is one key or a comma-joined list of keys, which changes display parsing,
 * column sizing and whether the field can be a query filter.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.ed.md.formbuilder.EnumControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ef.tag.TagEFCheckbox;
import com.renrirex.iplat4j.ef.tag.TagEFOption;
import com.renrirex.iplat4j.ef.tag.TagEFRadio;
import com.renrirex.iplat4j.ef.tag.TagEFSelect;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

abstract class AbstractEnumControlHandler extends AbstractControlHandler implements EnumControlHandler {

	/**
	 * Label of the extra empty-valued option added in query mode, so a search can leave this field
	 * unconstrained.
	 */
	public static final String noLimit = "不限"; 
	
	/**
	 * Chooses which tag renderHtmlInput uses; constant names must match the tagtype setting
	 * exactly because getTagType resolves them with valueOf.
	 */
	enum TagType {

		EFSelect,
		EFRadio,
		EFCheckBox;
	}
	
	public AbstractEnumControlHandler(JSONObject global, JSONObject settings) {
		super(global, settings);
	}

	/**
	 * A LinkedHashMap keeps the options in multivalue array order; a repeated key keeps its first
	 * position but takes the last label.
	 */
	public Map<String, String> getOptions() {
		JSONArray options = settings.getJSONArray("multivalue");
		Map<String, String> result = new LinkedHashMap<String, String>(options.size());
		for (int i = 0; i < options.size(); i++) {
			JSONObject opt = options.getJSONObject(i);
			result.put(opt.getString("key"), opt.getString("value"));
		}
		return result;
	}
	
	@Override
	protected Object getDefaultValue(String propName) {
		// Joins the keys of every option carrying a non-empty checked flag with commas, e.g.
		// checked keys a and c give "a,c"; with nothing checked the default is the empty string.
		JSONArray options = langSettings.getJSONArray("multivalue");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < options.size(); i++) {
			JSONObject opt = options.getJSONObject(i);
			if(opt.optString("checked", "").length() > 0) {
				sb.append(sb.length() == 0 ? "" : ",").
					append(opt.getString("key"));
			}
		}
		return sb.toString();
	}

	public boolean isMultiple() {
		// Only the exact setting value multiple counts; subclasses override this to fix the answer
		// regardless of settings.
		return "multiple".equals(settings.optString("multiple"));
	}

	@Override
	protected NaturalDataType getDataType(String propName) {
		return NaturalDataType.String;
	}

	protected TagType getTagType() {
		// Falls back to EFSelect when tagtype is absent; an unrecognised name makes valueOf throw
		// IllegalArgumentException.
		return TagType.valueOf(
				settings.optString("tagtype", "EFSelect"));
	}

	@Override
	public String getDisplayText(Object value) {
		// The value must be a String holding a key or key list; a null or empty value yields empty
		// text.
		String strValue = (String) value;
		if (isEmpty(strValue))
			return "";
		StringBuilder sb = new StringBuilder();
		// Multiple values are split on commas and each key is looked up in the options; unmatched
		// keys are shown as they are, so "a,x" with option a labelled A gives "A,x".
		String[] keys = isMultiple() ? 
				strValue.split(",") :
				new String[] { strValue };
		Set<Map.Entry<String, String>> entries = getOptions().entrySet();
		for (String key : keys) {
			String text = null;
			for (Map.Entry<String, String> entry : entries) {
				if (key.equals(entry.getKey())) {
					text = entry.getValue();
					break;
				}
			}
			if (sb.length() > 0)
				sb.append(",");
			sb.append(text != null ? text : key);
		}
		return sb.toString();
	}

	@Override
	protected void renderHtmlInput(Map<String, Object> config,
			PageContext context, Writer out, String eName, FieldSetting extSetting)
			throws IOException {
		// The tag writes through a fake context built from the real context, writer, config and
		// extSetting, and beginControl and endControl wrap whatever the chosen tag emits.
		FakeJspPageContext fakectx = createFakeContext(context, out, config, extSetting);
		beginControl(out, extSetting);
		try {
			switch (getTagType()) {
			case EFSelect:
				renderSelect(config, fakectx, eName, extSetting);
				break;
			case EFRadio:
				renderRadio(config, fakectx, eName, extSetting);
				break;
			case EFCheckBox:
				renderCheckbox(config, fakectx, eName, extSetting);
				break;
			default:
				throw new IllegalStateException("unknown tag type: "
						+ getTagType().name());
			}
		} catch (JspException e) {
			// JspException is rethrown unchecked because this method may only declare IOException.
			throw new RuntimeException(e);
		}
		endControl(out);
	}
	
	private void renderSelect(Map<String, Object> config,
			FakeJspPageContext fakectx, String eName, FieldSetting extSetting) throws JspException {
		String style = getStyle();
		String optVal = null;
		// The select is rendered with an empty CSS class through this anonymous override.
		TagEFSelect select = new TagEFSelect(){
			private static final long serialVersionUID = 1L;

			@Override
			protected String getCssClass() {
				return "";
			}
		};
		select.setPageContext(fakectx);
		select.setParent(null);
		select.setEname(eName);
		if (isShowCName())
			select.setCname(getCName());
		select.setBlockId(getBlockId(config));
		select.setRow("0");
		select.setVersion("2.0");
		select.setShowCode(settings.optBoolean("showCode", false));
		boolean isBlank = settings.optBoolean("blank", false);
		select.setIsRequired(String.valueOf(isRequired(config)));

		// Extra attributes for the select tag; when no width setting is given a 200px maximum
		// width keeps long labels from stretching the control.
		StringBuilder etc = new StringBuilder();
		if (isReadonly(config, extSetting))
			etc.append(" disabled");
		if (isMultiple())
			etc.append(" multiple");
		if (isRequired(config))
			etc.append(" nullable=\"false\"");
		optVal = settings.optString("size");
		if (isNotEmpty(optVal))
			etc.append(" size=\"").append(optVal).append("\"");
		optVal = settings.optString("width");
		if (isNotEmpty(optVal))
			etc.append(" style=\"width:").append(optVal).append("px;\"");
		else
			etc.append(" style=\"max-width:200px;\"");
		select.setEtc(etc.toString());
		// The opening tag is written before any option so that each TagEFOption, parented to this
		// select, lands inside it; doEndTag closes it afterwards.
		select.doStartTag();
		Map<String, String> options = getOptions();
		// In query mode an empty-valued noLimit option leads the list unless an option already
		// uses the empty key, which avoids two entries with the same value.
		if (isQueryMode(config) && !options.containsKey("")) {
			TagEFOption sopt = new TagEFOption();
			sopt.setPageContext(fakectx);
			sopt.setParent(select);
			sopt.setVersion("2.0");
			sopt.setLabel(noLimit);
			sopt.setValue("");
			if (style.length() > 0)
				sopt.setStyle(style);
			sopt.doStartTag();
			sopt.doEndTag();
			sopt.release();
		}
		// With the blank setting a prompt option with an empty value follows; it is added
		// independently of the query-mode option, so both may appear.
		if (isBlank) 
		{
			TagEFOption sopt = new TagEFOption();
			sopt.setPageContext(fakectx);
			sopt.setParent(select);
			sopt.setVersion("2.0");
			sopt.setLabel("<=请选择=>");
			sopt.setValue("");
			if (style.length() > 0)
				sopt.setStyle(style);
			sopt.doStartTag();
			sopt.doEndTag();
			sopt.release();
		}
		
		// Each option becomes one entry in map order, with the key as submitted value and the
		// label as visible text.
		for (Map.Entry<String, String> entry: options.entrySet()) {
			TagEFOption sopt = new TagEFOption();
			sopt.setPageContext(fakectx);
			sopt.setParent(select);
			sopt.setVersion("2.0");
			sopt.setLabel(entry.getValue());
			sopt.setValue(entry.getKey());
			if (style.length() > 0)
				sopt.setStyle(style);
			sopt.doStartTag();
			sopt.doEndTag();
			sopt.release();
		}
		select.doEndTag();
		select.release();
	}
	
	private void renderRadio(Map<String, Object> config,
			FakeJspPageContext fakectx, String eName, FieldSetting extSetting) throws JspException {
		TagEFRadio tag = new TagEFRadio();
		tag.setPageContext(fakectx);
		tag.setParent(null);
		tag.setEname(eName);
		if (isShowCName()) {
			tag.setCname(getCName());
		}
		tag.setBlockId(getBlockId(config));
		tag.setRow("0");
		tag.setVersion("2.0");
		// The layout setting is passed through unchanged as the number of items per line.
		tag.setNumInLine(settings.optString("layout"));
		tag.setIsRequired(String.valueOf(isRequired(config)));
		StringBuilder sb = new StringBuilder();
		if (isRequired(config))
			sb.append(" nullable=\"false\"");
		if (isReadonly(config, extSetting))
			sb.append(" disabled");
		if (sb.length() > 0)
			tag.setEtc(sb.toString());
		StringBuilder values = new StringBuilder();
		StringBuilder labels = new StringBuilder();
		Map<String, String> options = getOptions();
		// The query-mode entry is seeded as a single space so the length checks below add a
		// separator after it; the trim later turns it into an empty value, e.g. options a=A and
		// b=B give values ",a,b" and labels starting with noLimit then A,B.
		if(isQueryMode(config) && !options.containsKey("")) {
			values.append(" ");
			labels.append(noLimit);
		}
		// Values and labels are parallel comma-separated lists, so keys and labels must not
		// contain commas or the pairs shift.
		for (Map.Entry<String, String> entry : options.entrySet()) {
			if (values.length() > 0)
				values.append(',');
			values.append(entry.getKey());
			if (labels.length() > 0)
				labels.append(',');
			labels.append(entry.getValue());
		}
		tag.setValueList(values.toString().trim());
		tag.setLabelList(labels.toString());
		tag.doStartTag();
		tag.doEndTag();
		tag.release();
	}

	private void renderCheckbox(Map<String, Object> config,
			FakeJspPageContext fakectx, String eName, FieldSetting extSetting) throws JspException {
		TagEFCheckbox tag = new TagEFCheckbox();
		tag.setPageContext(fakectx);
		tag.setParent(null);
		tag.setEname(eName);
		if (isShowCName()) {
			tag.setCname(getCName());
		}
		tag.setBlockId(getBlockId(config));
		tag.setRow("0");
		tag.setVersion("2.0");
		tag.setNumInLine(settings.optString("layout"));
		tag.setIsRequired(String.valueOf(isRequired(config)));
		StringBuilder sb = new StringBuilder();
		if (isRequired(config))
			sb.append(" nullable=\"false\"");
		if (isReadonly(config, extSetting))
			sb.append(" disabled");
		if (sb.length() > 0)
			tag.setEtc(sb.toString());
		StringBuilder values = new StringBuilder();
		StringBuilder labels = new StringBuilder();
		// Unlike the radio tag, the checkbox gets no query-mode entry; the lists are built the
		// same way otherwise.
		for (Map.Entry<String, String> entry : getOptions().entrySet()) {
			if (values.length() > 0)
				values.append(',');
			values.append(entry.getKey());
			if (labels.length() > 0)
				labels.append(',');
			labels.append(entry.getValue());
		}
		tag.setValueList(values.toString());
		tag.setLabelList(labels.toString());
		tag.doStartTag();
		tag.doEndTag();
		tag.release();
	}
	
	@Override
	protected String getSQLType(String propName) {
		// For multiple values the column must hold all keys joined by commas: keys a, bb, ccc give
		// 1 + (2+1) + (3+1) = 8. For a single value the longest key suffices. The result is raised
		// to a floor of 256 or 64 before getVarcharLength sizes it.
		int maxLength = 0;
		boolean isMultiple = isMultiple();
		for (String key : getOptions().keySet()) {
			if (isMultiple) {
				maxLength += key.length() + (maxLength == 0 ? 0 : 1);
			} else {
				int len = key.length();
				if (len > maxLength)
					maxLength = len;
			}
		}
		int minLength = isMultiple ? 256 : 64;
		return "VARCHAR(" +
			 getVarcharLength(maxLength > minLength ? maxLength : minLength) +
			 ")";
	}

	@Override
	protected ManagementConfig defaultManagementConfig() {
		// Single-valued fields become equality query filters, while multi-valued ones, stored as
		// key lists, do not; every enum field appears in the grid.
		return new ManagementConfig() {

			@Override
			public boolean isQueryField() {
				return !isMultiple(); 
			}

			@Override
			public boolean isGridField() {
				return true;
			}

			@Override
			public QueryType getQueryType() {
				return QueryType.equal; 
			}
			
		};
	}

}
