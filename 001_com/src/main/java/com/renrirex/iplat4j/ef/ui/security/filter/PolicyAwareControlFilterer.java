/*
 * Hides any control the validator does not grant for the given authentication. A result other than
 * 1 calls show(false), and the same control is returned in every case.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.security.filter.AuthenticationBasedTypeFilterer;
import com.renrirex.iplat4j.security.validator.Validator;

import org.acegisecurity.Authentication;

public class PolicyAwareControlFilterer extends AuthenticationBasedTypeFilterer {

	private Validator validator;

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public Class supportedType() {
		return Control.class;
	}

	public Object filter(Object original, Authentication authentication) {
		// An unsupported object is rejected with an exception, not passed through unchanged.
		if (!supports(original)) {
			throw new IllegalArgumentException("Control only supported:"+ original);
		}
		Control ctrl = (Control) original;
		int ret = validator.validate(ctrl, authentication);
		// 1: access granted
		if (ret != 1) {
			ctrl.show(false);
		}
		return ctrl;
	}
}
