/*
 * Contract for validators that judge a target against a context and return one of three status
 * codes.
 */
package com.renrirex.iplat4j.core.security.validator;

/**
  *	类功能：为AuthorizationService提供验证服务的接口
  *
  */
public interface Validator {

	public int VALIDATION_PASSED = 1;		// 验证通过

	public int VALIDATION_FAILED = -1;		// 验证失败
	
	public int VALIDATION_UNSUPPORT = 0;	// 本实现类不支持状况下的返回

	/**
	 * 验证接口的方法
	 */
	public int validate(Object target, Object context);
}
