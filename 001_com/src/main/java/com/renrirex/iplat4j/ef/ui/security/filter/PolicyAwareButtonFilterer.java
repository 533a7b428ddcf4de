/*
 * Restricts buttons for a given authentication through a validator, optionally checking the
 * button's command first. A button is left untouched only if every check it goes through returns
 * 1. Otherwise filterOut disables or hides it, depending on the disable flag, and the same button
 * is returned either way.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.button.Button;
import com.renrirex.iplat4j.security.filter.AuthenticationBasedTypeFilterer;
import com.renrirex.iplat4j.security.validator.Validator;

import org.acegisecurity.Authentication;
import org.apache.log4j.Logger;

/**
 * Button过滤器.
 * 
 */
public class PolicyAwareButtonFilterer extends AuthenticationBasedTypeFilterer {

	private static Logger logger =Logger.getLogger(PolicyAwareButtonFilterer.class) ; 
	private boolean disable = true ;
	/**
	 * Off by default, so only the button itself is validated unless this is enabled.
	 */
	private boolean commandDependence = false  ; 
	private Validator validator ; 
	
	public void setValidator(Validator validator){
		this.validator = validator ; 
	}
	
	/**
	 * 用于设置表示未授权时的方法.
	 * 为True时,Button将被disable,
	 * 为False时,Button将被show(false) 
	 */
	public void setDisabledIfUnauthorized(boolean option){ 
		disable = option ; 
	}
	/**
	 * 返回表示未授权时的方法.
	 * 
	 */
	public boolean getDisabledIfUnauthorized(){ 
		return disable ; 
	}
	
	/**
	 * 设置命令依赖属性： 
	 * 如果option为true且Button定义了命令，则先对该命令进行授权判断，
	 * 未授权时Button直接被过滤，缺省为false.
	 */
	public void setCommandDependence(boolean option){ 
		commandDependence = option ;  
	}
	
	public Class supportedType() {		
		return Button.class;
	}

	public Object filter(Object original, Authentication authentication) {
		if(!supports(original)){ 
			throw new IllegalArgumentException("Button only supported:"+original) ; 
		}
		Button button = (Button)original ; 
		// With command dependence on and a command set, any command result other than 1 filters
		// the button out without validating the button itself.
		if(commandDependence && button.getCommand()!=null){ 
			int ret = validator.validate(button.getCommand(),authentication) ;
			// 1: access granted
			if(ret!=1){ 
				if(logger.isInfoEnabled()){ 
					logger.debug("Button ["+button.getId()+"] is disabled cause its Command unauthorized "+button.getCommand()) ; 
				}
				
				return filterOut(button) ; 
			}else{ 
				if(logger.isDebugEnabled()){ 
					logger.debug("Button ["+button.getId()+"]'s Command authorized "+button.getCommand()) ; 
				}
			}
		}
		// Reached when there was no command check or the command was granted. Only 1 keeps the
		// button; for example, 0 or -1 both filter it out.
		int ret = validator.validate(button,authentication) ;
		if(ret!=1){ 
			return filterOut(button) ;
		}else{ 
			return button ; 
		}
	}

	/**
	 * Mutates and returns the same instance, so the caller sees the outcome only through the
	 * button's own state.
	 */
	protected Button filterOut(Button button) {
		if(disable){
			button.enable(false) ;
		}else{
			button.show(false) ;
		}
		
		return button;
	}
	

}
