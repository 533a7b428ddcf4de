/*
 * Handles page actions for ECPM01 user records: loading, querying and bulk-setting a security
 * level. query picks a SQL statement by the requested level and passes it with an ECPM01 bean to
 * the base query. setSecurityLevel writes each row of the result block, then reruns query on the
 * same EiInfo.
 */
package com.renrirex.iplat4j.ec.pm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.pm.domain.ECPM01;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceECPM01 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger(ServiceECPM01.class);

	
    public EiInfo initLoad(EiInfo inInfo){
    	ECPM01 ecPm01 = new ECPM01();
        return super.initLoad(inInfo, ecPm01);
    }
    
    @Override
    public EiInfo query(EiInfo inInfo) {
    	ECPM01 ecPm01 = new ECPM01();
    	
        // Read from row 0 of inqu_status. Only the exact string "1" selects the level-one
        // statement; null or any other value uses the general query.
        String level = inInfo.getCellStr("inqu_status", 0, "securityLevel");
        if(level != null && level.equals("1")){
        	 inInfo.setMethodParam(MethodParamConstants.sqlName, "ECPM01.queryLevelOne");
        	 inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecPm01);
        }else{
        	inInfo.setMethodParam(MethodParamConstants.sqlName, "ECPM01.query");
        	inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecPm01);
        }
        
        return super.query(inInfo, true);
    }

    public EiInfo setSecurityLevel(EiInfo inInfo){

    	EiBlock result = inInfo.getBlock("result");
    	// newLevel is read from row 0 only and is applied to every row.
    	String newLevel = inInfo.getCellStr("result",0,"newLevel");
    	Map map = new HashMap();

    	int row = result.getRowCount();
    	for (int i = 0; i < row; i++) {
    		ECPM01 ecpm01 = new ECPM01();
    		ecpm01.fromMap(result.getRow(i));
    		map.put("fuserid", ecpm01.getFuserid());
    		List<ECPM01> list = dao.query("ECPM01.queryEcpm01", map);
    		ecpm01.setSecurityLevel(newLevel);
    		
    		// Upsert per row: insert when no record exists for this fuserid, otherwise update.
    		if (list.size()==0) {
				dao.insert("ECPM01.insert", ecpm01);
			}else {
				dao.update("ECPM01.update", ecpm01);
			}

		}

    	// Reruns the query on the same inInfo so the returned data shows the new levels.
    	return query(inInfo);
    }

}
