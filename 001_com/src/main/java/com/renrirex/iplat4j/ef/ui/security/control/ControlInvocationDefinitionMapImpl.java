package com.renrirex.iplat4j.ef.ui.security.control;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.acegisecurity.ConfigAttributeDefinition;
import org.springframework.util.AntPathMatcher;

/**
 * The attributes that guard the controls of the screens (buttons, elements): each control id is matched, in the
 * order they were added, to Ant-style patterns (e.g. "**"); a control that no pattern matches has no attributes.
 */
public class ControlInvocationDefinitionMapImpl extends AbstractControlInvocationDefinitionSource implements
		ControlInvocationDefinitionMap {

	private final Map definitions = new LinkedHashMap();

	private final AntPathMatcher matcher = new AntPathMatcher();

	/**
	 * Takes effect only for patterns added after it is set; patterns added earlier keep their
	 * case.
	 */
	private boolean convertUrlToLowercaseBeforeComparison = false;

	public void setConvertUrlToLowercaseBeforeComparison(boolean convertToLowercaseBeforeComparison) {
		this.convertUrlToLowercaseBeforeComparison = convertToLowercaseBeforeComparison;
	}

	public void addSecureUrl(String url, ConfigAttributeDefinition attr) {
		// Adding the same pattern again replaces its attributes but keeps its original place in
		// the match order.
		definitions.put(convertUrlToLowercaseBeforeComparison ? url.toLowerCase() : url, attr);
	}

	public ConfigAttributeDefinition lookupAttributes(String controlId) {
		String id = convertUrlToLowercaseBeforeComparison ? controlId.toLowerCase() : controlId;
		for (Iterator it = definitions.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// The first matching pattern in insertion order wins, so specific patterns must be
			// added before broad ones such as "**".
			if (matcher.match((String) entry.getKey(), id)) {
				return (ConfigAttributeDefinition) entry.getValue();
			}
		}
		return null;
	}

	public Iterator getConfigAttributeDefinitions() {
		return definitions.values().iterator();
	}
}
