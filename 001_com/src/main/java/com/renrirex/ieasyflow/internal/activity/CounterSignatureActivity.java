/*
 * Runs a countersign step. It turns the execution's appointed users into start parameters and
 * decides which subprocess descriptions apply: for match type "1" or "2" it fills the configured
 * descriptions with those parameters, and for "3" it fetches descriptions from the countersign
 * configuration. It then starts one subprocess for each start parameter that matches an input.
 * Each subprocess gets parent variables, its start parameter and a must-complete flag, and may
 * have its first task submitted at once. The number of must-complete Sync subprocesses is stored
 * on the parent instance, and signal only leaves the step once EndActivity has counted that number
 * down to zero.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.CounterSignatureService;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.activity.StartParameter;
import com.renrirex.ieasyflow.engine.activity.SubProcessDescription;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.client.ClientProcessDefinition;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CounterSignatureActivity extends EasyflowExternalActivity {
	private static final long serialVersionUID = 1973750522512500940L;
	/**
	 * Both services are taken from the engine delegation when the activity object is built; the
	 * role lookup is used for match type "2", the configuration lookup for match type "3".
	 */
	private AppContextService appContextService = ProcessEngineDelegation
			.getAppContextService();
	private CounterSignatureService counterSignatureService = ProcessEngineDelegation
			.getCounterSignatureService();

	/**
	 * Set by configuration. For match types "1" and "2" execute overwrites every description's
	 * start parameters, and for "3" it replaces the whole list. The parent variable named by the
	 * key below must use the same literal name that EndActivity decrements.
	 */
	private List<SubProcessDescription> subProcessDescriptionList = null;
	// 记录此次会签中所有必须完成的子流程
	private final String mustCompletedSubprocessCountKey = "mustCompletedSubprocessCount";
	// 记录此次会签的分配类型，"1" 分配给用户
	// "2" 分配给角色
	// "3" 按会签配置获取子流程
	private String matchType = null;

	@Override
	public void execute(ActivityExecution execution) throws Exception {
		execute((ExecutionImpl) execution);
	}

	@Override
	public void execute(ExecutionImpl execution) {
		// Each appointed user's id becomes one input start parameter, in appointment order.
		List<String> inputStartParameterList = transToStartParameter(execution
				.getAppointedUsers());
		if (inputStartParameterList == null
				|| inputStartParameterList.size() == 0) {
			throw new EasyflowException("has not found any start parameter");
		}

		// 将指定的进入子流程的人员加入到subProcessDescriptionList中
		if ((matchType.equals("1") || matchType.equals("2"))
				&& subProcessDescriptionList != null) {
			// Every description gets the full set of inputs, all marked must-complete, so each
			// input matches once per description; inputs [u1,u2] with two descriptions start four
			// subprocesses.
			for (SubProcessDescription spd : subProcessDescriptionList) {
				List<StartParameter> startParameterList = new ArrayList<StartParameter>();
				boolean isMustCompleted = true;
				for (String sps : inputStartParameterList) {
					StartParameter sp = new StartParameter();
					sp.setValue(sps);
					sp.setMustCompleted(isMustCompleted);
					startParameterList.add(sp);
				}
				spd.setStartParameterList(startParameterList);
			}
		}

		// 按会签配置重新获取子流程
		if (matchType.equals("3")) {
			// The configuration is looked up by the parent definition's name and this activity's
			// name; its start parameters carry their own must-complete flags.
			String processDefKey = execution.getProcessDefinition().getName();
			String counterSignatureActivityKey = execution.getActivityName();
			subProcessDescriptionList = counterSignatureService
					.getCounterSignatureSubProcessConfiguration(processDefKey,
							counterSignatureActivityKey);
		}

		// Also reached when the configuration lookup for type "3" returns nothing.
		if (subProcessDescriptionList == null
				|| subProcessDescriptionList.size() == 0) {
			throw new EasyflowException(
					"CounterSignatureActivity doesn't have any subProcessDescription");
		}

		// History start is recorded only after the checks above have passed.
		execution.historyActivityStart();
		execution.historyExecutionUpdate();
		// 缓存子流程的ClientProcessDefinition
		Map<String, ClientProcessDefinition> cacheProcessDefinition = new HashMap<String, ClientProcessDefinition>();
		boolean hasSync = false;
		// 记录此次会签中所有必须完成的子流程
		long mustCompletedSubProcess = 0;
		// 记录此次会签中所有启动的子流程
		long allStartSubProcessCount = 0;

		// The parent's key is kept as the starter before it is cleared below; it is passed to
		// every created subprocess and to each automatic submit.
		String starter = execution.getKey();

		// 获取当前流程实例的表单类型
		Long parentPIID = execution.getProcessInstance().getDbid();
		HistoryProcessInstance hpi = WorkflowManager
				.getProcessInstance(parentPIID);
		String processDefName = hpi.getProcessDefinitionName();
		WorkflowManager.getProcessDefinition(processDefName)
				.getFormResourceName();
		String subject = hpi.getDesc();
		// 是否指定子流程用户
		boolean appointedSubUsers = false;
		List<SubProcessDescription> subUsersList = new ArrayList<SubProcessDescription>();
		// Optional override: a value like "u1#u2:ORG01@subA" names the users who receive the first
		// task of subprocess subA started for input ORG01; see getSubUsersList.
		String subUsersExpression = (String) (execution
				.getVariable("CsAppointedUsers"));
		if (subUsersExpression != null) {
			appointedSubUsers = true;
			getSubUsersList(subUsersList, subUsersExpression);
		}

		execution.setKey(null);
		// A subprocess starts for each pairing of input, description and start parameter whose
		// value equals the input, so repeated inputs or parameters start repeated subprocesses.
		for (String inputStartParameter : inputStartParameterList) {
			for (SubProcessDescription subProcessDescription : subProcessDescriptionList) {
				for (StartParameter startParameter : subProcessDescription
						.getStartParameterList()) {
					if (startParameter.getValue().equals(inputStartParameter)) {
						String processDefinitionKey = subProcessDescription
								.getSubProcessName();
						if (processDefinitionKey == null
								|| processDefinitionKey.trim().length() == 0) {
							throw new EasyflowException(
									"subProcessDescription's subProcessName can't be null");
						}

						// Only "Sync" and "Async" are accepted; a single Sync subprocess makes the
						// parent wait for signals instead of moving on.
						String subProcessMode = subProcessDescription
								.getSubProcessMode();
						if (subProcessMode == null
								|| subProcessMode.trim().length() == 0
								|| !(subProcessMode.equals("Async") || subProcessMode
										.equals("Sync"))) {
							throw new EasyflowException("error subProcessMode");
						}

						boolean isAsync = false;
						if (subProcessMode.equals("Sync")) {
							hasSync = true;
						} else {
							isAsync = true;
						}

						ClientProcessDefinition processDefinition = cacheProcessDefinition
								.get(processDefinitionKey);
						if (processDefinition == null) {
							processDefinition = WorkflowManager
									.getRepositoryAccess()
									.findProcessDefinitionByKey(
											processDefinitionKey);
							cacheProcessDefinition.put(processDefinitionKey,
									processDefinition);
						}
						// The parent execution and its history activity instance id are handed to
						// the new instance; Async mode sets the asynchronous flag that EndActivity
						// checks.
						ExecutionImpl subProcessInstance = (ExecutionImpl) processDefinition
								.createProcessInstance(null, execution, starter,
										subject, isAsync,
										execution.getHistoryActivityInstanceDbid(),
										execution.getRootProcessInstanceId(),null);
						transferParameterIn(execution, subProcessInstance,
								subProcessDescription
										.getSubProcessParameterList());
						// The subprocess records which input started it and, as the string "true"
						// or "false", whether it must complete; EndActivity parses MustCompleted
						// back into a boolean.
						subProcessInstance.getProcessInstance().setVariable(
								"StartParameter", inputStartParameter);
						subProcessInstance.getProcessInstance().setVariable(
								"MustCompleted",
								new Boolean(startParameter.isMustCompleted())
										.toString());
						// Only must-complete Sync subprocesses count toward the number the parent
						// waits on; Async ones are started but not awaited.
						if (startParameter.isMustCompleted()
								&& subProcessMode.equals("Sync")) {
							mustCompletedSubProcess++;
						}
						// 为子流程设置参与人员
						if (matchType.equals("1")) {
							List<User> participants = new ArrayList<User>();
							User au = new User();
							au.setSubjectId(startParameter.getValue());
							au.setUserId(startParameter.getValue());
							participants.add(au);
							subProcessInstance.setAppointedUsers(participants);
						}
						if (matchType.equals("2")) {
							String subjectId = startParameter.getValue();
							List<User> participants = appContextService
									.getUsersByRoleId(subjectId);
							subProcessInstance.setAppointedUsers(participants);
						}
						subProcessInstance.start();
						// Appointed users are set just around start and cleared right after it.
						subProcessInstance.setAppointedUsers(null);
						allStartSubProcessCount++;

						// 立即自动提交子流程的第一个任务
						long processInstanceId = subProcessInstance
								.getProcessInstance().getDbid();
						// The sub instance's variables are copied into a String-keyed map for the
						// submit call; the cast requires getVariables to return a TreeMap.
						Map variables = new HashMap();
						TreeMap variablesMap = (TreeMap) subProcessInstance
								.getVariables();
						Iterator itr = variablesMap.keySet().iterator();
						while (itr.hasNext()) {
							Object key = itr.next();
							Object value = variablesMap.get(key);
							variables.put(key.toString(), value);
						}
						// Unless the description stops at the start activity, the first personal
						// task found is submitted by the starter along the first subsequent
						// transition.
						if (!subProcessDescription.getStopAtStartActivity()) {
							TaskService taskService = WorkflowManager
									.getTaskService();
							List<Task> taskList = taskService
									.findPersonalTaskByProcessInstanceId(processInstanceId);
							// That task must exist right after start, otherwise the whole
							// countersign fails.
							if (taskList == null || taskList.size() == 0) {
								throw new EasyflowException(
										"can not find the right task");
							}
							List<Transition> transitionList = WorkflowManager
									.getSubsequentTransitions(taskList.get(0)
											.getId());
							if (transitionList == null
									|| transitionList.size() == 0) {
								throw new EasyflowException(
										"can not find the right transition");
							}
							long taskid = taskList.get(0).getId();
							String transitionName = transitionList.get(0)
									.getName();

							// 获取子流程的的参与者列表
							boolean appointedSubmit = false;
							List<User> users = new ArrayList<User>();
							// An override entry matches when it names this subprocess key and has
							// this input as its display name; the first match wins, and each
							// '#'-separated name becomes a User built from that one string.
							if (appointedSubUsers) {
								for (SubProcessDescription subUsers : subUsersList) {
									if (subUsers.getSubProcessName().equals(
											processDefinitionKey)
											&& subUsers
													.getSubProcessDisplayName()
													.equals(inputStartParameter)) {
										appointedSubmit = true;
										String usernames = subUsers
												.getSubProcessMode();
										String[] elements = usernames
												.split("#");
										if (elements != null
												&& elements.length > 0) {
											for (int i = 0; i < elements.length; i++) {
												User user = new User(
														elements[i],
														elements[i]);
												users.add(user);
											}
										}
										break;
									}
								}
							}

							if (appointedSubmit) {
								WorkflowManager.submit(taskid, starter,
										transitionName, null, users, variables);
							} else {
								WorkflowManager.submit(taskid, starter,
										transitionName, null, variables);
							}
						}
					}
				}
			}
		}
		// Zero here means no description start parameter equalled any input.
		if (allStartSubProcessCount == 0) {
			throw new EasyflowException("不存在与组织编码相匹配的子流程!");
		}
		// Stored even when zero, since signal compares this value with zero.
		execution.getProcessInstance().setVariable(
				mustCompletedSubprocessCountKey, mustCompletedSubProcess);
		// Any Sync subprocess leaves the parent waiting here; with only Async ones the parent
		// continues at once.
		if (hasSync) {
			execution.waitForSignal();
		} else {
			execution.takeDefaultTransition();
		}
	}

	/**
	 * Parses comma-separated entries of the form users:display@process. For "u1#u2:ORG01@subA" it
	 * adds a description named subA, with display name ORG01 and the mode field holding "u1#u2",
	 * which execute later splits on '#'. Each entry needs both a ':' part and an '@' part for the
	 * indexes used here.
	 */
	private void getSubUsersList(List<SubProcessDescription> subUsersList,
			String subUsersExpression) {
		String[] subProcessDescriptions = subUsersExpression.split(",");
		if (subProcessDescriptions != null && subProcessDescriptions.length > 0) {
			for (int i = 0; i < subProcessDescriptions.length; i++) {
				String[] elements = subProcessDescriptions[i].split(":");
				if (elements != null && elements.length > 0) {
					String[] processStartParameter = elements[1].split("@");
					if (processStartParameter != null
							&& processStartParameter.length > 0) {
						SubProcessDescription subProcessDescription = new SubProcessDescription();
						subProcessDescription
								.setSubProcessName(processStartParameter[1]);
						subProcessDescription
								.setSubProcessDisplayName(processStartParameter[0]);
						subProcessDescription.setSubProcessMode(elements[0]);
						subUsersList.add(subProcessDescription);
					}
				}
			}
		}
	}

	/**
	 * This class overrides both execute and signal, so the base-class versions that call this
	 * method do not run for it.
	 */
	@Override
	protected IActivityTaskProcess getIActivityTaskProcess() {
		return null;
	}

	@Override
	public void signal(ActivityExecution execution, String signalName,
			Map parameters) throws Exception {
		signal((ExecutionImpl) execution, signalName, parameters);
	}

	/**
	 * Leaves the countersign step only when the stored count of outstanding must-complete Sync
	 * subprocesses has reached zero; otherwise it keeps waiting. The variable must be present,
	 * because it is read through toString.
	 */
	@Override
	public void signal(ExecutionImpl execution, String signalName, Map parameters)
			throws Exception {
		long mustCompletedSubprocessCount = new Long(execution
				.getProcessInstance().getVariable(mustCompletedSubprocessCountKey)
				.toString());
		if (mustCompletedSubprocessCount > 0) {
			execution.waitForSignal();
		} else {
			String transitionName = execution.getActivity()
					.getDefaultOutgoingTransition().getName();
			Transition trans = execution.getActivity()
					.getDefaultOutgoingTransition();
			Activity act = trans.getDestination();

			HistoryActivityInstance hai = WorkflowManager
					.getLastActivityInstance(execution);
			List<User> participants = new ArrayList<User>();
			// 下一节点即上次执行的节点时，沿用其已完成任务的处理人
			if (act.getDbid().equals(hai.getActivityDefId())) {
				// Only tasks with a non-blank completer are reused, but each appointed user is
				// built from the task's assignee id and name. Otherwise an empty list is
				// appointed.
				for (HistoryTask ht : hai.getHistoryTasks()) {
					if (ht.getCompleter() != null
							&& !"".equals(ht.getCompleter().trim())) {
						User usr = new User();
						usr.setUserId(ht.getAssignee());
						usr.setUserName(ht.getAssigneeName());

						participants.add(usr);
					}
				}
			}
			execution.setAppointedUsers(participants);
			execution.historyActivityEnd(transitionName);
			execution.takeDefaultTransition();
		}
	}

	/**
	 * Converts the appointed participants, each expected to be a User, into their user ids in
	 * order; a null or empty list, or any user without an id, aborts with an exception.
	 */
	private List<String> transToStartParameter(List participantList) {
		if (participantList == null || participantList.size() == 0) {
			throw new EasyflowException(
					"SubProcess doesn't have any startParameter");
		}
		List<String> rtn = new ArrayList<String>();
		for (int i = 0; i < participantList.size(); i++) {
			User p = (User) participantList.get(i);
			if (p.getUserId() == null) {
				throw new EasyflowException("Input StartParameter's value  is null");
			}
			rtn.add(p.getUserId());
		}
		return rtn;
	}

	public List<SubProcessDescription> getSubProcessDescriptionList() {
		return subProcessDescriptionList;
	}

	public void setSubProcessDescriptionList(
			List<SubProcessDescription> subProcessDescriptionList) {
		this.subProcessDescriptionList = subProcessDescriptionList;
	}

	public String getMatchType() {
		return matchType;
	}

	/**
	 * Expected values are "1", "2" or "3"; execute compares it with equals, so it must be set
	 * before execution.
	 */
	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	/**
	 * 父流程向子流程传递参数
	 * 
	 * @param superExec
	 * @param subExec
	 * @param subProsessParameterList
	 */
	private void transferParameterIn(ExecutionImpl superExec,
			ExecutionImpl subExec,
			List<SubProcessParameter> subProsessParameterList) {
		// Only parameters typed "In" or "InOut" are copied, from the parent variable name to the
		// sub variable name; a parent variable that is absent is copied as null.
		if (subProsessParameterList != null) {
			for (int i = 0; i < subProsessParameterList.size(); i++) {
				SubProcessParameter spp = subProsessParameterList.get(i);
				if (spp.getType().equals("In") || spp.getType().equals("InOut")) {
					Object value = superExec.getProcessInstance().getVariable(
							spp.getVariableName());
					subExec.getProcessInstance().setVariable(
							spp.getSubVariableName(), value);
				}
			}
		}

		// 获取当前流程实例的表单类型
		Long parentPIID = superExec.getProcessInstance().getDbid();
		HistoryProcessInstance hpi = WorkflowManager
				.getProcessInstance(parentPIID);
		String processDefName = hpi.getProcessDefinitionName();
		String formCode = WorkflowManager.getProcessDefinition(processDefName)
				.getFormResourceName();
		// The parent definition's form resource is mapped to a table key. The parent's variable
		// under that key, if non-null, is copied to the subprocess under the same name, and a
		// blank key skips this.
		formCode = FbUtils.getPhsicalTableKey(formCode);
		if (formCode == null || formCode.trim().length() == 0) {
			return;
		}
		Object value = superExec.getProcessInstance().getVariable(formCode);
		if (value != null) {
			subExec.getProcessInstance().setVariable(formCode, value);
		}
	}
}
