/*
 * Ends a process instance. When the instance is a subprocess with a MustCompleted flag, a
 * must-complete sync subprocess decrements the parent's mustCompletedSubprocessCount, which lets
 * CounterSignatureActivity.signal leave its step at zero. Per runtime parameters it can also close
 * history tasks. Failures in this bookkeeping are printed, and the execution is still ended.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.activity.RuntimeParametersHelper;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

public class EndActivity extends EasyflowActivity {
	private static final long serialVersionUID = 1L;

	protected boolean endProcessInstance = true;

	protected String state = null;

	@Override
	public void execute(ActivityExecution execution) {
		execute((ExecutionImpl)execution);
	}
	
	public void execute(ExecutionImpl execution){
		try {
			// 如果是会签子流程，修改父流程未完成的子流程数目
			if (execution.getSuperProcessExecution() != null) {
				Object variable = execution.getProcessInstance().getVariable(
						"MustCompleted");
				if (variable != null) {
					boolean mustCompleted = new Boolean(variable.toString());
					long mustCompletedCount = new Long(execution
							.getSuperProcessExecution().getProcessInstance()
							.getVariable("mustCompletedSubprocessCount")
							.toString());
					// Async or optional subprocesses write the count back unchanged. For example,
					// with a count of 2, a mandatory sync child ending leaves the parent at 1.
					if (mustCompleted && !execution.getProcessInstance().isAsyncProcess()) {
						mustCompletedCount--;
					}
					execution
							.getSuperProcessExecution()
							.getProcessInstance()
							.setVariable("mustCompletedSubprocessCount",
									mustCompletedCount);
				}
			}
			// 打印远程子流程结束信息
			String remote = (String) execution.getVariable("__remote");
			if (remote != null) {
				System.out.print(">>>>>>>>>>>>>>>>>远程子流程结束: "+remote);
			}
			// 按运行参数在流程结束时关闭历史任务
			if(RuntimeParametersHelper.endCoTaskAfterProcessEndEnable(execution)){
				closeHistoryTasks(execution);
			}

		} catch (Exception e) {
			// Any exception above is only printed, so history is still recorded and the execution
			// still ends.
			e.printStackTrace();
		}

		// 结束流程执行引擎
		execution.historyActivityStart();
		execution.historyActivityEnd(" ");
		execution.end();
	}

	
	private void closeHistoryTasks(ExecutionImpl execution){
		HistoryService historyService=ProcessEngineDelegation.getHistoryService();	
		historyService.closeHistoryTasksForEndProcess((execution.getProcessInstance().getDbid()));		
	}
	
	public void setEndProcessInstance(boolean endProcessInstance) {
		this.endProcessInstance = endProcessInstance;
	}

	public void setState(String state) {
		this.state = state;
	}
}
