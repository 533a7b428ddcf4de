/*
 * Contract for validating one value against a map of rule parameters.
 */
package com.renrirex.iplat4j.core.validator;

import java.util.Map;

/**
 * 校验提供器接口.
 * 
 */
public interface ValidatorProvider {
	public String validate(Object value, Map paras);

}
