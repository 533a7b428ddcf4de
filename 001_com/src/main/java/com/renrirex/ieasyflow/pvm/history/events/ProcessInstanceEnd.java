/*
 * Marks the process instance of the current execution as ended. It stores the end time, the time
 * elapsed since the recorded start and the activity the instance finished in.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.HistoryProcessInstanceDAO;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.ieasyflow.util.DateHelper;

import java.util.Date;

public class ProcessInstanceEnd extends HistoryEvent {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("deprecation")
	public void process() {
		Date endDate;
		// 更新流程实例表中对应的记录信息(结束时间、持续时间)
		HistoryProcessInstanceDAO processInsDao = new HistoryProcessInstanceDAO();
		// getProcessInstance() must be non-null here.
		long processInstanceDbid = execution.getProcessInstance().getDbid();
		Date startDate = processInsDao.getProcessInstanceByDbid(
				processInstanceDbid).getStartTime();
		endDate = DateHelper.getCurrentDate();
		// Duration is end minus start in milliseconds; a null activity name is stored as a single
		// space.
		long durationTime = (endDate.getTime() - startDate.getTime());
		String activityName = (execution.getActivityName() == null) ? " "
				: execution.getActivityName();

		processInsDao.updateProcessInstance(execution.getProcessInstance()
				.getDbid(), "ended", DateHelper.getCurrentDateString(),
				durationTime, activityName);
	}
}
