/*
 * Lists job run records from EJPD03.query and adds a "job" block on both load and query. While
 * walking the rows, any run with a blank end time that JobUtils reports as timed out has its state
 * set to "Timeout" and written back through EJPD03.update. Rows that have an end time get
 * jobTotalTime, the run's length in seconds.
 */
package com.renrirex.iplat4j.ej.pd.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ej.pd.JobUtils;
import com.renrirex.iplat4j.ej.pd.domain.EJPD01;
import com.renrirex.iplat4j.ej.pd.domain.EJPD03;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ServiceEJPD03 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EJPD03 ejpd03 = new EJPD03();
		EiInfo outInfo = super.initLoad(inInfo, ejpd03);
		outInfo.addBlock(EEDMUtils.generateBlock("job", new EJPD01(), "EJPD01.query"));
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		EJPD03 ejpd03 = new EJPD03();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EJPD03.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ejpd03);
		EiInfo outInfo = super.query(inInfo, true);
		List rows = outInfo.getBlock(EiConstant.resultBlock).getRows();
		for (int i = 0; i < rows.size(); i++) {
			Map map = (Map) rows.get(i);
			// One EJPD03 bean is refilled from each row in turn, and the update below writes that
			// bean.
			ejpd03.fromMap(map);
			Date startTimeDate = DateUtils.toDateTime14(ejpd03.getJobStarttime());
			
			// Both null and whitespace-only end times count as still running.
			if (ejpd03.getJobEndtime()==null || "".equals(ejpd03.getJobEndtime().trim())) {
				if (JobUtils.isJobTimeoutNow(ejpd03)) {
					ejpd03.setJobState("Timeout");
					dao.update("EJPD03.update", ejpd03);
				}
			}
			
			if (ejpd03.getJobEndtime()!=null && !"".equals(ejpd03.getJobEndtime().trim())) {
				Date endTimeDate = DateUtils.toDateTime14(ejpd03.getJobEndtime());
				// Integer division truncates to whole seconds, so a gap of 90500 ms gives 90.
				long total = (endTimeDate.getTime() - startTimeDate.getTime()) / 1000;
				map.put("jobTotalTime", Long.toString(total));
			}
			
		}
		outInfo.addBlock(EEDMUtils.generateBlock("job", new EJPD01(), "EJPD01.query"));
		return outInfo;
	}

}
