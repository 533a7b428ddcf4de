/*
 * Looks up the codeset named in the request through the codesetBiz bean, using an empty condition.
 * It returns the incoming EiInfo with the resulting "result" block added.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDMD06 extends ServiceEPBase {

	private CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");

	public EiInfo initLoad(EiInfo inInfo) {
		String codeset = (String) inInfo.get("codeset");
		String typcode = "";
		EiBlock codeBlock = codeBiz.getCodeDefineEiBlock(codeset, typcode, "result");
		inInfo.addBlock(codeBlock);
		return inInfo;
	}
}
