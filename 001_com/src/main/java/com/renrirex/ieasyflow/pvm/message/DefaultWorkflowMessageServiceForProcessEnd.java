/*
 * Runs when a process ends. It reads the process variable feedbackToInvokeSourceFlag, prints a
 * notice when the flag is true, and then always prints a completion line.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.task.Task;

import java.util.List;

public class DefaultWorkflowMessageServiceForProcessEnd implements WorkflowMessageService {

    @Override
    public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId,
            String executionId, List<Task> curTasks,String curUserId,String curUserName) {
        boolean feedbackToInvokeSourceFlag = false;
        try{
            // A missing variable (null unboxed to boolean), a non-Boolean value, or a failing
            // lookup all end in the catch, so the flag stays false.
            feedbackToInvokeSourceFlag = (Boolean) WorkflowManager.getVariableValue(processInstanceId, "feedbackToInvokeSourceFlag");
        }catch (Exception e) {
            feedbackToInvokeSourceFlag = false;
        }
        
        WorkflowManager.getHistoryService().getHistoryTasks(processInstanceId);
        
        if(feedbackToInvokeSourceFlag==true) {
            System.out.println("please invoke caiwu service!");
        }
        System.out.println("DefaultWorkflowMessageServiceForProcessEnd is ok");

    }
}
