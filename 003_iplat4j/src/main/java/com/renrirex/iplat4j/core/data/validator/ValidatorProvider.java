/*
 * Returns a failure message; Validator treats null or empty as a pass.
 */
package com.renrirex.iplat4j.core.data.validator;

import java.util.Map;

/**
 * 校验提供者
 */
public interface ValidatorProvider {
	public String validate(Object value , Map paras);
}
