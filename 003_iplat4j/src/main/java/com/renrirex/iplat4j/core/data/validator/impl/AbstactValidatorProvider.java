/*
 * Base for the validators: subclasses supply check and loadConfig, and this class turns a failed
 * check into a localized message from I18nMessages under msgkey. init registers the instance in
 * Validator under the current providerId, so providerId and loadConfig must be ready before init
 * runs. Spring's destroy callback removes the instance again.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import com.renrirex.iplat4j.core.data.validator.Validator;
import com.renrirex.iplat4j.core.data.validator.ValidatorConstants;
import com.renrirex.iplat4j.core.data.validator.ValidatorProvider;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.util.Map;

import org.springframework.beans.factory.DisposableBean;

public abstract class AbstactValidatorProvider implements ValidatorProvider,
		DisposableBean {

	/**
	 * 校验器ID
	 */
	protected String providerId = "";

	/**
	 * 出错提示
	 */
	protected String msgkey = "";

	public void init() {
		loadConfig();
		Validator.addValidatorProvider(providerId, this);
	}

	public void destroy() {
		Validator.removeValidatorProvider(providerId);
	}

	/**
	 * 加载配置
	 */
	public abstract void loadConfig();

	/**
	 * 检查
	 * 
	 * @param value
	 * @param paras
	 * @return
	 */
	public abstract boolean check(Object value, Map paras);

	public String validate(Object value, Map paras) {
		if(!check(value,  paras)){
			if(paras != null){
				// A value under args fills the message placeholders. An Object[] is passed as is
				// and any other object becomes a one-element array, so {args=5} and {args=[5]}
				// give the same text.
				Object obj = paras.get(ValidatorConstants.args); 
				if(obj != null){
					if(obj instanceof Object[]){
						Object[] arg =(Object[]) obj;
						return I18nMessages.getText(msgkey, arg);
					}else{
						Object[] arg = {obj};
						return I18nMessages.getText(msgkey, arg);
					}
				}
			}
			return I18nMessages.getText(msgkey);
		}
		return "";
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getMsgkey() {
		return msgkey;
	}

	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}

}
