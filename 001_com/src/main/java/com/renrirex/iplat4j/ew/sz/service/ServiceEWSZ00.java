/*
 * Backs a bill-number lookup: initLoad passes a fresh Tewsz01 to the base initLoad, and query
 * answers with a "result" block laid out by Tewsz01's metadata and filled from the EWSZ01.query
 * statement keyed by billId.
 */
package com.renrirex.iplat4j.ew.sz.service;

import com.renrirex.iplat4j.common.ew.domain.Tewsz01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TEWSZ00(单号维护)EP组件<br>
 * 
 */
public class ServiceEWSZ00 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Tewsz01 bean = new Tewsz01();
        EiInfo outInfo = super.initLoad(inInfo, bean);
        
		return outInfo;
    }
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		Tewsz01 bean = new Tewsz01();
		EiBlock block = new EiBlock("result");
		block.setBlockMeta(bean.eiMetadata);
		outInfo.addBlock(block);
		// A missing or empty billId skips the query, so the caller still gets the result block
		// with its columns but no rows.
		if(inInfo.get("billId")!=null && !inInfo.getString("billId").equals("")){
			String billId = inInfo.getString("billId");
	    	Map map = new HashMap();
	    	map.put("billId", billId);
	        List list = dao.query("EWSZ01.query", map);
	        block.addRows(list);
		}
		return outInfo;
	}
}
