/*
 * Answers each request with the same three-entry menu list built through SparkMenuC, and the
 * request itself is never read. Each entry gives a display name, a list URL, a pull URL, an icon
 * file and a type key.
 */
package com.renrirex.sparkweb.service.imp;

import com.renrirex.sparkweb.service.SparkMenuC;
import com.renrirex.sparkweb.service.SparkXmlServiceInterface;

import javax.servlet.http.HttpServletRequest;

public class IMMenuConfiguration implements SparkXmlServiceInterface {
	public String doService(HttpServletRequest request){
		SparkMenuC sc = new SparkMenuC();
		// The & in these URLs is written plain, and addMenu escapes it on
		// output, so it appears as &amp; in the XML.
		sc.addMenu("行政", 
				   "http://localhost:8080/efmpx/DispatchAction.do?efFormEname=CWCRFLDB&serviceName=CWCRFile&methodName=queryTaskList&i-0-fileKind2=XZ", 
				   "http://localhost:8080/efmpx/EFMPX/IM/DocumentXZ.jsp", 
				   "documentImg.png", "documentXZ");
		// The order of these addMenu calls sets the order of the menus in the output.
		sc.addMenu("党委", 
				   "http://localhost:8080/efmpx/DispatchAction.do?efFormEname=CWCRFLDB&serviceName=CWCRFile&methodName=queryTaskList&i-0-fileKind2=DW", 
				   "http://localhost:8080/efmpx/EFMPX/IM/DocumentDW.jsp", 
				   "proImg.png", "documentDW");
		sc.addMenu("邮件", 
				   "http://localhost:8080/efmpx/CW/ML/CWML0004.jsp", 
				   "http://localhost:8080/efmpx/EFMPX/IM/IMMail.jsp", 
				   "mailImg.png","mail");
		return sc.toXmlString();
	}

}
