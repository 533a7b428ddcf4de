/*
 * Runs one path through a process definition and, at the root, the whole process instance. A
 * definition calls initializeProcessInstance, and start records the instance and moves it into its
 * initial activity; from there atomic operations, take and signal carry the execution from
 * activity to activity. fire notifies the listeners of an element and of its enclosing elements
 * before it runs an optional follow-up operation, so leaving an activity notifies its "end"
 * listeners before the transition operation runs. Child executions copy the definition, starter,
 * description, async flag and root id of their parent. Variables are read and written through the
 * process instance, and end, suspend, resume and delete walk the child tree so that stored rows,
 * tasks and history match the in-memory state.
 */
package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.dao.HistoryProcessInstanceDAO;
import com.renrirex.ieasyflow.dao.VariableDAO;
import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.activity.ExternalActivityBehaviour;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;
import com.renrirex.ieasyflow.pvm.client.ClientProcessInstance;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.ieasyflow.pvm.history.events.ActivityEnd;
import com.renrirex.ieasyflow.pvm.history.events.ActivityStart;
import com.renrirex.ieasyflow.pvm.history.events.ExecutionCreate;
import com.renrirex.ieasyflow.pvm.history.events.ExecutionUpdate;
import com.renrirex.ieasyflow.pvm.history.events.ProcessInstanceCreate;
import com.renrirex.ieasyflow.pvm.history.events.ProcessInstanceEnd;
import com.renrirex.ieasyflow.pvm.history.events.VariableCreate;
import com.renrirex.ieasyflow.pvm.history.events.VariableUpdate;
import com.renrirex.ieasyflow.pvm.model.op.AtomicOperation;
import com.renrirex.ieasyflow.pvm.model.op.MoveToChildActivity;
import com.renrirex.ieasyflow.pvm.type.Variable;
import com.renrirex.ieasyflow.pvm.type.variable.DoubleVariable;
import com.renrirex.ieasyflow.pvm.type.variable.LongVariable;
import com.renrirex.ieasyflow.pvm.type.variable.StringVariable;
import com.renrirex.iplat4j.common.ew.domain.Tewwf02;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A path of execution through a process definition. The root execution is the process instance;
 * concurrent paths are its child executions. Moving through activities and transitions is done by
 * atomic operations, and every change that must outlive the call is recorded through history
 * events and the DAOs.
 *
 * States: created, active-root, active-concurrent, inactive-concurrent-root, inactive-join,
 * suspended, ended.
 */
public class ExecutionImpl implements ClientProcessInstance, ActivityExecution, EventListenerExecution {
	private static final long serialVersionUID = 1L;

	/** what happens after an activity behaviour returns */
	public enum Propagation {
		/**
		 * signal sets UNSPECIFIED before it calls the behaviour, waitForSignal sets WAIT, and both
		 * take and end set EXPLICIT.
		 */
		UNSPECIFIED, WAIT, EXPLICIT
	}

	/**
	 * Key from the id generator; deleteExecution and the task and history calls use it as the
	 * stored row key, and getDbid reports 0 while it is null.
	 */
	protected Long dbid;
	/**
	 * For a process instance this is the definition name, a dot and the dbid; definition "leave"
	 * with dbid 42 gives "leave.42". A child appends its own dbid to the instance id, giving
	 * "leave.42.43", and suspend and resume look up the stored row by this id.
	 */
	protected String id;
	protected String key;
	protected String name;
	/**
	 * Holds one of the state strings listed on the class; isActive checks only the "active"
	 * prefix, so active-root and active-concurrent both count as active.
	 */
	protected String state;
	protected String desc;
	protected String starter;
	protected Long rootProcessInstanceId;
	protected long activityInstanceInvoked;
	/**
	 * Only handed to the ProcessInstanceCreate event in start; these values are not copied into
	 * variables.
	 */
	protected Map<String, Object> startVariables;
	protected int priority;
	protected Propagation propagation;

	protected ProcessDefinitionImpl processDefinition;
	/**
	 * The activity this execution is in; signal and take need it to be set.
	 */
	protected ActivityImpl activity;
	/**
	 * The transition being taken; destroyScope copies it to the parent so that the parent can
	 * continue over it.
	 */
	protected TransitionImpl transition;

	/**
	 * Null for the process instance, and end, delete and suspend branch on this to treat the root
	 * differently from a child.
	 */
	protected ExecutionImpl parent;
	/**
	 * Points to itself on the root, so a child id gets the instance id as its prefix, and
	 * getVariableOwner finds the shared variables here.
	 */
	protected ExecutionImpl processInstance;
	protected List<ExecutionImpl> executions = new ArrayList<ExecutionImpl>();
	/**
	 * The execution in an enclosing process that started this instance; end signals it unless the
	 * instance is asynchronous.
	 */
	protected ExecutionImpl superProcessExecution;
	protected ExecutionImpl subProcessInstance;
	/**
	 * Set by the two-argument setActivity; historyActivityStart copies its start time to this
	 * execution and takes over its history activity instance dbid.
	 */
	protected ExecutionImpl targetExecution;

	protected Long historyActivityInstanceDbid;
	protected Date historyActivityStart;

	/** variables by key; kept on the process instance, see getVariableOwner */
	protected Map<String, Variable> variables = new LinkedHashMap<String, Variable>();

	protected List<User> appointedUsers;
	/**
	 * initializeProcessInstance turns a null isAsync into FALSE, and end reads this flag through
	 * booleanValue.
	 */
	protected Boolean asyncProcess = Boolean.FALSE;
	protected String startTransitionName;

	// creation ///////////////////////////////////////////////////////////////

	/** sets up a new, not yet started process instance of the given definition */
	void initializeProcessInstance(ProcessDefinitionImpl processDefinition, String businessKey,
			ExecutionImpl superProcessExecution, String starter, String desc, Boolean isAsync,
			long activityInstanceInvoked, long rootProcessInstanceId, Map<String, Object> variables) {
		// Setting processInstance to this makes the instance the owner of the variables and the
		// prefix for the ids of its children.
		this.processDefinition = processDefinition;
		this.processInstance = this;
		this.dbid = Long.valueOf(IdGenerator.getIdGenerator().getNextKey(IdGenerator.KEY_EXECUTION_ID));
		this.id = processDefinition.getName() + "." + dbid;
		this.key = businessKey;
		this.superProcessExecution = superProcessExecution;
		this.starter = starter;
		this.desc = desc;
		// A null isAsync counts as false.
		this.asyncProcess = Boolean.valueOf(isAsync != null && isAsync.booleanValue());
		this.activityInstanceInvoked = activityInstanceInvoked;
		// A root id of 0 marks a new tree: with dbid 42 and 0 passed, the root id becomes 42,
		// while a subprocess created with 42 keeps 42 under its own dbid.
		this.rootProcessInstanceId = Long.valueOf(rootProcessInstanceId == 0 ? dbid.longValue() : rootProcessInstanceId);
		this.startVariables = variables;
		// start accepts only this state, so an instance can be started only once.
		this.state = "created";
	}

	/** creates a child execution of this one and stores it */
	public ExecutionImpl createExecution(String name) {
		ExecutionImpl child = new ExecutionImpl();
		child.dbid = Long.valueOf(IdGenerator.getIdGenerator().getNextKey(IdGenerator.KEY_EXECUTION_ID));
		// The child id is built from the process instance id and not from the parent's, so
		// children at every depth share one prefix.
		child.id = getProcessInstance().getId() + "." + child.dbid;
		child.name = name;
		child.parent = this;
		child.processInstance = getProcessInstance();
		child.processDefinition = processDefinition;
		child.starter = starter;
		child.desc = desc;
		child.asyncProcess = asyncProcess;
		child.rootProcessInstanceId = rootProcessInstanceId;
		// A child starts out active-concurrent; its parent's state is left unchanged here.
		child.state = "active-concurrent";
		executions.add(child);
		// The ExecutionCreate event is fired only after the child is in the list and every field
		// is set.
		HistoryEvent.fire(new ExecutionCreate(), child);
		return child;
	}

	public ExecutionImpl createExecution() {
		return createExecution(null);
	}

	/**
	 * Unlike createExecution, this sets no parent and fires no history event; the caller must link
	 * the child itself.
	 */
	public void addExecution(ExecutionImpl execution) {
		executions.add(execution);
	}

	// process instance lifecycle /////////////////////////////////////////////

	/** records the new process instance and moves it into its initial activity */
	public void start() {
		if (!"created".equals(state)) {
			throw new EasyflowException(this + " is already started");
		}
		ActivityImpl initial = processDefinition.getInitial();
		if (initial == null) {
			throw new EasyflowException(processDefinition + " has no start activity");
		}
		// The state changes before any event fires, so history and the "start" listeners already
		// see active-root.
		state = "active-root";
		if (superProcessExecution != null) {
			// Links the calling execution to this instance, so the enclosing process can reach the
			// subprocess.
			superProcessExecution.setSubProcessInstance(this);
		}
		// Order matters: the instance is recorded, then the execution, then the definition's
		// "start" listeners run, and only then does the move into the initial activity begin.
		HistoryEvent.fire(new ProcessInstanceCreate(activityInstanceInvoked, startVariables), this);
		HistoryEvent.fire(new ExecutionCreate(), this);
		fire("start", processDefinition);
		performAtomicOperation(new MoveToChildActivity(initial));
	}

	public void end() {
		end("ended");
	}

	/**
	 * Ends this execution and its children. An ended child leaves its parent and its stored row
	 * is removed; an ended process instance closes its open tasks and activity instances, records
	 * its end and, unless it runs asynchronously, signals the execution that started it.
	 */
	public void end(String endState) {
		// The loop runs over a copy because each child's end removes it from executions, and
		// changing the live list during iteration would throw ConcurrentModificationException.
		for (ExecutionImpl child : new ArrayList<ExecutionImpl>(executions)) {
			child.end(endState);
		}
		state = endState;
		propagation = Propagation.EXPLICIT;
		ExecutionDAO executionDAO = new ExecutionDAO();
		// A child returns here after it leaves its parent and its row is deleted: it fires no end
		// event, closes no tasks and signals no super execution.
		if (parent != null) {
			parent.executions.remove(this);
			executionDAO.deleteExecution(dbid.longValue());
			return;
		}
		HistoryEvent.fire(new ProcessInstanceEnd(), this);
		fire("end", processDefinition);
		// Tasks and activity instances are closed before the execution row is deleted, and both
		// calls look them up by the dbid of the instance.
		ProcessEngineDelegation.getTaskService().dealTaskForEndProcess(dbid.longValue());
		ProcessEngineDelegation.getHistoryService().dealHistoryActivityInstanceForEndProcess(dbid.longValue());
		executionDAO.deleteExecution(dbid.longValue());
		// Only a synchronous subprocess signals its caller; an asynchronous one ends without
		// signalling the execution that started it.
		if (superProcessExecution != null && !isAsyncProcess().booleanValue()) {
			superProcessExecution.signal();
		}
	}

	/** suspends this execution tree; the state before is kept to resume to */
	public void suspend() {
		ExecutionDAO executionDAO = new ExecutionDAO();
		// The old state is read and passed to storage as the state to resume to before the
		// in-memory state is overwritten. Reversing these steps would store "suspended" as the
		// previous state.
		for (ExecutionImpl execution : getExecutionTree()) {
			executionDAO.updateExecutionState(execution.getId(), "suspended", execution.getState());
			execution.state = "suspended";
		}
		// Tasks, activity history and the history instance state change only when the root is
		// suspended; suspending a child changes only the execution rows of its subtree.
		if (parent == null) {
			ProcessEngineDelegation.getTaskService().dealTaskForSuspendProcess(dbid.longValue());
			ProcessEngineDelegation.getHistoryService().dealHistoryActivityInstanceForSuspendProcess(dbid.longValue());
			new HistoryProcessInstanceDAO().updateProcessInstanceState(dbid.longValue(), "suspended");
		}
	}

	/** puts a suspended execution tree back in the states it had before */
	public void resume() {
		ExecutionDAO executionDAO = new ExecutionDAO();
		for (ExecutionImpl execution : getExecutionTree()) {
			// Each state to resume to is read back from the stored row, so resume only works after
			// suspend has stored it; the blank third argument then clears the stored value.
			String stateBefore = executionDAO.getExecution(execution.getId()).getSusphiststate();
			executionDAO.updateExecutionState(execution.getId(), stateBefore, " ");
			execution.state = stateBefore;
		}
		if (parent == null) {
			ProcessEngineDelegation.getTaskService().dealTaskForResumeProcess(dbid.longValue());
			ProcessEngineDelegation.getHistoryService().dealHistoryActivityInstanceForResumeProcess(dbid.longValue());
			// The history instance goes back to "active" whatever exact state each execution is
			// resumed to.
			new HistoryProcessInstanceDAO().updateProcessInstanceState(dbid.longValue(), "active");
		}
	}

	/** removes the stored rows of this execution tree and of the process variables */
	public void delete() {
		// A copy again, because each child removes itself from this list.
		for (ExecutionImpl child : new ArrayList<ExecutionImpl>(executions)) {
			child.delete();
		}
		if (parent != null) {
			parent.executions.remove(this);
		} else {
			// Only the root deletes the variable rows, because variables are kept on the process
			// instance.
			new VariableDAO().deleteVariableValueWithExecution(dbid.longValue());
		}
		new ExecutionDAO().deleteExecution(dbid.longValue());
	}

	/**
	 * Lists this execution first and then each child subtree in order; a root with children A and
	 * B, where A has child A1, gives root, A, A1, B.
	 */
	private List<ExecutionImpl> getExecutionTree() {
		List<ExecutionImpl> tree = new ArrayList<ExecutionImpl>();
		tree.add(this);
		for (ExecutionImpl child : executions) {
			tree.addAll(child.getExecutionTree());
		}
		return tree;
	}

	// signals ////////////////////////////////////////////////////////////////

	public void signal() {
		// The casts pick the four-argument overload; a bare null would be ambiguous between the
		// String and Map versions.
		signal((String) null, (Map<String, ?>) null);
	}

	public void signal(String signalName) {
		signal(signalName, (Map<String, ?>) null);
	}

	public void signal(Map<String, ?> parameters) {
		signal((String) null, parameters);
	}

	/** hands the signal to the behaviour of the activity this execution waits in */
	public void signal(String signalName, Map<String, ?> parameters) {
		// Signalling is allowed only while the execution is in an activity whose behaviour is
		// external.
		if (activity == null) {
			throw new EasyflowException(this + " is not in an activity and can not be signalled");
		}
		ActivityBehaviour activityBehaviour = activity.getActivityBehaviour();
		if (!(activityBehaviour instanceof ExternalActivityBehaviour)) {
			throw new EasyflowException(activity + " does not wait for a signal");
		}
		// Propagation is reset before the behaviour runs, so any setting the behaviour makes is
		// the one left afterwards.
		propagation = Propagation.UNSPECIFIED;
		try {
			((ExternalActivityBehaviour) activityBehaviour).signal(this, signalName, parameters);
		} catch (RuntimeException e) {
			// Runtime exceptions pass through unchanged, and checked exceptions are wrapped with
			// the execution and the activity.
			throw e;
		} catch (Exception e) {
			throw new EasyflowException("couldn't signal " + this + " in " + activity, e);
		}
	}

	/**
	 * These overloads cast the given execution to ExecutionImpl and signal that execution, not
	 * this one; any other Execution type gives a ClassCastException.
	 */
	public void signal(Execution execution) {
		((ExecutionImpl) execution).signal();
	}

	public void signal(String signalName, Execution execution) {
		((ExecutionImpl) execution).signal(signalName);
	}

	public void signal(Map<String, ?> parameters, Execution execution) {
		((ExecutionImpl) execution).signal(parameters);
	}

	public void signal(String signalName, Map<String, ?> parameters, Execution execution) {
		((ExecutionImpl) execution).signal(signalName, parameters);
	}

	// moving through the process /////////////////////////////////////////////

	public void waitForSignal() {
		propagation = Propagation.WAIT;
	}

	/** leaves the current activity over the given transition */
	public void take(Transition transition) {
		// A null from findOutgoingTransition or getDefaultOutgoingTransition also ends here, so a
		// wrong transition name fails with this message.
		if (transition == null) {
			throw new EasyflowException("no transition to take out of " + activity);
		}
		// The transition is stored before the "end" event fires, so the end listeners and
		// TRANSITION_END_ACTIVITY can read it through getTransition.
		this.transition = (TransitionImpl) transition;
		propagation = Propagation.EXPLICIT;
		fire("end", activity, AtomicOperation.TRANSITION_END_ACTIVITY);
	}

	public void take(String transitionName) {
		take(activity.findOutgoingTransition(transitionName));
	}

	public void takeDefaultTransition() {
		take(activity.getDefaultOutgoingTransition());
	}

	/** moves into the named activity of the process definition and executes it */
	public void execute(String activityName) {
		// The name is looked up on the whole process definition, and an unknown name throws before
		// the execution moves.
		ActivityImpl destination = processDefinition.findActivity(activityName);
		if (destination == null) {
			throw new EasyflowException("activity " + activityName + " does not exist in " + processDefinition);
		}
		performAtomicOperation(new MoveToChildActivity(destination));
	}

	/** enters the given activity and returns the execution that runs it */
	public ExecutionImpl startActivity(ActivityImpl activity) {
		ExecutionImpl propagatingExecution = this;
		// A local-scope activity runs in a new child execution named after the activity. Otherwise
		// this execution enters it itself, and its activity field is not changed here.
		if (activity.isLocalScope()) {
			propagatingExecution = createExecution(activity.getName());
			propagatingExecution.setActivity(activity);
		}
		// The "start" listeners are fired on the execution that will run the activity, which the
		// caller keeps for the following steps.
		propagatingExecution.fire("start", activity);
		return propagatingExecution;
	}

	/** ends the scope execution of the given activity and returns its parent */
	public ExecutionImpl destroyScope(ActivityImpl activity) {
		// The parent takes over the transition before this child ends, because end removes the
		// child from the parent and deletes its row. The method expects a parent, which a child
		// always has.
		ExecutionImpl parentExecution = parent;
		parentExecution.transition = transition;
		end();
		return parentExecution;
	}

	public void performAtomicOperation(AtomicOperation operation) {
		operation.perform(this);
	}

	public void fire(String eventName, ObservableElementImpl observableElement) {
		fire(eventName, observableElement, null);
	}

	/**
	 * Notifies the listeners of the event on the element, then those of the enclosing elements
	 * that have propagation enabled, and then performs the given operation, if any.
	 */
	public void fire(String eventName, ObservableElementImpl observableElement, AtomicOperation operation) {
		// Walks from the element through its parents; an element without this event is skipped,
		// but the walk continues to the enclosing elements.
		for (ObservableElementImpl element = observableElement; element != null; element = element.getParent()) {
			EventImpl event = element.getEvent(eventName);
			if (event == null) {
				continue;
			}
			for (EventListenerReference reference : event.getListenerReferences()) {
				// Listeners on the element itself always run, while those on enclosing elements
				// run only with propagation enabled. An "end" fired on an activity inside a
				// composite runs all the activity's listeners but only the composite's propagating
				// ones.
				if (element == observableElement || reference.isPropagationEnabled()) {
					EventListener eventListener = reference.getEventListener();
					try {
						// An exception from a listener stops the remaining listeners and the
						// follow-up operation.
						eventListener.notify(this);
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						throw new EasyflowException("couldn't notify " + eventListener + " of " + eventName, e);
					}
				}
			}
		}
		// The operation runs only after every listener has been notified.
		if (operation != null) {
			performAtomicOperation(operation);
		}
	}

	// history ////////////////////////////////////////////////////////////////

	/**
	 * Records the start of an activity instance. With a target execution set, the instance belongs
	 * to the target, and this execution follows it.
	 */
	public void historyActivityStart() {
		// The target gets the same start time, so both executions report one start for the shared
		// activity instance.
		historyActivityStart = new Date();
		if (targetExecution != null) {
			targetExecution.historyActivityStart = historyActivityStart;
		}
		HistoryEvent.fire(new ActivityStart(), this);
		if (targetExecution != null) {
			// The target's dbid is read only after ActivityStart has fired, so this execution
			// takes the value the target holds after the event.
			historyActivityInstanceDbid = targetExecution.getHistoryActivityInstanceDbid();
		}
	}

	public void historyActivityEnd(String transitionName) {
		HistoryEvent.fire(new ActivityEnd(transitionName), this);
	}

	public void historyExecutionUpdate() {
		HistoryEvent.fire(new ExecutionUpdate(), this);
	}

	// variables //////////////////////////////////////////////////////////////

	/** variables are kept on the process instance, so every execution of a tree shares them */
	protected ExecutionImpl getVariableOwner() {
		// Falls back to this execution while processInstance is unset, such as on a new
		// ExecutionImpl that has not been initialized.
		return processInstance != null ? processInstance : this;
	}

	/**
	 * Adds a variable; a loaded row gives its stored dbid. With fireHistoryEvent the variable is
	 * also stored.
	 */
	public void createVariable(Tewwf02 row, Object value, String type, boolean fireHistoryEvent) {
		Variable variable;
		// Only "long" and "double" get their own classes; any other type string, including
		// "string", gives a StringVariable.
		if ("long".equals(type)) {
			variable = new LongVariable();
		} else if ("double".equals(type)) {
			variable = new DoubleVariable();
		} else {
			variable = new StringVariable();
		}
		ExecutionImpl owner = getVariableOwner();
		variable.setKey(row.getKey());
		// A new row has no dbid, so the variable starts with 0 until it is stored.
		variable.setDbid(row.getDbid() == null ? 0 : row.getDbid().longValue());
		variable.setExecution(owner);
		variable.setValue(value);
		// Put replaces any variable already under the same key.
		owner.variables.put(variable.getKey(), variable);
		if (fireHistoryEvent) {
			HistoryEvent.fire(new VariableCreate(variable), owner);
		}
	}

	/**
	 * Sets and stores a variable. Whole numbers are kept as long, other numbers as double and
	 * everything else as text; a null value removes the variable.
	 */
	public void setVariable(String key, Object value) {
		ExecutionImpl owner = getVariableOwner();
		Variable variable = owner.variables.get(key);
		// A null value deletes both the map entry and the stored row; a missing key with a null
		// value does nothing.
		if (value == null) {
			if (variable != null) {
				owner.variables.remove(key);
				new VariableDAO().deleteVariableValueByExecutionAndKey(owner.getDbid(), key);
			}
			return;
		}
		String type = variableType(value);
		// A value of the same type class updates in place: a stored 5 set to Integer 7 stays long
		// and fires VariableUpdate. Setting 7.5 instead deletes the long variable and creates a
		// double one.
		if (variable != null && type.equals(variableType(variable.getValue(owner)))) {
			variable.setValue(value);
			HistoryEvent.fire(new VariableUpdate(variable), owner);
		} else {
			if (variable != null) {
				owner.variables.remove(key);
				new VariableDAO().deleteVariableValueByExecutionAndKey(owner.getDbid(), key);
			}
			// The new row carries only the key, so createVariable gives it dbid 0 and stores it
			// through VariableCreate.
			Tewwf02 row = new Tewwf02();
			row.setKey(key);
			createVariable(row, value, type, true);
		}
	}

	private static String variableType(Object value) {
		// Number types that are not listed here, such as BigInteger or AtomicLong, are classed as
		// "string".
		if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return "long";
		}
		if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
			return "double";
		}
		return "string";
	}

	public void setVariables(Map<String, ?> variables) {
		if (variables != null) {
			// Each entry goes through setVariable, so an entry with a null value removes that
			// variable.
			for (Map.Entry<String, ?> entry : variables.entrySet()) {
				setVariable(entry.getKey(), entry.getValue());
			}
		}
	}

	public Object getVariable(String key) {
		ExecutionImpl owner = getVariableOwner();
		Variable variable = owner.variables.get(key);
		// Returns null both for a missing key and for a variable that holds null.
		return variable == null ? null : variable.getValue(owner);
	}

	public boolean hasVariable(String key) {
		return getVariableOwner().variables.containsKey(key);
	}

	public Set<String> getVariableKeys() {
		// Returns the key set view of the owner's map, so it reflects later changes, unlike
		// getVariables.
		return getVariableOwner().variables.keySet();
	}

	/** a sorted copy of the variable values by key */
	public Map<String, Object> getVariables() {
		ExecutionImpl owner = getVariableOwner();
		// Keys in a TreeMap come out in natural order and not in insertion order.
		Map<String, Object> values = new TreeMap<String, Object>();
		for (Variable variable : owner.variables.values()) {
			values.put(variable.getKey(), variable.getValue(owner));
		}
		return values;
	}

	/** removes all variables, also from storage */
	public void removeVariables() {
		ExecutionImpl owner = getVariableOwner();
		// The map is cleared and then every stored value row of the owner is deleted.
		owner.variables.clear();
		new VariableDAO().deleteVariableValueWithExecution(owner.getDbid());
	}

	// properties /////////////////////////////////////////////////////////////

	public boolean isActive() {
		// A null state counts as inactive.
		return state != null && state.startsWith("active");
	}

	public String getActivityName() {
		return activity == null ? null : activity.getName();
	}

	public String getProcessDefinitionId() {
		return processDefinition == null ? null : processDefinition.getId();
	}

	public ActivityImpl getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = (ActivityImpl) activity;
	}

	/** puts the given execution in the activity and lets it stand in for this one in history */
	public void setActivity(ActivityImpl activity, ExecutionImpl execution) {
		// Sets the activity on the given execution only; this execution keeps its own activity and
		// uses the other one as its history target.
		execution.setActivity(activity);
		this.targetExecution = execution;
	}

	public long getDbid() {
		// Gives 0 while no dbid is assigned.
		return dbid == null ? 0 : dbid.longValue();
	}

	public void setDbid(Long dbid) {
		this.dbid = dbid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStarter() {
		return starter;
	}

	public void setStarter(String starter) {
		this.starter = starter;
	}

	public Long getRootProcessInstanceId() {
		return rootProcessInstanceId;
	}

	public void setRootProcessInstanceId(Long rootProcessInstanceId) {
		this.rootProcessInstanceId = rootProcessInstanceId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPropagation(Propagation propagation) {
		this.propagation = propagation;
	}

	public ProcessDefinitionImpl getProcessDefinition() {
		return processDefinition;
	}

	public void setProcessDefinition(ProcessDefinitionImpl processDefinition) {
		this.processDefinition = processDefinition;
	}

	public TransitionImpl getTransition() {
		return transition;
	}

	public ExecutionImpl getParent() {
		return parent;
	}

	public void setParent(ExecutionImpl parent) {
		this.parent = parent;
	}

	public ExecutionImpl getProcessInstance() {
		return processInstance;
	}

	public void setProcessInstance(ExecutionImpl processInstance) {
		this.processInstance = processInstance;
	}

	/**
	 * Returns the live list, so changes made by the caller change the tree.
	 */
	public List<ExecutionImpl> getExecutions() {
		return executions;
	}

	public ExecutionImpl getSuperProcessExecution() {
		return superProcessExecution;
	}

	public void setSuperProcessExecution(ExecutionImpl superProcessExecution) {
		this.superProcessExecution = superProcessExecution;
	}

	public ExecutionImpl getSubProcessInstance() {
		return subProcessInstance;
	}

	public void setSubProcessInstance(ExecutionImpl subProcessInstance) {
		this.subProcessInstance = subProcessInstance;
	}

	public ExecutionImpl getTargetExecution() {
		return targetExecution;
	}

	public void setTargetExecution(ExecutionImpl targetExecution) {
		this.targetExecution = targetExecution;
	}

	public Long getHistoryActivityInstanceDbid() {
		return historyActivityInstanceDbid;
	}

	public void setHistoryActivityInstanceDbid(Long historyActivityInstanceDbid) {
		this.historyActivityInstanceDbid = historyActivityInstanceDbid;
	}

	public Date getHistoryActivityStart() {
		return historyActivityStart;
	}

	public List<User> getAppointedUsers() {
		return appointedUsers;
	}

	public void setAppointedUsers(List<User> appointedUsers) {
		this.appointedUsers = appointedUsers;
	}

	public Boolean isAsyncProcess() {
		return asyncProcess;
	}

	public void setAsyncProcess(Boolean asyncProcess) {
		this.asyncProcess = asyncProcess;
	}

	public String getStartTransitionName() {
		return startTransitionName;
	}

	public void setStartTransitionName(String startTransitionName) {
		this.startTransitionName = startTransitionName;
	}

	public String toString() {
		// Used in exception messages, such as "execution[leave.42] is already started".
		return "execution[" + id + "]";
	}
}
