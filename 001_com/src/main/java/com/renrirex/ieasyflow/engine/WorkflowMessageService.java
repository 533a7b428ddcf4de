/*
 * Declares one execute operation taking module, process and activity instance data, a title,
 * tasks, sender and receiver.
 */
package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.task.Task;

import java.util.List;

public interface WorkflowMessageService {
    public void execute(String module, long processInstId, String processName, long activityInstId, 
    		String title,final List<Task> tasks, String  sender, String receiver);
}
