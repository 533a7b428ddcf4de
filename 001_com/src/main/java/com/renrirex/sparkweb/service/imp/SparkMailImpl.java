/*
 * Serves the logged-in user's mail data through the Dao bean. The Map overload does the work,
 * while the request overload returns null. When getNum equals "getNum", the Map overload returns
 * the EPIM02.countRead count as plain text. Otherwise it queries the inbox for that user and
 * renders each row as XML through SparkMail.
 */
package com.renrirex.sparkweb.service.imp;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.im.domain.EPIM02;
import com.renrirex.sparkweb.service.SparkMail;
import com.renrirex.sparkweb.service.SparkXmlServiceInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SparkMailImpl implements SparkXmlServiceInterface{
	
	/**
	 * Map values are expected to be String arrays, as in servlet parameter maps. Only the first
	 * value is used, and null is returned when the key is absent.
	 */
	private String getParam(HashMap params,String key){
		String[] tempStr = (String[])params.get(key);
		if(tempStr!=null){
			return tempStr[0];
		}
		return null;
	}
	
	
	
	public String doService(Map params){
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		String getNum = getParam((HashMap)params,"getNum");
		String from = UserSession.getLoginName();
		// Only the exact value "getNum" selects the count branch; a missing or different value
		// falls through to the inbox listing.
		if("getNum".equals(getNum)){
			HashMap innerParams = new HashMap();
			innerParams.put("user", from);
			int num = dao.count("EPIM02.countRead", innerParams);
			return num+"";
		}
        EPIM02  po = new EPIM02 ();
        HashMap paramsMap = new HashMap();
        paramsMap.put("recipientto", from);
        List out = dao.query("EPIM02.queryInbox", paramsMap);
        SparkMail tree = new SparkMail();
        for(int i=0;i<out.size();i++){
        	EPIM02 row = (EPIM02) out.get(i);
        	// An isread of 0 gives the unread label, and any other value gives the read label.
        	String isread = "未读";
        	if(row.getIsread() != 0)
        		isread = "已读";
        	tree.addContent(row.getUrl(), row.getRecipientcc(), row.getSubject(), "TODO", isread);
        }
        return tree.toXmlString();
        
		
	}


	@Override
	public String doService(HttpServletRequest req) {
		return null;
	}
}
