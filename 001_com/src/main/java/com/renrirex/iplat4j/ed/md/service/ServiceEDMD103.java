/*
 * Loads a query form's configuration on top of ServiceEDMDC1. initLoad returns the field rows from
 * tedmdb1.query, a blank codeset row and the form's stored SQL, and queryConfigData can be called
 * alone for the first two.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb0;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb1;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryFormUtils;

import org.apache.log4j.Logger;

/**   
* 类名称： ServiceEDMD103.java 
*/
public class ServiceEDMD103  extends ServiceEDMDC1 {
	private static final Logger logger=Logger.getLogger(ServiceEDMD103.class); 
	
	
	public EiInfo initLoad(EiInfo inInfo){
		String formId= inInfo.getString("formId");
		EiInfo outInfo = queryConfigData(inInfo);
		Tedmdb0 form = QueryFormUtils.getQueryForm(formId);
		EiBlock inquBlock=outInfo.addBlock("inqu_status");
		inquBlock.setCell(0, "sql", form.getSql());
		return outInfo;
	}
	
	public EiInfo queryConfigData(EiInfo inInfo){
		String formId= inInfo.getString("formId");
		EiBlock inquBlock = inInfo.addBlock("inqu_status");
		inquBlock.setCell(0, "formId", formId);
		// This three-argument super.query is the inherited one, not the one-argument query
		// declared below.
		EiInfo outInfo = super.query(inInfo, "tedmdb1.query", new Tedmdb1());
		EiBlock csBlock = outInfo.addBlock("codeset");
		csBlock.setBlockMeta(new Tedcm00().eiMetadata);
		Tedcm00 cs = new Tedcm00();
		cs.setCodesetCode("");
		cs.setCodesetName("");
		csBlock.addRow(cs);
		return outInfo;
	}
	
	/**
	 * Looks the form up by the __formName cell of inqu_status row 0 and reads column metadata for
	 * its SQL. That metadata is not kept, and a new empty EiInfo is always returned.
	 */
	public EiInfo query(EiInfo inInfo) {
		logger.debug("query invoked");
	
		String formId = inInfo.getCellStr("inqu_status", 0, "__formName");
		Tedmdb0 form = QueryFormUtils.getQueryFormByName( formId);
		QueryFormUtils.getDbColumns( form.getSql(), null);
		
		
		return new EiInfo();
	}
}
