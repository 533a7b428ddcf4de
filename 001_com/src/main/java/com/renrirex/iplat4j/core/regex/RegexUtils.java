/*
 * Checks a string against one or more regular expressions joined by "::". A part written as :M:key
 * is replaced by the expression stored under key in the regexMarco resource provider. The target
 * must fully match every part for the result to be true.
 */
package com.renrirex.iplat4j.core.regex;

import com.renrirex.iplat4j.core.resource.Resources;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 正则表达式扩展工具
 *  
 */
public class RegexUtils {
    private static final Logger logger = Logger.getLogger(RegexUtils.class);
    /**
     * 正则表达式内嵌标记，其后的key对应资源中配置好的正则表达式
     */
    private static final String marcoSign = ":M:";
    
    /**
     * 正则表达式分割符标记
     */
    private static final String regexSep = "::";
    
    private static final String providerId="regexMarco";
    
    /**
     * 根据正则表达式检查target 
     * @param target 指定的目标字符串
     * @param regex 以 "::" 分隔的多个正则表达式，target 须匹配其中每一个；
     *              形如 :M:key 的部分将使用资源 regexMarco 下 key 中配置的正则表达式
     * 
     * @return 若匹配成功则返回true，否则返回 false
     */
    public static boolean match(String target,String regex){
        if(logger.isDebugEnabled()){
            logger.debug("match(String, String) - start"); //$NON-NLS-1$
            logger.debug("match(String, String) - target="+target+", regex="+regex); //$NON-NLS-1$
        }
        
    	// A null regex means no constraint and passes. It is checked before target, so match(null,
    	// null) is true.
    	if (regex == null) {
            if(logger.isDebugEnabled()){
                logger.debug("match(String, String) - end"); //$NON-NLS-1$
            }
    		return true;
    	}
    	if (target == null) {
            if(logger.isDebugEnabled()){
                logger.debug("match(String, String) - end"); //$NON-NLS-1$
            }
    		return false;
    	}
    	
    	// Example: "\d+:::M:zip" splits into "\d+" and ":M:zip", and the second part becomes the
    	// configured expression for zip. An empty regex gives one empty part, which only an empty
    	// target matches.
    	String[] regexs=regex.split(regexSep);
    	for(int i=0;i<regexs.length;i++){
    		String subregex=regexs[i];
    		if(subregex!=null&&subregex.indexOf(marcoSign)>=0){
    			// Everything up to and including the first :M: is dropped, so any text before the
    			// marker in the same part is ignored.
    			subregex=StringUtils.substringAfter(subregex,marcoSign);
    			//使用配置好的
    			subregex=Resources.getValue(providerId,subregex);
                if(logger.isDebugEnabled()){
                    logger.debug("match(String, String) - i="+i+", subregex="+subregex); //$NON-NLS-1$
                }
    		}
    		
    		// Pattern.matches requires the whole target to match, not a substring. A part whose
    		// configured key is missing resolves to null and is skipped rather than failing.
    		if(subregex!=null&&!Pattern.matches(subregex, target)){
                if(logger.isDebugEnabled()){
                    logger.debug("match(String, String) - end"); //$NON-NLS-1$
                }
    			return false;
    		}
    	}
        if(logger.isDebugEnabled()){
            logger.debug("match(String, String) - end"); //$NON-NLS-1$
        }
    	return true;
    }
    
}
