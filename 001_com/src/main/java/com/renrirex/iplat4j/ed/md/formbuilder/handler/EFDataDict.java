/*
 * Enum control whose options come from a code set named by the codename setting, optionally
 * filtered by the condition setting, fetched through the codesetBiz Spring bean. The options are
 * fetched anew on each getOptions call, so display text, rendering and column sizing each query
 * the code set.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class EFDataDict extends AbstractEnumControlHandler {

	public EFDataDict(JSONObject global, JSONObject settings) {
		super(global, settings);
	}

	String getCodename() {
		// codename is required; json-lib's getString throws when the key is missing.
		return settings.getString("codename");
	}
	
	String getCondition() {
		return settings.optString("condition", "");
	}

	@Override
	public Map<String, String> getOptions() {
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		@SuppressWarnings("unchecked")
		List<Map<String, String>> codes = codeBiz.getCodeSet(getCodename(), getCondition());
		Map<String, String> result = new LinkedHashMap<String, String>(codes.size());
		for (int i = 0; i < codes.size(); i++) {
			Map<String, String> code = codes.get(i);
			// Each code row supplies its value as the stored key and its label as the displayed
			// text.
			result.put(code.get("value"), code.get("label"));
		}
		return result;
	}
	
	@Override
	protected String getDefaultValue(String propName) {
		// Taken from the "selected" setting; an empty value is used when it is absent.
		return settings.optString("selected");
	}
}
