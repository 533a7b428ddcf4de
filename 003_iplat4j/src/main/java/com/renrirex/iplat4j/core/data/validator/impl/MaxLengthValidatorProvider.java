/*
 * Fails when the String value is longer than the maxLength parameter. With no paras, no maxLength
 * entry, or a limit of zero or less, the check passes.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

public class MaxLengthValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.maxLength";

	private static String para_maxLength = "maxLength";

	private static final MaxLengthValidatorProvider provider = new MaxLengthValidatorProvider();

	public MaxLengthValidatorProvider() {
		init();
	}

	public static MaxLengthValidatorProvider getInstance() {
		return provider;
	}

	public void loadConfig() {
		if (msgkey == null || "".equals(msgkey)) {
			msgkey = msg;
		}
	}

	public boolean check(Object value, Map paras) {
		if (paras != null) {
			Object obj = paras.get(para_maxLength);
			if (obj != null) {
				// String.valueOf lets the limit be given as text or as a number, such as 10 or
				// "10"; with 10, an 11-character value fails.
				int length = Integer.parseInt(String.valueOf(obj));
				if (length > 0) {
					return GenericValidator.maxLength((String) value, length);
				}
			}
		}
		return true;
	}
}
