/*
 * Looks up one EUAF01 category by the request's fileId and returns its fileCode as "code" on the
 * same EiInfo.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;

import java.util.HashMap;
import java.util.List;

/**
 * 获取框架分类的别名
 */
public class ServiceEUAF23 extends ServiceEPBase {
    
    public EiInfo initLoad(EiInfo eiInfo) {
        
        HashMap map = new HashMap();
        String fileId = eiInfo.getString("fileId");
        map.put("fileId", fileId);
    	
        // With no matching row, list.get(0) throws.
        List<EUAF01> list = (List<EUAF01>)dao.query("EUAF01.query", map);
        eiInfo.set("code", list.get(0).getFileCode());
        return eiInfo;
    }
}
