/*
 * Drives workflow services end to end against a shared database, mostly through call(), which puts
 * the acting user on the thread's UserSession and hands the request to SoaManager.invoke.
 * startContext must run first, because sql(), call() and the engine lookups all reach beans of the
 * Spring context it builds. The request helpers attrs, with and row build EiInfo inputs. deploy()
 * saves a four-step definition from definition(), and openTask() finds the single open task of an
 * instance. Tests share rows in the database, so most of them remove or replace their own wt-named
 * data rather than rely on a clean schema.
 */
package com.renrirex.ieasyflow.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.renrirex.bsms.BsmsSendProxyStandIn;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.task.CustomizeDataset;
import com.renrirex.ieasyflow.pvm.jobexecutor.JobExecutor;
import com.renrirex.ieasyflow.rest.RestApplication;
import com.renrirex.iplat4j.ew.tag.WorkflowHistoryControl;
import com.renrirex.iplat4j.ew.tag.WorkflowOperationControl;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.tree.LoadTreeModel;
import com.renrirex.iplat4j.ef.ui.tree.TreeNode;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.representation.StringRepresentation;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The workflow jobs through the program's dispatch (SoaManager), its REST application and the engine
 * API, on the platform context and the database of db/start.sh. Users wt1..wt3 and definitions wt*. SMS go to the
 * BSMS stand-in of the program's SOAP services, served here by Axis' own small server.
 */
public class WorkflowJobsTest {

	/**
	 * Runs once before every test in the class; it publishes the SOAP address, builds the context,
	 * upserts the three users and deletes rows left by earlier runs.
	 */
	@BeforeClass
	public static void startContext() throws Exception {
		SimpleAxisServer soap = new SimpleAxisServer();
		soap.setMyConfig(new FileProvider(new FileInputStream("src/main/webapp/WEB-INF/server-config.wsdd")));
		// Port 0 makes the operating system choose a free port, which is why the actual port is
		// read back from the socket below rather than fixed.
		soap.setServerSocket(new ServerSocket(0));
		// The true argument runs the server on a daemon thread, so it does not keep the JVM alive
		// once the tests finish.
		soap.start(true);
		// The address is set as a system property before the Spring context is created, so it is
		// already in place while the context loads.
		System.setProperty("sms.bsms.url", "http://127.0.0.1:" + soap.getServerSocket().getLocalPort() + "/axis/services");
		// The context object is not kept; helpers later reach its beans through
		// SpringApplicationContext.getBean.
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		// REPLACE INTO overwrites rows with the same key, so rerunning does not fail on
		// duplicates. wt2's mobile number is the one restSubmitsATaskAndTheEndIsMailed looks for
		// in the sent texts, and wt1's mail address is the recipient it expects.
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME, EMAIL, MOBILE_PHONE) VALUES ('wt1', 'one', 'wt1@localhost', '13900000001'), "
				+ "('wt2', 'two', 'wt2@localhost', '13900000002'), ('wt3', 'three', 'wt3@localhost', '13900000003')");
		// Each string holds a table and its key column, so the first pass builds "DELETE FROM
		// TEWWI01 WHERE F_PROCINST IN (...)". TEWWF00 comes last because the other two deletes
		// select their ids from it. The extra derived table x lets MySQL delete from TEWWF00 while
		// reading it.
		for (String table : new String[] { "TEWWI01 WHERE F_PROCINST", "TEWWI02 WHERE F_SUPERTASK", "TEWWF00 WHERE F_DBID" }) {
			sql("DELETE FROM " + table + " IN (SELECT F_DBID FROM (SELECT F_DBID FROM TEWWF00 WHERE F_PROCESS_DEF_ID LIKE 'wt%') x)");
		}
		// Delegations and categories made by the tests all start with wt, so these patterns clear
		// only test rows.
		sql("DELETE FROM TEWWF05 WHERE F_CONSIGNER LIKE 'wt%'");
		sql("DELETE FROM TEWWD04 WHERE F_NAME LIKE 'wt%'");
	}

	/**
	 * Runs a raw statement through the namedSqlDao bean, so it works only after startContext has
	 * built the context.
	 */
	private static void sql(String statement) {
		((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).executeSql(statement);
	}

	/**
	 * Both the user id and the login name are set, and they stay on the thread until the next
	 * call. The service and method names travel inside the request for SoaManager to dispatch.
	 */
	private static EiInfo call(String user, String service, String method, EiInfo inInfo) {
		UserSession.setProperty(ThreadConstants.USERID_PROPERTY, user);
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, user);
		inInfo.set(EiConstant.serviceName, service);
		inInfo.set(EiConstant.methodName, method);
		return SoaManager.invoke(inInfo);
	}

	/**
	 * Arguments are read in key/value pairs; attrs("taskId", "5", "userId", "wt3") sets two
	 * attributes. An odd count throws ArrayIndexOutOfBoundsException on the last key.
	 */
	private static EiInfo attrs(String... keysAndValues) {
		EiInfo inInfo = new EiInfo();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			inInfo.set(keysAndValues[i], keysAndValues[i + 1]);
		}
		return inInfo;
	}

	/**
	 * Returns the same object, so calls nest: with(with(x, "a", "1"), "b", "2") sets both values
	 * on x.
	 */
	private static EiInfo with(EiInfo inInfo, String key, String value) {
		inInfo.set(key, value);
		return inInfo;
	}

	/** a block of one row, with the paging attributes of the list screens */
	private static EiInfo row(String block, String... keysAndValues) {
		// Offset 0 and limit 10 are set on the block itself, so a list service reading them
		// returns its first page of ten.
		EiInfo inInfo = new EiInfo();
		EiBlock eiBlock = inInfo.addBlock(block);
		eiBlock.set("offset", "0");
		eiBlock.set("limit", "10");
		Map row = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		eiBlock.addRow(row);
		return inInfo;
	}

	/**
	 * Name is the id up to its first dot, so "wtflow.1" gives "wtflow". An id without a dot makes
	 * substring(0, -1) throw. Control runs from apply (a1) by submit to approve (a2, wt2), by
	 * agree to file (a3, wt3), and by done to the end. activityExtras is inserted into approve's
	 * extras only, and an end event is sent to mailProcessEndNotifyService.
	 */
	private static String definition(String id, String version, String category, String activityExtras) {
		return "<WorkflowProcess Id=\"" + id + "\" Name=\"" + id.substring(0, id.indexOf('.')) + "\" DisplayName=\"test\" Category=\""
				+ category + "\" Version=\"" + version + "\" Status=\"published\" DeployTime=\"2026-01-01 00:00:00\"><Extras>"
				+ "<MessageNotifyServices><MessageNotifyService EventType=\"end\" NotifyService=\"mailProcessEndNotifyService\"/></MessageNotifyServices>"
				+ "</Extras><Activities><Start Id=\"a1\" Name=\"apply\"><Transition Id=\"t1\" Name=\"submit\" DecisionType=\"ByName\" To=\"a2\"/></Start>"
				+ "<Manual Id=\"a2\" Name=\"approve\"><Extras>" + activityExtras
				+ "<ParticipantSet><Participant Id=\"wt2\" Type=\"User\"/></ParticipantSet></Extras>"
				+ "<Transition Id=\"t2\" Name=\"agree\" DecisionType=\"ByName\" To=\"a3\"/></Manual>"
				+ "<Manual Id=\"a3\" Name=\"file\"><Extras><ParticipantSet><Participant Id=\"wt3\" Type=\"User\"/></ParticipantSet></Extras>"
				+ "<Transition Id=\"t3\" Name=\"done\" DecisionType=\"ByName\" To=\"a9\"/></Manual><End Id=\"a9\" Name=\"end\"/></Activities><DataFields/></WorkflowProcess>";
	}

	/**
	 * A single-space category means the definition belongs to no category.
	 */
	private static String deploy(String id, String version, String activityExtras) {
		return deploy(id, version, " ", activityExtras);
	}

	private static String deploy(String id, String version, String category, String activityExtras) {
		// The old deployment is deleted first, so the same id can be saved again; the direct save
		// in definitionsAreDesignedInCategoriesWithVersions skips this step and is refused.
		ProcessEngineDelegation.getRepositoryService().deleteDeployment(id);
		EiInfo out = call("admin", "EW00", "saveProcess", attrs("ProcessDefinitionId", id, "CategoryId", category,
				"ProcessDefinitionXMLInfo", definition(id, version, category, activityExtras)));
		return out.getString("ProcessReturnValue");
	}

	/**
	 * The state is passed as the quoted literal 'open'. The assertion of exactly one task means
	 * callers may use this only while the instance sits on a single manual step.
	 */
	private static long openTask(long instanceId) {
		List<Task> tasks = WorkflowManager.getTaskService().createTaskQuery().processInstanceId(instanceId).signaling(true)
				.taskState("'open'").list();
		assertEquals(1, tasks.size());
		return tasks.get(0).getId();
	}

	/** a category, two published versions of a definition (a second save of one refused), listed by version and latest */
	@Test
	public void definitionsAreDesignedInCategoriesWithVersions() {
		// The second save with the same name must throw the PlatException whose message is checked
		// below, and nothing is stored.
		EiInfo category = row("categoryInfo", "operateMode", "insert", "name", "wtcat", "displayname", "wt", "parentid", " ");
		call("admin", "EW00", "saveCategoryInfo", category);
		try {
			call("admin", "EW00", "saveCategoryInfo", row("categoryInfo", "operateMode", "insert", "name", "wtcat", "parentid", " "));
			fail();
		} catch (PlatException e) {
			assertEquals("存在同名目录！", e.getMessage());
		}

		assertEquals("ProcessReturnSuccess", deploy("wtdesign.1", "1", ""));
		assertEquals("ProcessReturnSuccess", deploy("wtdesign.2", "2", ""));
		// Unlike deploy(), this save does not delete the existing wtdesign.2 first, so the service
		// answers ProcessReturnException.
		EiInfo again = call("admin", "EW00", "saveProcess", attrs("ProcessDefinitionId", "wtdesign.2", "ProcessDefinitionXMLInfo", definition("wtdesign.2", "2", " ", "")));
		assertEquals("ProcessReturnException", again.getString("ProcessReturnValue"));

		// The key "inqu_status-0-name" addresses column name of row 0 of block inqu_status. EW09
		// lists both versions, while EW01 returns only the latest one.
		EiInfo versions = call("admin", "EW09", "queryProcess", attrs("inqu_status-0-name", "wtdesign"));
		assertEquals(2, versions.getBlock("result").getRowCount());
		EiInfo latest = call("admin", "EW01", "queryProcess", attrs("inqu_status-0-name", "wtdesign"));
		assertEquals("wtdesign.2", latest.getBlock("result").getCellStr(0, "ProcessDefinitionId"));
		assertEquals(1, latest.getBlock("result").getRowCount());

		// with iplat.ew.auth on (ED11), a user sees the categories to start in that his role is granted (EW12)
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('WTROLE', 'wt starters', 'Role')");
		sql("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('WTROLE', 'wt1', 'TYP_ES00')");
		call("admin", "EW12", "saveCategoryPermissions", with(with(row("inqu_status", "authorize", "TYP_CATE|wtcat"), "subjectName", "WTROLE"), "objectType", "TYP_CATE"));
		call("admin", "ED11", "insert", row("result", "fproviderkey", "message", "fkey", "iplat.ew.auth", "fsuffix", " ", "fvalue", "true"));
		try {
			assertTrue(categories("wt1").contains("wtcat"));
			assertTrue(categories("admin").contains("wtcat"));
			assertTrue(categories("wt2").isEmpty());
		} finally {
			// The finally block removes the setting even when an assertion fails, so later tests
			// run with the filter off.
			sql("DELETE FROM TED11 WHERE FKEY = 'iplat.ew.auth'");
		}
		// With the setting removed, wt2 sees wtcat again, which shows that the earlier empty list
		// came from the filter.
		assertTrue(categories("wt2").contains("wtcat"));
	}

	/** the design tree (EW120000) gives a definition's node its category and state */
	@Test
	public void theDesignTreeShowsADefinitionsCategoryAndState() {
		// The category row is written directly, and the definition deployed next names it. Index 0
		// assumes the definition is the first child under wttree.
		sql("REPLACE INTO TEWWD04 (F_DBID, F_NAME, F_DISPLAYNAME, F_PARENTID) VALUES ('wttree', 'wttree', 'wt', ' ')");
		deploy("wttree.1", "1", "wttree", "");
		LoadTreeModel tree = (LoadTreeModel) call("admin", "EW120000", "loadDynamicTree", new EiInfo()).get("orgtree");
		TreeNode node = tree.getChildren("wttree")[0];
		assertEquals("wttree.1", node.getLabel());
		JSONObject data = JSONObject.fromObject(node.getProperty("data"));
		assertEquals("wttree", data.getString("ProcessDefinitionCategory"));
		assertEquals("published", data.getString("ProcessDefinitionCreateStatus"));
	}

	/**
	 * Returns the name column of the category block that EWWD00 builds for the given user.
	 */
	private static List categories(String user) {
		return call(user, "EWWD00", "constructTree", new EiInfo()).getBlock("category").getCol("name");
	}

	/** the user picker of a participant counts all the users that match, so that its last page can be reached */
	@Test
	public void theUserPickerCountsAllMatchingUsers() {
		// The expected total comes straight from the database with the same '%wt%' pattern, so it
		// holds however many wt users exist. The page limit is 10, and the count must still cover
		// every match.
		String matching = ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString("SELECT COUNT(*) FROM T_ES_USER WHERE NAME LIKE '%wt%'");
		EiInfo query = row("inqu_status", "usrId", "wt", "usrName", "");
		query.addBlock(row("Users").getBlock("Users"));
		assertEquals(matching, String.valueOf(call("admin", "EW0120", "GetQueryUsers", query).getBlock("Users").get("count")));
	}

	/** one user starts, the next finds it in his to-do list and submits, the third returns it, it is circulated, submitted and undone */
	@Test
	public void twoUsersHandleAProcessInTurn() {
		deploy("wtflow.1", "1", "");
		// The counts are read before the start, so the checks compare +1 against them and remain
		// valid when earlier runs left open tasks.
		int submitted = call("wt1", "EMUV01", "queryMsgCount", new EiInfo()).getInt("submitCount");
		int toDo = call("wt2", "EMUV01", "queryMsgCount", new EiInfo()).getInt("workCount");
		EiInfo started = call("wt1", "EWWM00", "startProcess", attrs("processDefinitionName", "wtflow", "starterName", "wt1", "description", "wt leave"));
		long instanceId = Long.parseLong(started.getString("processInstId"));
		assertEquals(submitted + 1, call("wt1", "EMUV01", "queryMsgCount", new EiInfo()).getInt("submitCount"));
		assertEquals(toDo + 1, call("wt2", "EMUV01", "queryMsgCount", new EiInfo()).getInt("workCount"));
		EiInfo todo = call("wt2", "EWFM05", "queryTask", row("inqu_status"));
		assertEquals("wt leave", todo.getBlock("result").getCellStr(0, "processTitle"));
		// his work items, counted by process, give their connection back in a transaction or without one
		assertEquals(0, call("wt2", "EWWI12", "getWorkItemList", new EiInfo()).getStatus());
		// The pool check records active connections, makes eight calls, and requires fewer than
		// four extra. A connection kept by every call would leave eight.
		HikariPoolMXBean pool = ((HikariDataSource) SpringApplicationContext.getBean("dataSource1")).getHikariPoolMXBean();
		int inUse = pool.getActiveConnections();
		for (int i = 0; i < 8; i++) {
			EiInfo items = SoaManager.call(attrs(EiConstant.serviceName, "EWWI12", EiConstant.methodName, "getWorkItemList"));
			assertEquals("test", items.getBlock("workItem").getCellStr(0, "processName"));
		}
		assertTrue(pool.getActiveConnections() < inUse + 4);

		// Submitting the approve task with comment agreed moves the instance on to file, assigned
		// to wt3.
		call("wt2", "EWFM05", "handleTasks", with(row("result", "dbid", String.valueOf(openTask(instanceId))), "handleComment", "agreed"));
		long fileTask = openTask(instanceId);
		assertEquals("wt3", WorkflowManager.getTask(fileTask).getAssignee());
		// returns sends the instance back from file to approve, so the next open task is wt2's
		// again.
		assertEquals(0, call("wt3", "EWWM00", "returns", attrs("taskId", String.valueOf(fileTask), "userId", "wt3", "comment", "missing")).getStatus());
		long approveTask = openTask(instanceId);
		assertEquals("wt2", WorkflowManager.getTask(approveTask).getAssignee());

		// The co-user list shows the user id and display name, and wt1 gets exactly one task in
		// this instance.
		EiInfo circulated = call("wt2", "EW0402", "circulate", attrs("taskId", String.valueOf(approveTask), "users", "wt1"));
		assertEquals("[wt1-one]", circulated.getString("coUserList"));
		assertEquals(1, WorkflowManager.getTasks(instanceId, "wt1").size());
		call("wt2", "EWFM05", "handleTasks", with(row("result", "dbid", String.valueOf(approveTask)), "handleComment", "now complete"));
		// The first undo after submitting approve succeeds and gives the step back to wt2. A
		// second undo of the same task returns status -1.
		assertEquals(0, call("wt2", "EWWM00", "undo", attrs("taskId", String.valueOf(approveTask))).getStatus());
		assertEquals("wt2", WorkflowManager.getTask(openTask(instanceId)).getAssignee());
		assertEquals(-1, call("wt2", "EWWM00", "undo", attrs("taskId", String.valueOf(approveTask))).getStatus());

		// At least two rows, because wt2 handled approve twice here; earlier runs may add more.
		EiInfo handled = call("wt2", "EWFM06", "queryTask", row("result"));
		assertTrue(handled.getBlock("result").getRowCount() >= 2);
		// the screen opens on the same list
		assertTrue(call("wt2", "EWFM06", "initLoad", row("result")).getBlock("result").getRowCount() >= 2);
	}

	/** the handling screen of a task draws its next steps and its approvals with the EW tags, from its work item's load */
	@Test
	public void taskScreenShowsNextStepsAndHistory() throws Exception {
		deploy("wtpage.1", "1", "");
		// WorkflowManager.startProcess returns the instance id, and openTask turns it into the
		// approve task's id.
		long task = openTask(WorkflowManager.startProcess("wtpage", "wt1", "wt page", null, ""));
		EiInfo item = call("wt2", "EWDF00", "initLoad", attrs("workItemId", String.valueOf(task)));
		// Both tags write to the same mock page, so their HTML ends up in one response body. The
		// assertion needs the agree option from the operation tag and the apply cell from the
		// history tag.
		MockPageContext page = new MockPageContext(new MockServletContext(), null, new MockHttpServletResponse());
		WorkflowOperationControl operation = new WorkflowOperationControl();
		operation.setPageContext(page);
		operation.setProcessInfo(item);
		operation.setTaskId(String.valueOf(task));
		operation.doEndTag();
		WorkflowHistoryControl history = new WorkflowHistoryControl();
		history.setPageContext(page);
		history.setHistoryList(item);
		history.setProcessId(String.valueOf(item.get("ProcessInstanceId")));
		history.doEndTag();
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertTrue(html, html.contains("<option value='agree'>") && html.contains(">apply</td>"));
	}

	/** the workflow form (EWDF00) submits a task only for its assignee, who is recorded as its completer */
	@Test
	public void theFormSubmitsOnlyTheAssigneesTask() {
		deploy("wtform.1", "1", "");
		long instanceId = WorkflowManager.startProcess("wtform", "wt1", "wt form", null, "");
		long task = openTask(instanceId);
		// The same request is sent twice: first as wt3, who is not the assignee, then as wt2.
		EiInfo submit = with(with(with(with(row("inqu_status", "form_ename", "wtform"), "ProcessDef", "wtform"),
				"workItemId", String.valueOf(task)), "next_transition", "agree"), "approve_message", "ok");
		try {
			call("wt3", "EWDF00", "submit", submit);
			fail();
		} catch (PlatException e) {
			assertEquals("当前用户没有处理该任务的权限！", e.getMessage());
			// After the refusal the same task is still the open one, which shows nothing was
			// completed.
			assertEquals(task, openTask(instanceId));
		}
		call("wt2", "EWDF00", "submit", submit);
		// wt2 is recorded as the completer, and the instance moves on to file, assigned to wt3.
		assertEquals("wt2", WorkflowManager.getHistoryTask(task).getCompleter());
		assertEquals("wt3", WorkflowManager.getTask(openTask(instanceId)).getAssignee());
	}

	/** suspend, resume, jump and end an instance; reassign a task; a deputy receives the consigner's new work */
	@Test
	public void instancesAndTasksAreOperatedAndDelegated() {
		deploy("wtops.1", "1", "");
		long instanceId = WorkflowManager.startProcess("wtops", "wt1", "wt ops", null, "");
		call("admin", "EW0301", "suspendProcIns", attrs("Syn", "true", "ProcessInsId", String.valueOf(instanceId)));
		assertEquals("suspended", WorkflowManager.getProcessInstance(instanceId).getState());
		EiInfo listed = call("admin", "EWWF00", "query", row("inqu_status", "dbid", String.valueOf(instanceId)));
		// The list shows the status through the label checked here, and a second suspend of a
		// suspended instance returns -1.
		assertEquals("挂起", listed.getBlock("result").getCellStr(0, "status"));
		assertEquals(-1, call("admin", "EW0301", "suspendProcIns", attrs("Syn", "true", "ProcessInsId", String.valueOf(instanceId))).getStatus());
		call("admin", "EW0301", "resumeProcIns", attrs("Syn", "true", "ProcessInsId", String.valueOf(instanceId)));

		long task = openTask(instanceId);
		call("admin", "EW05", "reAssignTask", attrs("dbid", String.valueOf(task), "userName", "wt3", "comment", "away"));
		assertEquals("wt3", WorkflowManager.getTask(openTask(instanceId)).getAssignee());
		String activityInstance = String.valueOf(WorkflowManager.getTask(openTask(instanceId)).getActivityInstanceId());
		// jumpTo takes the activity instance id of the current task and the name of the target
		// step, here file.
		call("admin", "EW0302", "jumpTo", attrs("id", activityInstance, "destinationActivityName", "file"));
		assertEquals("file", WorkflowManager.getTask(openTask(instanceId)).getActivityName());
		call("admin", "EW0301", "endProcIns", attrs("Syn", "true", "ProcessInsId", String.valueOf(instanceId)));
		assertEquals("ended", WorkflowManager.getProcessInstance(instanceId).getState());

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The delegation runs from one minute ago to one minute ahead, so it is active at once.
		// Saving the same delegation again is refused with -1.
		EiInfo delegation = row("delegateInfo", "operateMode", "insert", "consigner", "wt2", "deputy", "wt1", "delegateType", "User",
				"stdt", format.format(new Date(System.currentTimeMillis() - 60000)), "endt", format.format(new Date(System.currentTimeMillis() + 60000)));
		assertEquals(0, call("wt2", "EW06", "saveDelegateInfo", delegation).getStatus());
		assertEquals(-1, call("wt2", "EW06", "saveDelegateInfo", delegation).getStatus());
		long delegated = WorkflowManager.startProcess("wtops", "wt3", "wt delegated", null, "");
		// wt3 starts the instance, and the approve step, normally wt2's, is assigned to the deputy
		// wt1.
		assertEquals("wt1", WorkflowManager.getTask(openTask(delegated)).getAssignee());
		// The delegation and wt2's rows in TEWWF03 are removed, so later tests that start
		// instances still reach wt2.
		sql("DELETE FROM TEWWF05 WHERE F_CONSIGNER = 'wt2'");
		sql("DELETE FROM TEWWF03 WHERE F_LOCKOWNER = 'wt2'");
	}

	/** with iplat.ew.auth on, "my processes" (EWFM03) ends or suspends an instance only for a user with the right to it */
	@Test
	public void anInstanceIsEndedOnlyWithTheRight() {
		deploy("wtend.1", "1", "");
		long instanceId = WorkflowManager.startProcess("wtend", "wt1", "wt end", null, "");
		EiInfo end = new EiInfo();
		// The block is built by hand rather than with row(), with the instance id in row 0 under
		// dbid and the paging values as numbers.
		EiBlock result = end.addBlock("result");
		result.set("offset", 0);
		result.set("limit", 10);
		result.setCell(0, "dbid", String.valueOf(instanceId));
		call("admin", "ED11", "insert", row("result", "fproviderkey", "message", "fkey", "iplat.ew.auth", "fsuffix", " ", "fvalue", "true"));
		try {
			// With the setting on, wt2 gets -1 from both end and suspend, and the instance stays
			// active. After that, admin can end it.
			assertEquals(-1, call("wt2", "EWFM03", "endProcIns", end).getStatus());
			assertEquals(-1, call("wt2", "EWFM03", "suspendProcIns", attrs("Syn", "true", "ProcessInsId", String.valueOf(instanceId))).getStatus());
			assertEquals("active", WorkflowManager.getProcessInstance(instanceId).getState());
			assertEquals(0, call("admin", "EWFM03", "endProcIns", end).getStatus());
			assertEquals("ended", WorkflowManager.getProcessInstance(instanceId).getState());
		} finally {
			sql("DELETE FROM TED11 WHERE FKEY = 'iplat.ew.auth'");
		}
	}

	/** with iplat.ew.auth on, the statistics of a category (EWSA00) count its processes only for a user whose role is granted it */
	@Test
	public void categoryStatisticsCountOnlyGrantedDefinitions() {
		sql("REPLACE INTO TEWWD04 (F_DBID, F_NAME, F_DISPLAYNAME, F_PARENTID) VALUES ('wtsa', 'wtsa', 'wt', ' ')");
		deploy("wtsa.1", "1", "wtsa", "");
		// The instance is started and ended at once, so the category has exactly one process to
		// count.
		WorkflowManager.end(WorkflowManager.startProcess("wtsa", "wt1", "wt statistics", null, ""), false);
		// WTADMINS carries the project name in EXT3 and has wt1 as a member. WTTYPE holds the
		// role, and the authorization row gives WTADMINS object wtsa of type T_CAT_AD.
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE, EXT3) VALUES ('WTADMINS', 'wt admins', 'Role', '" + FrameworkInfo.getProjectEname() + "'), ('WTTYPE', 'type', 'Roletype', ' ')");
		sql("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('WTADMINS', 'wt1', 'TYP_ES00'), ('WTTYPE', 'WTADMINS', 'TYP_ES01')");
		sql("REPLACE INTO T_ES_AUTHZ_TREE (NAME, DISPLAY_NAME) VALUES ('wtorg', 'org')");
		sql("REPLACE INTO T_ES_ROLE (AUTHZ_NODE_NAME, ROLE_NAME) VALUES ('wtorg', 'WTADMINS')");
		sql("REPLACE INTO T_ES_AUTHORIZATION (SUBJECT_NAME, SUBJECT_TYPE, OBJECT_NAME, OBJECT_TYPE) VALUES ('WTADMINS', 'TYP_ES01', 'wtsa', 'T_CAT_AD')");
		call("admin", "ED11", "insert", row("result", "fproviderkey", "message", "fkey", "iplat.ew.auth", "fsuffix", " ", "fvalue", "true"));
		try {
			// The name __DIR__ together with the category id asks for the count of a whole
			// category. wt2, whose role is not granted, gets 0, while wt1 gets the one instance.
			assertEquals(0, call("wt2", "EWSA00", "getFlowThroughput", row("FlowThroughputBlock", "name", "__DIR__", "id", "wtsa")).getBlock("FlowThroughputBlock").get("count"));
			assertEquals(1, call("wt1", "EWSA00", "getFlowThroughput", row("FlowThroughputBlock", "name", "__DIR__", "id", "wtsa")).getBlock("FlowThroughputBlock").get("count"));
		} finally {
			sql("DELETE FROM TED11 WHERE FKEY = 'iplat.ew.auth'");
		}
	}

	/** a delegation is changed while its consigner has another one in a later period */
	@Test
	public void aDelegationIsChangedBesideALaterOne() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// Two windows of one hour each are created: one starting a minute ago and one starting a
		// day later, so they do not overlap.
		for (long start : new long[] { now - 60000, now + 86400000 }) {
			assertEquals(0, call("wt1", "EW06", "saveDelegateInfo", row("delegateInfo", "operateMode", "insert", "consigner", "wt1", "deputy", "wt3",
					"delegateType", "User", "stdt", format.format(new Date(start)), "endt", format.format(new Date(start + 3600000)))).getStatus());
		}
		// MIN picks the lower of the two ids, and the update changes that delegation's deputy to
		// wt2 while the later one stays.
		String first = ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString("SELECT MIN(F_DBID) FROM TEWWF05 WHERE F_CONSIGNER = 'wt1'");
		EiInfo changed = call("wt1", "EW06", "saveDelegateInfo", row("delegateInfo", "operateMode", "update", "dbid", first, "consigner", "wt1", "deputy", "wt2",
				"delegateType", "User", "delegateStatus", "Running", "stdt", format.format(new Date(now - 60000)), "endt", format.format(new Date(now + 3600000))));
		// Cleanup runs before the assertion, so a failing status still leaves no rows behind. The
		// message of the response is shown on failure.
		sql("DELETE FROM TEWWF05 WHERE F_CONSIGNER = 'wt1'");
		sql("DELETE FROM TEWWF03 WHERE F_LOCKOWNER = 'wt1'");
		assertEquals(changed.getMsg(), 0, changed.getStatus());
	}

	/** an overdue task is warned by the job executor and counted by the statistics with the throughput */
	@Test
	public void overdueTasksAreWarnedAndCounted() {
		// The timeout setting is added to the approve step, with gaps of 1 in the unit named here.
		deploy("wtlate.1", "1", "<TimeoutSetting TimeUnit=\"mininute\" TimeoutGap=\"1\" WarnGap=\"1\"/>");
		long instanceId = WorkflowManager.startProcess("wtlate", "wt1", "wt late", null, "");
		long task = openTask(instanceId);
		// The task's start time is moved back three minutes in MySQL's date format, so the single
		// executor run below finds it overdue. The expected count of 3 matches those three minutes
		// at a warn gap of 1.
		sql("UPDATE TEWWI01 SET F_START_TIME = DATE_FORMAT(NOW() - INTERVAL 3 MINUTE, '%Y-%m-%d %H:%i:%s') WHERE F_DBID = " + task);
		new JobExecutor().execute(null);
		assertEquals(3, WorkflowManager.getHistoryService().createExetendedHistoryTaskQuery().taskId(task).uniqueResult().getWarnCounts().longValue());

		EiInfo inInfo = row("TimeoutTaskBlock", "id", "wtlate.1", "name", "wtlate");
		EiInfo late = call("admin", "EWSA00", "getTimeoutTask", inInfo);
		assertEquals("wt late", late.getBlock("TimeoutTaskBlock").getCellStr(0, "desc"));
		EiInfo throughput = call("admin", "EWSA00", "getTaskThroughput", row("TaskThroughputBlock", "id", "wtlate.1", "name", "wtlate"));
		// The throughput cell is a string, so the expected value is compared as "2".
		assertEquals("2", throughput.getBlock("TaskThroughputBlock").getCellStr(0, "cnt"));
	}

	/** tasks listed and submitted through the REST application; the assignee is texted, the starter mailed when the instance ends */
	@Test
	public void restSubmitsATaskAndTheEndIsMailed() throws Exception {
		deploy("wtrest.1", "1", "<MessageNotifyServices><MessageNotifyService EventType=\"assign\" NotifyService=\"smsActivityAssignNotifyService\"/></MessageNotifyServices>");
		// The file length is taken before the start, and only the bytes appended after that offset
		// are decoded. Texts from earlier runs are therefore ignored.
		long sent = BsmsSendProxyStandIn.sentFile().length();
		long instanceId = WorkflowManager.startProcess("wtrest", "wt1", "wt rest", null, "");
		byte[] file = Files.readAllBytes(BsmsSendProxyStandIn.sentFile().toPath());
		String texts = new String(file, (int) sent, file.length - (int) sent, "UTF-8");
		assertTrue(texts, texts.contains("13900000002\t【iplat4j】您有一条 [wt rest]流程的待办任务"));
		RestApplication application = new RestApplication();
		Request list = new Request(Method.GET, "http://localhost/runtime/tasks?taskAssignee=wt2");
		list.getResourceRef().setBaseRef("http://localhost");
		String tasks = application.handle(list).getEntity().getText();
		assertTrue(tasks, tasks.contains("\"processInstanceId\":" + instanceId));

		GreenMail mail = (GreenMail) SpringApplicationContext.getBean("mailServer");
		int received = mail.getReceivedMessages().length;
		// Each pass looks up the current open task: wt2 submits approve, and then wt3 submits
		// file.
		for (String user : new String[] { "wt2", "wt3" }) {
			Request submit = new Request(Method.POST, "http://localhost/runtime/tasks/" + openTask(instanceId),
					new StringRepresentation("{\"action\":\"submit\",\"userId\":\"" + user + "\"}", MediaType.APPLICATION_JSON));
			submit.getResourceRef().setBaseRef("http://localhost");
			Response response = application.handle(submit);
			assertEquals(response.getStatus().toString(), 200, response.getStatus().getCode());
		}
		assertEquals("ended", WorkflowManager.getProcessInstance(instanceId).getState());
		// Ending the instance produces exactly one new mail, addressed to the starter wt1.
		assertEquals(received + 1, mail.getReceivedMessages().length);
		assertEquals("wt1@localhost", mail.getReceivedMessages()[received].getAllRecipients()[0].toString());
	}

	/** a process start posted through REST with no login is refused, as deleting and acting on instances are */
	@Test
	public void restStartWithoutLoginIsRefused() throws Exception {
		deploy("wtcreate.1", "1", "");
		Request create = new Request(Method.POST, "http://localhost/runtime/process-instances", new StringRepresentation(
				"{\"processDefinitionKey\":\"wtcreate\",\"starterId\":\"wt1\",\"subject\":\"wt create\"}", MediaType.APPLICATION_JSON));
		create.getResourceRef().setBaseRef("http://localhost");
		// The request carries no login, so the application answers 401.
		assertEquals(401, new RestApplication().handle(create).getStatus().getCode());
	}

	/** a process started and its task submitted through a dynamic form (EW0401, EW0402); the form read through REST */
	@Test
	public void aDynamicFormStartsAndSubmitsAProcess() throws Exception {
		// The form row and its FB_TWTFORM table are removed, so the form and its table are created
		// anew. The form is saved as wtform but stored and looked up as WTFORM.
		sql("DELETE FROM TEDMD90 WHERE NAME = 'WTFORM'");
		sql("DROP TABLE IF EXISTS FB_TWTFORM");
		call("admin", "EDMD90", "saveFormInfo", row("formInfo", "formType", "1", "categoryId", "c1", "name", "wtform", "cname", "wt form"));
		NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		// The form data defines one text field, title, which becomes the column read back below.
		call("admin", "EDMD90", "updateTables", attrs("formId", dao.queryForString("SELECT UUID FROM TEDMD90 WHERE NAME = 'WTFORM'"), "formName", "WTFORM",
				"formData", "{\"rows\":[[{\"controls\":[{\"type\":\"EFInputText\",\"settings\":{\"ename\":\"title\",\"label\":\"title\",\"datatype\":\"string\",\"length\":32,\"value\":\"\"}}]}]]}"));
		ProcessEngineDelegation.getRepositoryService().deleteDeployment("wtform.1");
		// EW0411 saves the definition bound to form WTFORM, and the message of the response is
		// shown if it does not succeed.
		EiInfo saved = call("admin", "EW0411", "saveProcess", attrs("ProcessDefinitionId", "wtform.1", "formName", "WTFORM", "ProcessDefinitionXMLInfo", definition("wtform.1", "1", " ", "")));
		assertEquals(saved.getMsg(), "ProcessReturnSuccess", saved.getString("ProcessReturnValue"));

		// The result row carries the form values, and the transition submit sends the instance to
		// approve. The reply names the next assignee, wt2.
		EiInfo started = call("wt1", "EW0401", "startProcess", with(with(with(row("result", "title", "first"), "processName", "wtform"), "formName", "WTFORM"), "transition", "submit"));
		assertEquals("下一步流程的执行人为:[wt2-two]", started.getString("nextUserList"));
		long instanceId = Long.parseLong(started.getString("processId"));
		EiInfo submit = row("result", "title", "second");
		submit.addBlock(row("inqu_status", "taskId", String.valueOf(openTask(instanceId)), "formName", "WTFORM").getBlock("inqu_status"));
		EiInfo submitted = call("wt2", "EW0402", "submit", with(with(submit, "transition", "agree"), "comment", "fine"));
		assertEquals("任务提交成功!\n下一步流程的执行人为:[wt3-three]", submitted.getString("nextUserList"));
		// queryForString reads the single row in the table, which now holds the value from the
		// second submit.
		assertEquals("second", dao.queryForString("SELECT TITLE FROM FB_TWTFORM"));

		Request form = new Request(Method.GET, "http://localhost/form/form-definitions/WTFORM");
		form.getResourceRef().setBaseRef("http://localhost");
		String definition = new RestApplication().handle(form).getEntity().getText();
		assertTrue(definition, definition.contains("\"key\":\"title\""));
	}

	/** a dataset participant of a definition naming a group and a post, with no table and rule, finds the posts */
	@Test
	public void aDatasetParticipantWithoutARuleFindsItsPosts() throws Exception {
		// wtgroup contains post wtpost1, and wtpost2 is named directly in the definition, so the
		// dataset participant covers two posts.
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('wtgroup', 'group', 'Group'), ('wtpost1', 'one', 'Post'), ('wtpost2', 'two', 'Post')");
		sql("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('wtgroup', 'wtpost1', 'TYP_ES01')");
		deploy("wtset.1", "1", "<ActivityParticipants><Participants ParticipantType=\"CustomizeDataset\"><Participant Name=\"wtgroup\"><Type>Group</Type>"
				+ "</Participant><Participant Name=\"wtpost2\"><Type>Post</Type></Participant></Participants></ActivityParticipants>");
		Activity approve = WorkflowManager.getRepositoryAccess().findProcessDefinitionByKey("wtset").getActivity("approve");
		int found = 0;
		for (Object participant : WorkflowManager.getActivityDefinition(approve).getParticipantSet().getParticipantSet()) {
			if ("CustomizeDataset".equals(((Participant) participant).getSubjectType())) {
				// Each dataset participant is resolved with a map carrying processInstanceId 1,
				// and the sizes of all results are summed into found.
				List<User> users = new CustomizeDataset().getCustomizeParticipants((Participant) participant,
						Collections.singletonMap(CustomizeDataset.processInstanceId, 1L));
				found += users.size();
			}
		}
		assertEquals(2, found);
	}
}
