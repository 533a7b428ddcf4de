package com.renrirex.ieasyflow.engine;

import static org.junit.Assert.assertEquals;

import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.spring.SpringConstants;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A process instance runs from its start through a task to its end through WorkflowManager, on the
 * platform context and the database of db/start.sh; the task goes to the starter, found in the
 * platform's users.
 */
public class WorkflowRunTest {

	private static final String DEFINITION = "<WorkflowProcess Id=\"wfrun.1\" Name=\"wfrun\" Version=\"1\" Status=\"published\""
			+ " DeployTime=\"2026-01-01 00:00:00\"><Activities>"
			+ "<Start Id=\"a1\" Name=\"apply\"><Transition Id=\"t1\" Name=\"submit\" DecisionType=\"ByName\" To=\"a2\"/></Start>"
			+ "<Manual Id=\"a2\" Name=\"approve\" Form=\"EWRUN01\"><Extras><ParticipantSet>"
			+ "<Participant Id=\"PRCESS_INS_STARTER\" Type=\"PRCESS_INS_STARTER\"/></ParticipantSet></Extras>"
			+ "<Transition Id=\"t2\" Name=\"agree\" DecisionType=\"ByName\" To=\"a9\"/></Manual>"
			+ "<End Id=\"a9\" Name=\"end\"/></Activities></WorkflowProcess>";

	private static final String SUB = "<WorkflowProcess Id=\"wfsub.1\" Name=\"wfsub\" Version=\"1\" Status=\"published\""
			+ " DeployTime=\"2026-01-01 00:00:00\"><Activities>"
			+ "<Start Id=\"a1\" Name=\"apply\"><Transition Id=\"t1\" Name=\"submit\" DecisionType=\"ByName\" To=\"a9\"/></Start>"
			+ "<End Id=\"a9\" Name=\"end\"/></Activities></WorkflowProcess>";

	/** an activity that starts wfsub twice, first without waiting for it and then waiting for it */
	private static final String CALLER = SUB.replace("wfsub", "wfcall").replace("To=\"a9\"", "To=\"a2\"").replace("<End",
			"<SubProcess Id=\"a2\" Name=\"call\"><Extras><SubProcesses><SubProcess InvokeType=\"Async\" SubProcessName=\"wfsub\"/>"
			+ "<SubProcess InvokeType=\"Sync\" SubProcessName=\"wfsub\"/></SubProcesses></Extras>"
			+ "<Transition Id=\"t2\" Name=\"done\" DecisionType=\"ByName\" To=\"a9\"/></SubProcess><End");

	/** a counter-signature for the appointed users that starts wfsub twice for each of them */
	private static final String SIGNER = CALLER.replace("wfcall", "wfsign").replace("SubProcess Id", "CounterSignature HandleType=\"1\" Id")
			.replace("Sync", "Async").replace("</SubProcess><End", "</CounterSignature><End");

	@BeforeClass
	public static void deploy() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		RepositoryService repositoryService = ProcessEngineDelegation.getRepositoryService();
		repositoryService.deleteDeployment("wfrun.1");
		repositoryService.createDeployment().addResourceFromString("wfrun.1", DEFINITION).deploy();
		repositoryService.deleteDeployment("wfsub.1");
		repositoryService.createDeployment().addResourceFromString("wfsub.1", SUB).deploy();
		repositoryService.deleteDeployment("wfcall.1");
		repositoryService.createDeployment().addResourceFromString("wfcall.1", CALLER).deploy();
		repositoryService.deleteDeployment("wfsign.1");
		repositoryService.createDeployment().addResourceFromString("wfsign.1", SIGNER).deploy();
	}

	@Test
	public void runsFromStartThroughATaskToItsEnd() {
		long instanceId = WorkflowManager.startProcess("wfrun", "admin", "a test run", null, "started");

		List<Task> tasks = WorkflowManager.getTasks(instanceId, "admin");
		assertEquals(1, tasks.size());
		assertEquals("approve", tasks.get(0).getActivityName());
		assertEquals("EWRUN01", tasks.get(0).getFormResourceName());
		WorkflowManager.submit(tasks.get(0).getId(), "admin", "agree", "fine", null);

		HistoryProcessInstance instance = WorkflowManager.getProcessInstance(instanceId);
		assertEquals("ended", instance.getState());
		assertEquals(0, WorkflowManager.countTasks(instanceId, "admin"));
		List<HistoryActivityInstance> activities = instance.getHistoryActivityInstances(true);
		assertEquals(3, activities.size());
		HistoryTask approved = activities.get(1).getHistoryTasks().get(0);
		assertEquals("completed", approved.getState());
		assertEquals("fine", approved.getComment());
	}

	/** a task's execution signalled with variables of its own, and no task id among them, goes on */
	@Test
	public void signalledWithVariablesGoesOn() {
		long instanceId = WorkflowManager.startProcess("wfrun", "admin", "a signalled run", null, "started");
		Task task = WorkflowManager.getTasks(instanceId, "admin").get(0);
		WorkflowManager.getExecutionService().signalExecutionById(task.getExecutionId(), "agree", Collections.singletonMap("note", "fine"));

		assertEquals("ended", WorkflowManager.getProcessInstance(instanceId).getState());
	}

	/** an activity that starts a process it waits for after one it does not goes on when that process ends */
	@Test
	public void goesOnWhenTheAwaitedSubProcessEnds() {
		long instanceId = WorkflowManager.startProcess("wfcall", "admin", "a calling run", null, "started");

		assertEquals("ended", WorkflowManager.getProcessInstance(instanceId).getState());
	}

	/** a counter-signature for one user starts each of its two subprocesses once */
	@Test
	public void counterSignatureStartsEachSubProcessOncePerUser() {
		long instanceId = WorkflowManager.startProcess("wfsign", "admin", "a signing run", Collections.singletonList(new User("admin", "admin")),
				null, "started", null);

		assertEquals(2, WorkflowManager.getProcessInstance(instanceId).getSubHistoryProcessInstance().size());
	}
}
