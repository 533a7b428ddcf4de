/*
 * Lists a process's activity history: reads the process id from the inqu_status block, loads its
 * history activity instances from the workflow engine, copies each into a Tewwf01 row, and returns
 * the rows in a new EiInfo block named activitylist, with Tewwf01 metadata.
 */
package com.renrirex.iplat4j.em.uv.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 流程环节历史查询
 */
public class ServiceEMUV02 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String processid = (String) inInfo.get("inqu_status-0-processid");
		List<HistoryActivityInstance> activites;
		EiInfo outInfo = new EiInfo();

		// Long.valueOf throws NumberFormatException if the id is null or not numeric.
		activites = WorkflowManager.getProcessInstance(
				Long.valueOf(processid)).getHistoryActivityInstances(false);

		List<Tewwf01> rows = new ArrayList<Tewwf01>();

		for (HistoryActivityInstance ai : activites) {
			Tewwf01 t = new Tewwf01();
			t.setDbid(ai.getActivityInstanceId());
			t.setActivityname(ai.getActivityName());
			t.setState(ai.getState());
			t.setType(ai.getType());
			t.setTransition(ai.getTransitionName());
			t.setStartTime(ai.getStartTime().toString());
			// Only the end time is null-checked, and a null end time leaves the row's end time
			// unset.
			if (ai.getEndTime() != null) {
				t.setEndTime(ai.getEndTime().toString());
			}
			rows.add(t);
		}

		outInfo.addBlock("activitylist").setRows(rows);
		outInfo.getBlock("activitylist").addBlockMeta(
				new Tewwf01().eiMetadata);

		return outInfo;
	}
}
