/*
 * Runs when an activity is assigned. It reads the process variable feedbackToInvokeSourceFlag and
 * counts the Start activity instances in the process history. It prints a notice only when the
 * flag is true and Start has been entered more than once. It then prints the current tasks'
 * assignee names, each followed by a comma.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.task.Task;

import java.util.List;

public class DefaultWorkflowMessageServiceForActivityAssign implements WorkflowMessageService {

    @Override
    public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId,
            String executionId, List<Task> curTasks,String curUserId,String curUserName) {
        boolean feedbackToInvokeSourceFlag = false;
        // A missing variable comes back as null, and unboxing null throws NullPointerException.
        // That exception, a non-Boolean value, or any lookup failure all land in the catch and
        // leave the flag false.
        try{
            feedbackToInvokeSourceFlag = (Boolean) WorkflowManager.getVariableValue(processInstanceId, "feedbackToInvokeSourceFlag");
        }catch (Exception e) {
            feedbackToInvokeSourceFlag = false;
        }
        // Counts history entries whose activity definition type is exactly "Start". One entry
        // means the process has started once; two or more mean Start was entered again.
        int startActivityInstanceCount =0;
        List<HistoryActivityInstance> hais = WorkflowManager.getHistoryService().getHistoryActivityInstance(processInstanceId);
        for (HistoryActivityInstance hai : hais) {
            if(hai.getActivityDefinition().getType().equals("Start")) {
                startActivityInstanceCount++;
            }
        }
        
        // Both conditions must hold. For example, flag true with a count of 1 prints nothing.
        if(feedbackToInvokeSourceFlag==true&&startActivityInstanceCount>1) {
            System.out.println("please invoke caiwu service!");
        }
        
		StringBuilder assignes = new StringBuilder();
		if (curTasks != null) {
			for (Task task : curTasks) {
				assignes.append(task.getAssigneeName()).append(",");
			}
		}
		System.out.println("DefaultWorkflowMessageServiceForActivityAssign---Activity's Tasks were assigned:" + assignes.toString());

    }

}
