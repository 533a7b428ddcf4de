/*
 * Implements the workflow execution service: it starts process instances by definition key,
 * signals executions, jumps an execution to another activity, and ends, suspends, resumes or
 * deletes instances. It also reads and writes process variables. Most operations rebuild an
 * in-memory execution tree from database rows through getExecution. That loads the row, moves up
 * to its process instance row, loads that instance's variables and any super process, walks the
 * child rows depth-first, and returns the node for the requested id. Jumps attach a temporary
 * transition between the current and target activities, signal along it, and detach it again in a
 * finally block.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.dao.HistoryProcessInstanceDAO;
import com.renrirex.ieasyflow.dao.VariableDAO;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.ProcessInstance;
import com.renrirex.ieasyflow.engine.ProcessInstanceQuery;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.ServiceContainer;
import com.renrirex.ieasyflow.pvm.client.ClientProcessDefinition;
import com.renrirex.ieasyflow.pvm.client.ClientProcessInstance;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.model.TransitionImpl;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.common.ew.domain.Tewwf02;
import com.renrirex.iplat4j.common.ew.domain.Tewwf04;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ExecutionServiceImpl extends AbstractServiceImpl implements ExecutionService {

    /**
     * Static map keyed by execution id string and shared by every instance of this service;
     * getExecution consults it before going to the database.
     */
    static private Map<String, Execution> executionsMap = new HashMap<String, Execution>();

    public ExecutionServiceImpl() {
    }

    public void addExecution(ExecutionImpl persistentObject) {
    }

    private ExecutionImpl getExecution(String executionId) {
        return getExecution(executionId, false);
    }

    /**
     * The deleting flag is passed down to getSimpleExecution, where it decides whether a missing
     * process definition aborts the load or is tolerated.
     */
    private ExecutionImpl getExecution(String executionId, boolean deleting) {

        Object execution = executionsMap.get(executionId);

        // A miss in executionsMap falls through to a full tree rebuild from the database, which
        // throws EasyflowException if no row exists for the id.
        if (execution == null) {
            execution = getExecutionFromDB(executionId, deleting);
            addExecution((ExecutionImpl) execution);
        }

        return (ExecutionImpl) execution;
    }

    private ExecutionImpl getExecutionFromDB(String executionId, boolean deleting) {
        ExecutionDAO executionDAO = new ExecutionDAO();
        Tewwf04 tewwf04 = executionDAO.getExecution(executionId);

        if (tewwf04 == null) {
            throw new EasyflowException("can not find the execution with executionId: " + executionId);
        }

        return getExecutionTree(tewwf04, deleting);
    }

    /**
     * Always builds the whole tree from the process instance root, even when the requested row is
     * a child, so parent, process instance and sibling links are all set. Example: a request for
     * row dbid 7 whose instance column is 3 loads row 3, builds the tree under it, and returns the
     * map entry for 7.
     */
    private ExecutionImpl getExecutionTree(Tewwf04 tewwf04, boolean deleting) {

        Long instanceId = tewwf04.getInstance();
        Tewwf04 processInstance = tewwf04;

        // A row whose instance column equals its own dbid is itself the process instance, so no
        // second lookup is needed.
        if (!instanceId.equals(tewwf04.getDbid())) {
            ExecutionDAO executionDAO = new ExecutionDAO();

            processInstance = executionDAO.getExecution(instanceId.longValue());
        }

        ExecutionImpl execution = getSimpleExecution(processInstance, deleting);

        // The root is its own process instance; children get this same object in
        // loadChildExecutions.
        execution.setProcessInstance(execution);

        // 加载流程变量
        loadVariables(processInstance.getDbid().longValue(), execution);

        // Runs before the children are loaded, so the root's super process link exists first;
        // children with their own super execution are linked inside loadChildExecutions.
        loadSuperProcessInstance(processInstance, execution, deleting);

        // Local index of every node built for this tree, keyed by dbid, used only to pick out the
        // requested execution at the end.
        Map<Long, ExecutionImpl> executionMap = new HashMap<Long, ExecutionImpl>();

        executionMap.put(execution.getDbid(), execution);

        loadChildExecutions(execution, execution, executionMap, deleting);

        // If the requested dbid was not reached while walking down from the root, this lookup
        // yields null.
        return executionMap.get(tewwf04.getDbid());
    }

    /**
     * Restores variables only for the three class names checked below (Long, String and Double
     * variable types); rows with any other class name are skipped. The final false argument is
     * passed on to createVariable unchanged.
     */
    public void loadVariables(long proecessDbid, ExecutionImpl execution) {
        VariableDAO variableDao = new VariableDAO();

        List variables = variableDao.getAllVariableList(proecessDbid);

        for (int i = 0; i < variables.size(); i++) {
            Tewwf02 var = (Tewwf02) variables.get(i);

            if (var.getClassname().equals("com.renrirex.ieasyflow.pvm.type.variable.LongVariable")) {
                execution.createVariable(var, var.getLongValue(), "long", false);
            } else if (var.getClassname().equals("com.renrirex.ieasyflow.pvm.type.variable.StringVariable")) {
                execution.createVariable(var, var.getStringValue(), "string", false);
            } else if (var.getClassname().equals("com.renrirex.ieasyflow.pvm.type.variable.DoubleVariable")) {
                // The stored Double is unboxed and reboxed, so a null double value would throw
                // here.
                execution.createVariable(var, Double.valueOf(var.getDoubleValue().doubleValue()), "double", false);
            }
        }
    }

    /**
     * A super execution column of null or 0 means the instance was not started as a sub process.
     * Otherwise the super execution's full tree is built, and the two executions are linked in
     * both directions. Building that tree recurses through getExecutionTree, so a chain of nested
     * super processes is loaded up to its top.
     */
    private void loadSuperProcessInstance(Tewwf04 subTewwf04, ExecutionImpl subProcessInstance, boolean deleting) {
        Long superId = subTewwf04.getSuperexec();

        if ((superId != null) && (!superId.equals(new Long(0L)))) {
            ExecutionDAO executionDAO = new ExecutionDAO();

            Tewwf04 superTewwf04 = executionDAO.getExecution(superId.longValue());
            // A dangling super execution id, with no matching row, is silently ignored and leaves
            // the sub process unlinked.
            if (superTewwf04 != null) {
                ExecutionImpl superExecution = getExecutionTree(superTewwf04, deleting);

                subProcessInstance.setSuperProcessExecution(superExecution);
                superExecution.setSubProcessInstance(subProcessInstance);
            }
        }
    }

    /**
     * Depth-first recursion over rows whose parent is the given execution. Every descendant
     * receives the same root processInstance and is registered in executionMap so getExecutionTree
     * can return it by dbid.
     */
    private void loadChildExecutions(ExecutionImpl execution, ExecutionImpl processInstance, Map<Long, ExecutionImpl> executionMap, boolean deleting) {
        ExecutionDAO executionDAO = new ExecutionDAO();

        List<Tewwf04> executions = executionDAO.getExecutionsByParentExecution(execution.getDbid());
        if (executions != null) {
            for (Tewwf04 child : executions) {
                ExecutionImpl childExecution = getSimpleExecution(child, deleting);

                childExecution.setProcessInstance(processInstance);

                childExecution.setParent(execution);
                execution.addExecution(childExecution);

                executionMap.put(childExecution.getDbid(), childExecution);

                // A child may itself be the caller of a sub process, so its super link is resolved
                // per child as well as for the root.
                loadSuperProcessInstance(child, childExecution, deleting);

                loadChildExecutions(childExecution, processInstance, executionMap, deleting);
            }
        }
    }

    /**
     * Copies the row's scalar columns into a fresh ExecutionImpl, resolves the process definition
     * and current activity by name, and sets propagation to WAIT.
     */
    private ExecutionImpl getSimpleExecution(Tewwf04 tewwf04, boolean deleting) {
        ExecutionImpl execution = new ExecutionImpl();

        execution.setDbid(tewwf04.getDbid());
        execution.setId(tewwf04.getExecutionId());
        execution.setKey(tewwf04.getExecutionKey());
        execution.setName(tewwf04.getExecutionName());
        execution.setState(tewwf04.getState());
        execution.setDesc(tewwf04.getDes());
        execution.setStarter(tewwf04.getStarter());
        execution.setRootProcessInstanceId(tewwf04.getRootProcinst());

        try {
            ClientProcessDefinition definition = WorkflowManager.getRepositoryAccess().findProcessDefinitionById(
                    tewwf04.getProcessDefId());

            execution.setProcessDefinition((ProcessDefinitionImpl) definition);

            execution.setActivity(definition.findActivity(tewwf04.getActivityname()));
        } catch (EasyflowException e) {
            if (!deleting) {
                throw e;
            }
        }

        execution.setHistoryActivityInstanceDbid(tewwf04.getHisactinst());
        execution.setPropagation(ExecutionImpl.Propagation.WAIT);

        // The parent index column doubles as the async flag: 0 means synchronous and 1 means
        // asynchronous; any other value leaves the ExecutionImpl default untouched.
        if (tewwf04.getParentIdx().equals(new Long(0L))) {
            execution.setAsyncProcess(false);
        } else if (tewwf04.getParentIdx().equals(new Long(1L))) {
            execution.setAsyncProcess(true);
        }

        return execution;
    }

    public ProcessInstance startProcessInstanceByKey(String processDefinitionKey) {
        return startProcessInstanceByKey(processDefinitionKey, null);
    }

    public ProcessInstance startProcessInstanceByKey(String processDefinitionKey, Map<String, ?> variables) {
        return startProcessInstanceByKey(processDefinitionKey, variables, null, null);
    }

    public ProcessInstance startProcessInstanceByKey(String processDefinitionKey, Map<String, ?> variables, String starter, String desc) {
        return startProcessInstanceByKey(processDefinitionKey, variables, starter, desc, null, null);
    }

    /**
     * All shorter overloads end here with null for the missing arguments.
     */
    public ProcessInstance startProcessInstanceByKey(String processDefinitionKey, Map<String, ?> variables, String starter, String desc,
                                                     List<User> users, String startTransitionName) {
        ClientProcessDefinition processDefinition = WorkflowManager.getRepositoryAccess().findProcessDefinitionByKey(processDefinitionKey);

        // The null, null, false, 0L and 0L arguments are fixed values passed for every instance
        // started through this service; the variables are passed here and again through
        // setVariables below.
        ClientProcessInstance processInstance = processDefinition.createProcessInstance(null, null, starter, desc, false, 0L, 0L, (Map) variables);

        // Appointed users are set only for a non-empty list, and a start transition name only for
        // a non-empty string; otherwise the instance keeps its defaults.
        if ((users != null) && (users.size() != 0)) {
            processInstance.setAppointedUsers(users);
        }

        if ((startTransitionName != null) && (!startTransitionName.equals(""))) {
            processInstance.setStartTransitionName(startTransitionName);
        }

        processInstance.setVariables(variables);

        processInstance.start();

        // Appointed users are reset to null once start returns, so the returned instance no longer
        // carries them.
        processInstance.setAppointedUsers(null);

        return processInstance;
    }

    public ProcessInstance startProcessInstanceByKey(String processDefinitionKey, Map<String, ?> variables, String starter, String desc,
                                                     List<User> users) {
        return startProcessInstanceByKey(processDefinitionKey, variables, starter, desc, users, null);
    }

    public ProcessInstance signalExecutionById(String executionId) {
        return signalExecutionById(executionId, null, null);
    }

    public ProcessInstance signalExecutionById(String executionId, String signalAction) {
        return signalExecutionById(executionId, signalAction, null);
    }

    /**
     * The loaded execution is cast to ClientProcessInstance even when the id names a child
     * execution, and the same object is returned after the signal.
     */
    public ProcessInstance signalExecutionById(String executionId, String signalAction, Map<String, ?> parameters) {
        ClientProcessInstance clientProcessInstance = (ClientProcessInstance) getExecution(executionId);

        clientProcessInstance.signal(signalAction, parameters);
        return clientProcessInstance;
    }

    public Execution findExecutionById(String executionId) {
        return getExecution(executionId);
    }

    public ProcessInstance findProcessInstanceById(String executionId) {
        return (ProcessInstance) getExecution(executionId);
    }

    /**
     * Validates the request, loads the execution that owns the given active activity instance, and
     * delegates to the four-argument jumpTo with the action label "Jump". A zero dbid, blank
     * target name or blank user name is rejected; a blank comment becomes a single space.
     */
    public void jumpTo(long activityInstanceDbid, String activityName, String userName, String taskComment) {
        if (activityInstanceDbid == 0L) {
            throw new IllegalArgumentException("Invalid Parameters! activityId can't be zero");
        }
        if ((activityName == null) || (activityName.trim().length() == 0)) {
            throw new IllegalArgumentException("Invalid Parameters! destinationActivityName can't be null or empty.");
        }
        if ((userName == null) || (userName.trim().length() == 0)) {
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty.");
        }
        if ((taskComment == null) || (taskComment.trim().length() == 0)) {
            taskComment = " ";
        }

        HistoryActivityInstanceDAO historyActivityDao = new HistoryActivityInstanceDAO();
        Tewwf01 activityInstance = historyActivityDao.getActivityInstance(activityInstanceDbid);

        if (activityInstance == null) {
            throw new EasyflowException("can not find activityInstance with id: " + activityInstanceDbid);
        }

        // Only an activity instance whose state is exactly "active" may be jumped away from; ended
        // or other states are refused.
        if (!activityInstance.getState().equals("active")) {
            throw new EasyflowException("the state of activityInstance is not active.");
        }

        if (activityName.equals(activityInstance.getActivityname())) {
            throw new EasyflowException("can not jump to the same activty.");
        }

        String executionId = activityInstance.getExecutionId();
        Execution execution = findExecutionById(executionId);
        // A task id of -1 is recorded because a jump is not tied to any task.
        Map<String, ?> variableMap = initializeVariableMap(userName, taskComment, -1L);

        jumpTo(execution, activityName, variableMap, "Jump");
    }

    /**
     * Same checks and lookups as the four-argument variant, but it forwards the appointed users to
     * the overload that takes a user list.
     */
    public void jumpTo(long activityInstanceDbid, String activityName, String userName, List<User> users, String taskComment) {

        if (activityInstanceDbid == 0L) {
            throw new IllegalArgumentException("Invalid Parameters! activityId can't be zero");
        }

        if ((activityName == null) || (activityName.trim().length() == 0)) {
            throw new IllegalArgumentException("Invalid Parameters! destinationActivityName can't be null or empty.");
        }

        if ((userName == null) || (userName.trim().length() == 0)) {
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty.");
        }

        if ((taskComment == null) || (taskComment.trim().length() == 0)) {
            taskComment = " ";
        }

        HistoryActivityInstanceDAO historyActivityDao = new HistoryActivityInstanceDAO();
        Tewwf01 activityInstance = historyActivityDao.getActivityInstance(activityInstanceDbid);

        if (activityInstance == null) {
            throw new EasyflowException("can not find activityInstance with id: " + activityInstanceDbid);
        }

        if (!activityInstance.getState().equals("active")) {
            throw new EasyflowException("the state of activityInstance is not active.");
        }

        if (activityName.equals(activityInstance.getActivityname())) {
            throw new EasyflowException("can not jump to the same activty.");
        }

        String executionId = activityInstance.getExecutionId();
        Execution execution = findExecutionById(executionId);
        Map<String, ?> variableMap = initializeVariableMap(userName, taskComment, -1L);

        jumpTo(execution, activityName, variableMap, users, "Jump");
    }

    /**
     * Jumps by adding a temporary transition from the current activity to the target, signalling
     * the execution along that transition by name, and removing it in the finally block so the
     * shared process definition is left as it was. When the target was previously visited by
     * another execution, that execution's subtree is closed after the signal.
     */
    public void jumpTo(Execution execution, String activityName, Map<String, ?> variableMap, List<User> users, String action) {

        ExecutionImpl executionImpl = (ExecutionImpl) execution;
        ActivityImpl sourceActivity = executionImpl.getActivity();
        ActivityImpl destinationActivity = executionImpl.getProcessDefinition().findActivity(activityName);
        HistoryActivityInstance ai = findHistoryActivityInstance(execution.getProcessInstance().getDbid(), activityName);
        // The most recent history entry for the target activity identifies an execution that
        // already sits there; it is loaded only when it differs from the one being moved.
        ExecutionImpl desExecution = ((ai != null) && (!ai.getExecutionId().equals(executionImpl.getId()))) ? (ExecutionImpl) findExecutionById(ai
                .getExecutionId()) : null;

        if (destinationActivity == null) {
            throw new EasyflowException("Activity with the name " + activityName + " does not exist.");
        }
        // Fork, Join, CounterSignature, SubProcess and Approve activities are refused as jump
        // targets by canJump.
        if (!canJump(destinationActivity.getType())) {
            throw new EasyflowException("the activity type is not permitted to jump");
        }
        TransitionImpl instantaneousTransition = null;
        try {
            instantaneousTransition = sourceActivity.createOutgoingTransition();

            // The transition name is what signal matches on. Example: action "Jump" to an activity
            // named Review gives "InstantaneousTransition:Jump to: Review".
            String transitionName = "InstantaneousTransition:" + action + " to: " + destinationActivity.getName();
            instantaneousTransition.setName(transitionName);
            instantaneousTransition.setDecisionType("0");
            destinationActivity.addIncomingTransition(instantaneousTransition);

            // With appointed users the list is set only for the duration of the signal and cleared
            // right after; an empty or null list signals without touching it.
            if ((users != null) && (users.size() > 0)) {
                executionImpl.setAppointedUsers(users);
                executionImpl.signal(transitionName, variableMap);

                executionImpl.setAppointedUsers(null);
            } else {
                executionImpl.signal(transitionName, variableMap);
            }

            if (desExecution != null) {
                closeSubExecutions(desExecution);
            }
        } finally {
            sourceActivity.removeOutgoingTransition(instantaneousTransition);
            destinationActivity.removeIncomingTransition(instantaneousTransition);
        }
    }

    /**
     * Packs the acting user, comment and task id under fixed keys that end in a colon; a null or
     * empty comment is replaced by a single space.
     */
    private Map<String, Object> initializeVariableMap(String userId, String taskComment, long taskId) {
        if ((taskComment == null) || (taskComment.equals(""))) {
            taskComment = " ";
        }

        Map<String, Object> newMap = new HashMap<String, Object>();
        newMap.put("UsernameAsVariable:", userId);
        newMap.put("CommentAsVariable:", taskComment);
        newMap.put("TaskIdAsVariable:", Long.valueOf(taskId));

        return newMap;
    }

    /**
     * Same temporary-transition jump as the overload with users, but it also passes the previously
     * visited execution as the signal's target. After cleanup it notifies the message service when
     * the target had been visited before.
     */
    public void jumpTo(Execution execution, String activityName, Map<String, ?> variableMap, String action) {
        ExecutionImpl executionImpl = (ExecutionImpl) execution;
        ActivityImpl sourceActivity = executionImpl.getActivity();
        ActivityImpl destinationActivity = executionImpl.getProcessDefinition().findActivity(activityName);
        HistoryActivityInstance ai = findHistoryActivityInstance(execution.getProcessInstance().getDbid(), activityName);

        ExecutionImpl desExecution = ((ai != null) && (!ai.getExecutionId().equals(executionImpl.getId()))) ? (ExecutionImpl) findExecutionById(ai
                .getExecutionId()) : null;

        if (destinationActivity == null) {
            throw new EasyflowException("Activity with the name " + activityName + " does not exist.");
        }
        if (!canJump(destinationActivity.getType())) {
            throw new EasyflowException("the activity type is not permitted to jump");
        }
        TransitionImpl instantaneousTransition = null;
        try {
            instantaneousTransition = sourceActivity.createOutgoingTransition();

            String transitionName = "InstantaneousTransition:" + action + " to: " + destinationActivity.getName();
            instantaneousTransition.setName(transitionName);
            instantaneousTransition.setDecisionType("0");
            destinationActivity.addIncomingTransition(instantaneousTransition);

            // Set before signal so the signal can use it; desExecution is null when the target was
            // never visited or was visited by this same execution.
            executionImpl.setTargetExecution(desExecution);

            executionImpl.signal(transitionName, variableMap);

            if (desExecution != null) {
                closeSubExecutions(desExecution);
            }
        } finally {
            sourceActivity.removeOutgoingTransition(instantaneousTransition);
            destinationActivity.removeIncomingTransition(instantaneousTransition);

            // only a previously visited destination has an activity instance to notify about
            if (ai != null) {
                long processInstanceDbid = ai.getProcessInstanceId();
                long activityInstanceDbid = ai.getActivityInstanceId();
                // Reads the user id stored by initializeVariableMap; a map built elsewhere without
                // this key yields null here.
                String curUserId = (String) variableMap.get("UsernameAsVariable:");

                invokeReturnMessageService(processInstanceDbid, activityInstanceDbid, curUserId);
            }
        }
    }

    /**
     * Gathers details about the reactivated activity and sends them to the message service
     * registered as "activityAssignNotifyService". These include the process definition id, the
     * user's display name, the activity name, its execution id and the personal tasks of the
     * process instance.
     */
    private static void invokeReturnMessageService(long processInstanceDbid, long activityInstanceDbid, String curUserId) {

        String curUserName = null;
        String processDefinitionId = null;
        String curActivityName = null;
        String processInstanceId = null;
        List<Task> curTasks = null;

        String messageServiceImplId = "activityAssignNotifyService";

        AppContextService appContextService = WorkflowManager.getAppContextService();
        WorkflowMessageService messageService = (WorkflowMessageService) ServiceContainer.getBean(messageServiceImplId);

        HistoryActivityInstance actInstance = WorkflowManager.getHistoryService().getHistoryActivityInstanceByActInsId(activityInstanceDbid);
        HistoryProcessInstance processInstance = WorkflowManager.getProcessInstance(processInstanceDbid);

        processDefinitionId = processInstance.getProcessDefinitionId();

        curUserName = appContextService.getUserName(curUserId);
        curActivityName = actInstance.getActivityName();
        // The local processInstanceId receives the activity instance's execution id string, as
        // distinct from the numeric processInstanceDbid.
        processInstanceId = actInstance.getExecutionId();
        curTasks = WorkflowManager.getTaskService().findPersonalTaskByProcessInstanceId(processInstanceDbid);

        System.out.println("curTasks:" + curTasks);

        messageService.execute(processDefinitionId, processInstanceDbid, curActivityName, activityInstanceDbid, processInstanceId, curTasks, curUserId,
                curUserName);
    }

    /**
     * Scans the tracking list from its end, so the last matching entry wins. Example: entries
     * named A, B, A searched for A return the third entry. Returns null when the activity never
     * appears.
     */
    private static HistoryActivityInstance findHistoryActivityInstance(long processIntanceId, String activityName) {
        List<HistoryActivityInstance> activityInstances = WorkflowManager.getTrackings(processIntanceId).getHistoryActivityInstances(false);

        for (int m = activityInstances.size() - 1; m >= 0; m--) {
            HistoryActivityInstance at = activityInstances.get(m);
            if (at.getActivityName().equals(activityName)) {
                return at;
            }
        }
        return null;
    }

    /**
     * Ends the executions below the given one leaves-first. A node with children has all its
     * children pushed. A node without children has its history activity instance set to "ended",
     * its personal tasks closed, and is ended and popped. The loop runs until the starting
     * execution reports no child executions; the starting execution itself is not ended here.
     */
    private static void closeSubExecutions(ExecutionImpl execution) {
        Stack<ExecutionImpl> stack = new Stack<ExecutionImpl>();
        HistoryActivityInstanceDAO activityInstanceDAO = new HistoryActivityInstanceDAO();
        TaskService tservice = WorkflowManager.getTaskService();

        stack.push(execution);
        while (execution.getExecutions().size() > 0) {
            ExecutionImpl exec = stack.peek();
            if (exec.getExecutions().size() > 0) {
                for (Execution child : exec.getExecutions()) {
                    if (!(child instanceof ExecutionImpl)) {
                        throw new EasyflowException("non-ExecutionImpl found: " + child.getDbid());
                    }
                    stack.push((ExecutionImpl) child);
                }
            } else {
            	activityInstanceDAO.updateState(exec.getHistoryActivityInstanceDbid(), "ended");

                for (Task t : tservice.findPersonalTaskByExecution(exec.getId())) {
                    tservice.closeTask(t.getId());
                }

                exec.end();
                stack.pop();
            }
        }

        // A concurrent root left inactive is made active again, as "active-root" without a parent
        // or "active-concurrent" with one, and the new state is persisted.
        if (execution.getState().equals("inactive-concurrent-root")) {
            ExecutionDAO executionDAO = new ExecutionDAO();
            execution.setState(execution.getParent() == null ? "active-root" : "active-concurrent");
            executionDAO.updateExecutionState(execution.getId(), execution.getState(), " ");
        }
    }

    private boolean canJump(String activityType) {
        if (("Fork".equals(activityType)) || ("Join".equals(activityType)) || ("CounterSignature".equals(activityType))
                || ("SubProcess".equals(activityType)) || ("Approve".equals(activityType))) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the instance row by numeric id and does nothing when none exists; otherwise the
     * full tree is rebuilt by execution id string before end is called. suspendProcessInstance and
     * resumeProcessInstance follow the same pattern.
     */
    public void endProcessInstance(long processInstanceId) {
        ExecutionDAO executionDAO = new ExecutionDAO();

        Tewwf04 tewwf04 = executionDAO.getExecution(processInstanceId);

        if (tewwf04 != null) {
            ExecutionImpl processInstance = getExecution(tewwf04.getExecutionId());

            processInstance.end();
        }
    }

    public void suspendProcessInstance(long processInstanceId) {
        ExecutionDAO executionDAO = new ExecutionDAO();

        Tewwf04 tewwf04 = executionDAO.getExecution(processInstanceId);

        if (tewwf04 != null) {
            ExecutionImpl processInstance = getExecution(tewwf04.getExecutionId());

            processInstance.suspend();
        }
    }

    public void resumeProcessInstance(long processInstanceId) {
        ExecutionDAO executionDAO = new ExecutionDAO();

        Tewwf04 tewwf04 = executionDAO.getExecution(processInstanceId);

        if (tewwf04 != null) {
            ExecutionImpl processInstance = getExecution(tewwf04.getExecutionId());

            processInstance.resume();
        }
    }

    /**
     * Loads the tree with deleting set to true so a missing definition does not abort the load.
     * Any exception from loading or delete is printed and swallowed. The row-level cleanup in
     * forceDeleteProcessInstance runs in every path, including when no execution row exists.
     */
    public void deleteProcessInstance(long processInstanceId) {
        ExecutionDAO executionDAO = new ExecutionDAO();

        Tewwf04 tewwf04 = executionDAO.getExecution(processInstanceId);

        if (tewwf04 != null) {
            try {
                ExecutionImpl processInstance = getExecution(tewwf04.getExecutionId(), true);

                processInstance.delete();
            } catch (Exception ex) {
                System.out.println("删除流程实例:[" + processInstanceId + "]存在发现问题:");
                ex.printStackTrace();
            } finally {
                forceDeleteProcessInstance(processInstanceId);
            }
        } else {
            forceDeleteProcessInstance(processInstanceId);
        }
    }

    /**
     * Removes the instance's data without an in-memory tree: tasks are handled by the task service
     * first, then history activity instances, then the history process instance row.
     */
    private void forceDeleteProcessInstance(long processInstanceId) {
        ProcessEngineDelegation.getTaskService().dealTaskForDelProcess(processInstanceId);

        HistoryActivityInstanceDAO historyActivityInsDao = new HistoryActivityInstanceDAO();

        historyActivityInsDao.deleteHistoryActivityInstances(processInstanceId);

        HistoryProcessInstanceDAO historyProcessInsDao = new HistoryProcessInstanceDAO();

        historyProcessInsDao.deleteProcess(processInstanceId);
    }

    public ProcessInstanceQuery createProcessInstanceQuery() {
        return null;
    }

    /**
     * Each call rebuilds the execution tree from the database before reading or writing variables.
     */
    public void setVariable(String executionId, String variableName, Object value) {
        getExecution(executionId).setVariable(variableName, value);
    }

    public Map<String, Object> getVariables(String executionId) {
        return getExecution(executionId).getVariables();
    }

    /**
     * Uses a fresh, unattached ExecutionImpl only as a holder for the variables of the given
     * process instance dbid, then returns its variable map.
     */
    public Map<String, Object> loadVariables(long processInstanceId) {
        ExecutionImpl execution = new ExecutionImpl();
        loadVariables(processInstanceId, execution);

        return execution.getVariables();
    }
}
