/*
 * Maps each EpassWebService by its target so getURL can find one; a later service with the same
 * target replaces an earlier one, and an unknown target yields null.
 */
package com.renrirex.iplat4j.security.epass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpassWebServiceLocatorImpl implements EpassWebServiceLocator {
    
    private Map WebServiceURLMapping = new HashMap();  
    
    public void setEpassWebServices(List wss){

        for(int i=0;i<wss.size();i++){
        	EpassWebService ws = (EpassWebService)wss.get(i);
        	WebServiceURLMapping.put(ws.getTarget(), ws);
        }   
    }
	
    public EpassWebService getURL(String target){
        return (EpassWebService)WebServiceURLMapping.get(target);
    }
}
