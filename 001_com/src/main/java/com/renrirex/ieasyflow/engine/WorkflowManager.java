/*
 * Exposes the workflow engine as one set of static calls. It covers starting processes and
 * subprocesses, submitting, returning, undoing, ending, suspending, resuming and deleting work,
 * and querying tasks, activity tracks, activity definitions and participants. Engine services are
 * fetched anew through ProcessEngineDelegation or the Spring context on each use, and the class
 * holds no fields. Routing calls follow one order: load and check the task, find its execution,
 * and pick a target activity from the definition or the activity track. They then put appointed
 * users on the process instance, signal or jump, and clear those users back to null. Next-step
 * predictions swap an execution's variables or activity for the evaluation and then put the old
 * ones back.
 */
package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.SubProcessDescription;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.ieasyflow.engine.task.ParticipantSet;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.activity.CounterSignatureActivity;
import com.renrirex.ieasyflow.internal.activity.EasyflowActivity;
import com.renrirex.ieasyflow.internal.activity.EasyflowExternalActivity;
import com.renrirex.ieasyflow.internal.activity.ManualActivity;
import com.renrirex.ieasyflow.internal.activity.StartActivity;
import com.renrirex.ieasyflow.internal.activity.SubProcessActivity;
import com.renrirex.ieasyflow.internal.form.FormData;
import com.renrirex.ieasyflow.internal.task.CustomizeActivityLastExecutor;
import com.renrirex.ieasyflow.internal.task.StandardAssignmentServiceImpl;
import com.renrirex.ieasyflow.pvm.client.ClientProcessDefinition;
import com.renrirex.ieasyflow.pvm.client.ClientProcessInstance;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.Condition;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.common.ew.domain.Tewwf04;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * State names ("active", "ended", "suspended", "completed", "open", "available") and activity
 * types ("Manual", "Start", "Fork", "Join", "CounterSignature", "SubProcess") are compared as
 * literal strings throughout. A state or type spelled differently by the engine therefore changes
 * which branch these methods take.
 */
public class WorkflowManager {

    /**
     * Throws EasyflowException instead of returning null, so callers can chain on the result; the
     * history, task and delegation getters below follow the same rule.
     */
    public static ExecutionService getExecutionService() {
        ExecutionService executionService = ProcessEngineDelegation.getExecutionService();
        if (executionService == null)
            throw new EasyflowException("can not get ExecutionService");
        return executionService;
    }

    public static HistoryService getHistoryService() {
        HistoryService historyService = ProcessEngineDelegation.getHistoryService();
        if (historyService == null)
            throw new EasyflowException("can not get HistoryService");
        return historyService;
    }

    public static TaskService getTaskService() {
        TaskService taskService = ProcessEngineDelegation.getTaskService();
        if (taskService == null)
            throw new EasyflowException("can not get TaskService");

        return taskService;
    }

    public static DelegationService getDelegationService() {
        DelegationService delegationService = ProcessEngineDelegation.getDelegationService();
        if (delegationService == null)
            throw new EasyflowException("can not get DelegationService");

        return delegationService;
    }

    public static RepositoryAccess getRepositoryAccess() {
        // Looks the bean up by the name "RepositoryAccess" on every call and casts it, without the
        // null check the engine-service getters apply.
        return ((RepositoryAccess) SpringContextAccess.getApplicationContext().getBean("RepositoryAccess"));
    }

    public static AppContextService getAppContextService() {
        // Returns whatever the delegation holds, with no null check, unlike the getters above;
        // getFormService below does the same.
        return ProcessEngineDelegation.getAppContextService();
    }

    public static FormService getFormService() {
        return ProcessEngineDelegation.getFormService();
    }

    public static long startProcess(String processDefinitionName, String starterName, String description,
                                    Map<String, ?> variableMap, String comment) {
        // Validation runs before the start-user list is built. The single User made here is
        // dropped by the main overload whenever stopAtStart is false, as it is here, because that
        // path appoints the starter again.
        checkStartParameters(processDefinitionName, starterName, variableMap, description);
        List<User> startUserList = new ArrayList<User>();
        startUserList.add(new User(starterName, ""));

        // Passes no transition name, so getTransitionName picks one after the start activity, and
        // no next-user list, so submit falls back to its five-argument form.
        return startProcess(processDefinitionName, starterName, description, startUserList, variableMap, comment, false,
                null, null);
    }

    public static long startProcess(String processDefinitionName, String starterName, String description,
                                    Map<String, ?> variableMap, String comment, String transitionName) {
        // Same as the overload above, except that a non-blank transitionName decides which
        // outgoing transition of the start activity the start task is submitted along.
        checkStartParameters(processDefinitionName, starterName, variableMap, description);
        List<User> startUserList = new ArrayList<User>();
        startUserList.add(new User(starterName, ""));

        return startProcess(processDefinitionName, starterName, description, startUserList, variableMap, comment, false,
                transitionName, null);
    }

    public static long startProcess(String processDefinitionName, String starterName, String description,
                                    List<User> nextActivityUserList, Map<String, ?> variableMap, String comment, String transitionName) {
        // nextActivityUserList reaches submit as its userList, where a non-empty list is appointed
        // to the activity the start task leads to; a null or empty list falls back to the
        // five-argument submit.
        checkStartParameters(processDefinitionName, starterName, variableMap, description);
        List<User> startUserList = new ArrayList<User>();
        startUserList.add(new User(starterName, ""));

        return startProcess(processDefinitionName, starterName, description, startUserList, variableMap, comment, false,
                transitionName, nextActivityUserList);
    }

    /**
     * 缺用户时流程实例启动后不自动流转，需执行流程实例后指定用户再流转
     * 
     * @param processDefinitionName
     * @param starterName
     * @param description
     * @param startUserList
     * @param variableMap
     * @return processInstanceId
     */
    public static long startProcessStayed(String processDefinitionName, String starterName, String description,
                                          List<User> startUserList, Map<String, ?> variableMap) {
        // stopAtStart is true, so startUserList becomes the participants of the start activity and
        // no task is submitted; the null comment is later replaced by a single space. The caller
        // must submit the start task itself once the missing users are known.
        checkStartParameters(processDefinitionName, starterName, variableMap, description);

        return startProcess(processDefinitionName, starterName, description, startUserList, variableMap, null, true,
                null, null);
    }

    /**
     * 启动一个流程实例
     * 
     * @param processDefinitionName
     * @param starterName
     * @param description
     * @param startUserList
     *            指定开始活动的参与者
     * @param variableMap
     * @param comment
     * @param stopAtStart
     *            是否停留在开始活动
     * @return processInstanceId
     */
    public static long startProcess(String processDefinitionName, String starterName, String description,
                                    List<User> startUserList, Map<String, ?> variableMap, String comment, boolean stopAtStart,
                                    String transitionName, List<User> nextUserList) {

        // Null or blank description and comment are turned into a single space, so later code
        // never gets null or empty text for either; checkStartParameters has already run on the
        // original description.
        if (description == null || description.trim().length() == 0)
            description = " ";
        if (comment == null || comment.trim().length() == 0)
            comment = " ";

        ExecutionService executionService = getExecutionService();
        List<User> sList = startUserList;
        // When the start task is to be submitted at once, the start activity is appointed to the
        // starter alone, built with starterName as both User arguments, and any caller list is
        // dropped.
        if (!stopAtStart) {
            sList = new ArrayList<User>();
            sList.add(new User(starterName, starterName));
        }
        // The definition name is used as the key, and the appointed list becomes the participants
        // of the start activity's tasks.
        ProcessInstance processInstance = executionService.startProcessInstanceByKey(processDefinitionName,
                variableMap, starterName, description, sList);
        // The returned id is the dbid of the process instance, the same id that getTrackings,
        // getTasks and the other instance queries take as processInstanceId.
        long processInstanceId = processInstance.getProcessInstance().getDbid();

        if (!stopAtStart) {
            // A blank name is resolved from the start activity's outgoing transitions before the
            // start task is looked up; see getTransitionName for the cases that throw or leave it
            // blank.
            transitionName = getTransitionName(transitionName, processDefinitionName);

            TaskService taskService = getTaskService();
            // Right after start, exactly one personal task is expected: the one appointed to the
            // starter. None or several means no usable starter task, and an EasyflowException is
            // raised instead of submitting.
            List<Task> taskList = taskService.findPersonalTaskByProcessInstanceId(processInstanceId);
            System.out.println("processInstanceId:" + processInstanceId);
            System.out.println("taskList:" + taskList.size());
            if (taskList == null || taskList.size() != 1) {
                throw new EasyflowException(
                        I18nMessages.getText(
                                "E_Plat_BPM_Process_Instance_CanntFindTheRightTaskOfStarterError", "没有有效的流程启动者!"));
            }

            Task task = taskList.get(0);

            // The starter submits its own start task with the same variables and the optional next
            // users, so the instance has moved past the start activity by the time this method
            // returns.
            submit(task.getId(), starterName, transitionName, comment, nextUserList, variableMap);
        }

        return processInstanceId;

    }

    public static long startSubProcess(long activityId, String processDefinitionName, String starterName,
                                       String description, Map<String, Object> variableMap, String comment) {
        // Passes a null start-user list. With stopAtStart false, the private overload appoints the
        // starter anyway, so the null is never used.
        checkStartParameters(processDefinitionName, starterName, variableMap, description);

        return startSubProcess(activityId, processDefinitionName, starterName, description, null, variableMap, comment,
                false, null, null);
    }

    public static long startSubProcess(long activityId, String processDefinitionName, String starterName,
                                       String description, List<User> nextActivityUserList, Map<String, Object> variableMap, String comment,
                                       String transitionName) {
        // Mirrors the public startProcess with next users: the starter list built here is replaced
        // in the private overload, while nextActivityUserList is handed on to submit.
        checkStartParameters(processDefinitionName, starterName, variableMap, description);
        List<User> startUserList = new ArrayList<User>();
        startUserList.add(new User(starterName, ""));

        return startSubProcess(activityId, processDefinitionName, starterName, description, startUserList, variableMap,
                comment, false, transitionName, nextActivityUserList);
    }

    /**
     * 缺用户时流程实例启动后不自动流转，需执行流程实例后指定用户再流转
     * 
     * @param activityId
     * @param processDefinitionName
     * @param starterName
     * @param description
     * @param startUserList
     * @param variableMap
     * @return
     */
    public static long startSubProcessStayed(long activityId, String processDefinitionName, String starterName,
                                             String description, List<User> startUserList, Map<String, Object> variableMap) {
        // The stayed form: startUserList becomes the sub-instance's start participants and no
        // submit follows, so the start task waits for the caller.
        checkStartParameters(processDefinitionName, starterName, variableMap, description);

        return startSubProcess(activityId, processDefinitionName, starterName, description, startUserList, variableMap,
                null, true, null, null);
    }

    /**
     * 启动一个流程实例
     * 
     * @param activityId
     * @param processDefinitionName
     * @param starterName
     * @param description
     * @param startUserList
     * @param variableMap
     * @param comment
     * @param stopAtStart
     * @return processInstanceId
     */
    private static long startSubProcess(long activityId, String processDefinitionName, String starterName,
                                        String description, List<User> startUserList, Map<String, Object> variableMap, String comment,
                                        boolean stopAtStart, String transitionName, List<User> nextUserList) {

        // activityId names the parent activity instance under which the sub-instance is created;
        // zero or negative is rejected before any lookup.
        if (activityId <= 0) {
            throw new IllegalArgumentException(
                    "Invalid Parameters! activityId can't be zero or negative number");
        }
        if (description == null || description.trim().length() == 0)
            description = " ";
        if (comment == null || comment.trim().length() == 0)
            comment = " ";

        HistoryActivityInstanceDAO historyActivityDao = new HistoryActivityInstanceDAO();
        // Loads the parent activity-instance record. A missing record, and a parent process
        // instance in any state other than "active", both stop the start with an
        // EasyflowException.
        Tewwf01 tewwf01 = historyActivityDao.getActivityInstance(activityId);
        if (tewwf01 == null) {
            throw new EasyflowException(I18nMessages.getText(
                    "E_Plat_BPM_Activity_Instance_CanntFindTheAcitivityInstanceError", "找不到对应的活动实例!,活动实例号为：")
                    + activityId);
        }
        HistoryProcessInstance historyProcessIns = getProcessInstance(tewwf01.getProcessInsId());
        if (!historyProcessIns.getState().equals("active")) {
            throw new EasyflowException(I18nMessages.getText(
                    "E_Plat_BPM_Process_Instance_IsntActiveStateError", "该流程实例不是活动状态！流程实例号为:"
                    + tewwf01.getProcessInsId()));
        }
        List<User> sList = startUserList;
        if (!stopAtStart) {
            sList = new ArrayList<User>();
            sList.add(new User(starterName, starterName));
        }

        // The execution recorded on the parent activity instance becomes the super execution of
        // the new instance. Its root process instance id is passed as well, so the sub-instance is
        // created with both its direct parent and the top-level instance.
        ExecutionImpl superProcessExecution = (ExecutionImpl) getExecutionService().findExecutionById(
                tewwf01.getExecutionId());
        ClientProcessDefinition processDefinition = getRepositoryAccess().findProcessDefinitionByKey(
                processDefinitionName);
        // The definition is resolved by key, the same lookup getProcessDefinition uses, and the
        // parent activityId is passed along with the super execution and the variables.
        ClientProcessInstance processInstance = processDefinition.createProcessInstance(null, superProcessExecution,
                starterName, description, true, activityId, superProcessExecution.getRootProcessInstanceId(),
                variableMap);
        // Appointed users must be in place before start() so the start activity's tasks go to
        // them. They are cleared right after, so a later signal on the same instance does not
        // reuse them.
        processInstance.setAppointedUsers(sList);

        // Variables are set on the instance object just before start, in addition to being handed
        // to createProcessInstance above.
        processInstance.setVariables(variableMap);
        processInstance.start();
        processInstance.setAppointedUsers(null);

        long processInstanceId = processInstance.getProcessInstance().getDbid();

        // From here the sub-instance follows the same auto-submit path as startProcess: resolve
        // the transition, demand exactly one starter task, and submit it with nextUserList.
        if (!stopAtStart) {
            transitionName = getTransitionName(transitionName, processDefinitionName);

            TaskService taskService = getTaskService();

            List<Task> taskList = taskService.findPersonalTaskByProcessInstanceId(processInstanceId);
            if (taskList == null || taskList.size() != 1) {
                throw new EasyflowException(
                        I18nMessages.getText(
                                "E_Plat_BPM_Process_Instance_CanntFindTheRightTaskOfStarterError", "没有有效的流程启动者!"));
            }

            Task task = taskList.get(0);
            submit(task.getId(), starterName, transitionName, comment, nextUserList, variableMap);
        }

        return processInstanceId;

    }

    public static long startProcess(String processDefinitionName, String starterName, String description,
                                    Map<String, Object> variableMap, String comment, FormData formData) {
        checkStartParameters(processDefinitionName, starterName, variableMap, description);
        // A null map is replaced so the form variables have somewhere to go; checkStartParameters
        // above has already accepted the null.
        if (variableMap == null) {
            variableMap = new HashMap<String, Object>();
        }
        // The starter becomes the user id and login name of the current thread's session before
        // the form record is written. Both properties stay set after this call returns.
        UserSession.setProperty(ThreadConstants.USERID_PROPERTY, starterName);
        UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, starterName);

        // Form variables are merged after the caller's, so a caller key equal to the form key, a
        // "#field#" key or "OrgParameter" is overwritten by the form's value.
        Map<String, Object> vars = submitFormData(formData);
        if (vars != null) {
            variableMap.putAll(vars);
        }
        List<User> startUserList = new ArrayList<User>();
        // The list built here is dropped by the main overload, which appoints the starter again
        // because stopAtStart is false.
        startUserList.add(new User(starterName, ""));
        return startProcess(processDefinitionName, starterName, description, startUserList, variableMap, comment,
                false, null, null);
    }

    /**
     * Returns null when there is no form, which both callers treat as nothing to merge.
     */
    private static Map<String, Object> submitFormData(FormData formData) {
        if (formData == null)
            return null;
        String formKey = formData.getForm().getFormKey();
        // The form definition is loaded by its form key and the submitted data is inserted as a
        // new record. The returned dataId is later stored under the form key itself.
        Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formKey)));
        FormName fname = FormName.parseName(formKey);
        String dataId = FbUtils.insertFormData(fname, form, EiConstant.resultBlock, formData.toEiInfo());

        // Each data control of the form yields one workflow variable, computed from the main field
        // values through the control's JDBC and workflow conversions; controls whose value is null
        // or the empty string are left out.
        Map formDataMap = formData.getMainFieldDatas();
        Map fldValueMap = new HashMap();
        Object fldValue = null;
        for (DataControlHandler ctrl : form.getDataControls()) {
            fldValue = ctrl.getWorkflowValue(ctrl.getJdbcValues(formDataMap));
            // Skips only an empty String. A null value passes this test and is dropped by the null
            // check further down.
            if (fldValue != null && (fldValue != null && fldValue instanceof String && fldValue.equals(""))) {
                continue;
            }
            // 需要为 字段值加上 长度限制
            if (fldValue != null && (fldValue instanceof String) && fldValue.toString().length() > 50) {
                // Example: a 60-character text value is stored as its first 50 characters; values
                // that are not strings are never cut.
                fldValue = fldValue.toString().substring(0, 50);
            }
            if (fldValue != null) {
                // Values other than String, Long and Double are stored as their toString(). A date
                // control therefore becomes text, while Long and Double stay numeric for
                // conditions that compare them.
                if (!(fldValue instanceof String) && !(fldValue instanceof Long) && !(fldValue instanceof Double)) {
                    // The variable key wraps the control's English name in '#', so a control named
                    // amount is stored as "#amount#".
                    fldValueMap.put("#" + ctrl.getEName() + "#", fldValue.toString());
                } else {
                    fldValueMap.put("#" + ctrl.getEName() + "#", fldValue);
                }
            }
        }
        Map<String, Object> vars = new HashMap<String, Object>();
        // The form key maps to the id of the stored record, letting later steps find the form data
        // from the process variables.
        vars.put(formKey, dataId);
        vars.putAll(fldValueMap);
        // A "#sysDept#" value is also copied to the key "OrgParameter"; when the form has no such
        // control, no OrgParameter entry is added.
        String OrgParameter = (String) fldValueMap.get("#sysDept#");
        if (OrgParameter != null) {
            vars.put("OrgParameter", OrgParameter);
        }
        return vars;
    }

    public static void submit(long taskId, String userName, String transitionName, String comment,
                              Map<String, ?> variableMap) {
        // A non-blank user name is required because it is carried with the signal. The variable
        // map may be null but may hold no null key or null value.
        if (userName == null || userName.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        }

        checkMap(variableMap);

        // The next activity is predicted first, and getNextActivity only checks that the task
        // exists. The signalling and undertake checks come later, in getAndCheckTask.
        ActivityDefinition actDef = getNextActivity(taskId, transitionName, variableMap);
        // When the next activity's manual type is "undertake", the flow does not move. One
        // undertake task per participant of that activity is added under the current task, and the
        // current task is not signalled; getAndCheckTask later refuses to move a host task while
        // such tasks remain.
        if ("undertake".equals(actDef.getManaulActType())) {
            List<User> users = getParticipantsOfNextActivity(taskId, transitionName, variableMap);
            for (User user : users) {
                addTask(taskId, user.getUserId(), "undertake", actDef.getName(), actDef.getDisplayName(), comment);
            }
            return;
        }

        ExecutionService executionService = getExecutionService();

        // The copy carries the user, comment and task id under marker keys next to the caller's
        // variables, and the caller's map is left unchanged.
        Map<String, ?> newMap = initializeVariableMap(userName, comment, taskId, variableMap);
        Task task = getAndCheckTask(taskId);
        //判断是否是承办人提交
        if (StringUtils.defaultIfEmpty(task.getTaskType(), " ").equals("undertake")) {
            // An undertake task is closed with the comment instead of signalling the execution, so
            // only the host task moves the process on; a null task type is compared as a single
            // space and so counts as a normal task.
            getTaskService().closeTask(taskId, comment);
            return;
        }
        // Signals the execution that owns the task, with the marker-filled copy of the variables
        // and the caller's transition name.
        executionService.signalExecutionById(task.getExecutionId(), transitionName, newMap);
    }

    /**
     * 带用户参数提交
     * 
     * @param taskId
     * @param userName
     * @param transitionName
     * @param comment
     * @param userList
     * @param variableMap
     */
    public static void submit(long taskId, String userName, String transitionName, String comment,
                              List<User> userList, Map<String, ?> variableMap) {
        // Same rules as the five-argument submit, plus a user list that, when non-empty, is
        // appointed to whatever activity the signal reaches.
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");

        checkMap(variableMap);

        ActivityDefinition actDef = getNextActivity(taskId, transitionName, variableMap);
        // Undertake next activities are handled before the user list is looked at, so a given list
        // is ignored in that case and undertake tasks go to the next activity's own participants.
        if ("undertake".equals(actDef.getManaulActType())) {
            List<User> users = getParticipantsOfNextActivity(taskId, transitionName, variableMap);
            for (User user : users) {
                addTask(taskId, user.getUserId(), "undertake", actDef.getName(), actDef.getDisplayName(), comment);
            }
            return;
        }
        // With no user list this falls back to the five-argument form, which repeats the
        // next-activity prediction and handles undertake tasks by closing them.
        if (userList == null || userList.size() == 0) {
            submit(taskId, userName, transitionName, comment, variableMap);
            return;
        }

        ExecutionService executionService = getExecutionService();

        Map<String, ?> newMap = initializeVariableMap(userName, comment, taskId, variableMap);

        Task task = getAndCheckTask(taskId);

        // The process instance is looked up with the task's execution id and signalled directly,
        // unlike the five-argument form, which signals through the execution service.
        ProcessInstance processInstance = executionService.findProcessInstanceById(task.getExecutionId());
        // Users are attached before the signal so tasks created on arrival go to them, and cleared
        // afterwards so they do not carry over to a later signal on the same instance.
        processInstance.setAppointedUsers(userList);
        ((ExecutionImpl) processInstance).signal(transitionName, newMap);
        processInstance.setAppointedUsers(null);

    }

    // 提交同时保存表单数据
    public static void submit(long taskId, String userName, String transitionName, String comment,
                              List<User> userList, Map<String, Object> variableMap, FormData formData) {
        // A null map is replaced so form variables can be merged; the delegated submit validates
        // userName and the map once the form record has been stored.
        if (variableMap == null) {
            variableMap = new HashMap<String, Object>();
        }
        // The submitting user becomes the current thread's user id and login name for the form
        // insert; the properties are not reset afterwards.
        UserSession.setProperty(ThreadConstants.USERID_PROPERTY, userName);
        UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, userName);

        Map<String, Object> vars = submitFormData(formData);
        if (vars != null) {
            variableMap.putAll(vars);
        }
        submit(taskId, userName, transitionName, comment, userList, variableMap);
    }

    public static HistoryTask getHistoryTask(long historyTaskId) {
        // Direct lookup. Whatever the history service returns for an unknown id is passed through;
        // getNextActiveActivityInstance checks it for null, and canUndoTask reads it without a
        // check.
        return getHistoryService().getHistoryTask(historyTaskId);
    }

    public static List<HistoryTask> getHistoryTasks(String userName) {
        // Every user-based query below rejects a null or blank user name with
        // IllegalArgumentException before touching the service; names are passed on untrimmed.
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");

        HistoryService historyService = getHistoryService();
        return historyService.getHistoryTasks(userName);

    }

    public static List<HistoryTask> getHistoryTasks(String userName, String taskGroup) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        HistoryService historyService = getHistoryService();
        // taskGroup is passed on unchecked, so its null handling is left to the history service.
        return historyService.getHistoryTasks(userName, taskGroup);

    }

    public static List<HistoryTask> getHistoryTasksByAssigneeGroup(String assigneeGroupId, String assigneeGroupType) {
        // Group queries require only the group id to be non-blank; assigneeGroupType is passed on
        // unchecked.
        if (assigneeGroupId == null || assigneeGroupId.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! assigneeGroupId can't be null or empty!");
        HistoryService historyService = getHistoryService();
        return historyService.getHistoryTasksByAssigneeGroup(assigneeGroupId, assigneeGroupType);

    }
    
    public static List<HistoryTask> getHistoryTasksByAssigneeGroup(String assigneeGroupId, String assigneeGroupType, int offset, int limit) {
        if (assigneeGroupId == null || assigneeGroupId.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! assigneeGroupId can't be null or empty!");
        HistoryService historyService = getHistoryService();
        // offset and limit are handed to the service as given, with no range check here; the other
        // paged queries do the same.
        return historyService.getHistoryTasksByAssigneeGroup(assigneeGroupId, assigneeGroupType, offset, limit);

    }

    public static List<HistoryTask> getHistoryTasks(String userName, int offset, int limit) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        HistoryService historyService = getHistoryService();
        return historyService.getHistoryTasks(userName, offset, limit);

    }

    public static List<HistoryTask> getHistoryTasks(String userName, String taskGroup, int offset, int limit) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        HistoryService historyService = getHistoryService();
        return historyService.getHistoryTasks(userName, taskGroup, offset, limit);

    }

    public static int countHistoryTasks(String userName) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        HistoryService historyService = getHistoryService();
        // Counts the user's history tasks with the same blank-name rule as the list queries.
        return historyService.countHistoryTasks(userName);

    }

    public static Task getTask(long taskId) {
        TaskService taskService = getTaskService();

        // No null check here. A missing task comes back as whatever the task service returns, so
        // getNextActivity, undo, findActivity and getAndCheckTask check for null themselves.
        return taskService.getTask(taskId);
    }

    public static List<Task> getTasks(String userName) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        // Personal tasks of one user across all process instances.
        return taskService.findPersonalTasks(userName);
    }
    
    public static List<Task> getUndertakeTasks(Long hostTaskId) {
        TaskService taskService = getTaskService();
        // Lists the undertake tasks belonging to a host task id; getAndCheckTask uses a non-empty
        // result to refuse handling that host task.
        return taskService.getUndertakeTasks(hostTaskId);
    }

    public static List<Task> getTasks(String userName, String taskGroup) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        return taskService.findPersonalTasks(userName, taskGroup);
    }

    public static List<Task> getTasks(String userName, String taskGroup, int offset, int limit) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        // Paged form of the group-filtered personal-task query.
        return taskService.findPersonalTasks(userName, taskGroup, offset, limit);
    }

    public static List<Task> getTasksByAssigneeGroup(String assigneeGroupId, String assigneeGroupType) {
        if (assigneeGroupId == null || assigneeGroupId.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! assigneeGroupId can't be null or empty!");
        TaskService taskService = getTaskService();

        // Tasks assigned to a group rather than a person, selected by group id and group type.
        return taskService.findPersonalTasksByAssigneeGroup(assigneeGroupId, assigneeGroupType);
    }
    
    public static List<Task> getTasksByAssigneeGroup(String assigneeGroupId, String assigneeGroupType, int offset, int limit) {
        if (assigneeGroupId == null || assigneeGroupId.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! assigneeGroupId can't be null or empty!");
        TaskService taskService = getTaskService();

        return taskService.findPersonalTasksByAssigneeGroup(assigneeGroupId, assigneeGroupType, offset, limit);
    }

    public static List<Task> getTasks(String userName, int offset, int limit) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        // Paged form of getTasks(userName).
        return taskService.findPersonalTasks(userName, offset, limit);

    }

    public static List<Task> getTasks(long processInstanceId, String userName) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        // Restricts the user's tasks to one process instance; the instance id is not checked for
        // existence here.
        return taskService.findPersonalTaskByProcessInstanceId(processInstanceId, userName);
    }

    public static List<Task> getTasks(long processInstanceId, String userName, int offset, int limit) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        return taskService.findPersonalTaskByProcessInstanceId(processInstanceId, userName, offset, limit);
    }

    public static int countTasks(String userName) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        // Number of the user's current tasks, with the same blank-name rule.
        return taskService.countTasks(userName);
    }

    public static int countTasks(long processInstanceId, String userName) {
        if (userName == null || userName.trim().length() == 0)
            throw new IllegalArgumentException("Invalid Parameters! userName can't be null or empty!");
        TaskService taskService = getTaskService();

        // Count limited to one process instance.
        return taskService.countTasks(processInstanceId, userName);

    }

    public static List<Transition> getSubsequentTransitions(long taskId) {
        // The activity comes from the definition version the task's instance runs on, and its
        // outgoing transitions are returned as defined, without evaluating names or conditions.
        Activity activity = findActivity(taskId);
        return getCurrentOutgoingTransitions(activity);
    }

    public static List<Transition> getSubsequentTransitions(String processDefinitionName) {
        if (processDefinitionName == null || processDefinitionName.trim().length() == 0)
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Common_ProcesDefNameNullError", "流程定义名称为空!"));

        ClientProcessDefinition processDefinition = getRepositoryAccess().findProcessDefinitionByKey(
                processDefinitionName);
        // The start activity's outgoing transitions in the definition found by key;
        // getTransitionName and getNextActivityAfterStartActivity build on this list.
        return processDefinition.getInitial().getOutgoingTransitions();
    }

    public static List<Transition> getSubsequentTransitionsByProcessInstanceId(long processInstanceId) {
        ExecutionService executionService = getExecutionService();

        // Usable only while exactly one activity instance is not ended. With parallel branches the
        // current activity would be ambiguous, so the method throws.
        List<HistoryActivityInstance> historyActivityInsList = getCurrentActivityInstances(processInstanceId);
        if (historyActivityInsList.size() == 1) {
            HistoryActivityInstance historyActivityIns = historyActivityInsList.get(0);
            ExecutionImpl execution = (ExecutionImpl) executionService.findExecutionById(historyActivityIns
                    .getExecutionId());

            // Uses the live execution's current activity rather than the activity name recorded in
            // the track.
            return getCurrentOutgoingTransitions(execution.getActivity());
        }
        throw new EasyflowException("can not use this method for the size of current active activity is not one");
    }

    public static ActivityDefinition getActivity(long taskId) {
        // Resolves the activity through the task's process instance and activity name, then turns
        // it into an ActivityDefinition.
        Activity activity = findActivity(taskId);
        return getActivityDefinition(activity);
    }

    public static ActivityDefinition getActivity(long processInstanceId, String activityName) {
        // Same with an explicit instance and activity name. A draft definition or an unknown name
        // raises an EasyflowException inside findActivity.
        Activity activity = findActivity(processInstanceId, activityName);
        return getActivityDefinition(activity);
    }

    public static ActivityDefinition getStartActivity(String processDefinitionName) {
        if (processDefinitionName == null || processDefinitionName.trim().length() == 0)
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Common_ProcesDefNameNullError", "流程定义名称为空!"));

        ClientProcessDefinition processDefinition = getRepositoryAccess().findProcessDefinitionByKey(
                processDefinitionName);
        // The definition's initial activity. A definition without one raises an EasyflowException
        // naming the definition.
        Activity activity = processDefinition.getInitial();
        if (activity != null) {
            return getActivityDefinition(activity);
        }

        throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Process_Definition_NoStartActivityError", "流程没有开始活动!流程编号为：")
                + processDefinitionName));
    }

    public static ActivityDefinition getNextActivity(long taskId, String transitionName, Map<String, ?> variableMap) {
        // Null keys or values in the variables are rejected before the task is loaded.
        checkMap(variableMap);
        ExecutionService executionService = getExecutionService();
        Task task = getTask(taskId);
        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }
        Execution execution = executionService.findExecutionById(task.getExecutionId());
        // The activity is taken from the definition by the task's activity name, which can differ
        // from the execution's current activity once the execution has moved on;
        // getNextActivityDefinition handles both cases.
        Activity activity = ((ExecutionImpl) execution).getProcessDefinition().findActivity(task.getActivityName());
        return getNextActivityDefinition(execution, activity, transitionName, variableMap);
    }

    /**
     * Predicts where a signal would lead without signalling, by evaluating the outgoing
     * transitions of the given activity.
     */
    private static ActivityDefinition getNextActivityDefinition(Execution execution, Activity activity,
                                                                String signalName, Map<String, ?> parameters) {
        ExecutionImpl executionImpl = (ExecutionImpl) execution;
        // When the execution currently sits on another activity, its activity is set to the given
        // one for the evaluation and set back afterwards. The prediction thus starts from the
        // task's activity, and the execution ends up where it was.
        if (!executionImpl.getActivityName().equals(activity.getName())) {
            Activity oldActivity = null;
            // make sure we restore the original activity
            oldActivity = executionImpl.getActivity();
            executionImpl.setActivity(activity);
            Transition transition = getTransition((ExecutionImpl) execution, signalName, parameters);
            Activity nextactivity = transition.getDestination();
            ActivityDefinition at = getActivityDefinition(nextactivity);
            executionImpl.setActivity(oldActivity);
            return at;
        } else {
            // The common case: the execution already stands on the task's activity, so no swap is
            // needed.
            Transition transition = getTransition((ExecutionImpl) execution, signalName, parameters);
            Activity nextactivity = transition.getDestination();
            return getActivityDefinition(nextactivity);
        }
    }

    private static Transition getTransition(ExecutionImpl execution, String signalName,
                                            Map<String, ?> parameters) {
        Transition transition = null;
        // Without parameters, the execution's own variables decide conditional transitions.
        if (parameters == null) {
            transition = getTransition(execution, signalName);
        } else {

            Map<String, ?> oldParams = null;
            // The caller's parameters replace the execution variables only while the transition is
            // chosen. The finally block removes them and puts the old variables back even when
            // evaluation throws, so a prediction leaves no variables behind.
            oldParams = execution.getVariables();
            execution.setVariables(parameters);
            try {
                transition = getTransition(execution, signalName);
            } finally {
                execution.removeVariables();
                execution.setVariables(oldParams);
            }

        }
        // Guards against a null result; the two-argument getTransition itself already throws when
        // nothing matches.
        if (transition == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Transition_NoTransitionError", "流程流转时找不到对应转移：")
                    + signalName));
        }
        return transition;
    }

    public static ActivityDefinition getNextActivityAfterStartActivity(String processDefinitionName,
                                                                       String transitionName, Map<String, ?> variableMap) {
        // At least one of transition name and variable map must be given, since name-driven
        // transitions need the name and conditional ones need the variables.
        if ((transitionName == null || transitionName.trim().length() == 0)
                && (variableMap == null || variableMap.size() == 0))
            throw new IllegalArgumentException(
                    "Invalid Parameters! transitionLabel and variableList can't be NULL or EMPTY together!");

        checkMap(variableMap);

        List<Transition> trans = getSubsequentTransitions(processDefinitionName);
        Activity activity = null;
        for (Transition tran : trans) {
            // Transitions are checked in definition order and the first hit wins: decision type
            // "0" matches on name, type "1" on its condition. Example: with [approve (type "0"),
            // auto (type "1", condition true)], the name "approve" returns approve; a blank name
            // skips approve and returns auto.
            if (tran.getDecisionType().equals("0") && tran.getName().equals(transitionName)) {
                activity = tran.getDestination();
                break;
            } else if (tran.getDecisionType().equals("1")) {
                Condition condition = tran.getCondition();
                if (condition != null && condition.evaluate(variableMap)) {
                    activity = tran.getDestination();
                    break;
                }
            }
        }

        // Transitions of any other decision type, and conditions that evaluate false or are
        // missing, leave activity null and end in the exception.
        if (activity != null) {
            return getActivityDefinition(activity);
        } else {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Condition_NoOutGoingActivityError",
                    "流程流转时基于规则找不到正确的下一步活动!"));
        }

    }

    public static ActivityDefinition getLastActivity(long taskId) {

        HistoryService historyService = getHistoryService();

        // The task must still be found by the task service. The instance's definition row is then
        // loaded, so draft definitions can be refused.
        Task task = getTask(taskId);

        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }

        long processInsId = task.getProcessInstanceId();

        ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
        String processDefId = historyService.getProcessInstance(processInsId).getProcessDefinitionId();
        Tewwd00 tewwd00 = dao.getProcessDefinitionByDefID(processDefId);

        if (tewwd00.getState().equals("draft")) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Process_Definition_InDraftError", "流程处于草稿状态!"));
        }

        // The track is read with true here, while most other callers pass false; the task's
        // position is searched in this list.
        List<HistoryActivityInstance> atList = getTrackings(processInsId).getHistoryActivityInstances(true);
        int currentPosition = -1;
        // The break leaves only the inner task loop, so the outer scan keeps going toward index 0,
        // and currentPosition ends at the earliest activity instance holding the task.
        for (int i = (atList.size() - 1); i >= 0; i--) {
            HistoryActivityInstance at = atList.get(i);
            List<HistoryTask> historyTaskList = at.getHistoryTasks();
            for (HistoryTask historyTask : historyTaskList) {
                if (historyTask.getId() == taskId) {
                    currentPosition = i;
                    break;
                }
            }
        }

        // The task must be found at a position above 0, since both this lookup and currentPosition
        // - 1 below index into the list.
        HistoryActivityInstance at = atList.get(currentPosition);
        ClientProcessDefinition processDefinition = getRepositoryAccess().findProcessDefinitionById(processDefId);
        Activity activity = processDefinition.getActivity(at.getActivityName());

        // 唯一的进入转移来自并发分支节点时，返回该分支节点
        if (activity.getIncomingTransitions().size() == 1) {
            // Only a Fork source is special-cased; a single incoming transition from any other
            // activity type falls through to the positional rule below.
            Transition tran = activity.getIncomingTransitions().get(0);
            if (tran.getSource().getType().equals("Fork")) {
                return getActivityDefinition(tran.getSource());
            }
        }

        // Otherwise the entry just before the task's activity instance in the track is taken, by
        // position alone, and its activity is resolved in the definition version the instance runs
        // on.
        HistoryActivityInstance lastat = atList.get(currentPosition - 1);
        Activity lastactivity = processDefinition.getActivity(lastat.getActivityName());

        return getActivityDefinition(lastactivity);
    }

    public static List<HistoryActivityInstance> getCurrentActivityInstances(long processInstanceId) {
        // A missing track or activity list raises an EasyflowException instead of returning an
        // empty list.
        HistoryProcessInstance track = getTrackings(processInstanceId);
        if (track == null) {
            throw new EasyflowException("can not get ProcessTrack");
        }
        List<HistoryActivityInstance> activityInsHistories = track.getHistoryActivityInstances(false);
        if (activityInsHistories == null) {
            throw new EasyflowException("can not get activityInsHistories");
        }
        // Ended instances are removed from the returned list through the iterator. Every instance
        // whose state is not "ended" stays, in track order.
        Iterator itr = activityInsHistories.iterator();
        while (itr.hasNext()) {
            HistoryActivityInstance activityInsHistory = (HistoryActivityInstance) itr.next();
            if (activityInsHistory.getState().equals("ended")) {
                itr.remove();
            }
        }
        return activityInsHistories;
    }

    public static HistoryProcessInstance getTrackings(long processInstanceId) {
        // Same lookup as getProcessInstance; both read the history instance together with its
        // activity track.
        HistoryService historyService = getHistoryService();
        return historyService.getProcessInstance(processInstanceId);
    }

    public static HistoryProcessInstance getProcessInstance(long processInstanceId) {
        HistoryService historyService = getHistoryService();
        return historyService.getProcessInstance(processInstanceId);
    }

    public static List<HistoryProcessInstance> getSubProcessInstances(long activityInstanceId) {
        HistoryService historyService = getHistoryService();
        return historyService.getSubProcessInstances(activityInstanceId);
    }

    public static Map<String, Object> getVariables(long processInstanceId) {
        ExecutionService executionService = getExecutionService();
        // The instance must exist in history before variables are loaded from the execution
        // service.
        HistoryProcessInstance processInstance = getProcessInstance(processInstanceId);
        if (processInstance == null) {
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntFindProcessInstanceError",
                            "找不到对应的流程实例!实例ID为:" + processInstanceId));
        }
        return executionService.loadVariables(processInstanceId);
    }

    public static Object getVariableValue(long processInstanceId, String variableName) {
        if (variableName == null || variableName.trim().length() == 0) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_VariableNameNullError", "变量名为空!"));
        }

        // A variable stored with a null value is treated like a missing one: both raise an
        // EasyflowException, so the method never returns null.
        Map<String, Object> param = getVariables(processInstanceId);
        if (param != null && param.get(variableName) != null) {
            return param.get(variableName);
        }

        throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_CanntFindVariableValueError",
                "找不到对应的变量!"));

    }

    public static ProcessDefinition getProcessDefinition(String processDefinitionName) {
        if (processDefinitionName == null || processDefinitionName.trim().length() == 0) {
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Common_ProcessDefinitionNameNullError", "流程编号为空!"));
        }

        // Resolved by key, the same lookup used to start processes.
        return getRepositoryAccess().findProcessDefinitionByKey(processDefinitionName);

    }

    public static void returns(long taskId, String userName, String comment) {
        ExecutionService executionService = getExecutionService();

        // The task must exist and still be signalling, and a host task must have no undertake
        // tasks left.
        Task task = getAndCheckTask(taskId);
        String executionId = task.getExecutionId();
        Execution execution = executionService.findExecutionById(executionId);
        // backtrace finds the activity instance the current execution came from. It walks up to
        // parent executions when no track entry left along an incoming transition of the current
        // activity.
        HistoryActivityInstance activityInstance = backtrace(execution);

        if (activityInstance == null) {
            throw new EasyflowException("can not get last activity");
        }

        // Fork, Join, CounterSignature, Approve and Completion targets cannot be returned to, and
        // collaborator tasks cannot be returned.
        if (!canReturnOrUndo(activityInstance.getType(), task.getTaskType())) {
            throw new EasyflowException("the activity or task type is not permitted to return");
        }
        // The people who completed the earlier activity instance get the returned work back.
        List<User> userList = appointUsers(activityInstance);

        // The returning user, comment and task id ride along as marker variables; no caller
        // variables are added.
        Map<String, ?> variableMap = initializeVariableMap(userName, comment, taskId, null);
        ((ProcessInstance) execution).setAppointedUsers(userList);
        // The jump is labelled "Return". Appointed users are set just before it and cleared right
        // after, the same bracket submit uses; the execution must also be a ProcessInstance for
        // these casts to hold.
        executionService.jumpTo(execution, activityInstance.getActivityName(), variableMap, "Return");
        ((ProcessInstance) execution).setAppointedUsers(null);

    }

    public static void returns(long taskId, String userName, String comment, List<User> userList) {
        ExecutionService executionService = getExecutionService();

        Task task = getAndCheckTask(taskId);
        String executionId = task.getExecutionId();
        Execution execution = executionService.findExecutionById(executionId);
        HistoryActivityInstance activityInstance = backtrace(execution);

        if (activityInstance == null) {
            throw new EasyflowException("can not get last activity");
        }

        if (!canReturnOrUndo(activityInstance.getType(), task.getTaskType())) {
            throw new EasyflowException("不支持回退到[" + activityInstance.getType() + "]节点或当前["
                    + task.getTaskType() + "]类型任务不支持回退!");
        }
        // A null list falls back to the earlier completers; an empty list is passed on as given.
        if (userList == null) {
            userList = appointUsers(activityInstance);
        }

        Map<String, ?> variableMap = initializeVariableMap(userName, comment, taskId, null);
        ((ProcessInstance) execution).setAppointedUsers(userList);
        executionService.jumpTo(execution, activityInstance.getActivityName(), variableMap, "Return");
        ((ProcessInstance) execution).setAppointedUsers(null);
    }

    /**
     * Returns to a named earlier activity rather than to the immediately previous one.
     */
    public static void returnsTo(long taskId, String activityName, String userName, String comment) {
        ExecutionService executionService = getExecutionService();
        Task task = getAndCheckTask(taskId);

        // The task is checked before the name, so an unknown or already handled task fails first.
        if (activityName == null || activityName.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid Parameters! activityName can't be null or empty!");
        }
        String executionId = task.getExecutionId();
        Execution execution = executionService.findExecutionById(executionId);

        String currentactivityName = task.getActivityName();
        // Returning to the activity the task is on is refused.
        if (currentactivityName.equals(activityName)) {
            throw new EasyflowException("can not returns to the same activity");
        }
        List<HistoryActivityInstance> activityInstances = getTrackings(task.getProcessInstanceId())
                .getHistoryActivityInstances(false);
        int position = -1;
        // Scans newest to oldest, so the latest visit of the activity is the target. Example:
        // track [A, B, A, C] with name A selects index 2.
        for (int m = activityInstances.size() - 1; m >= 0; m--) {
            HistoryActivityInstance at = activityInstances.get(m);
            if (at.getActivityName().equals(activityName)) {
                position = m;
                break;
            }
        }
        // An activity never visited in this instance cannot be a return target.
        if (position == -1) {
            throw new EasyflowException("The ActivityName does not exist in ActivityTrack");
        }
        HistoryActivityInstance activityInstance = activityInstances.get(position);

        if (activityInstance == null) {
            throw new EasyflowException("can not get activity with name: " + activityName);
        }

        boolean b = canReturnOrUndo(activityInstance.getType(), task.getTaskType());
        if (!b) {
            throw new EasyflowException("The activity or task type is not permitted to return");
        }

        // The users who completed that latest visit are appointed.
        List<User> userList = appointUsers(activityInstance);

        Map<String, ?> variableMap = initializeVariableMap(userName, comment, taskId, null);
        ((ProcessInstance) execution).setAppointedUsers(userList);
        executionService.jumpTo(execution, activityInstance.getActivityName(), variableMap, "Return");
        ((ProcessInstance) execution).setAppointedUsers(null);

    }

    /**
     * Variant with explicit users; same target search and checks as the four-argument form.
     */
    public static void returnsTo(long taskId, String activityName, String userName, String comment, List<User> userList) {
        ExecutionService executionService = getExecutionService();

        Task task = getAndCheckTask(taskId);

        if (activityName == null || activityName.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid Parameters! activityName can't be null or empty!");
        }
        String executionId = task.getExecutionId();
        Execution execution = executionService.findExecutionById(executionId);

        String currentactivityName = task.getActivityName();
        if (currentactivityName.equals(activityName)) {
            throw new EasyflowException("can not returns to the same activity");
        }
        List<HistoryActivityInstance> activityInstances = getTrackings(task.getProcessInstanceId())
                .getHistoryActivityInstances(false);
        int position = -1;
        for (int m = activityInstances.size() - 1; m >= 0; m--) {
            HistoryActivityInstance at = activityInstances.get(m);
            if (at.getActivityName().equals(activityName)) {
                position = m;
                break;
            }
        }
        if (position == -1) {
            throw new EasyflowException("The ActivityName does not exist in ActivityTrack");
        }
        HistoryActivityInstance activityInstance = activityInstances.get(position);

        if (activityInstance == null) {
            throw new EasyflowException("can not get activity with name: " + activityName);
        }

        boolean b = canReturnOrUndo(activityInstance.getType(), task.getTaskType());
        if (!b) {
            throw new EasyflowException("The activity or task type is not permitted to return");
        }
        // Null again means the completers of the target visit; an empty list is used as given.
        if (userList == null) {
            userList = appointUsers(activityInstance);
        }
        Map<String, ?> variableMap = initializeVariableMap(userName, comment, taskId, null);
        ((ProcessInstance) execution).setAppointedUsers(userList);
        executionService.jumpTo(execution, activityInstance.getActivityName(), variableMap, "Return");
        ((ProcessInstance) execution).setAppointedUsers(null);
    }

    // 取消任务后，根据任务号和用户号获取该用户新的任务ID
    public static Long undo(long taskId, String userId) {
        // Undoes first, then looks for the new open task the given user holds on the task's
        // activity. Null comes back when no such task exists, for example when the reopened task
        // went to someone else.
        undo(taskId);
        Task task = getTask(taskId);
        String activityName = task.getActivityName();
        List<HistoryActivityInstance> hisActInsts = getCurrentActivityInstances(task.getProcessInstanceId());
        if (hisActInsts != null && hisActInsts.size() > 0) {
            for (HistoryActivityInstance hisAct : hisActInsts) {
                if (hisAct.getActivityName().equals(activityName)) {
                    List<HistoryTask> hisTasks = hisAct.getHistoryTasks();
                    for (HistoryTask hisTask : hisTasks) {
                        // Matches on state "open" and the assignee; the id of the first match in
                        // track order is returned.
                        if (hisTask.getState().equals("open")
                                && hisTask.getAssignee().equals(userId)) {
                            return hisTask.getId();
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void undo(long taskId) {
        ExecutionService executionService = getExecutionService();

        // Only a task in state "completed" can be undone.
        Task task = getTask(taskId);
        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }
        if (!"completed".equals(task.getState())) {
            throw new EasyflowException("the task's state is not completed");
        }
        Execution execution = executionService.findExecutionById(task.getExecutionId());
        List<HistoryActivityInstance> activityInstances = getTrackings(task.getProcessInstanceId())
                .getHistoryActivityInstances(false);

        String activityName = task.getActivityName();
        int position = -1;
        HistoryActivityInstance activityInstance = null;
        String transitionname = null;
        String targetName = null;
        // Finds the newest ended visit of the task's activity and reads the transition it left by;
        // that transition's destination must still be active for undo to proceed.
        for (int i = activityInstances.size() - 1; i >= 0; i--) {
            activityInstance = activityInstances.get(i);
            if (activityInstance.getActivityName().equals(activityName)
                    && activityInstance.getState().equals("ended")) {
                transitionname = activityInstance.getTransitionName();

                Activity activity = ((ExecutionImpl) execution).getProcessDefinition().findActivity(
                        activityName);
                // The transition is looked up by the name recorded in the track; a name the
                // definition does not have raises an EasyflowException.
                Transition trans = activity.getOutgoingTransition(transitionname);
                if (trans == null) {
                    throw new EasyflowException("can not find correct transition.");
                }
                targetName = trans.getDestination().getName();
                position = i;
                break;
            }
        }

        HistoryActivityInstance currentActivityInstance = null;
        int currentposition = -1;
        // From that visit forward, the first active instance of the destination is checked. It
        // must be a permitted type and run in the same execution as the task, and none of its
        // tasks may be in state "available", which the message treats as taken.
        for (int j = position; j < activityInstances.size(); j++) {
            currentActivityInstance = activityInstances.get(j);
            if (currentActivityInstance.getActivityName().equals(targetName)
                    && currentActivityInstance.getState().equals("active")) {
                if (!canReturnOrUndo(currentActivityInstance.getType(), task.getTaskType())) {
                    throw new EasyflowException("the activity or task type is not permitted to undo");
                }
                if (!currentActivityInstance.getExecutionId().equals(execution.getId())) {
                    throw new EasyflowException("can not undo in different execution");
                }
                TaskService taskService = getTaskService();
                List<Task> taskList = taskService.createTaskQuery()
                        .activityInstanceId(currentActivityInstance.getActivityInstanceId()).list();
                for (Task it : taskList) {
                    if (it.getState().equals("available")) {
                        throw new EasyflowException("can not undo while task has been taken.");
                    }
                }
                currentposition = j;
                break;
            }
        }
        // Undo is refused when no active instance of the destination exists, for example once it
        // has been submitted further.
        if (currentposition == -1) {
            throw new EasyflowException("can not find current activityInstance with targetName: "
                    + targetName);
        }

        // activityInstance still holds the ended visit the first loop stopped at, so its
        // completers get the task back.
        List<User> userList = appointUsers(activityInstance);

        // The task's assignee is recorded as the acting user, and -1 stands for no acting task.
        Map<String, ?> variableMap = initializeVariableMap(task.getAssignee(), null, -1l, null);
        ((ProcessInstance) execution).setAppointedUsers(userList);
        // Jumps the execution back to the task's activity with the label "Undo".
        executionService.jumpTo(execution, activityInstance.getActivityName(), variableMap, "Undo");
        ((ProcessInstance) execution).setAppointedUsers(null);

    }

    public static void undoByProcessInstanceId(long processInstanceId, String userName) {
        // Undo by instance: the named user must have completed the activity that led to the
        // current one.
        if (userName == null || userName.trim().length() == 0) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_UserNameNullError", "用户名为空!"));
        }
        ExecutionService executionService = getExecutionService();
        // Exactly one current activity instance is required, as with parallel branches the target
        // would be ambiguous.
        List<HistoryActivityInstance> currentActivityInstances = getCurrentActivityInstances(processInstanceId);
        if (currentActivityInstances.size() != 1) {
            throw new EasyflowException(
                    "can not use this method, the size of current active activityInstance is not one");
        } else {
            HistoryActivityInstance currentActivityIns = currentActivityInstances
                    .get(0);
            TaskService taskService = getTaskService();
            List<Task> taskList = taskService.createTaskQuery()
                    .activityInstanceId(currentActivityIns.getActivityInstanceId()).list();
            // Any task of the current activity instance in state "available" blocks the undo.
            for (Task it : taskList) {
                if (it.getState().equals("available")) {
                    throw new EasyflowException("can not undo while task has been taken.");
                }
            }
            // The type check runs with a null task type, so only the activity type matters here.
            if (!canReturnOrUndo(currentActivityIns.getType(), null)) {
                throw new EasyflowException("the activity or task type is not permitted to undo");
            }

            Execution execution = executionService.findExecutionById(currentActivityIns.getExecutionId());
            String currentactivityName = currentActivityIns.getActivityName();
            List<HistoryActivityInstance> activityInstances = getTrackings(processInstanceId)
                    .getHistoryActivityInstances(false);
            int currentposition = -1;
            HistoryActivityInstance activityInstance = null;
            // The scan starts one below the newest entry and goes back, stopping at the first
            // instance whose recorded leaving transition leads to the current activity.
            for (int i = activityInstances.size() - 2; i >= 0; i--) {
                activityInstance = activityInstances.get(i);
                String transitionname = activityInstance.getTransitionName();
                Activity activity = ((ExecutionImpl) execution).getProcessDefinition().findActivity(
                        activityInstance.getActivityName());
                Transition trans = activity.getOutgoingTransition(transitionname);
                if (trans.getDestination().getName().equals(currentactivityName)) {
                    currentposition = i;
                    break;
                }
            }

            if (currentposition == -1) {
                throw new EasyflowException("can not find current activityInstance");
            }

            activityInstance = activityInstances.get(currentposition);
            String transitionname = activityInstance.getTransitionName();
            Activity activity = ((ExecutionImpl) execution).getProcessDefinition().findActivity(
                    activityInstance.getActivityName());
            Transition trans = activity.getOutgoingTransition(transitionname);
            // Repeats the loop's test on the chosen instance before the users are gathered.
            if (trans != null && trans.getDestination().getName().equals(currentactivityName)) {
                Boolean hasUser = false;
                List<User> userList = new ArrayList<User>();
                List<HistoryTask> historyTasks = activityInstance.getHistoryTasks();
                // Every completed task's assignee is appointed, each as a User whose id and name
                // are both the assignee; the undoing user must be among them, or nothing is
                // changed.
                for (HistoryTask historyTask : historyTasks) {
                    if (("completed").equals(historyTask.getState())) {
                        User user = new User(historyTask.getAssignee(), historyTask.getAssignee());
                        userList.add(user);
                        if (user.getUserName().equals(userName)) {
                            hasUser = true;
                        }
                    }
                }
                if (!hasUser) {
                    throw new EasyflowException("can not undo, invalid user");
                }
                Map<String, ?> variableMap = initializeVariableMap(userName, null, -1l, null);
                ((ProcessInstance) execution).setAppointedUsers(userList);
                // Jumps back to the earlier activity with the label "Undo", then clears the
                // appointed users.
                executionService.jumpTo(execution, activityInstance.getActivityName(), variableMap, "Undo");
                ((ProcessInstance) execution).setAppointedUsers(null);
            }

        }
    }

    public static void end(long processInstanceId, boolean isAsyn) {
        ExecutionService executionService = getExecutionService();
        // The instance must exist in history; an already ended instance makes checkIsEndState
        // throw.
        HistoryProcessInstance processInstance = getTrackings(processInstanceId);
        if (processInstance == null) {
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntFindProcessInstanceError",
                            "找不到对应的流程实例!实例ID为:" + processInstanceId));
        }
        // checkIsEndState either throws or returns true, so this block always runs for an instance
        // that is not ended.
        if (checkIsEndState(processInstance)) {
            List<HistoryActivityInstance> activityInstances = processInstance
                    .getHistoryActivityInstances(false);
            // Sub-instances are gathered from the activity instances whose types can start them.
            List<HistoryProcessInstance> historySubProcessList = getSubProcessList(activityInstances);
            // 如果找到的子流程为空，则表示未找到子流程
            if (historySubProcessList.size() != 0) {
                for (HistoryProcessInstance subProcessIns : historySubProcessList) {
                    // A sub-instance is ended when it is synchronous, or for any sub-instance when
                    // isAsyn is true; already ended ones are skipped, and the parent is ended
                    // last.
                    if (subProcessIns.getSync() || isAsyn) {
                        if (!subProcessIns.getState().equals("ended")) {
                            executionService.endProcessInstance(subProcessIns.getProcessInstanceId());
                        }
                    }
                }
            }
            executionService.endProcessInstance(processInstanceId);
        }
    }

    public static void suspend(long processInstanceId, boolean isAsyn) {
        ExecutionService executionService = getExecutionService();
        HistoryProcessInstance processInstance = getTrackings(processInstanceId);
        if (processInstance == null) {
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntFindProcessInstanceError",
                            "找不到对应的流程实例!实例ID为:" + processInstanceId));
        }
        // The parent must be "active", or checkIsSuspendState throws before any sub-instance is
        // touched.
        if (checkIsSuspendState(processInstance)) {
            List<HistoryActivityInstance> activityInstances = processInstance
                    .getHistoryActivityInstances(false);
            List<HistoryProcessInstance> historySubProcessList = getSubProcessList(activityInstances);
            // 如果找到的子流程为空，则表示未找到子流程
            if (historySubProcessList.size() != 0) {
                for (HistoryProcessInstance subProcessIns : historySubProcessList) {
                    if (subProcessIns.getSync() || isAsyn) {
                        // Each selected sub-instance must be active too. The first one that is not
                        // raises an exception and stops the loop, so the parent is not suspended.
                        if (!subProcessIns.getState().equals("active")) {
                            throw new EasyflowException("can not suspend subprocess in state: "
                                    + subProcessIns.getState());
                        }
                        executionService.suspendProcessInstance(subProcessIns.getProcessInstanceId());
                    }
                }

            }
            executionService.suspendProcessInstance(processInstanceId);

        }
    }

    public static void resume(long processInstanceId, boolean isAsyn) {
        ExecutionService executionService = getExecutionService();
        HistoryProcessInstance processInstance = getTrackings(processInstanceId);
        if (processInstance == null) {
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntFindProcessInstanceError",
                            "找不到对应的流程实例!实例ID为:" + processInstanceId));
        }
        // Unlike end and suspend, the state test returns false rather than throwing, and the else
        // branch turns that into an exception naming the state.
        if (checkIsResumeState(processInstance)) {
            List<HistoryActivityInstance> activityInstances = processInstance
                    .getHistoryActivityInstances(false);
            List<HistoryProcessInstance> historySubProcessList = getSubProcessList(activityInstances);
            // 如果找到的子流程为空，则表示未找到子流程
            if (historySubProcessList.size() != 0) {
                for (HistoryProcessInstance subProcessIns : historySubProcessList) {
                    if (subProcessIns.getSync() || isAsyn) {
                        // Selected sub-instances that are not suspended are passed over without
                        // error.
                        if (checkIsResumeState(subProcessIns)) {
                            executionService.resumeProcessInstance(subProcessIns.getProcessInstanceId());
                        }
                    }
                }
            }
            executionService.resumeProcessInstance(processInstanceId);
        } else {
            throw new EasyflowException("can not resume in state: " + processInstance.getState());
        }
    }

    /**
     * Resumes every suspended sub-instance, synchronous or not; the two-argument form filters by
     * the sync flag.
     */
    public static void resume(long processInstanceId) {
        ExecutionService executionService = getExecutionService();
        HistoryProcessInstance processInstance = getTrackings(processInstanceId);
        if (processInstance == null) {
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntFindProcessInstanceError",
                            "找不到对应的流程实例!实例ID为:" + processInstanceId));
        }
        if (checkIsResumeState(processInstance)) {
            List<HistoryActivityInstance> activityInstances = processInstance
                    .getHistoryActivityInstances(false);
            List<HistoryProcessInstance> historySubProcessList = getSubProcessList(activityInstances);
            // 如果找到的子流程为空，则表示未找到子流程
            if (historySubProcessList.size() != 0) {
                for (HistoryProcessInstance subProcessIns : historySubProcessList) {
                    if (checkIsResumeState(subProcessIns)) {
                        executionService.resumeProcessInstance(subProcessIns.getProcessInstanceId());
                    }
                }
            }
            executionService.resumeProcessInstance(processInstanceId);
        } else {
            throw new EasyflowException("can not resume in state: " + processInstance.getState());
        }

    }

    public static void deleteProcessInstance(long processInstanceId, boolean isAsyn) {
        ExecutionService executionService = getExecutionService();
        // No state check: active, suspended and ended instances are all deleted, selected
        // sub-instances first.
        HistoryProcessInstance processInstance = getTrackings(processInstanceId);
        if (processInstance == null) {
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntFindProcessInstanceError",
                            "找不到对应的流程实例!实例ID为:" + processInstanceId));
        }
        List<HistoryActivityInstance> activityInstances = processInstance
                .getHistoryActivityInstances(false);
        List<HistoryProcessInstance> historySubProcessList = getSubProcessList(activityInstances);
        // 如果找到的子流程为空，则表示未找到子流程
        if (historySubProcessList.size() != 0) {
            for (HistoryProcessInstance subProcessIns : historySubProcessList) {
                // Asynchronous sub-instances are deleted only when isAsyn is true; the others are
                // left in place.
                if (subProcessIns.getSync() || isAsyn) {
                    executionService.deleteProcessInstance(subProcessIns.getProcessInstanceId());
                }
            }
        }
        executionService.deleteProcessInstance(processInstanceId);

    }

    public static Delegation createDelegation(String consigner, String deputy, Date startTime, Date endTime) {
        // Both user ids are resolved to display names before the delegation is stored.
        String consignerName = getAppContextService().getUserName(consigner);
        String deputyName = getAppContextService().getUserName(deputy);

        return getDelegationService().createDelegation(consigner, consignerName, deputy, deputyName, startTime, endTime);
    }

    public static Delegation createDelegation(String consigner, String deputy, String processName, Date startTime,
                                              Date endTime) {
        // Same, limited to one process name.
        String consignerName = getAppContextService().getUserName(consigner);
        String deputyName = getAppContextService().getUserName(deputy);

        return getDelegationService().createDelegation(consigner, consignerName, deputy, deputyName, processName, startTime, endTime);

    }

    public static void removeDelegation(long delegateid) {
        getDelegationService().removeDelegation(delegateid);
    }

    public static List<Delegation> findDelegationBy(String consigner, String delegateStatus) {
        // Delegations given by the consigner, filtered by status.
        return getDelegationService().findDelegateBy(consigner, delegateStatus);
    }

    public static List<Delegation> findDelegationFor(String deputy, String delegateStatus) {
        // Delegations received by the deputy, filtered by status.
        return getDelegationService().findDelegateFor(deputy, delegateStatus);
    }

    public static long addTask(long taskId, String userName) {
        // Adds a task for the named user next to taskId; a blank user name is rejected before the
        // task service is called.
        if (userName == null || userName.trim().length() == 0) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_UserNameNullError", "用户名为空!"));
        }
        TaskService taskService = getTaskService();
        return taskService.addTask(taskId, userName);
    }
    
    public static long addTask(long taskId, String userName,String comment) {
        if (userName == null || userName.trim().length() == 0) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_UserNameNullError", "用户名为空!"));
        }
        TaskService taskService = getTaskService();
        return taskService.addTask(taskId, userName, comment);
    }
    
    /**
     * The flag is passed as isCollaboratorTask. Collaborator tasks cannot be returned, and their
     * completers are skipped when return users are gathered.
     */
    public static long addTask(long taskId, String userName, boolean isCollaboratorTask) {
        if (userName == null || userName.trim().length() == 0) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_UserNameNullError", "用户名为空!"));
        }
        TaskService taskService = getTaskService();
        return taskService.addTask(taskId, userName,isCollaboratorTask);
    }
    
    // 人工活动的时候增加一个任务，需要回传当前任务处理人,comment
    public static long addTask(long taskId, String userName, String manualActType, String activityName, String activityDisplayName,
                               String comment) {
        // Used by submit to create undertake tasks. manualActType, the next activity's name and
        // display name, and the comment are passed through unchanged.
        if (userName == null || userName.trim().length() == 0) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_UserNameNullError", "用户名为空!"));
        }
        TaskService taskService = getTaskService();
        return taskService.addTask(taskId, userName, manualActType, activityName, activityDisplayName, comment);
    }

    public static void deleteTask(long taskId) {
        TaskService taskService = getTaskService();
        // Removes the task through the task service with no checks here.
        taskService.deleteTask(taskId);
    }

    public static void takeTask(long taskId, String userName) {
        TaskService taskService = getTaskService();
        // Claims the task for the user.
        taskService.takeTask(taskId, userName);
    }

    public static void undoTakeTask(long taskId, String userName) {
        TaskService taskService = getTaskService();
        // Gives a claimed task back.
        taskService.undoTakeTask(taskId, userName);
    }

    public static void endCountersignature(long processInstanceId) {
        // Requires exactly one current activity instance, and its type must be "CounterSignature".
        List<HistoryActivityInstance> activityinstances = getCurrentActivityInstances(processInstanceId);
        if (activityinstances.size() != 1) {
            throw new EasyflowException(
                    "can not end countersignature. CurrentActivityInstances number is not one");
        }
        HistoryActivityInstance activityinstance = activityinstances.get(0);
        if (!activityinstance.getType().equals("CounterSignature")) {
            throw new EasyflowException("can not end countersignature. not countersignature activity");
        }
        long activityInstanceId = activityinstance.getActivityInstanceId();
        List<HistoryProcessInstance> list = getSubProcessInstances(activityInstanceId);
        ExecutionDAO executionDAO = new ExecutionDAO();
        Tewwf04 tewwf04 = null;
        // For each sub-instance started from that activity instance, an execution record whose
        // parentIdx is 0 is set to 1 and saved; records with other values are left alone.
        for (HistoryProcessInstance instance : list) {
            tewwf04 = executionDAO.getExecution(instance.getProcessInstanceId());
            if (tewwf04 != null && (tewwf04.getParentIdx().equals(new Long(0)))) {
                tewwf04.setParentIdx(new Long(1));
                executionDAO.updateExecution(tewwf04);
            }
        }
        // The parent execution's variable mustCompletedSubprocessCount is set to 0, and the
        // execution is then signalled without a transition name.
        ProcessInstance processInstance = WorkflowManager.getExecutionService().findProcessInstanceById(
                activityinstance.getExecutionId());
        ((ExecutionImpl) processInstance).setVariable("mustCompletedSubprocessCount", 0);
        ((ExecutionImpl) processInstance).signal();
    }

    public static List<ProcessDefinition> getProcessDefinitions(boolean draftIncluded) {
        ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
        // Every stored definition row is read; draft rows are flagged suspended and skipped unless
        // draftIncluded is true.
        List processlist = dao.getAllProcessDefinitions();
        List<ProcessDefinition> list = new ArrayList<ProcessDefinition>();

        for (int i = 0; i < processlist.size(); i++) {
            Tewwd00 tewwd00 = (Tewwd00) processlist.get(i);
            boolean isSuspended = ("draft".equals(tewwd00.getState()));

            if (!draftIncluded && isSuspended)
                continue;

            ProcessDefinitionImpl processDefinition = new ProcessDefinitionImpl();

            processDefinition.setId(tewwd00.getProcessDefId());
            processDefinition.setName(tewwd00.getName());
            processDefinition.setDisplayName(tewwd00.getDisplayname());
            processDefinition.setDescription(tewwd00.getDesc());

            processDefinition.setSuspended(isSuspended);
            // The deploy time is stored as text in the row and converted with DateHelper.
            processDefinition.setDeploymentTime(DateHelper.String2Date(tewwd00.getDeploytime()));

            processDefinition.setVersion(tewwd00.getVersion());

            list.add(processDefinition);
        }

        return list;
    }

    /**
     * Never returns false: an ended instance throws, and any other state returns true.
     */
    private static boolean checkIsEndState(HistoryProcessInstance processInsHistory) {
        if (processInsHistory.getState().equals("ended")) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntEndError",
                    "不能结束该流程实例!其状态为：") + processInsHistory.getState()));
        }
        return true;
    }

    /**
     * Throws for any state but "active".
     */
    private static boolean checkIsSuspendState(HistoryProcessInstance processInsHistory) {
        if (!(processInsHistory.getState().equals("active"))) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Process_Instance_CanntSuspendError",
                    "不能挂起非活动状态的流程实例!其状态为：") + processInsHistory.getState()));
        }
        return true;
    }

    /**
     * Returns false instead of throwing, leaving the reaction to the caller; resume(…) throws,
     * while sub-instance loops skip.
     */
    private static boolean checkIsResumeState(HistoryProcessInstance processInsHistory) {
        if (!(processInsHistory.getState().equals("suspended"))) {
            return false;
        }
        return true;

    }

    /**
     * Returns an empty list, never null, so callers can iterate without a check.
     */
    private static List<HistoryProcessInstance> getSubProcessList(List<HistoryActivityInstance> activityInstances) {
        List<HistoryProcessInstance> historySubProcessList = new ArrayList<HistoryProcessInstance>();
        if (activityInstances == null)
            return historySubProcessList;
        for (HistoryActivityInstance activityInstance : activityInstances) {
            String activityType = activityInstance.getType();

            // Only these four activity types are asked for sub-instances, and the results are
            // concatenated in track order.
            if (activityType.equals("SubProcess")
                    || activityType.equals("CounterSignature")
                    || activityType.equals("Manual")
                    || activityType.equals("Initial")) {
                HistoryService historyService = getHistoryService();
                List<HistoryProcessInstance> SubProcessList = historyService
                        .getSubProcessInstances(activityInstance.getActivityInstanceId());

                if (SubProcessList != null) {
                    for (HistoryProcessInstance historyProcessInstance : SubProcessList) {
                        historySubProcessList.add(historyProcessInstance);
                    }
                }

            }

        }
        return historySubProcessList;
    }

    /**
     * A null map passes; any null key or null value is rejected.
     */
    private static void checkMap(Map hashMap) {
        if (hashMap != null)
            if (hashMap.keySet().contains(null) || hashMap.values().contains(null))
                throw new IllegalArgumentException("Invalid variableMap! key or value can't be NULL");
    }

    private static void checkStartParameters(String processDefinitionName, String starterName, Map variableMap,
                                             String description) {
        if (processDefinitionName == null || processDefinitionName.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid Parameters!processDefinitionName can't be null or empty.");
        }
        // starterName must have 1 to 50 characters after trimming. For example, "  bob  " passes
        // with trimmed length 3 and is used untrimmed. The description may be null but not longer
        // than 2000 trimmed characters.
        if (starterName == null || starterName.trim().length() == 0 || starterName.trim().length() > 50) {
            throw new IllegalArgumentException(
                    "Invalid Parameters! starterName can't be null, empty or longer than 50.");
        }
        if (description != null && description.trim().length() > 2000) {
            throw new IllegalArgumentException("Invalid Parameters! description can't be longer than 2000.");
        }
        checkMap(variableMap);
    }

    private static List<Transition> getCurrentOutgoingTransitions(Activity activity) {
        // Transitions as defined on the activity, with no evaluation.
        return activity.getOutgoingTransitions();
    }

    private static String getTransitionName(String transitionName, String processDefinitionName) {
        // A blank name is resolved here. One outgoing transition gives its name; several with a
        // name-driven first transition ("0") fail, because the caller must choose; several
        // otherwise keep the name blank, so conditions decide.
        if (transitionName == null || transitionName.trim().length() == 0) {
            List<Transition> tList = getSubsequentTransitions(processDefinitionName);
            if (tList == null) {
                throw new EasyflowException("can't find the right transition after start activity");
            }
            if (tList.size() == 1) {
                transitionName = tList.get(0).getName();
            } else {
                // Example: [toA (type "1"), toB (type "1")] with no name returns the blank name
                // unchanged, while [toA (type "0"), toB (type "0")] throws.
                if (tList.get(0).getDecisionType().equals("0"))
                    throw new EasyflowException("can't find the right transition after start activity");
            }
        }
        return transitionName;
    }

    private static List<User> appointUsers(HistoryActivityInstance activityInstance) {
        List<User> userList = new ArrayList<User>();
        // The empty list is replaced by the completers; the result is null only when
        // activityInstance is null.
        userList = getTaskCompletersOfActivityInstance(activityInstance);
        return userList;
    }
    
    /**
     * 是否能取消任务
     * @param taskId
     * @return
     */
    public static boolean canUndoTask(long taskId){
        // The cheap checks come first: the task must be completed, and its instance must not have
        // ended.
        HistoryTask task = getHistoryTask(taskId);
        // 已完成的且流程实例没结束
        if (!task.getState().equals("completed")) {
            return false;
        } else {
            HistoryProcessInstance pi = getProcessInstance(task.getProcessInstanceId());
            if (pi != null && pi.getState().equals("ended")) {
                return false;
            }
        }
        //正常提交
        String transitionName = getHistoryService().getHistoryActivityInstanceByActInsId(task.getHistoryActivityInstanceId()).getTransitionName();
        // transitionName, read just above from the task's activity instance, is the transition the
        // task was submitted along; taskType decides the final host check.
        String taskType = task.getTaskType();
        boolean isActiveOfNextActInst =  false ;
        
        HistoryActivityInstance hai = null;
        HistoryActivityInstance nextHai = null;
        try{
            // getNextActiveActivityInstance returns the latest active instance of the target
            // activity. getNextActivityInstance returns the earliest instance in the track other
            // than the task's own. Any exception in these lookups makes the answer false.
            hai = getNextActiveActivityInstance( taskId ,  transitionName) ;
            if(hai != null) {
                isActiveOfNextActInst = true;
                nextHai = getNextActivityInstance( taskId ,  transitionName) ;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        if(nextHai != null && hai != null){
            // Both being the same instance means the target has been entered once and is still
            // active. Example: track [A, B(active)] passes this test; [A, B(ended), A, B(active)]
            // does not and gives false.
            if(nextHai.getActivityInstanceId().toString().equals(hai.getActivityInstanceId().toString())){
                // A null, empty or single-space transition name gives false.
                if(transitionName == null || " ".equals(transitionName) || "".equals(transitionName)){
                    return false;
                }else if(transitionName.contains("Return to") || transitionName.contains("Jump to")
                        || transitionName.contains("Force end") || transitionName.contains("Undo to")){
                    //回退、取消、跳转、强制结束后的流转不可取消
                    return false;
                }else if(!isActiveOfNextActInst ){
                    return false;
                }else{
                    //仅主办任务可取消
                    if("host".equals(taskType)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Example: ("Manual", "host") gives true, ("Manual", "collaborator") false and ("Fork",
     * anything) false. A null task type, as undoByProcessInstanceId passes, checks only the
     * activity type.
     */
    private static boolean canReturnOrUndo(String activityType, String taskType) {
        if ("Fork".equals(activityType) || "Join".equals(activityType)
                || "CounterSignature".equals(activityType)) {
            return false;
        } else if ("Approve".equals(activityType) || "Completion".equals(activityType)) {
            return false;
        } else if ("collaborator".equals(taskType)) {
            return false;
        } else {
            return true;
        }
    }

    private static Map<String, Object> initializeVariableMap(String userName, String comment, long taskid,
                                                             Map<String, ?> variableMap) {
        // Only null and "" become " "; a string of several spaces is kept as it is.
        if (comment == null || comment.equals(""))
            comment = " ";
        // The caller's map is copied, never modified. The three marker keys, each ending in a
        // colon, overwrite caller keys of the same name.
        Map<String, Object> newMap = new HashMap<String, Object>();
        if (variableMap != null) {
            newMap.putAll(variableMap);
        }

        newMap.put("UsernameAsVariable:", userName);
        newMap.put("CommentAsVariable:", comment);
        // The undo paths pass -1 when there is no acting task.
        newMap.put("TaskIdAsVariable:", taskid);
        return newMap;
    }

    private static Task getAndCheckTask(long taskId) {
        Task task = getTask(taskId);

        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }

        // isSignalling false means the task has already been handled.
        if (!task.isSignalling()) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_NoSignalingStateError", "该任务已处理，不能重复处理!"));
        }
        
        // A host task cannot move on while undertake tasks created under it remain.
        if("host".equals(task.getTaskType())){
            List<Task> utTasks =  getUndertakeTasks(taskId);
            if(utTasks != null && utTasks.size() > 0){
                throw new EasyflowException("该任务下的承办任务尚未完成！");
            }
        }
        
        
        return task;
    }

    private static HistoryActivityInstance backtrace(Execution execution) {

        // The track is read for the execution's process instance, so subprocess executions search
        // their own instance's track.
        long processinsId = execution.getProcessInstance().getDbid();
        List<HistoryActivityInstance> activityInstances = getTrackings(processinsId)
                .getHistoryActivityInstances(false);
        Activity activity = ((ExecutionImpl) execution).getActivity();
        List<Transition> incomingTrans = activity.getIncomingTransitions();

        // Newest first, each instance's leaving transition name is compared with the incoming
        // transitions of the execution's current activity; the first match is where the execution
        // came from. Example: current C with incoming "b2c" and track [A left "a2b", B left "b2c"]
        // returns B.
        for (int i = activityInstances.size() - 1; i >= 0; i--) {
            HistoryActivityInstance atahead = activityInstances.get(i);
            String transitionname = atahead.getTransitionName();
            for (int m = 0; m < incomingTrans.size(); m++) {
                Transition tran = incomingTrans.get(m);
                if (tran.getName().equals(transitionname)) {
                    return atahead;
                }
            }
        }

        // With no match, for example for a child execution, parents are walked upward, skipping
        // those without an activity.
        ExecutionImpl parentExecution = (ExecutionImpl) execution.getParent();
        while (parentExecution != null) {
            activity = parentExecution.getActivity();
            if (activity != null) {
                // For a Manual or Start parent activity, its newest track entry is returned
                // directly; otherwise, or if that name is missing from the track, the search
                // restarts from the parent's incoming transitions.
                if (activity.getType().equals("Manual")
                        || activity.getType().equals("Start")) {
                    for (int i = activityInstances.size() - 1; i >= 0; i--) {
                        HistoryActivityInstance atahead = activityInstances.get(i);
                        if (atahead.getActivityName().equals(activity.getName())) {
                            return atahead;
                        }
                    }
                }
                return backtrace(parentExecution);
            }
            parentExecution = parentExecution.getParent();
        }
        // Null when no ancestor has an activity; returns and returnsTo turn that into an
        // EasyflowException.
        return null;

    }

    /**
     * Same first phase as backtrace but without the parent walk, and it throws instead of
     * returning null.
     */
    public static HistoryActivityInstance getLastActivityInstance(Execution execution) {

        int position = -1;
        long processinsId = execution.getProcessInstance().getDbid();
        List<HistoryActivityInstance> activityInstances = getTrackings(processinsId)
                .getHistoryActivityInstances(false);
        Activity activity = ((ExecutionImpl) execution).getActivity();
        List<Transition> incomingTrans = activity.getIncomingTransitions();

        for (int i = activityInstances.size() - 1; i > -1; i--) {
            HistoryActivityInstance atahead = activityInstances.get(i);
            String transitionname = atahead.getTransitionName();
            for (int m = 0; m < incomingTrans.size(); m++) {
                Transition tran = incomingTrans.get(m);
                if (tran.getName().equals(transitionname)) {
                    position = i;
                    // Setting m and i past their bounds ends both loops at the first match, like a
                    // labelled break.
                    m = incomingTrans.size() + 1;
                    i = -1;
                }
            }
        }

        if (position == -1) {
            throw new EasyflowException("can not get last Activity");
        }

        return activityInstances.get(position);
    }

    /**
     * Builds a separate description object for an activity; which fields are filled depends on the
     * behaviour type.
     */
    public static ActivityDefinition getActivityDefinition(Activity activity) {

        ActivityDefinition activityDefinition = new ActivityDefinition();

        activityDefinition.setId(activity.getDbid());

        activityDefinition.setName(activity.getName());
        activityDefinition.setDisplayName(activity.getDisplayName());
        activityDefinition.setActivityType(activity.getType());
        activityDefinition.setDescription(((ActivityImpl) activity).getDescription());

        ActivityBehaviour activityBeaviour = ((ActivityImpl) activity).getActivityBehaviour();

        // Every behaviour is cast to EasyflowActivity, so an activity whose behaviour is not one
        // cannot be described.
        activityDefinition.setExtendedParameters(((EasyflowActivity) activityBeaviour).getActivityExtraParameters());

        // Countersign activities get a new list holding the same description objects, so editing
        // the list leaves the definition alone, while editing an element does not.
        if (activityBeaviour instanceof CounterSignatureActivity) {
            CounterSignatureActivity counterSignatureActivity = (CounterSignatureActivity) activityBeaviour;

            List<SubProcessDescription> subprocessdesList = new ArrayList<SubProcessDescription>();

            for (int i = 0; i < counterSignatureActivity.getSubProcessDescriptionList().size(); i++) {
                SubProcessDescription subprocessdes = counterSignatureActivity
                        .getSubProcessDescriptionList().get(i);
                subprocessdesList.add(subprocessdes);
            }
            activityDefinition.setStartParameters(subprocessdesList);
            activityDefinition.setExtendedParameters(counterSignatureActivity.getActivityExtraParameters());
        }

        // Manual and Start behaviours are cast to EasyflowExternalActivity to read their task
        // definition.
        if (activityBeaviour instanceof ManualActivity || activityBeaviour instanceof StartActivity) {
            // 外部任务 定义

            EasyflowExternalActivity externalactivity = (EasyflowExternalActivity) activityBeaviour;

            activityDefinition.setDefferedDistribution(externalactivity.getTaskDefinition().isDefferedDistribution());
            activityDefinition.setParticipantSet(externalactivity.getTaskDefinition().getParticipantSet());
            activityDefinition.setTaskHandlingType(externalactivity.getTaskDefinition().getTaskHandlingType());

            String formName = externalactivity.getTaskDefinition().getFormResourceName();
            // An activity without its own form falls back to the form named on its process
            // definition.
            if (formName == null) {
                formName = externalactivity.getTaskDefinition().getProcessDefinition().getFormResourceName();
            }
            activityDefinition.setFormResourceName(formName);

            activityDefinition.setReturnsSetting(externalactivity.getTaskDefinition().getReturnsSetting());
            activityDefinition.setFieldSettings(externalactivity.getTaskDefinition().getFieldSettings());
            activityDefinition.setRuntimeParameters(externalactivity.getTaskDefinition().getRuntimeParameters());
            activityDefinition.setTimeoutSetting(externalactivity.getTaskDefinition().getTimeoutSetting());
            activityDefinition.setAppointUsersTactics(externalactivity.getTaskDefinition().getAppointUsersTactics());

        }

        if (activityBeaviour instanceof SubProcessActivity) {

            SubProcessActivity subprocessActivity = (SubProcessActivity) activityBeaviour;
            // The subprocess description list is set as is, not copied as it is for countersign
            // activities.
            activityDefinition.setStartParameters(subprocessActivity.getSubProcessDescriptionList());
            activityDefinition.setExtendedParameters(subprocessActivity.getActivityExtraParameters());
        }

        return activityDefinition;
    }

    /**
     * Picks the transition a signal with signalName would take from the execution's current
     * activity.
     */
    public static Transition getTransition(ExecutionImpl execution, String signalName) {

        Activity activity = execution.getActivity();
        Transition transition = null;

        List<Transition> transitions = activity.getOutgoingTransitions();
        // Shortcut: a null name and a single outgoing transition return it without looking at its
        // decision type or condition.
        if (signalName == null && transitions != null && transitions.size() == 1) {
            return transitions.get(0);
        }

        boolean nameDriven = false;
        // If any transition is name-driven ("0"), the whole activity is treated as name-driven and
        // the name alone decides.
        for (Transition tran : transitions) {
            if (tran.getDecisionType().equals("0")) {
                nameDriven = true;
                break;
            }
        }

        if (!nameDriven) {
            // Otherwise the first transition in definition order whose condition holds for the
            // execution variables wins. Example: [t1 false, t2 true, t3 true] returns t2.
            for (Transition tran : transitions) {
                Condition condition = tran.getCondition();
                if (condition != null && condition.evaluate(execution.getVariables())) {
                    transition = tran;
                    break;
                }
            }

        } else {
            transition = activity.findOutgoingTransition(signalName);
        }

        // No match, including a null or unknown name on a name-driven activity, raises an
        // EasyflowException naming the signal.
        if (transition == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Transition_NoCorrectTaransitonError",
                    "当前活动流转时指定的转移错误!转移编号为：") + signalName));
        }
        return transition;
    }

    private static Activity findActivity(long taskId) {
        Task task = getTask(taskId);
        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }
        // Uses the task's process instance and activity name, so the definition version of that
        // instance is searched.
        return findActivity(task.getProcessInstanceId(), task.getActivityName());
    }

    public static Activity findActivity(long processInstanceId, String activityName) {
        if (activityName == null || activityName.trim().length() == 0)
            throw new EasyflowException(
                    I18nMessages.getText("E_Plat_BPM_Process_Common_ActivityNameNullError", "活动编号不能为空!"));

        HistoryService historyService = getHistoryService();

        // The instance must exist and its definition row must not be a draft. The activity then
        // comes from the definition by id, the version the instance runs on, rather than from a
        // lookup by key.
        HistoryProcessInstance ins = historyService.getProcessInstance(processInstanceId);
        if (ins == null) {
            throw new EasyflowException((I18nMessages.getText(
                    "E_Plat_BPM_Process_Instance_CanntFindProcessInstanceByIDError", "找不到对应的流程实例，流程实例ID为:")
                    + processInstanceId));
        }

        String processDefId = ins.getProcessDefinitionId();

        ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
        Tewwd00 tewwd00 = dao.getProcessDefinitionByDefID(processDefId);
        if (tewwd00.getState().equals("draft")) {
            throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Process_Definition_InDraftError", "流程处于草稿状态!"));
        }

        Activity activity = getRepositoryAccess().findProcessDefinitionById(processDefId).getActivity(activityName);
        if (activity == null) {
            throw new EasyflowException(
                    (I18nMessages.getText("E_Plat_BPM_Process_Activity_CanntFindActivityByNameError",
                            "流程定义中没有对应的活动，活动编号为:") + activityName));
        }

        return activity;
    }

    /**
     * Returns null instead of throwing when the target activity has no active instance.
     */
    public static HistoryActivityInstance getNextActiveActivityInstance(long taskId, String transitionName) {
        HistoryTask task = getHistoryTask(taskId);
        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }
        HistoryProcessInstance historyProcessInstance = getProcessInstance(task.getProcessInstanceId());
        Execution execution = getExecutionService().findExecutionById(task.getExecutionId());

        List<HistoryActivityInstance> activityInstances = historyProcessInstance.getHistoryActivityInstances(false);
        String activityName = task.getActivityName();
        HistoryActivityInstance activityInstance = null;
        String targetName = null;
        // Looks newest first for a visit of the task's activity. The definition lookup is the same
        // on every visit, so the target is set at the newest visit when the transition exists and
        // stays null otherwise.
        for (int i = activityInstances.size() - 1; i >= 0; i--) {
            activityInstance = activityInstances.get(i);
            if (activityInstance.getActivityName().equals(activityName)) {
                Activity activity = ((ExecutionImpl) execution).getProcessDefinition().findActivity(activityName);
                Transition trans = activity.getOutgoingTransition(transitionName);
                if (trans != null) {
                    targetName = trans.getDestination().getName();
                    break;
                }
            }
        }

        HistoryActivityInstance historyActivityInstance = null;
        HistoryActivityInstance currentActivityInstance = null;
        // No break: the last active instance of the target in track order is the one kept.
        for (int j = 0; j < activityInstances.size(); j++) {
            currentActivityInstance = activityInstances.get(j);
            if (currentActivityInstance.getActivityName().equals(targetName)
                    && (currentActivityInstance.getState().equals("active"))) {
                historyActivityInstance = currentActivityInstance;
            }
        }
        return historyActivityInstance;
    }
    
    public static HistoryActivityInstance getNextActivityInstance(long taskId, String transitionName) {
        HistoryTask task = getHistoryTask(taskId);
        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }
        HistoryProcessInstance historyProcessInstance = getProcessInstance(task.getProcessInstanceId());
        Execution execution = getExecutionService().findExecutionById(task.getExecutionId());

        List<HistoryActivityInstance> activityInstances = historyProcessInstance.getHistoryActivityInstances(false);
        String activityName = task.getActivityName();
        HistoryActivityInstance activityInstance = null;
        String targetName = null;
        // Same target search as getNextActiveActivityInstance.
        for (int i = activityInstances.size() - 1; i >= 0; i--) {
            activityInstance = activityInstances.get(i);
            if (activityInstance.getActivityName().equals(activityName)) {
                Activity activity = ((ExecutionImpl) execution).getProcessDefinition().findActivity(activityName);
                Transition trans = activity.getOutgoingTransition(transitionName);
                if (trans != null) {
                    targetName = trans.getDestination().getName();
                    break;
                }
            }
        }

        HistoryActivityInstance historyActivityInstance = null;
        HistoryActivityInstance currentActivityInstance = null;
        // Here the first instance of the target in track order is taken, skipping the task's own
        // activity instance; with a null target nothing matches and null is returned.
        for (int j = 0; j < activityInstances.size(); j++) {
            currentActivityInstance = activityInstances.get(j);
            if (currentActivityInstance.getActivityName().equals(targetName)
                    && currentActivityInstance.getActivityInstanceId().longValue() != task.getHistoryActivityInstanceId()) {
                historyActivityInstance = currentActivityInstance;
                break;
            }
        }
        return historyActivityInstance;
    }

    public static String getCategoryByProcessInstId(long processInstanceId) {
        // Returns "" when the definition's category has no row.
        String categoryGroup = "";
        HistoryProcessInstance processInst = getProcessInstance(processInstanceId);
        ProcessDefinitionDAO pd = new ProcessDefinitionDAO();
        String categoryId = pd.getProcessDefinitionByDefID(processInst.getProcessDefinitionId()).getCategory();
        CategoryDAO cd = new CategoryDAO();
        Tewwd04 category = cd.query(categoryId);
        if (null != category) {
            categoryGroup = category.getCatergory();
        }
        return categoryGroup;
    }

    /**
     * 返回下一步活动的参与者；下一步为并发或汇聚节点时，返回其后续各活动的参与者
     * 
     * @param taskId
     * @param transition
     * @return
     */
    public static List<User> getParticipantsOfNextActivity(long taskId, String transition) {

        Task task = getTask(taskId);
        ExecutionImpl execution = (ExecutionImpl) getExecutionService().findExecutionById(task.getExecutionId());
        // The instance id, the starter and the execution variables are used both to route the
        // prediction and to resolve users.
        Map<String, Object> vars = getProcessMap(execution);

        List<User> users = new ArrayList<User>();
        ActivityDefinition actDef = null;
        actDef = getNextActivity(taskId, transition, vars);
        // A Manual next activity gives its own participants. A Fork or Join gives the participants
        // of each activity one step after it, concatenated, and any other type gives an empty
        // list.
        if (actDef.getActivityType().equals("Manual")) {
            users = actDef.getUsers(vars);
        }
        if (actDef.getActivityType().equals("Fork")
                || actDef.getActivityType().equals("Join")) {
            // The node after a Fork or Join is looked up by name in the instance's definition;
            // activities more than one step beyond it are not visited.
            List<Transition> trans = findActivity(task.getProcessInstanceId(), actDef.getName()).getOutgoingTransitions();

            for (Transition tran : trans) {
                ActivityDefinition ad = getActivityDefinition(tran.getDestination());
                users.addAll(ad.getUsers(vars));
            }
            return users;
        }
        return users;
    }

    /**
     * 根据任务ID获取下一步处理人列表（格式为 用户号-用户名），包含未结束子流程中的当前处理人
     * @param taskId 当前任务ID
     * @return 处理人列表
     */
    public static List<String> getNextStepAuditUsers(Long taskId) {
        // Returns an empty list, not null, for an unknown task.
        List<String> nextUserList =new ArrayList<String>();
        HistoryTask curTask = getHistoryTask(taskId);
        if(curTask == null){
            return nextUserList;
        }
        TaskService taskService = getTaskService();
        // The state filter is passed already wrapped in single quotes, and only signalling tasks
        // are selected.
        List<Task> tasks = taskService.createTaskQuery()
                .processInstanceId(curTask.getProcessInstanceId()).signaling(true).taskState("\'open\'").list();
        List<String> tempUsers =new ArrayList<String>();
        if(tasks != null && tasks.size() > 0){
            for (Task task : tasks) {
                // Only tasks of the same execution as the finished task count, and each assignee
                // appears once, as "assignee-name". Example: open tasks for u1, u1 and u2 give
                // ["u1-Name1", "u2-Name2"].
                if(task.getExecutionId().equals(curTask.getExecutionId())){
                    if (tempUsers.contains(task.getAssignee())) {
                        continue;
                    }
                    tempUsers.add(task.getAssignee());
                    nextUserList.add( task.getAssignee() + "-" + task.getAssigneeName() );
                }
            }
        }
        HistoryProcessInstance curHpi = getProcessInstance(curTask.getProcessInstanceId());
        // Users of sub-instances whose state is not "end" are appended without deduplication
        // against the list built so far.
        List<HistoryProcessInstance> shpis = curHpi.getSubHistoryProcessInstance();
        if(shpis != null && shpis.size() > 0){
            for(HistoryProcessInstance hpi : shpis){
                if(!hpi.getState().equals("end")){
                    nextUserList.addAll(getCurActiveAuditUsers(hpi.getProcessInstanceId(), false));
                }
            }
        }
        System.out.println("nextUserList:" + nextUserList);
        return nextUserList;
    }
    /**
     * isUndertake limits both this instance's tasks and the recursive sub-instance search to tasks
     * of type "undertake".
     */
    public static List<String> getNextStepAuditUsers(Long taskId,boolean isUndertake) {
        List<String> nextUserList =new ArrayList<String>();
        HistoryTask curTask = getHistoryTask(taskId);
        if(curTask == null){
            return nextUserList;
        }
        TaskService taskService = getTaskService();
        List<Task> tasks=null;
        if(isUndertake){
            tasks = taskService.createTaskQuery()
                    .processInstanceId(curTask.getProcessInstanceId()).signaling(true).taskType("undertake").taskState("\'open\'").list();
        }else{
            tasks = taskService.createTaskQuery()
                    .processInstanceId(curTask.getProcessInstanceId()).signaling(true).taskState("\'open\'").list();
        }
        List<String> tempUsers =new ArrayList<String>();
        if(tasks != null && tasks.size() > 0){
            for (Task task : tasks) {
                    if(task.getExecutionId().equals(curTask.getExecutionId())){
                        if (tempUsers.contains(task.getAssignee())) {
                            continue;
                        }
                        tempUsers.add(task.getAssignee());
                        nextUserList.add( task.getAssignee() + "-" + task.getAssigneeName() );
                    }
            }
        }
        HistoryProcessInstance curHpi = getProcessInstance(curTask.getProcessInstanceId());
        List<HistoryProcessInstance> shpis = curHpi.getSubHistoryProcessInstance();
        if(shpis != null && shpis.size() > 0){
            for(HistoryProcessInstance hpi : shpis){
                if(!hpi.getState().equals("end")){
                    nextUserList.addAll(getCurActiveAuditUsers(hpi.getProcessInstanceId(), isUndertake));
                }
            }
        }
        System.out.println("nextUserList:" + nextUserList);
        return nextUserList;
    }
    
    /**
     * 根据流程实例ID查询当前活动任务处理人
     * @param processInstanceId 
     * @param isUndertake  是否只查询承办任务
     * @return
     */
    public static List<String> getCurActiveAuditUsers(Long processInstanceId,boolean isUndertake){
        // Unlike getNextStepAuditUsers, every execution of the instance counts, and sub-instances
        // are searched recursively with the same filter.
        List<String> nextUserList =new ArrayList<String>();
        TaskService taskService = getTaskService();
        List<Task> tasks=null;
        if(isUndertake){
            tasks = taskService.createTaskQuery()
                .processInstanceId(processInstanceId).signaling(true).taskType("undertake").taskState("\'open\'").list();
        }else{
            tasks = taskService.createTaskQuery()
            .processInstanceId(processInstanceId).signaling(true).taskState("\'open\'").list();
        }
        List<String> tempUsers =new ArrayList<String>();
        if(tasks != null && tasks.size() > 0){
            for (Task task : tasks) {
                if (tempUsers.contains(task.getAssignee())) {
                    continue;
                }
                tempUsers.add(task.getAssignee());
                nextUserList.add( task.getAssignee() + "-" + task.getAssigneeName() );
            }
        }
        HistoryProcessInstance curHpi = getProcessInstance(processInstanceId);
        List<HistoryProcessInstance> shpis = curHpi.getSubHistoryProcessInstance();
        if(shpis != null && shpis.size() > 0){
            for(HistoryProcessInstance hpi : shpis){
                if(!hpi.getState().equals("end")){
                    nextUserList.addAll(getCurActiveAuditUsers(hpi.getProcessInstanceId(), isUndertake));
                }
            }
            return nextUserList;
        }

        return nextUserList;
    }
    
    /**
     * 根据流程实例ID查询当前活动任务处理人
     * @param processInstanceId  流程实例ID
     * @return
     */
    public static List<String> getCurActiveAuditUsers(Long processInstanceId){
        // Same as above without the undertake filter.
        List<String> nextUserList =new ArrayList<String>();
        TaskService taskService = getTaskService();
        List<Task> tasks=null;
        tasks = taskService.createTaskQuery()
        .processInstanceId(processInstanceId).signaling(true).taskState("\'open\'").list();
        List<String> tempUsers =new ArrayList<String>();
        if(tasks != null && tasks.size() > 0){
            for (Task task : tasks) {
                if (tempUsers.contains(task.getAssignee())) {
                    continue;
                }
                tempUsers.add(task.getAssignee());
                nextUserList.add( task.getAssignee() + "-" + task.getAssigneeName() );
            }
        }
        HistoryProcessInstance curHpi = getProcessInstance(processInstanceId);
        List<HistoryProcessInstance> shpis = curHpi.getSubHistoryProcessInstance();
        if(shpis != null && shpis.size() > 0){
            for(HistoryProcessInstance hpi : shpis){
                if(!hpi.getState().equals("end")){
                    nextUserList.addAll(getCurActiveAuditUsers(hpi.getProcessInstanceId()));
                }
            }
            return nextUserList;
        }

        return nextUserList;
    }


    /**
     * 返回任务所在执行的上一个活动实例
     * 
     * @param taskId
     * @return
     */
    public static HistoryActivityInstance getLastActivityInstance(long taskId) {
        // The execution is found from the history task, so the task need not be open; the earlier
        // instance is found as in getLastActivityInstance(Execution) and throws when none matches.
        HistoryTask task = getHistoryTask(taskId);
        Execution execution = getExecutionService().findExecutionById(task.getExecutionId());
        HistoryActivityInstance has = getLastActivityInstance(execution);

        return has;
    }

    /**
     * 获取流程定义中人工活动和开始活动的参与者
     * 
     * @param processDefId 流程定义号
     * @return List<User> 参与者
     */
    public static List<User> getParticipantsOfFreeFlow(String processDefId) {

        // Gathers the users of every Manual and Start activity with no variables; duplicates
        // across activities are kept.
        List<User> users = new ArrayList<User>();

        List<ActivityDefinition> ads = getActivityDefinitionsOfProcessDefinitionByID(processDefId);

        for (ActivityDefinition actDef : ads) {

            String at = actDef.getActivityType();
            if (at.equals("Manual") || at.equals("Start")) {
                users.addAll(actDef.getUsers(null));
            }
        }
        return users;
    }

    /**
     * Same as the two-argument form, but the given variables override the process ones. A null
     * variables map adds nothing.
     */
    public static List<User> getParticipantsOfNextActivity(long taskId, String transition, Map<String, ?> variables) {

        Task task = getTask(taskId);
        ExecutionImpl execution = (ExecutionImpl) getExecutionService().findExecutionById(task.getExecutionId());
        Map<String, Object> vars = getProcessMap(execution);
        if (variables != null) {
            vars.putAll(variables);
        }
        List<User> users = new ArrayList<User>();
        ActivityDefinition actDef = null;
        actDef = getNextActivity(taskId, transition, vars);
        // Routing and user resolution both use the merged map, so the caller's values also steer
        // conditional transitions.
        if (actDef.getActivityType().equals("Manual")) {
            users = actDef.getUsers(vars);
        }
        if (actDef.getActivityType().equals("Fork")
                || actDef.getActivityType().equals("Join")) {
            List<Transition> trans = findActivity(task.getProcessInstanceId(), actDef.getName()).getOutgoingTransitions();

            for (Transition tran : trans) {
                ActivityDefinition ad = getActivityDefinition(tran.getDestination());
                users.addAll(ad.getUsers(vars));
            }
            return users;
        }
        return users;
    }

    public static List<User> getParticipantsOfReturnActivity(long taskId, String activityName) {
        // Builds the same variable map as getParticipantsOfNextActivity before delegating.
        Task task = getTask(taskId);
        ExecutionImpl execution = (ExecutionImpl) getExecutionService().findExecutionById(task.getExecutionId());
        Map<String, Object> vars = getProcessMap(execution);
        return getParticipantsOfReturnActivity(taskId, activityName, vars);
    }

    public static List<User> getParticipantsOfReturnActivity(long taskId, String activityName,
                                                             Map<String, Object> variables) {
        Task task = getTask(taskId);
        List<User> users = null;
        // A null name or a single space picks the completers of the activity instance before the
        // task's own. Any other name, including "", picks a visit of that activity by end time.
        if (activityName == null || " ".equals(activityName)) {
            users = getTaskCompletersOfActivityInstance(getLastActivityInstance(taskId));
        } else {
            HistoryProcessInstance hp = getProcessInstance(task.getProcessInstanceId());
            List<HistoryActivityInstance> hais = hp.getHistoryActivityInstances(false);
            HistoryActivityInstance lastAI = null;
            // Among visits of the named activity the one with the latest end time is kept; of two
            // ended visits the later one wins.
            for (HistoryActivityInstance has : hais) {
                if (has.getActivityName().equals(activityName)) {
                    if (lastAI == null) {
                        lastAI = has;
                    } else if (lastAI.getEndTime().before(has.getEndTime())) {
                        lastAI = has;
                    }
                }
            }
            // Null when the activity was never visited.
            if (lastAI != null) {
                users = getTaskCompletersOfActivityInstance(lastAI);
            }
        }
        return users;
    }

    private static List<User> getTaskCompletersOfActivityInstance(HistoryActivityInstance has) {
        if (has == null) {
            return null;
        }
        List<HistoryTask> hts = has.getHistoryTasks();
        List<User> users = new ArrayList<User>();
        Map<String, User> userMap = new HashMap<String, User>();
        User usr = null;
        for (HistoryTask ht : hts) {
            // Skips null or " " completers, completers already seen, and collaborator tasks,
            // keeping first-seen order.
            if (ht.getCompleter() != null && !(ht.getCompleter().equals(" ")) && !userMap.containsKey(ht.getCompleter())
                    && !ht.getTaskType().equals("collaborator")) {
                usr = new User();
                usr.setUserId(ht.getCompleter());
                usr.setUserName(ht.getCompleterName());
                users.add(usr);
                userMap.put(ht.getCompleter(), usr);
            }
        }
        return users;
    }

    private static Map<String, Object> getProcessMap(ExecutionImpl execution) {

        Map<String, Object> param = new HashMap<String, Object>();

        // The instance id and starter are stored under the keys defined by those two classes; the
        // execution's variables are added after them and win on a clash.
        param.put(CustomizeActivityLastExecutor.processInstanceId,
                execution.getProcessInstance().getDbid());
        param.put(StandardAssignmentServiceImpl.processStarter,
                execution.getProcessInstance().getStarter());
        param.putAll(getExecutionService().getVariables(execution.getId()));

        return param;
    }

    // 关闭外部实体及外部DTD的加载
    private static SAXReader createSaxReader() {
        SAXReader saxReader = new SAXReader();
        try {
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // A parser that does not support a feature only prints the error, and the reader is
            // returned with the features set before the failure.
            e.printStackTrace();
        }
        return saxReader;
    }

    public static List<Map<String, String>> getParticipantParametersOfAcitivityDefinition(long processInstanceId,
                                                                                          String activityLabel, String participantType) {

        // Reads participant settings of an activity of a running instance; the activity must have
        // a participant set.
        Activity act = findActivity(processInstanceId, activityLabel);
        ActivityDefinition actDef = getActivityDefinition(act);
        List<Map<String, String>> parameterMaps = new ArrayList<Map<String, String>>();

        ParticipantSet ps = actDef.getParticipantSet();
        HashSet<Participant> participants = ps.getParticipantSet();

        Map<String, String> parameterMap;
        for (Participant pt : participants) {

            String ptType = pt.getSubjectType();
            // Only participants of the requested type are parsed; their subject name holds XML.
            if (ptType.equals(participantType)) {

                String participantsXml = pt.getSubjectName();
                // A fragment without a declaration gets a UTF-8 one prepended before parsing.
                if (!participantsXml.startsWith("<?xml")) {
                    participantsXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>"
                            + participantsXml;
                }
                Document document;
                SAXReader saxReader = createSaxReader();
                StringReader sreader = new StringReader(participantsXml);

                try {
                    // A parse failure becomes an EasyflowException carrying the parser message.
                    document = saxReader.read(sreader);
                } catch (DocumentException e) {
                    e.printStackTrace();
                    throw new EasyflowException("解析任务参与者配置XML失败！" + e.getLocalizedMessage());
                }

                Element root = document.getRootElement();
                // Each Participant child of the root becomes one map from child element name to
                // text. Example: <Participant><a>1</a><b>2</b></Participant> gives {a=1, b=2}; a
                // repeated child name keeps its last text.
                List participantElementList = root.elements("Participant");

                for (int i = 0; i < participantElementList.size(); i++) {
                    Element participantElement = (Element) participantElementList.get(i);
                    parameterMap = new HashMap<String, String>();

                    List<Element> elts = participantElement.elements();
                    for (Element elt : elts) {
                        parameterMap.put(elt.getName(), elt.getText());
                    }

                    parameterMaps.add(parameterMap);
                }

            }
        }
        return parameterMaps;

    }

    public static List<Map<String, String>> getParticipantParametersOfAcitivityDefinition(String processDefId,
                                                                                          String activityLabel, String participantType) {
        // Same as above but for a definition id, and it returns null when the activity has no
        // participant set.
        Activity act = getRepositoryAccess().findProcessDefinitionById(processDefId).getActivity(activityLabel);

        ActivityDefinition actDef = getActivityDefinition(act);
        List<Map<String, String>> parameterMaps = new ArrayList<Map<String, String>>();
        ParticipantSet ps = actDef.getParticipantSet();
        if (ps == null) {
            return null;
        }
        HashSet<Participant> participants = ps.getParticipantSet();

        Map<String, String> parameterMap;
        for (Participant pt : participants) {

            String ptType = pt.getSubjectType();
            if (ptType.equals(participantType)) {

                String participantsXml = pt.getSubjectName();
                if (!participantsXml.startsWith("<?xml")) {
                    participantsXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>"
                            + participantsXml;
                }
                Document document;
                SAXReader saxReader = createSaxReader();
                StringReader sreader = new StringReader(participantsXml);

                try {
                    document = saxReader.read(sreader);
                } catch (DocumentException e) {
                    e.printStackTrace();
                    throw new EasyflowException("解析任务参与者配置XML失败！" + e.getLocalizedMessage());
                }

                Element root = document.getRootElement();
                List participantElementList = root.elements("Participant");

                for (int i = 0; i < participantElementList.size(); i++) {
                    Element participantElement = (Element) participantElementList.get(i);
                    parameterMap = new HashMap<String, String>();

                    List<Element> elts = participantElement.elements();
                    for (Element elt : elts) {
                        parameterMap.put(elt.getName(), elt.getText());
                    }

                    parameterMaps.add(parameterMap);
                }

            }
        }
        return parameterMaps;

    }

    public static List<ActivityDefinition> getActivityDefinitionsOfProcessDefinitionByID(String processDefId) {
        List<ActivityDefinition> actDefs = new ArrayList<ActivityDefinition>();

        ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
        // The definition row must exist; each activity row is then looked up in the repository
        // definition by its FName.
        Tewwd00 pd = pdDao.getProcessDefinitionByDefID(processDefId);
        if (pd == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Process_Definition_NoExistProcessError",
                    "流程不存在!流程ID为：") + processDefId));
        }

        List<Tewwd01> ads = pdDao.getActivityDefinitions(processDefId);

        Activity act = null;
        for (Tewwd01 ad : ads) {
            act = getRepositoryAccess().findProcessDefinitionById(processDefId).getActivity(ad.getFName());
            actDefs.add(getActivityDefinition(act));
        }

        return actDefs;
    }

    public static List<ActivityDefinition> getActivityDefinitionsOfProcessDefinitionByName(String processDefName) {
        ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
        // Takes the latest definition by name and then reuses the ID variant.
        Tewwd00 pd = pdDao.getLatestProcessDefinitionByName(processDefName);
        if (pd == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Process_Definition_NoExistProcessError",
                    "流程不存在!流程编号为：") + processDefName));
        }
        return getActivityDefinitionsOfProcessDefinitionByID(pd.getProcessDefId());
    }

    public static List<Transition> getCandidateTransitions(long taskId, Map<String, ?> parameters) {
        List<Transition> candidateTransitions = new ArrayList<Transition>();
        ExecutionService executionService = getExecutionService();
        Task task = getTask(taskId);
        if (task == null) {
            throw new EasyflowException((I18nMessages.getText("E_Plat_BPM_Task_NoTaskForTaskIdError", "不存在该任务!任务ID为：")
                    + taskId));
        }
        // Only open work: a completed task is refused.
        if ("completed".equals(task.getState())) {
            throw new EasyflowException("the task's state is completed");
        }

        ExecutionImpl execution = (ExecutionImpl) executionService.findExecutionById(task.getExecutionId());
        // Uses the execution's current activity, not the task's activity name.
        Activity activity = execution.getActivity();
        List<Transition> transitions = activity.getOutgoingTransitions();
        boolean nameDriven = false;
        for (Transition tran : transitions) {
            if (tran.getDecisionType().equals("0")) {
                nameDriven = true;
                break;
            }
        }
        // Name-driven activities return all outgoing transitions, the activity's own list.
        if (nameDriven) {
            candidateTransitions = transitions;
        } else {
            Map<String, ?> oldParams = null;
            oldParams = execution.getVariables();
            // Otherwise every transition whose condition holds under the parameters is returned,
            // not only the first, and the execution's variables are restored in finally.
            execution.setVariables(parameters);
            try {
                for (Transition tran : transitions) {
                    Condition condition = tran.getCondition();
                    if (condition != null && condition.evaluate(execution.getVariables())) {
                        candidateTransitions.add(tran);
                    }
                }
            } finally {
                execution.removeVariables();
                execution.setVariables(oldParams);
            }

        }
        return candidateTransitions;
    }

    public static List<Map<String, String>> getRolesOfAcitivityDefinition(long processInstanceId, String activityLabel) {
        Activity act = findActivity(processInstanceId, activityLabel);
        ActivityDefinition actDef = getActivityDefinition(act);
        List<Map<String, String>> parameterMaps = new ArrayList<Map<String, String>>();

        ParticipantSet ps = actDef.getParticipantSet();
        HashSet<Participant> participants = ps.getParticipantSet();

        Map<String, String> parameterMap;
        for (Participant pt : participants) {

            String ptType = pt.getSubjectType();
            // Only Role participants are reported, each as a map with roleId and roleName.
            if (ptType.equals("Role")) {
                parameterMap = new HashMap<String, String>();
                parameterMap.put("roleId", pt.getSubjectId());
                parameterMap.put("roleName", pt.getSubjectName());
                parameterMaps.add(parameterMap);
            }
        }
        return parameterMaps;

    }

}
