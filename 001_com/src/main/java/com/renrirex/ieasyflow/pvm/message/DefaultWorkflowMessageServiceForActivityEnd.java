/*
 * Prints the assignee names of an ended activity's tasks to standard output, each followed by a
 * comma. A null task list prints only the label.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.task.Task;

import java.util.List;

public class DefaultWorkflowMessageServiceForActivityEnd implements WorkflowMessageService {

    @Override
    public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId,
            String executionId, List<Task> curTasks,String curUserId,String curUserName) {
		StringBuilder assignes = new StringBuilder();
		if (curTasks != null) {
			for (Task task : curTasks) {
				assignes.append(task.getAssigneeName()).append(",");
			}
		}
		System.out.println("DefaultWorkflowMessageServiceForActivityEnd---Activity's Tasks were ended:" + assignes.toString());

    }

}
