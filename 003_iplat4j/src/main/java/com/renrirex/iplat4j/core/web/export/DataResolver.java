/*
 * Contract for writing a view object produced for a request to the servlet response.
 */
package com.renrirex.iplat4j.core.web.export;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface DataResolver {
	
	public void resolveData(ServletRequest request,ServletResponse response,Object viewData)throws Exception;

}
