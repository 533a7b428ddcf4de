/*
 * Sends one SMS per current task to that task's assignee, with the same pending-task text for
 * every recipient. execute loads the history record and builds the text from the description or
 * from starter name, definition display name and start time. It then resolves each assignee's
 * mobile phone through the platform user manager and passes an EiInfo carrying content and
 * mobileNum to SmsSendManager.sendMobile. Errors are printed and not rethrown.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.sms.SmsSendManager;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.List;

public class SmsWorkflowMessageService extends AbstractWorkflowMessageService implements WorkflowMessageService {

    @Override
    public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId, String executionId, List<Task> curTasks) {
        HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
        String defaultMsg = "您有一条 [" + hpi.getStarterName() + "-" + hpi.getProcessDefinitionDisplayName() + "-" + hpi.getStartTime() + "]流程的待办任务,请查阅！";
        String msg = defaultMsg;
        // A non-null description wins even if it is empty, since only null is tested.
        if (hpi.getDesc() != null) {
            msg = "您有一条 [" + hpi.getDesc() + "]流程的待办任务,请查阅！";
        }
        IUserManager userManager = SecurityFactory.getInstance().getUserManager();
        // One try covers the whole loop, so a failure for the second of three tasks also skips the
        // third.
        try {
            // A null or empty task list sends nothing but still reaches the log line.
            if (curTasks != null) {
                for (Task task : curTasks) {
                    EiInfo inInfo = new EiInfo();
                    inInfo.set("content", msg);
                    // An assignee holding two tasks in the list receives two identical messages,
                    // one per task.
                    inInfo.set("mobileNum", userManager.getUser(task.getAssignee()).getMobilePhone());
                    SmsSendManager.sendMobile(inInfo);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("ok.........");
    }

    /**
     * Calls execute with null arguments and instance id 0 on a MailWorkflowMessageService
     * instance.
     */
    public static void main(String[] args) {
        MailWorkflowMessageService wcService = new MailWorkflowMessageService();
        String processDefId = null;
        long processInstanceId = 0;
        String activityName = null;
        long activityInstanceId = 0;
        String executionId = null;
        List<Task> curTasks = null;
        wcService.execute(processDefId, processInstanceId, activityName, activityInstanceId, executionId, curTasks);
    }
}
