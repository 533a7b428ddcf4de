/*
 * Answers yes/no questions about a running process by reading switches stored as runtime
 * parameters. Each check fetches the RepositoryAccess bean from the Spring context and loads the
 * process definition by id. Most checks also read the same parameter on the current activity's
 * task definition and OR the two answers. A switch is on only when its value equals the string
 * "true" exactly, and a missing parameter counts as off. Nothing is cached, so each call repeats
 * the lookups.
 */
package com.renrirex.ieasyflow.engine.activity;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.engine.ProcessDefinition;
import com.renrirex.ieasyflow.engine.RepositoryAccess;
import com.renrirex.ieasyflow.internal.activity.EasyflowExternalActivity;
import com.renrirex.ieasyflow.internal.activity.ManualActivity;
import com.renrirex.ieasyflow.internal.activity.StartActivity;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

public class RuntimeParametersHelper {

	// 获取是否在流程实例结束后结束其他已经分配该流程的办理人的协办任务
	public static boolean endCoTaskAfterProcessEndEnable(ExecutionImpl execution) {
		boolean isEnableInProcess = false;
		boolean isEnableInActivity = false;

		// 获取流程定义
		RepositoryAccess repoAccess = (RepositoryAccess) (SpringContextAccess.getApplicationContext().getBean("RepositoryAccess"));
		ProcessDefinition procDef = repoAccess.findProcessDefinitionById(execution.getProcessDefinitionId());
		RuntimeParameter param = procDef.getRuntimeParameter("EndCoTaskAfterProcessEndEnable");
		if (param != null) {
			// Case matters: a value of "TRUE" or " true" counts as off.
			if (param.getValue().equals("true")) {
				isEnableInProcess = true;
			} else {
				isEnableInProcess = false;
			}
		} else {
			// 不存在则返回默认值
			isEnableInProcess = false;
		}

		// 获取当前节点定义
		ActivityBehaviour actb = execution.getActivity().getActivityBehaviour();
		// Only manual and start activities have their task definition read here. For any other
		// activity the method returns true at once, whatever the process-level value; for example,
		// process "false" on such a node still gives true.
		if (actb instanceof ManualActivity || actb instanceof StartActivity) {
			EasyflowExternalActivity act = (EasyflowExternalActivity) (actb);

			// 获取运行时参数
			param = act.getTaskDefinition().getRuntimeParameter("EndCoTaskAfterProcessEndEnable");

			if (param != null) {
				if (param.getValue().equals("true")) {
					isEnableInActivity = true;
				} else {
					isEnableInActivity = false;
				}
			} else {
				// 不存在则返回默认值
				isEnableInActivity = false;
			}
		} else {
			// 直接返回true
			return true;
		}

		// 流程或节点任一启用即返回true
		if (isEnableInProcess || isEnableInActivity) {
			// For manual or start activities, process "true" with the activity parameter missing
			// gives true; both missing or not "true" gives false.
			return true;
		} else {
			return false;
		}
	}

	// 获取是否启用自动审批
	public static boolean isAutoAuditEnable(ExecutionImpl execution) {

		// The || short-circuits, so when the process-level switch is on, the activity is not
		// inspected.
		if (isAutoAuditForProcess(execution) || isAutoAuditForActivity(execution)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isAutoAuditForProcess(ExecutionImpl execution) {
		boolean result = false;
		RepositoryAccess repoAccess = (RepositoryAccess) (SpringContextAccess.getApplicationContext().getBean("RepositoryAccess"));
		ProcessDefinition procDef = repoAccess.findProcessDefinitionById(execution.getProcessDefinitionId());
		RuntimeParameter param = procDef.getRuntimeParameter("AutoAuditEnable");
		if (param != null) {
			if (param.getValue().equals("true")) {
				result = true;
			} else {
				result = false;
			}
		} else {
			// 不存在则返回默认值
			result = false;
		}

		return result;
	}

	private static boolean isAutoAuditForActivity(ExecutionImpl execution) {
		boolean result = false;

		// 获取当前节点定义
		ActivityBehaviour actb = execution.getActivity().getActivityBehaviour();
		// Unlike the co-task check, only manual activities are read here; start and other
		// activities leave the activity-level answer false.
		if (actb instanceof ManualActivity) {
			ManualActivity act = (ManualActivity) (actb);

			// 获取运行时参数
			RuntimeParameter param = act.getTaskDefinition().getRuntimeParameter("AutoAuditEnable");
			if (param != null) {
				if (param.getValue().equals("true")) {
					result = true;
				} else {
					result = false;
				}
			} else {
				// 不存在则返回默认值
				result = false;
			}
		}

		return result;
	}

	/**
	 * This check is process-level only and looks the definition up by id rather than from an
	 * execution; there is no activity-level counterpart.
	 */
	public static boolean isIgnoreShowHisTasksOfAdminEnable(String processDefId) {
		boolean result = false;

		// 获取流程模型
		RepositoryAccess repoAccess = (RepositoryAccess) (SpringContextAccess.getApplicationContext().getBean("RepositoryAccess"));
		ProcessDefinition procDef = repoAccess.findProcessDefinitionById(processDefId);
		RuntimeParameter param = procDef.getRuntimeParameter("IgnoreShowHisTasksOfAdminEnable");
		if (param != null) {
			if (param.getValue().equals("true")) {
				result = true;
			} else {
				result = false;
			}
		} else {
			// 不存在则返回默认值
			result = false;
		}

		return result;
	}

	// 获取是否启用自动审批(针对相邻节点)
	public static boolean isAutoAuditForAdjoinActEnable(ExecutionImpl execution) {

		// Follows the same process-or-activity rule as isAutoAuditEnable, but for the
		// AutoAuditForAdjoinActEnable parameter; again only manual activities contribute at
		// activity level.
		if (isAutoAuditForAdjoinActForProcess(execution) || isAutoAuditForAdjoinActForActivity(execution)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isAutoAuditForAdjoinActForProcess(ExecutionImpl execution) {
		boolean result = false;
		RepositoryAccess repoAccess = (RepositoryAccess) (SpringContextAccess.getApplicationContext().getBean("RepositoryAccess"));
		ProcessDefinition procDef = repoAccess.findProcessDefinitionById(execution.getProcessDefinitionId());
		RuntimeParameter param = procDef.getRuntimeParameter("AutoAuditForAdjoinActEnable");
		if (param != null) {
			if (param.getValue().equals("true")) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	private static boolean isAutoAuditForAdjoinActForActivity(ExecutionImpl execution) {
		boolean result = false;

		// 获取当前节点定义
		ActivityBehaviour actb = execution.getActivity().getActivityBehaviour();
		if (actb instanceof ManualActivity) {
			ManualActivity act = (ManualActivity) (actb);

			// 获取运行时参数
			RuntimeParameter param = act.getTaskDefinition().getRuntimeParameter("AutoAuditForAdjoinActEnable");
			if (param != null) {
				if (param.getValue().equals("true")) {
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}

		return result;
	}
}
