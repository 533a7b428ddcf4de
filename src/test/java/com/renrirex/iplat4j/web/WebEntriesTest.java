/*
 * Starts the platform context once, keeps its jdbcTemplate for seeding and checking rows, and
 * drives the program's web entries and service calls end to end. REST entries are posted to their
 * dispatchers and checked in the TEMRS tables through row. Uploads, file stores and FTP are
 * checked on disk, and a workflow form is designed, run and printed. Table services, the /data MVC
 * entries, CORS, permissions, locks, caching, two-phase calls and session auditing are each
 * exercised through the platform's own beans. Most tests make their keys unique with a UUID or a
 * test prefix and delete what they wrote; several poll with sleeps because the work finishes after
 * the call returns.
 */
package com.renrirex.iplat4j.web;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.security.util.EFPermissionChecker;
import com.renrirex.iplat4j.core.service.lock.IServiceLock;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.service.soa.impl.XInvokerRemoteServiceFilter;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.web.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.AsyncRestServiceJob;
import com.renrirex.iplat4j.ep.AsyncRestServiceJob4C;
import com.renrirex.iplat4j.web.servlet.FileUploadServlet;
import com.renrirex.iplat4j.web.servlet.RestServiceDispatcher;
import com.renrirex.iplat4j.web.servlet.RestServiceDispatcher4C;
import com.renrirex.iplat4j.web.servlet.WorkflowFormPrinter;
import com.renrirex.iplat4j.ec.util.FtpUtil;
import com.renrirex.iplat4j.service.ServiceFactory;
import com.renrirex.iplat4j.service.store.FileStoreService;
import com.renrirex.iplat4j.service.store.impl.CloudFileStoreService;
import com.renrirex.ieasyflow.rest.manager.RestFileUploadManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.servlet.Filter;

import org.acegisecurity.ui.session.HttpSessionDestroyedEvent;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.DirectSchedulerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

import com.renrirex.iplat4j.security.IpAuthenticationToken;
import com.renrirex.iplat4j.web.listener.SessionCounter;

/**
 * The web entries and service calls of the started program, on the platform context and the database of db/start.sh.
 */
public class WebEntriesTest {

	/**
	 * Shared by the tests and helpers; set once in startContext from the context's jdbcTemplate
	 * bean, so nothing that uses it works before that.
	 */
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
	}

	/**
	 * Reads the single row of the table keyed by REST_MESSAGE_ID; queryForMap throws when there is
	 * no row or more than one, and the table name is joined into the SQL as given.
	 */
	private static Map row(String table, String id) {
		return jdbc.queryForMap("SELECT * FROM " + table + " WHERE REST_MESSAGE_ID = ?", id);
	}

	/** a REST call runs the function point and is kept in TEMRS02; the same UUID again is counted on that row */
	@Test
	public void restServiceRunsTheFunctionAndKeepsTheCall() throws Exception {
		String uuid = "test-" + UUID.randomUUID();
		// The same UUID is posted twice; both answers must succeed, and the second is expected to
		// update the kept row rather than add another.
		for (int i = 1; i <= 2; i++) {
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/RestService");
			// The body's attr names the function point EPPING and the call's UUID.
			request.setContent(("{\"attr\":{\"funcId\":\"EPPING\",\"UUID\":\"" + uuid + "\"}}").getBytes("UTF-8"));
			MockHttpServletResponse response = new MockHttpServletResponse();
			new RestServiceDispatcher().doPost(request, response);
			assertEquals("0", response.getHeader("returnCode"));
			assertTrue(response.getContentAsString(), response.getContentAsString().contains("\"status\":1"));
		}
		Map call = row("TEMRS02", uuid);
		// State 1 and operate count 2 show that the one row was reused, counted once per post.
		assertEquals(1, ((Number) call.get("REST_MESSAGE_STATE")).intValue());
		assertEquals(2, ((Number) call.get("REST_MESSAGE_OPERATE_COUNT")).intValue());
		jdbc.update("DELETE FROM TEMRS02 WHERE REST_MESSAGE_ID = ?", uuid);
	}

	/** a REST call out that fails is kept in TEMRS01, shown failed by EMRS01 and sent again by the retry job */
	@Test
	public void failedRestCallIsKeptAndRetried() throws Exception {
		EiInfo call = new EiInfo();
		call.set("soaInvokeProtocol", "REST");
		// This target is expected to be unreachable, so the outgoing call fails.
		call.set("soaRemoteTarget", "http://localhost:1/iplat4j");
		call.set(EiConstant.funcId, "EPPING");
		EiInfo outInfo = SoaManager.invokeRemote(call);
		// restStatus -3 is the failure code the call is expected to report.
		assertEquals(-3, outInfo.getInt("restStatus"));
		// invokeRemote writes the UUID of the kept call back into the EiInfo passed in, which
		// links the call to its TEMRS01 row.
		String uuid = call.getString("UUID");

		EiInfo query = new EiInfo();
		query.setCell(EiConstant.queryBlock, 0, "restMessageId", uuid);
		query.set(EiConstant.serviceName, "EMRS01");
		query.set(EiConstant.methodName, "query");
		// The query is by restMessageId, and its restIsSend column shows the failed state.
		assertEquals("调用失败", SoaManager.invoke(query).getBlock(EiConstant.resultBlock).getCellStr(0, "restIsSend"));

		((Scheduler) SpringApplicationContext.getBean("scheduler")).triggerJobWithVolatileTrigger("asyncRestJob", Scheduler.DEFAULT_GROUP);
		// Polls up to 100 times 100 ms, 10 s, until the retry job has tried again: count 1 for the
		// first call plus 1 for the retry gives 2.
		for (int i = 0; i < 100 && ((Number) row("TEMRS01", uuid).get("REST_MESSAGE_OPERATE_COUNT")).intValue() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, ((Number) row("TEMRS01", uuid).get("REST_MESSAGE_OPERATE_COUNT")).intValue());
		jdbc.update("DELETE FROM TEMRS01 WHERE REST_MESSAGE_ID = ?", uuid);
	}

	/** a file uploaded in two chunks lands in the upload folder of the settings; a second new upload is refused */
	@Test
	public void chunkedUploadIsStoredInTheUploadFolder() throws Exception {
		String name = "test-" + UUID.randomUUID() + ".txt";
		// Positions are character counts, equal to byte counts here since the text is ASCII, so
		// the chunks start at 0 and 6.
		String[] chunks = { "hello ", "world" };
		int position = 0;
		for (int i = 0; i < chunks.length; i++) {
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/FileUpload");
			request.addParameter("RadUAG_fileName", name);
			request.addParameter("RadUAG_targetFolder", "test");
			// Only the first chunk asks for a new file and only the last marks the end.
			request.addParameter("RadUAG_newFileRequest", String.valueOf(i == 0));
			request.addParameter("RadUAG_finalFileRequest", String.valueOf(i == chunks.length - 1));
			request.addParameter("RadUAG_position", String.valueOf(position));
			// Each chunk's data is Base64 of its UTF-8 bytes.
			request.addParameter("RadUAG_data", Base64.getEncoder().encodeToString(chunks[i].getBytes("UTF-8")));
			position += chunks[i].length();
			MockHttpServletResponse response = new MockHttpServletResponse();
			new FileUploadServlet().doPost(request, response);
			// Every chunk must be answered with the success pair.
			assertTrue(response.getContentAsString(), response.getContentAsString().contains("{\"Key\":\"RadUAG_success\",\"Value\":true}"));
		}
		// The target folder test lands under the upload folder of the settings.
		File file = new File("/tmp/iplat4j/updownload/test", name);
		assertEquals("hello world", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		MockHttpServletRequest again = new MockHttpServletRequest("POST", "/FileUpload");
		again.addParameter("RadUAG_fileName", name);
		again.addParameter("RadUAG_targetFolder", "test");
		// A new-file request for a name that now exists is refused; here the flag is sent as True.
		again.addParameter("RadUAG_newFileRequest", "True");
		again.addParameter("RadUAG_position", "0");
		again.addParameter("RadUAG_data", Base64.getEncoder().encodeToString("x".getBytes("UTF-8")));
		MockHttpServletResponse response = new MockHttpServletResponse();
		new FileUploadServlet().doPost(again, response);
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("File already exists"));
		// Deleting the file lets the next run start afresh.
		file.delete();
	}

	/** files kept in the local store of the settings and in the cloud store (stand-in server), each read back and removed;
	 * a site's folder published to the FTP server of this machine (a missing one, such as the images of a site with none, passed
	 * over), and refused for a wrong password */
	@Test
	public void fileStoresKeepAndGiveBackFiles() throws Exception {
		// getFileStoreSerivce gives the local file store of the settings; the false flag is passed
		// as given.
		FileStoreService local = ServiceFactory.getFileStoreSerivce();
		local.writeFile("test/store.txt", "kept".getBytes("UTF-8"), false);
		// The relative path is resolved under the same upload folder as the chunked upload.
		assertTrue(new File("/tmp/iplat4j/updownload/test/store.txt").exists());
		assertEquals("kept", new String(local.readFile("test/store.txt"), "UTF-8"));
		local.deleteFile("test/store.txt");
		assertFalse(local.fileExists("test/store.txt"));

		CloudFileStoreService cloud = new CloudFileStoreService();
		// The cloud store names its file by the id createFile returns, and that id is used for the
		// read, the delete and the exists check.
		String id = cloud.createFile("store.txt", new java.io.ByteArrayInputStream("in the cloud".getBytes("UTF-8")));
		assertEquals("in the cloud", new String(cloud.readFile(id), "UTF-8"));
		cloud.deleteFile(id);
		assertFalse(cloud.fileExists(id));

		File site = Files.createTempDirectory("site").toFile();
		Files.write(new File(site, "index.html").toPath(), "<p>site</p>".getBytes("UTF-8"));
		// The FTP port is read from the listener named default of the server bean, so the test
		// follows its configuration.
		int port = ((FtpServerFactory) SpringApplicationContext.getBean("ftpServerFactory")).getListener("default").getPort();
		// uploadSub publishes the folder's contents under test; the file is then read from the
		// server's root under the temp directory.
		new FtpUtil().uploadSub(site.getPath(), "127.0.0.1:" + port + "/test", "iplat4j", "iplat4j");
		assertEquals("<p>site</p>", new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "iplat4j/ftp/test/index.html").toPath()), "UTF-8"));
		// The images folder was never created, and the call must return without throwing.
		new FtpUtil().upload(new File(site, "images").getPath(), "127.0.0.1:" + port + "/test", "iplat4j", "iplat4j"); // a site with no pictures
		// A wrong password makes testConnect answer with a failure text rather than throw.
		assertTrue(new FtpUtil().testConnect("127.0.0.1:" + port, "iplat4j", "wrong").startsWith("连接失败"));
	}

	/** a print template posted as an attachment; a process started on a dynamic form that names it and approved;
	 * the print of the process is the template filled with the form's data and the approvals */
	@Test
	public void workflowFormPrintsWithItsApprovals() throws Exception {
		// The core thread-local session is set to admin for the services called below; this
		// UserSession differs from the imported web one.
		com.renrirex.iplat4j.core.threadlocal.UserSession.setProperty(com.renrirex.iplat4j.core.threadlocal.ThreadConstants.USERID_PROPERTY, "admin");
		com.renrirex.iplat4j.core.threadlocal.UserSession.setProperty(com.renrirex.iplat4j.core.threadlocal.ThreadConstants.LOGINNAME_PROPERTY, "admin");
		HSSFWorkbook template = new HSSFWorkbook();
		// Row 0 takes the form's title; rows 1 to 3 form a loop tag over __reviews that writes
		// each review's comment.
		template.createSheet().createRow(0).createCell(0).setCellValue("${title}");
		template.getSheetAt(0).createRow(1).createCell(0).setCellValue("<jx:forEach items=\"${__reviews}\" var=\"r\">");
		template.getSheetAt(0).createRow(2).createCell(0).setCellValue("${r.comment}");
		template.getSheetAt(0).createRow(3).createCell(0).setCellValue("</jx:forEach>");
		// With no repository and a 10240-byte threshold, the item keeps the small workbook in
		// memory.
		DiskFileItem file = new DiskFileItem("file", "application/vnd.ms-excel", false, "tprint.xls", 10240, null);
		template.write(file.getOutputStream());
		// The id of the uploaded file becomes the form's templateFileId.
		String templateId = ((RestFileUploadManager) SpringApplicationContext.getBean("restFileUpLoadManager")).uploadFiles("wftest", null, file).getId();

		// Removes the form row and the table left by an earlier run, so saveFormInfo and
		// updateTables start clean.
		jdbc.update("DELETE FROM TEDMD90 WHERE NAME = 'TPRT01'");
		jdbc.update("DROP TABLE IF EXISTS FB_TTPRT01");
		EiInfo form = new EiInfo();
		// Pairs of column and value for row 0 of formInfo; the name is given in lower case and
		// later looked up as TPRT01.
		String[] info = { "formType", "1", "categoryId", "c1", "name", "tprt01", "cname", "print test", "templateFileId", templateId };
		for (int i = 0; i < info.length; i += 2) {
			form.setCell("formInfo", 0, info[i], info[i + 1]);
		}
		call("EDMD90", "saveFormInfo", form);
		EiInfo design = new EiInfo();
		// formId is the UUID that saveFormInfo stored for the form.
		design.set("formId", jdbc.queryForObject("SELECT UUID FROM TEDMD90 WHERE NAME = 'TPRT01'", String.class));
		design.set("formName", "TPRT01");
		// The design holds one text input, title, which the start and approval rows fill.
		design.set("formData", "{\"settings\":{\"border\":1,\"styles\":{\"color\":\"000000\"}},\"rows\":[[{\"controls\":[{\"type\":\"EFInputText\","
				+ "\"settings\":{\"ename\":\"title\",\"label\":\"title\",\"datatype\":\"string\",\"length\":32,\"value\":\"\",\"isGridField\":true,\"isQueryField\":false}}]}]]}");
		// updateTables must answer OK for the design.
		assertEquals("OK", call("EDMD90", "updateTables", design).getMsg());
		EiInfo definition = new EiInfo();
		definition.set("ProcessDefinitionId", "wftprint.1");
		definition.set("CategoryId", "c1");
		// The process runs apply, then submit to approve, which goes to the process starter, then
		// agree to end; both steps use form TPRT01.
		definition.set("ProcessDefinitionXMLInfo", "<WorkflowProcess Id=\"wftprint.1\" Name=\"wftprint\" Version=\"1\" Status=\"published\" DeployTime=\"2026-01-01 00:00:00\">"
				+ "<Activities><Start Id=\"a1\" Name=\"apply\" Form=\"TPRT01\"><Transition Id=\"t1\" Name=\"submit\" DecisionType=\"ByName\" To=\"a2\"/></Start>"
				+ "<Manual Id=\"a2\" Name=\"approve\" Form=\"TPRT01\"><Extras><ParticipantSet><Participant Id=\"PRCESS_INS_STARTER\" Type=\"PRCESS_INS_STARTER\"/></ParticipantSet></Extras>"
				+ "<Transition Id=\"t2\" Name=\"agree\" DecisionType=\"ByName\" To=\"a9\"/></Manual><End Id=\"a9\" Name=\"end\"/></Activities></WorkflowProcess>");
		call("EW00", "saveProcess", definition);

		EiInfo start = new EiInfo();
		start.set("processName", "wftprint");
		start.set("formName", "TPRT01");
		start.set("transition", "submit");
		start.set("comment", "please");
		start.setCell(EiConstant.resultBlock, 0, "title", "Laptop");
		// Starting gives the process id and records the first review comment, please.
		String processId = call("EW0401", "startProcess", start).getString("processId");
		EiInfo approve = new EiInfo();
		// The approval task is the first task of admin, the starter, in the started process.
		approve.setCell(EiConstant.queryBlock, 0, "taskId", String.valueOf(com.renrirex.ieasyflow.engine.WorkflowManager.getTasks(Long.parseLong(processId), "admin").get(0).getId()));
		approve.setCell(EiConstant.queryBlock, 0, "formName", "TPRT01");
		approve.set("transition", "agree");
		approve.set("comment", "approved");
		approve.setCell(EiConstant.resultBlock, 0, "title", "Laptop");
		call("EW0402", "submit", approve);

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/WorkflowFormPrinter");
		request.addParameter("procInstId", processId);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new WorkflowFormPrinter().service(request, response);
		// The printer's answer is read back as a workbook.
		org.apache.poi.ss.usermodel.Sheet printed = new HSSFWorkbook(new java.io.ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertEquals("Laptop", printed.getRow(0).getCell(0).getStringCellValue());
		// After filling, the loop rows collapse: row 1 holds the start comment and row 2 the
		// approval, in that order.
		assertEquals("please", printed.getRow(1).getCell(0).getStringCellValue());
		assertEquals("approved", printed.getRow(2).getCell(0).getStringCellValue());
	}

	/** rows saved and listed through a table service (xdb) by the dictionary of the database */
	@Test
	public void tableServiceSavesAndListsRows() {
		EiInfo save = new EiInfo();
		// The add block holds the rows to save, keyed by the table's column names.
		save.setCell("add", 0, "codeset_code", "test.xdb");
		save.setCell("add", 0, "item_code", "A");
		save.setCell("add", 0, "item_cname", "first");
		save.setCell("add", 0, "project_name", "iplat");
		save.set(EiConstant.serviceName, "tedcm01service");
		save.set(EiConstant.methodName, "save");
		SoaManager.invoke(save);

		EiInfo list = new EiInfo();
		// list-filter holds the conditions; the total comes back as list-totalcount and the rows
		// in the list block.
		list.setCell("list-filter", 0, "codeset_code", "test.xdb");
		list.set(EiConstant.serviceName, "tedcm01service");
		list.set(EiConstant.methodName, "list");
		EiInfo outInfo = SoaManager.invoke(list);
		// The count comes back as text: 1 for the one saved row.
		assertEquals("1", outInfo.getString("list-totalcount"));
		assertEquals("first", outInfo.getBlock("list").getCellStr(0, "item_cname"));
		// Removes the saved row so that the count stays 1 on the next run.
		jdbc.update("DELETE FROM TEDCM01 WHERE CODESET_CODE = ?", "test.xdb");
	}

	/** a table service lists in the order of a column of its table; an order that is no column of it is refused */
	@Test(expected = PlatException.class)
	public void tableServiceOrdersOnlyByItsColumns() {
		// Two rows whose codes sort A before B.
		jdbc.update("REPLACE INTO TEDCM01 (CODESET_CODE, ITEM_CODE, ITEM_CNAME, PROJECT_NAME) VALUES ('test.order', 'A', 'long name', 'iplat'), ('test.order', 'B', 'short', 'iplat')");
		EiInfo list = new EiInfo();
		list.setCell("list-filter", 0, "codeset_code", "test.order");
		// A column followed by desc is accepted, so B comes first.
		list.set("list-orderBy", "ITEM_CODE desc");
		list.set(EiConstant.serviceName, "tedcm01service");
		list.set(EiConstant.methodName, "list");
		assertEquals("B", SoaManager.invoke(list).getBlock("list").getCellStr(0, "item_code"));
		// An expression instead of a column is expected to throw PlatException, which the test's
		// annotation requires.
		list.set("list-orderBy", "length(item_cname)");
		try {
			SoaManager.invoke(list);
		} finally {
			// Cleanup runs in finally because the expected exception leaves the method.
			jdbc.update("DELETE FROM TEDCM01 WHERE CODESET_CODE = ?", "test.order");
		}
	}

	/** two rows inserted, one updated, listed and both deleted through /data/{table} (the program's Spring MVC servlet), each
	 * answered in JSON to a browser's Accept; the table's key is read from the dictionary of the program's database */
	@Test
	public void dataEntriesWriteAndListRowsInJson() throws Exception {
		// The MVC context is a child of the platform context, so its controllers reach the
		// platform beans.
		XmlWebApplicationContext web = new XmlWebApplicationContext();
		web.setParent(SpringApplicationContext.getApplicationContext());
		web.setConfigLocation("classpath:spring/web/dispatcherServlet.xml");
		MockServletContext servletContext = new MockServletContext();
		web.setServletContext(servletContext);
		DispatcherServlet mvc = new DispatcherServlet(web);
		// init starts the DispatcherServlet on the given web context.
		mvc.init(new MockServletConfig(servletContext, "mvc"));
		// Clears rows with the TSTDA prefix left by an earlier run.
		jdbc.update("DELETE FROM TEDFA00 WHERE FORM_ENAME LIKE 'TSTDA%'");
		// Each write answers 1, the number of rows it touched.
		assertEquals("1", data(mvc, "insert", "{\"FORM_ENAME\":\"TSTDA1\",\"FORM_TYPE\":\"1\"}"));
		assertEquals("1", data(mvc, "insert", "{\"FORM_ENAME\":\"TSTDA2\",\"FORM_TYPE\":\"1\"}"));
		assertEquals("1", data(mvc, "update", "{\"FORM_ENAME\":\"TSTDA1\",\"FORM_CNAME\":\"changed\"}"));
		String listed = data(mvc, "query", "{\"FORM_ENAME\":\"TSTDA1\"}");
		// The query answers a JSON object that starts with the total, 1, and holds the changed
		// name.
		assertTrue(listed, listed.startsWith("{\"total\":1,") && listed.contains("\"FORM_CNAME\":\"changed\""));
		assertEquals("1", data(mvc, "delete", "{\"FORM_ENAME\":\"TSTDA1\"}"));
		assertEquals("1", data(mvc, "delete", "{\"FORM_ENAME\":\"TSTDA2\"}"));
		// After both deletes, no TSTDA row is left.
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TEDFA00 WHERE FORM_ENAME LIKE 'TSTDA%'", Integer.class).intValue());

		// a value with an apostrophe is written as given, and a table keyed on two columns takes new rows
		jdbc.update("DELETE FROM TEDFA00 WHERE FORM_ENAME = 'TSTDQ1'");
		jdbc.update("DELETE FROM TEDFA01 WHERE FORM_ENAME = 'TSTDQ1'");
		assertEquals("1", data(mvc, "insert", "{\"FORM_ENAME\":\"TSTDQ1\",\"FORM_CNAME\":\"Tom's page\",\"FORM_TYPE\":\"1\"}"));
		// The update keeps the apostrophe as given, as the read below checks.
		assertEquals("1", data(mvc, "update", "{\"FORM_ENAME\":\"TSTDQ1\",\"FORM_CNAME\":\"Ann's page\"}"));
		assertEquals("Ann's page", jdbc.queryForObject("SELECT FORM_CNAME FROM TEDFA00 WHERE FORM_ENAME = 'TSTDQ1'", String.class));
		assertEquals("1", data(mvc, "delete", "{\"FORM_ENAME\":\"TSTDQ1\"}"));

		// TEDFA01 takes a row by form and button; this post sends no Accept header.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/data/tedfa01/insert");
		request.setContentType("application/json");
		request.setContent("{\"FORM_ENAME\":\"TSTDQ1\",\"BUTTON_ENAME\":\"QUERY\"}".getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		mvc.service(request, response);
		// The error message is shown when the status is not 200.
		assertEquals(response.getErrorMessage(), 200, response.getStatus());
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM TEDFA01 WHERE FORM_ENAME = 'TSTDQ1'", Integer.class).intValue());
		jdbc.update("DELETE FROM TEDFA01 WHERE FORM_ENAME = 'TSTDQ1'");
	}

	/**
	 * Posts the body as JSON to /data/tedfa00/ followed by the operation, with a browser's Accept
	 * header, fails unless the status is 200, and returns the answer text.
	 */
	private static String data(DispatcherServlet mvc, String operation, String body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/data/tedfa00/" + operation);
		request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		request.setContentType("application/json");
		request.setContent(body.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		mvc.service(request, response);
		assertEquals(response.getErrorMessage(), 200, response.getStatus());
		return response.getContentAsString();
	}

	/** a "4C" call as the README sends it (a JSON body with its content type) runs the service it names and answers its flag */
	@Test
	public void restService4CRunsTheNamedService() throws Exception {
		String uuid = "test-" + UUID.randomUUID();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/RestService4C");
		request.setContentType("application/json");
		// The body names the service EPPING, a sender and the UUID under SysInfo, with no tables.
		request.setContent(("{\"SysInfo\":{\"SvcName\":\"EPPING\",\"Sender\":\"p1\",\"UUID\":\"" + uuid + "\"},\"Tables\":[]}").getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		new RestServiceDispatcher4C().doPost(request, response);
		// Flag 1 in the answer marks success.
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("\"Flag\":1"));
		// The 4C call is kept in TEMRS02 under its UUID, and that row is removed here.
		jdbc.update("DELETE FROM TEMRS02 WHERE REST_MESSAGE_ID = ?", uuid);
	}

	/** the heartbeat service answers through its class invoker and as the micro-service of the registry */
	@Test
	public void pingAnswers() {
		EiInfo ping = new EiInfo();
		// With a service name and a method, the call goes through SoaManager.
		ping.set(EiConstant.serviceName, "EPPing");
		ping.set(EiConstant.methodName, "ping");
		assertEquals(1, SoaManager.invoke(ping).getStatus());
		EiInfo service = new EiInfo();
		service.set(EiConstant.serviceId, "S_EP_PING");
		// With a service id, the call goes through the registry of XServiceManager.
		assertEquals(1, XServiceManager.call(service).getStatus());
	}

	/** /web/{form}: the buttons of a 003 screen are those granted to a set that holds the user, each checked on its own */
	@Test
	public void screenButtonsAreTheGrantedOnes() {
		// A role set that has the user as a member is granted QUERY and INSERT of EDFA00.
		jdbc.update("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('twebpost', 'post', 'Role')");
		jdbc.update("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('twebpost', 'twebuser', 'TYP_ES00')");
		jdbc.update("REPLACE INTO T_ES_AUTHORIZATION VALUES ('twebpost', 'TYP_ES01', 'EDFA00.QUERY', 'TYP_ELEM', 'OPT_ES00'), ('twebpost', 'TYP_ES01', 'EDFA00.INSERT', 'TYP_ELEM', 'OPT_ES00')");
		// The checker reads the login name from the web thread-local session.
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "twebuser");
		assertTrue(EFPermissionChecker.accessButton("EDFA00", "QUERY"));
		assertTrue(EFPermissionChecker.accessButton("EDFA00", "INSERT"));
		// DELETE was never granted, so it is refused.
		assertFalse(EFPermissionChecker.accessButton("EDFA00", "DELETE"));
		// The grants and the membership are removed; the set row itself stays and is overwritten
		// by the next REPLACE.
		jdbc.update("DELETE FROM T_ES_AUTHORIZATION WHERE SUBJECT_NAME = 'twebpost'");
		jdbc.update("DELETE FROM T_ES_USERSET_MEMBER WHERE SET_NAME = 'twebpost'");
	}

	/** both jobs that send stored REST calls again are scheduled, the 4C one in the scheduler it makes */
	@Test
	public void bothRetryJobsOfCallsOutAreScheduled() throws Exception {
		Scheduler shared = (Scheduler) SpringApplicationContext.getBean("scheduler");
		// The shared scheduler holds the job of AsyncRestServiceJob under asyncRestJob.
		assertEquals(AsyncRestServiceJob.RestInvokeJob.class, shared.getJobDetail("asyncRestJob", Scheduler.DEFAULT_GROUP).getJobClass());
		// The 4C job lives in its own scheduler, found by the name asyncRestScheduler, under the
		// same job name.
		Scheduler own = DirectSchedulerFactory.getInstance().getScheduler("asyncRestScheduler");
		assertEquals(AsyncRestServiceJob4C.RestInvokeJob.class, own.getJobDetail("asyncRestJob", Scheduler.DEFAULT_GROUP).getJobClass());
	}

	/** the CORS filter answers a preflight of the allowed origin and refuses another */
	@Test
	public void corsFilterAnswersAllowedOriginsOnly() throws Exception {
		// The filter bean comes configured from the context.
		Filter cors = (Filter) SpringApplicationContext.getBean("corsFilter");
		MockHttpServletResponse allowed = preflight(cors, "http://localhost:8080");
		// An allowed origin is echoed back together with the allowed methods.
		assertEquals("http://localhost:8080", allowed.getHeader("Access-Control-Allow-Origin"));
		assertEquals("GET, POST", allowed.getHeader("Access-Control-Allow-Methods"));
		// The preflight of any other origin is answered with 403.
		assertEquals(403, preflight(cors, "http://elsewhere.example").getStatus());
	}

	/** the CORS filter configured with the origin "*" and credentials answers another site without allowing its credentials */
	@Test
	public void corsFilterAllowsNoCredentialsToAnyOrigin() throws Exception {
		java.util.Map<String, Object> config = new java.util.HashMap<String, Object>();
		config.put("allowOrigins", java.util.Arrays.asList("*"));
		config.put("allowCredentials", Boolean.TRUE);
		// The anonymous subclass calls configure from its instance initializer with the test's
		// settings.
		Filter cors = new com.renrirex.iplat4j.core.web.filter.CORSFilter() {
			{
				configure(config);
			}
		};
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/EiService");
		request.addHeader("Origin", "http://elsewhere.example");
		MockHttpServletResponse response = new MockHttpServletResponse();
		cors.doFilter(request, response, new MockFilterChain());
		// With the wildcard, the request's own origin is echoed back.
		assertEquals("http://elsewhere.example", response.getHeader("Access-Control-Allow-Origin"));
		// No credentials header is sent, even though the settings ask for credentials.
		assertEquals(null, response.getHeader("Access-Control-Allow-Credentials"));
	}

	/**
	 * Sends an OPTIONS request with the origin and the asked method POST through the filter and
	 * returns the response.
	 */
	private static MockHttpServletResponse preflight(Filter filter, String origin) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("OPTIONS", "/EiService");
		request.addHeader("Origin", origin);
		request.addHeader("Access-Control-Request-Method", "POST");
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, new MockFilterChain());
		return response;
	}

	/** a call that fails on its second row rolls its first row back */
	@Test
	public void failedCallRollsBackItsRows() {
		EiInfo insert = new EiInfo();
		// Row 0 is a new page; row 1 repeats EDFA00, which already exists, so the insert fails on
		// that row.
		insert.setCell(EiConstant.resultBlock, 0, "form_ename", "TSTX01");
		insert.setCell(EiConstant.resultBlock, 0, "form_type", "1");
		insert.setCell(EiConstant.resultBlock, 1, "form_ename", "EDFA00");
		insert.setCell(EiConstant.resultBlock, 1, "form_type", "1");
		try {
			// Whether the failure is thrown or returned, the check is made on the table.
			call("EDFA00", "insert", insert);
		} catch (PlatException expected) {
		}
		// No TSTX01 row remains, so the first row was rolled back.
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TEDFA00 WHERE FORM_ENAME = 'TSTX01'", Integer.class).intValue());
	}

	/** a remote micro-service named for caching is asked once for the same call, another one each time */
	@Test
	public void cachedRemoteCallsAreAskedOnce() throws Exception {
		java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
		// Port 0 lets the system pick a free port, read back when the URL is built.
		com.sun.net.httpserver.HttpServer remote = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		remote.createContext("/", exchange -> {
			// Each request counts one ask and answers status 1 with the message answer followed by
			// the count.
			byte[] answer = ("{\"__version__\":\"2.0\",\"__sys__\":{\"status\":1,\"msg\":\"answer " + asked.incrementAndGet() + "\"},\"__blocks__\":{}}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		remote.start();
		String url = "http://127.0.0.1:" + remote.getAddress().getPort() + "/iplat4j/service/S_REMOTE";
		// Both registry rows point at the same server; only TCACHE is named in the cache pattern
		// set next.
		jdbc.update("REPLACE INTO TEDXM01 (SERVICE_ID, SERVICE_ENAME, METHOD_ENAME, SERVICE_TYPE, URL) VALUES ('S_TEST_CACHED', 'TCACHE', 'query', 'url', ?), ('S_TEST_UNCACHED', 'TOTHER', 'query', 'url', ?)", url, url);
		// The pattern makes the filter cache the calls of TCACHE.
		SpringApplicationContext.getApplicationContext().getBean(XInvokerRemoteServiceFilter.class).setRegexPattern(java.util.Arrays.asList("TCACHE"));
		// A trace is started before the calls and finished after them.
		PlatEye.init("0006", PlatEye.generateTraceId(), null);
		String key = UUID.randomUUID().toString();
		// Two calls of the cached service with the same key ask once, and two calls of the other
		// ask twice: 1 + 2 = 3 asks.
		for (String service : new String[] { "S_TEST_CACHED", "S_TEST_CACHED", "S_TEST_UNCACHED", "S_TEST_UNCACHED" }) {
			EiInfo call = new EiInfo();
			call.set(EiConstant.serviceId, service);
			call.set("key", key);
			// Only the first six characters are compared, since the count in the message differs
			// between asks.
			assertEquals("answer", XServiceManager.call(call).getMsg().substring(0, 6));
		}
		assertEquals(3, asked.get());
		PlatEye.finish();
		remote.stop(0);
		jdbc.update("DELETE FROM TEDXM01 WHERE SERVICE_ID IN ('S_TEST_CACHED', 'S_TEST_UNCACHED')");
	}

	/** an encrypted remote call draws its DES key from the printable characters, not from eight digits */
	@Test
	public void encryptedRemoteCallDrawsItsKeyBeyondDigits() throws Exception {
		com.sun.net.httpserver.HttpServer remote = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		remote.createContext("/", exchange -> {
			// Length -1 answers 200 with no body; only the key made before sending matters here.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		remote.start();
		// The provider is an anonymous subclass whose one service is a DES key factory backed by
		// DESKeysKept.
		java.security.Provider keeper = new java.security.Provider("TestDESKeys", "1.0", "keeps the DES keys it is given") {
		};
		keeper.put("SecretKeyFactory.DES", DESKeysKept.class.getName());
		// Placed first, it is chosen whenever a DES key factory is asked for without a provider
		// name.
		java.security.Security.insertProviderAt(keeper, 1);
		try {
			com.renrirex.iplat4j.core.service.soa.impl.HttpServiceInvoker invoker = new com.renrirex.iplat4j.core.service.soa.impl.HttpServiceInvoker();
			// Encryption makes the invoker build a DES key, which the provider records.
			invoker.setEncrypt(true);
			EiInfo call = new EiInfo();
			call.set(EiConstant.serviceName, "EPPING");
			call.set(EiConstant.methodName, "query");
			call.set("soaRemoteTarget", "http://127.0.0.1:" + remote.getAddress().getPort() + "/iplat4j");
			// The result is not checked; only the keys made along the way matter.
			invoker.invoke(call);
		} finally {
			// Removing the provider in finally keeps other code from getting this factory.
			java.security.Security.removeProvider("TestDESKeys");
			remote.stop(0);
		}
		assertFalse(DESKeysKept.KEYS.isEmpty());
		for (String key : DESKeysKept.KEYS) {
			// No recorded key may be eight digits; a key such as 12345678 would fail.
			assertFalse(key, key.matches("[0-9]{8}"));
		}
	}

	/** the DES key factory of the test above: keeps each key it is given and makes it with the JDK's own */
	public static class DESKeysKept extends javax.crypto.SecretKeyFactorySpi {
		/**
		 * Static and never cleared, so keys from every use in the JVM collect here.
		 */
		static final java.util.List<String> KEYS = new java.util.ArrayList<String>();

		protected javax.crypto.SecretKey engineGenerateSecret(java.security.spec.KeySpec spec) throws java.security.spec.InvalidKeySpecException {
			// The key bytes are read as UTF-8 text for the check in the test.
			KEYS.add(new String(((javax.crypto.spec.DESKeySpec) spec).getKey(), java.nio.charset.StandardCharsets.UTF_8));
			try {
				// Naming the SunJCE factory keeps the request from coming back to this provider,
				// which sits first.
				return javax.crypto.SecretKeyFactory.getInstance("DES", "SunJCE").generateSecret(spec);
			} catch (java.security.GeneralSecurityException e) {
				throw new java.security.spec.InvalidKeySpecException(e);
			}
		}

		/**
		 * The test needs only key generation, so the other operations are refused.
		 */
		protected java.security.spec.KeySpec engineGetKeySpec(javax.crypto.SecretKey key, Class keySpec) {
			throw new UnsupportedOperationException();
		}

		protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key) {
			throw new UnsupportedOperationException();
		}
	}

	/** a two-phase call over both data sources commits both rows at its end; a call that fails rolls all back at the end */
	@Test
	public void twoPhaseCallSpansBothDataSources() {
		// The second data source, which the calls below name as xaDatasource.
		JdbcTemplate xa = new JdbcTemplate((javax.sql.DataSource) SpringApplicationContext.getBean("xaDatasource"));
		jdbc.update("DELETE FROM TEDFA00 WHERE FORM_ENAME LIKE 'TSTXA%'");
		// Both sources are cleared of TSTXA rows from earlier runs.
		xa.update("DELETE FROM TEDFA00 WHERE FORM_ENAME LIKE 'TSTXA%'");
		PlatEye.init("0006", PlatEye.generateTraceId(), null); // the trace of a request (core/web/filter/DiagnoseFilter)
		// callTxStart gives the key that callTxEnd needs to end the same global transaction.
		String key = XServiceManager.callTxStart();
		// A null data source name sends the first page to the default source; the second page goes
		// to xaDatasource.
		EiInfo first = XServiceManager.callTx(page("TSTXA1", null));
		assertTrue(first.getMsg(), first.getStatus() >= 0);
		assertTrue(XServiceManager.callTx(page("TSTXA2", "xaDatasource")).getStatus() >= 0);
		// Before the end, nothing is visible in either source.
		assertEquals(0, count(jdbc, "TSTXA1") + count(xa, "TSTXA2"));
		// 1 is the answer for a commit.
		assertEquals(1, XServiceManager.callTxEnd(key));
		// Polls up to 50 times 100 ms until both rows show.
		for (int i = 0; i < 50 && count(jdbc, "TSTXA1") + count(xa, "TSTXA2") < 2; i++) {
			sleep(100);
		}
		// TSTXA1 went only to the default source.
		assertEquals(0, count(xa, "TSTXA1"));
		assertEquals(2, count(jdbc, "TSTXA1") + count(xa, "TSTXA2"));

		key = XServiceManager.callTxStart();
		assertTrue(XServiceManager.callTx(page("TSTXA3", null)).getStatus() >= 0);
		XServiceManager.callTx(page("TSTXA2", "xaDatasource")); // a second TSTXA2 fails and marks the global transaction
		// Waits before ending the transaction.
		sleep(500);
		// -1 is the answer for a rollback, after which TSTXA3 must be gone.
		assertEquals(-1, XServiceManager.callTxEnd(key));
		sleep(1000);
		assertEquals(0, count(jdbc, "TSTXA3"));
		PlatEye.finish();
		// Both sources are cleared again so the next run starts empty.
		jdbc.update("DELETE FROM TEDFA00 WHERE FORM_ENAME LIKE 'TSTXA%'");
		xa.update("DELETE FROM TEDFA00 WHERE FORM_ENAME LIKE 'TSTXA%'");
	}

	/**
	 * Builds a call of S_ED_PAGE_ADD for one page of type 1 on the named data source, null meaning
	 * the default.
	 */
	private static EiInfo page(String form, String dataSource) {
		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.serviceId, "S_ED_PAGE_ADD");
		inInfo.set("dataSourceName", dataSource);
		inInfo.setCell(EiConstant.resultBlock, 0, "form_ename", form);
		inInfo.setCell(EiConstant.resultBlock, 0, "form_type", "1");
		return inInfo;
	}

	private static int count(JdbcTemplate db, String form) {
		return db.queryForObject("SELECT COUNT(*) FROM TEDFA00 WHERE FORM_ENAME = ?", Integer.class, form).intValue();
	}

	/**
	 * Restores the interrupt flag instead of throwing, so the transaction test need not declare
	 * InterruptedException.
	 */
	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** a second re-invoke of stored REST calls while one runs is refused by the concurrency limit */
	@Test
	public void concurrencyLimitRefusesASecondCall() throws Exception {
		// The socket listens, but the code never accepts or answers on it, so the first re-invoke
		// waits on it and holds its slot.
		try (ServerSocket silent = new ServerSocket(0)) {
			final EiInfo first = stored("http://localhost:" + silent.getLocalPort() + "/iplat4j");
			Thread running = new Thread(() -> call("EMRS01", "invokeRESTSingleT", first));
			running.start();
			// 300 ms lets the first call start before the second is made.
			Thread.sleep(300);
			try {
				// The second call is expected to be refused before it connects, so its target does
				// not matter.
				call("EMRS01", "invokeRESTSingleT", stored("http://localhost:1/iplat4j"));
				// Reached only when no refusal came.
				throw new AssertionError("not refused");
			} catch (PlatException refused) {
				assertTrue(refused.getMessage(), refused.getMessage().contains("超过并发限制"));
			}
			// Waits for the first call so that it does not run on into later tests.
			running.join();
		}
	}

	/** a second re-invoke that names its service in the target field, as a screen does, is refused by the same limit */
	@Test
	public void concurrencyLimitCountsACallNamedByItsTarget() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			final EiInfo first = stored("http://localhost:" + silent.getLocalPort() + "/iplat4j");
			Thread running = new Thread(() -> call("EMRS01", "invokeRESTSingleT", first));
			running.start();
			Thread.sleep(300);
			EiInfo second = stored("http://localhost:1/iplat4j");
			// The target names service and method together, EMRS01.invokeRESTSingleT, and
			// SoaManager.invoke is asked with it.
			second.set("target", "EMRS01.invokeRESTSingleT");
			try {
				SoaManager.invoke(second);
				throw new AssertionError("not refused");
			} catch (PlatException refused) {
				assertTrue(refused.getMessage(), refused.getMessage().contains("超过并发限制"));
			}
			running.join();
		}
	}

	/**
	 * Builds a listToInvoke row for one kept REST call to the target: a fresh id, the function
	 * EPPING and a body holding the target and a 2000 ms timeout.
	 */
	private static EiInfo stored(String target) {
		EiInfo inInfo = new EiInfo();
		inInfo.setCell("listToInvoke", 0, "restMessageId", "test-" + UUID.randomUUID());
		inInfo.setCell("listToInvoke", 0, "restMessageRemoteTarget", target);
		inInfo.setCell("listToInvoke", 0, "restMessageFuncId", "EPPING");
		inInfo.setCell("listToInvoke", 0, "restMessageBody", "{\"attr\":{\"soaRemoteTarget\":\"" + target + "\",\"soTimeout\":2000}}");
		return inInfo;
	}

	/** a service call with a lock held on the machine's Redis is refused, and runs once the lock is released */
	@Test
	public void lockedServiceCallIsRefused() {
		// Registers S_TEST_PAGES as a local call of EDFA00.query.
		jdbc.update("REPLACE INTO TEDXM01 (SERVICE_ID, SERVICE_ENAME, METHOD_ENAME, SERVICE_TYPE) VALUES ('S_TEST_PAGES', 'EDFA00', 'query', 'local')");
		IServiceLock lock = (IServiceLock) SpringApplicationContext.getBean("serviceLockImpl");
		// The lock key is the service id, then #, then a business key; the call carries only the
		// part after #.
		String key = "S_TEST_PAGES#" + UUID.randomUUID();
		// The lock is taken with the owner test, which must be given again to release it.
		assertTrue(lock.getLock(key, "test"));
		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.serviceId, "S_TEST_PAGES");
		inInfo.set("$$serviceLockBusinessKey$$", key.substring(key.indexOf('#') + 1));
		EiInfo refused = XServiceManager.callServiceWithLock(inInfo);
		// While the lock is held, the call answers -1 with the service's lock message.
		assertEquals(-1, refused.getStatus());
		assertTrue(refused.getMsg(), refused.getMsg().contains("已被其他服务锁定"));
		lock.releaseLock(key, "test");
		// The same EiInfo is reused, so its business key is set again and its status reset to 0
		// before the second call.
		inInfo.set("$$serviceLockBusinessKey$$", key.substring(key.indexOf('#') + 1));
		inInfo.setStatus(0);
		assertTrue(XServiceManager.callServiceWithLock(inInfo).getStatus() >= 0);
		jdbc.update("DELETE FROM TEDXM01 WHERE SERVICE_ID = 'S_TEST_PAGES'");
	}

	/** a login is recorded in TES00 and leaves it when its session ends */
	@Test
	public void loginIsAuditedUntilTheSessionEnds() {
		// The counter bean records logins and removes them when their sessions end.
		SessionCounter counter = (SessionCounter) SpringApplicationContext.getBean("sessionCounter");
		MockHttpServletRequest request = new MockHttpServletRequest();
		// getSession creates the mock session whose id keys the TES00 row.
		MockHttpSession session = (MockHttpSession) request.getSession();
		java.util.Properties login = new java.util.Properties();
		login.put("IPADDR", "10.0.0.1");
		login.put("HEADER", "Mozilla/5.0 (X11; Linux x86_64; rv:120.0) Gecko/20100101 Firefox/120.0");
		// The token's properties give the IP address and the user agent of the login.
		counter.handle(request, null, new IpAuthenticationToken("admin", "admin", login), true);
		assertEquals("10.0.0.1", jdbc.queryForObject("SELECT IP_ADDRESS FROM TES00 WHERE SESSION_ID = ?", String.class, session.getId()));

		// The user id is put in the session before the destroy event is sent.
		session.setAttribute("userid", "admin");
		counter.onApplicationEvent(new HttpSessionDestroyedEvent(session));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TES00 WHERE SESSION_ID = ?", Integer.class, session.getId()).intValue());
	}

	/** a text file of the cloud store read back as lines in the caller's charset when the server names none */
	@Test
	public void cloudStoreReadsTextInTheCallersCharset() throws Exception {
		CloudFileStoreService cloud = new CloudFileStoreService();
		// Two lines joined by a newline, one of them not ASCII.
		String id = cloud.createFile("lines.txt", new java.io.ByteArrayInputStream("第一行\nline 2".getBytes("UTF-8")));
		// readFile with a charset returns the lines decoded in that charset.
		assertEquals(java.util.Arrays.asList("第一行", "line 2"), cloud.readFile(id, "UTF-8"));
		cloud.deleteFile(id);
	}

	/** the core REST entry keeps a call in TEMRS02 and counts the same UUID again on that row */
	@Test
	public void coreRestServiceTakesTheSameCallAgain() throws Exception {
		String uuid = "test-" + UUID.randomUUID();
		EiInfo call = new EiInfo();
		call.set("UUID", uuid);
		// The event id names the service EPPING; the call is posted as JSON made by the platform's
		// parser.
		call.set(EiConstant.eventId, "EPPING");
		for (int i = 1; i <= 2; i++) {
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/CoreRestService");
			request.setContent(com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory.getParser("json").toString(call).getBytes("UTF-8"));
			// The core dispatcher takes the body as given; its answer is not read.
			new com.renrirex.iplat4j.core.web.servlet.RestServiceDispatcher().doPost(request, new MockHttpServletResponse());
		}
		// The second post is counted on the same row.
		assertEquals(2, ((Number) row("TEMRS02", uuid).get("REST_MESSAGE_OPERATE_COUNT")).intValue());
		jdbc.update("DELETE FROM TEMRS02 WHERE REST_MESSAGE_ID = ?", uuid);
	}

	/** a request whose session has no display name or post keeps none of those of the thread's previous request */
	@Test
	public void userSessionKeepsNothingOfThePreviousRequest() {
		MockHttpServletRequest first = new MockHttpServletRequest();
		// The first request's session carries a display name and a post.
		first.getSession().setAttribute(ThreadConstants.session_usercname, "Ann");
		first.getSession().setAttribute(ThreadConstants.session_postEname, "P01");
		UserSession.web2Service(first);
		// A second request with an empty session replaces what the first set on the thread.
		UserSession.web2Service(new MockHttpServletRequest());
		assertEquals(null, UserSession.getLoginCName());
		assertEquals(null, UserSession.getPostEname());
	}
}
