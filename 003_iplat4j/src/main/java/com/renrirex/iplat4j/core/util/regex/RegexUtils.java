/*
 * Checks a string against one or more regular expressions joined by "::", and each part must match
 * the whole target. A part containing ":M:" names a macro: the text after the marker is looked up
 * as a key in the "regexMarco" resource provider, and the stored pattern is used instead.
 */
package com.renrirex.iplat4j.core.util.regex;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.Resources;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class RegexUtils {
	final private static Logger logger=LoggerFactory.getLogger(RegexUtils.class);

	private static final String marcoSign = ":M:";
	private static final String regexSep="::";
	private static final String providerId="regexMarco";
	
	public static boolean match(String target, String regex) {
		if (logger.isDebugEnabled()) {
			logger.debug("match(String, String) - start");
			logger.debug("match(String, String) - target="+target+", regex="+regex);
		}
		
		// A null pattern list imposes no constraint, so any target, even null, matches.
		if (regex == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("match(String, String) - end");
			}
			return true;
		}
		if (target == null){
			if (logger.isDebugEnabled()) {
				logger.debug("match(String, String) - end");
			}
			return false;
		}
		
		// Example: "\\d+::\\d{3}" requires a target to match both parts, so "123" passes and "12"
		// fails the second part.
		String[] regexs=regex.split(regexSep);
		for(int i=0;i<regexs.length;i++){
			String subregex=regexs[i];
			if(subregex!=null&&subregex.indexOf(marcoSign)>=0){
				subregex=StringUtils.substringAfter(subregex, marcoSign);
				subregex=Resources.getValue(providerId, subregex);
				if (logger.isDebugEnabled()) {
					logger.debug("match(String, String) - i="+i+", subregex="+subregex);
				}
			}
			if(subregex!=null&&!Pattern.matches(subregex, target)){
				if (logger.isDebugEnabled()) {
					logger.debug("match(String, String) - end");
				}
				return false;
			}
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("match(String, String) - end");
		}
		return true;
	}
}
