/*
 * Backs a job-queue ordering screen. initLoad and query each add a "job" block built from
 * EJPD01.query. query also sets a result-limit of 1000, runs EJPD02.query and numbers every result
 * row. update takes the queue name from the first query-block row, rebuilds an EJPD02 bean from
 * each result row, passes the list to that queue's sort, and then calls query again so the reply
 * shows the new order.
 */
package com.renrirex.iplat4j.ej.pd.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ej.pd.JobQueue;
import com.renrirex.iplat4j.ej.pd.JobQueueManager;
import com.renrirex.iplat4j.ej.pd.domain.EJPD01;
import com.renrirex.iplat4j.ej.pd.domain.EJPD02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceEJPD02 extends ServiceEPBase {
   

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
		EJPD02 ejpd02 = new EJPD02();
		EiInfo outInfo = super.initLoad(inInfo, ejpd02);
		outInfo.addBlock(EEDMUtils.generateBlock("job", new EJPD01(),
				"EJPD01.query"));
		return outInfo;
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
    	EJPD02 ejpd02 = new EJPD02();
		inInfo.set("result-limit", Integer.toString(1000));
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EJPD02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ejpd02);
		EiInfo outInfo = super.query(inInfo,true);
		
		List rows = outInfo.getBlock(EiConstant.resultBlock).getRows();
		for (int i = 0; i < rows.size(); i++) {
			Map map = (Map)rows.get(i);
			// seq is the row's 1-based position in the returned list, so the third row gets 3.
			map.put("seq", i+1);
		}
		
		outInfo.addBlock(EEDMUtils.generateBlock("job", new EJPD01(),
				"EJPD01.query"));
		return outInfo;
    }
    
    @Override
    public EiInfo update(EiInfo inInfo) {
    	// Needs row 0 of the query block with a non-null jobEname, or toString throws.
    	String jobEname = inInfo.getBlock(EiConstant.queryBlock).getRow(0).get("jobEname").toString();
    	JobQueueManager manager = (JobQueueManager) SpringApplicationContext.getBean("jobQueueManager");
    	EiBlock eiBlock = inInfo.getBlock("result");
    	int rowcount = eiBlock.getRowCount();
    	List<EJPD02> jobs = new ArrayList<EJPD02>();
        for(int i=0; i<rowcount; i++){
        	EJPD02 ejpd02 = new EJPD02();
        	ejpd02.fromMap(eiBlock.getRow(i));
        	jobs.add(ejpd02);
        }

        JobQueue queue = manager.getJobQueue(jobEname);
        queue.sort(jobs);
    	// Reuses inInfo, which still holds the same query block, so the reply lists the queue that
    	// was just sorted.
    	return query(inInfo);
    }

}
