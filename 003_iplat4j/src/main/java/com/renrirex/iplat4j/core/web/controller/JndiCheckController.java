/*
 * Provides two plain-text endpoints: a POST that looks up a JNDI name and returns either a success
 * text or the naming error's text, and a check that reports "true" or "false" from
 * JndiCheckUtils.isJndi().
 */
package com.renrirex.iplat4j.core.web.controller;

import com.renrirex.iplat4j.core.data.datasource.JndiCheckUtils;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 连接池是否有效检查Controller
 */

@RestController
@RequestMapping(value = "/jndicheck")
public class JndiCheckController{
	
	Logger logger = LoggerFactory.getLogger(JndiCheckController.class);
	
	@RequestMapping(method = RequestMethod.POST , produces = {"text/plain;charset=UTF-8"})
	public String getContext(@RequestParam(value = "jndiName") String jndiName) {
		String result = " jndi context get Ok!";
		try {
            // 只允许本地名称，不做远程JNDI查找
            if (jndiName != null && jndiName.indexOf(':') >= 0 && !jndiName.startsWith("java:")) {
                throw new NamingException("unsupported jndi name: " + jndiName);
            }
            Context ic = new InitialContext();
            // If the bound object is not a DataSource, the cast throws ClassCastException, which
            // this catch does not handle. A NamingException replaces result with its text.
            DataSource source = (DataSource) ic.lookup(jndiName);
        } catch (NamingException e) { 
            result = e.toString();
            logger.error(e.toString());
        } 
		result += "/n";
		return result;
	}

	@RequestMapping(value = "/isJndiBean", produces = { "text/plain;charset=UTF-8" })
	 public String isJndiBean( ){
		 String result = "false";
		// result stays "false" unless isJndi returns true.
		if(JndiCheckUtils.isJndi()){
			result = "true";
		}
		return result;
	}

}
