/*
 * Computes warning counts for overdue open tasks. `dealWarn` fetches signaling open tasks and
 * skips any that lack a start time, a timeout gap or a warn gap. For each task past its timeout,
 * it writes one count plus one per elapsed warn gap to both the task record and the history-task
 * record. `getJob` returns the single instance, and `main` runs one pass.
 */
package com.renrirex.ieasyflow.internal.warnjob;

import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.dao.TaskDAO;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.task.TaskImpl;

import java.util.List;

/**
 * 警告任务类
 * 
 */
public class Job {
	private Job() {

	}

	/**
	 * Eagerly created single instance; the private constructor keeps `getJob` the only way to
	 * reach it.
	 */
	private static Job job = new Job();

	public static Job getJob() {
		return job;
	}
	
	public void dealWarn() {

		TaskService taskService = ProcessEngineDelegation.getTaskService();
		// Only signaling tasks in the open state are checked.
		List<Task> taskInstanceList = taskService.createTaskQuery().signaling(true).taskState("'open'").list();
		if (taskInstanceList == null) {
			return;
		}
		for (Task task : taskInstanceList) {
			TaskImpl taskInstance = (TaskImpl) task;
			// A null or zero timeout or warn gap turns warnings off for that task, so it is never
			// updated.
			if (taskInstance.getStartTime() == null || taskInstance.getTimeoutGap() == null || taskInstance.getTimeoutGap() == 0
					|| taskInstance.getWarnGap() == null || taskInstance.getWarnGap() == 0) {
				continue;
			}

			int warnTimes = 0;
			long x = taskInstance.getStartTime().getTime();
			long now = System.currentTimeMillis();
			// The task counts as overdue once the millisecond clock reaches start time plus
			// timeout gap; before that nothing is written.
			if (now >= x + taskInstance.getTimeoutGap()) {
				warnTimes = 1;
			}
			if (warnTimes > 0) {
				// For example, start 0, timeout gap 1000, warn gap 300 and now 2000 give
				// (2000-0-1000)/300 = 3, so warnTimes becomes 1+3 = 4.
				long xx = (now - x - taskInstance.getTimeoutGap()) / taskInstance.getWarnGap();
				if (xx >= 0) {
					warnTimes += new Long(xx).intValue();
				}

				// The same count goes to both the task table and the history task table, keeping
				// the two in step.
				TaskDAO dao = new TaskDAO();
				dao.updateTaskWarnCounts(task.getId(), new Long(warnTimes));
				HistoryTaskDAO hisDao = new HistoryTaskDAO();
				hisDao.updateTaskWarnCounts(task.getId(), new Long(warnTimes));
			}
		}

	}

	public static void main(String[] args) {
		Job.getJob().dealWarn();
	}

}
