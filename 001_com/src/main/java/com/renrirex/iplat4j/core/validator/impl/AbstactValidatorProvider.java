/*
 * Validation providers built on this base load their settings, register themselves in Validator's
 * registry under providerId, and turn a failed check into a localized message looked up by msgkey.
 * providerId and msgkey must be set before init runs, and destroy removes the registration made
 * under the same providerId.
 */
package com.renrirex.iplat4j.core.validator.impl;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.validator.Validator;
import com.renrirex.iplat4j.core.validator.ValidatorConstants;
import com.renrirex.iplat4j.core.validator.ValidatorProvider;

import java.util.Map;

import org.springframework.beans.factory.DisposableBean;

public abstract class AbstactValidatorProvider implements ValidatorProvider,
		DisposableBean {

	protected String providerId = "";

	protected String msgkey = "";

	/**
	 * Configuration is loaded before registration, so the provider becomes visible in the registry
	 * only after loadConfig has run.
	 */
	public void init() {
		loadConfig();
		Validator.addValidatorProvider(providerId, this);
	}

	public void destroy() {
		Validator.removeValidatorProvider(providerId);
	}

	public abstract void loadConfig();

	public abstract boolean check(Object obj, Map paras);

	/**
	 * Returns the empty string when check passes. Otherwise it returns the message for msgkey,
	 * using the args entry of paras as arguments: an Object[] is used directly and a single value
	 * is wrapped, so args 5 becomes {5}.
	 */
	public String validate(Object obj, Map paras) {
		// 验证通过
		if (check(obj, paras)) {
			return "";
		}

		// 验证失败
		// 自定义参数
		if (paras != null) {
			Object arg = paras.get(ValidatorConstants.args);
			if (arg != null) {
				if (arg instanceof Object[]) {
					return I18nMessages.getText(msgkey, (Object[]) arg);
				} else {
					return I18nMessages.getText(msgkey, new Object[] { arg });
				}
			}
		}
		return I18nMessages.getText(msgkey);
	}

	/**
	 * @return the providerId
	 */
	public String getProviderId() {
		return providerId;
	}

	/**
	 * @param providerId
	 *            the providerId to set
	 */
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	/**
	 * @return the msgkey
	 */
	public String getMsgkey() {
		return msgkey;
	}

	/**
	 * @param msgkey
	 *            the msgkey to set
	 */
	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}

}
