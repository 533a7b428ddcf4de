/*
 * Checks whether the current user may use a UI control by wrapping it in a ControlInvocation and
 * passing it to the inherited Acegi beforeInvocation. That call reads the access rules from the
 * ControlInvocationDefinitionSource that is injected through setObjectDefinitionSource. validate
 * returns 0 when the target is not a Control, 1 when access is granted and -1 when
 * AccessDeniedException is thrown. When a token is obtained, afterInvocation runs in a finally
 * block so the interceptor's work is closed out.
 */
package com.renrirex.iplat4j.ef.ui.security.validator;

import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.ef.ui.security.control.ControlInvocation;
import com.renrirex.iplat4j.ef.ui.security.control.ControlInvocationDefinitionSource;
import com.renrirex.iplat4j.security.validator.Validator;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.intercept.AbstractSecurityInterceptor;
import org.acegisecurity.intercept.InterceptorStatusToken;
import org.acegisecurity.intercept.ObjectDefinitionSource;
import org.apache.log4j.Logger;

/**
 * 
 * 控件权限验证器
 */
public class ControlSecurityValidator extends AbstractSecurityInterceptor implements Validator {
	private static Logger logger = Logger.getLogger(ControlSecurityValidator.class);

	private ControlInvocationDefinitionSource objectDefinitionSource;

	/**
	 * Tells the superclass which secure object type this interceptor handles; it matches the
	 * ControlInvocation that validate builds.
	 */
	public Class getSecureObjectClass() {
		return ControlInvocation.class;
	}

	public void setObjectDefinitionSource(final ControlInvocationDefinitionSource newSource) {
		objectDefinitionSource = newSource;
	}

	public ObjectDefinitionSource obtainObjectDefinitionSource() {
		return this.objectDefinitionSource;
	}

	/**
	 * Overload typed to ControlInvocation that delegates unchanged to the superclass check, which
	 * throws AccessDeniedException on refusal.
	 */
	protected InterceptorStatusToken beforeInvocation(final ControlInvocation invo) {

		return super.beforeInvocation(invo);
	}

	protected Object afterInvocation(final InterceptorStatusToken token, final Object retval) {
		return super.afterInvocation(token, retval);
	}

	public int validate(final Object target, final Object context) {
		if (!(target instanceof Control)) {
			return 0;
		}
		// Starts at granted and changes only in the AccessDeniedException handler.
		int ret = 1;
		final Control ctrl = (Control) target;
		final ControlInvocation invocation = new ControlInvocation(ctrl);

		// Stays null if beforeInvocation throws, so the finally block skips afterInvocation when
		// there is nothing to close.
		InterceptorStatusToken token = null;
		try {
			token = beforeInvocation(invocation);
			if (logger.isInfoEnabled()) {
				logger.info("Validation of Element is passed:" + ctrl.getId());
			}
		} catch (AccessDeniedException accessDeniedException) {
			if (logger.isInfoEnabled()) {
				logger.info("Validation of Element NOT passed:" + ctrl.getId());
			}
			ret = -1;
		} finally {
			// Shut down interceptor and ensure the old
			// SecurityContext is cleanly restored even
			// if an exception is thrown
			if (token != null) {
				afterInvocation(token, null);
			}
		}
		return ret;
	}
}
