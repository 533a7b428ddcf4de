/*
 * Supplies dropdown options from a table dictionary whose id is in the "tabledictid" setting. It
 * also maps stored codes back to their texts for display, splitting comma-joined codes when the
 * control allows multiple values.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * 表格字典控件
 */
public class EFTableDict extends AbstractEnumControlHandler {

	public EFTableDict(JSONObject global, JSONObject settings) {
		super(global, settings);
	}

	/**
	 * 获取字典ID
	 * 
	 * @return tabledictid
	 */
	protected String getDictId() {
		// json-lib getString throws when the key is absent; getOptions only checks for an empty
		// id.
		return this.settings.getString("tabledictid");
	}

	@Override
	public Map<String, String> getOptions() {
		String id = getDictId();
		if (StringUtils.isEmpty(id))
			return new HashMap<String,String>(0);
		return FbUtils.getTableDictItems(getDictId());
	}

	@Override
	protected String getDefaultValue(String propName) {
		return this.settings.optString("selected");
	}

	@Override
	public String getDisplayText(Object value) {
		String strValue = (String) value;
		if (isEmpty(strValue))
			return "";
		StringBuilder sb = new StringBuilder();
		// For a multiple control, "a,b" with options {a=Alpha} gives "Alpha,b": codes with no
		// matching option show as themselves.
		String[] keys = isMultiple() ? strValue.split(",") : new String[] { strValue };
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
		// A value such as "," splits into no keys, leaving the builder empty, so the original
		// value is returned unchanged.
		if (sb.length() > 0)
			return sb.toString();
		return (String) value;
	}
}
