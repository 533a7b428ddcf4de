package com.renrirex.iplat4j.eu;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.renrirex.ieasyflow.rest.manager.RestFileUploadManager;
import com.renrirex.ieasyflow.rest.service.api.attachment.AttachmentResponse;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.eu.af.config.ConfigManager;
import com.renrirex.iplat4j.eu.af.config.File2SWFConverter;
import com.renrirex.iplat4j.eu.af.config.FileQuery;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.eu.dm.PlatFileUploadManager;
import com.renrirex.iplat4j.eu.dm.util.IFileUploader;
import com.renrirex.iplat4j.eu.iWebOffice.IWebOfficeUtil;
import com.renrirex.iplat4j.job.JobService;
import com.renrirex.iplat4j.msg.MsgEvent;
import com.renrirex.iplat4j.msg.MsgServiceImpl;
import com.renrirex.iplat4j.tele.send.TeleSendCenter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.mail.internet.MimeMessage;

import javax.sql.DataSource;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Scheduled jobs, telegrams, documents, DB and operations tools, feedback and the message queue through the program's dispatch, on
 * the platform context and the database of db/start.sh.
 */
public class OperationsJobsTest {

	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
	}

	private static EiInfo block(String block, String... keysAndValues) {
		EiInfo inInfo = new EiInfo();
		Map row = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		inInfo.addBlock(block).addRow(row);
		return inInfo;
	}

	/** the app config screen shows each setting as in effect: an environment variable's ${NAME:default}, a system property */
	@Test
	public void appConfigShowsTheValuesInEffect() {
		Map shown = new HashMap();
		for (Object row : call("EUME03", "queryAll", new EiInfo()).getBlock("result").getRows()) {
			shown.put(((Map) row).get("key"), ((Map) row).get("value"));
		}
		String port = System.getenv("IPLAT4J_XCOM_PORT");
		assertEquals(port == null ? "3820" : port, shown.get("tele.xcom.port"));
		assertEquals(System.getProperty("java.io.tmpdir") + "/iplat4j/upload/", shown.get("iplat.upload.filePath"));
	}

	/** a parameterised job started in the job scheduler runs its service, EB02 shows the firing; a trigger pauses */
	@Test
	public void parameterisedJobRunsAndItsFiringIsLogged() throws Exception {
		jdbc.update("DELETE FROM TEJAC01 WHERE WORK_ENAME = 'TSPAGES'");
		call("EJAC01", "insert", block("result", "workEname", "TSPAGES", "workCname", "pages", "serviceEname", "EDFA00",
				"methodEname", "query"));
		EiInfo start = new EiInfo();
		start.set("jobName", "TSPAGES");
		start.set("jobData", "serviceName=EDFA00,methodName=query");
		String jobName = call("EJAC03", "startACParamJob", start).getString("jobName");
		for (int i = 0; i < 50 && jdbc.queryForObject("SELECT COUNT(*) FROM QRTZ_LOGGING WHERE JOB_NAME = ? AND STATUS = 1",
				Integer.class, jobName) == 0; i++) {
			Thread.sleep(200);
		}
		EiBlock log = call("EB02", "query", block(EiConstant.queryBlock, "fclassname", jobName)).getBlock("result");
		assertEquals(1, log.getRowCount());
		assertEquals("1", log.getCellStr(0, "fresult"));

		// a trigger of the job is paused and resumed through the job service
		JobService jobs = (JobService) SpringApplicationContext.getBean("iplat4j_JobService");
		Scheduler scheduler = (Scheduler) SpringApplicationContext.getBean("iplat4j_jobScheduler");
		scheduler.unscheduleJob("TSTRIGGER", "DEFAULT"); // kept in the database by an earlier run
		EiInfo trigger = block("rtrigger", "jobName", jobName, "triggerName", "TSTRIGGER", "cronExpression", "0 0 3 * * ?");
		jobs.triggerCreate(trigger);
		EiInfo run = block("rjobrun", "triggerName", "TSTRIGGER");
		jobs.jobRunPause(run);
		assertEquals(Trigger.STATE_PAUSED, scheduler.getTriggerState("TSTRIGGER", "DEFAULT"));
		jobs.jobRunResume(run);
		assertEquals(Trigger.STATE_NORMAL, scheduler.getTriggerState("TSTRIGGER", "DEFAULT"));

		start.set("jobName", "TSPAGES");
		start.set("jobData", "methodName=query");
		assertEquals("-1", call("EJAC03", "startACParamJob", start).getString("flag"));
	}

	/** a telegram sent over Xcom reaches the receiving side, is routed by its code and logged on both sides */
	@Test
	public void xcomTelegramIsReceivedRoutedAndLogged() {
		long received = jdbc.queryForObject("SELECT IFNULL(MAX(FD_MESSAGE_ID), 0) FROM T_DC_RECEIVE_MESSAGE", Long.class);
		Map result = TeleSendCenter.getInstance("teleSend_xcom").teleSend("Y40001", "电文体test");
		assertEquals(0, result.get("resultCode"));
		Map row = jdbc.queryForMap("SELECT FD_MESSAGE_CODE, CONVERT(FD_MESSAGE_BODY USING gbk) BODY, FD_MESSAGE_STATE "
				+ "FROM T_DC_RECEIVE_MESSAGE WHERE FD_MESSAGE_ID = ?", received + 1);
		assertEquals("电文体test", row.get("BODY"));
		assertEquals(0, ((Number) row.get("FD_MESSAGE_STATE")).intValue());
		// the send log is listed with no begin time given
		assertTrue(call("EA1020", "query", new EiInfo()).getBlock(EiConstant.resultBlock).getRowCount() > 0);

		assertEquals(-4, TeleSendCenter.getInstance("teleSend_xcom").teleSend("TSNONE", "x").get("resultCode"));
		EiInfo lei = new EiInfo();
		lei.set("indexNumb", "TSNONE");
		lei.set("beanTele", "x");
		assertTrue(call("ET10", "sendTeleStr", lei).getMsg().startsWith("-1"));
	}

	/** two uploads into a folder are stored on disk, listed, counted against the project's quota and edited through iWebOffice */
	@Test
	public void uploadsAreStoredListedAndCounted() throws Exception {
		jdbc.update("DELETE FROM TEUAF01 WHERE FILE_CODE = 'tsdocs'");
		jdbc.update("DELETE FROM TEUAF09 WHERE PROJECT_ENAME = 'tsdocs'");
		call("EUAF01", "insert", block("result", "fileCode", "tsdocs", "fileName", "test documents"));
		assertEquals(-1, call("EUAF01", "insert", block("result", "fileCode", "tsdocs", "fileName", "again")).getStatus());
		ConfigManager folders = (ConfigManager) SpringApplicationContext.getBean("configManager");
		FileUtils.deleteDirectory(new File(folders.getFilePath(), "tsdocs"));
		RestFileUploadManager manager = (RestFileUploadManager) SpringApplicationContext.getBean("restFileUpLoadManager");
		String documentId = null;
		String attachmentId = null;
		for (String text : new String[] { "first", "second file" }) {
			DiskFileItem item = new DiskFileItem("file", "text/plain", false, "note.txt", 1024, null);
			try (java.io.OutputStream out = item.getOutputStream()) {
				out.write(text.getBytes());
			}
			AttachmentResponse uploaded = manager.uploadFiles("tsdocs", documentId, item);
			documentId = uploaded.getDocumentId();
			attachmentId = uploaded.getId();
		}
		String folder = jdbc.queryForObject("SELECT FILE_ID FROM TEUAF01 WHERE FILE_CODE = 'tsdocs'", String.class);
		assertEquals(2, call("EUAF35", "query", block(EiConstant.queryBlock, "fileId", folder)).getBlock("result").getRowCount());

		// the preview queue finds both documents in the folder they are stored in, converts them, and then finds none left
		List<String> paths = new ArrayList<String>(folders.getFilePathList());
		paths.removeIf(path -> !path.endsWith("tsdocs"));
		BlockingQueue<File2SWFConverter> previews = new ArrayBlockingQueue<File2SWFConverter>(10);
		new FileQuery(paths, previews).run();
		assertEquals(2, previews.size());
		previews.take().run(); // the converter that File2SWFConverter names (stubs/bin) writes each preview next to its document
		previews.take().run();
		new FileQuery(paths, previews).run();
		assertEquals(0, previews.size());

		jdbc.update("INSERT INTO TEUAF09 (APPLY_NUM, PROJECT_ENAME, TOTAL_SPACE, FILE_MAX_SIZE) VALUES ('TS1', 'tsdocs', 100, 50)");
		EiBlock quotas = call("EUAF31", "query", block(EiConstant.queryBlock, "projectEname", "tsdocs")).getBlock("result");
		assertEquals("16", String.valueOf(quotas.getRow(0).get("usedSpace")));
		assertEquals("84", String.valueOf(quotas.getRow(0).get("freeSpace")));

		// the iWebOffice handler saves a new body over the attachment and loads it back
		String edited = Base64.getEncoder().encodeToString("edited".getBytes());
		for (String option : new String[] { "SAVEFILE", "LOADFILE" }) {
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/iWebOffice");
			request.addParameter("DBSTEP", "DBSTEP");
			request.addParameter("OPTION", option);
			request.addParameter("RECORDID", attachmentId);
			request.addParameter("FILEBODY", option.equals("SAVEFILE") ? edited : "");
			MockHttpServletResponse response = new MockHttpServletResponse();
			IWebOfficeUtil.getFile(request, response);
			assertTrue(response.getContentAsString(), response.getContentAsString().contains("ERROR=\n"));
			if (option.equals("LOADFILE")) {
				assertTrue(response.getContentAsString().contains("FILEBODY=" + edited));
			}
		}
	}

	/** the files of a folder uploaded at once are each stored under a name of their own */
	@Test
	public void filesUploadedTogetherKeepTheirOwnContent() throws Exception {
		jdbc.update("DELETE FROM TEUAF01 WHERE FILE_CODE = 'tsdir'");
		call("EUAF01", "insert", block("result", "fileCode", "tsdir", "fileName", "test folder upload"));
		File dir = Files.createTempDirectory("tsdir").toFile();
		Files.write(new File(dir, "a.txt").toPath(), "first".getBytes());
		Files.write(new File(dir, "b.txt").toPath(), "second file".getBytes());
		FileUpLoadManager manager = (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
		String documentId = manager.uploadFileByDir(dir, "tsdir", null);
		List<String> stored = new ArrayList<String>();
		for (Long id : jdbc.queryForList("SELECT ID FROM TEUAF03 WHERE DOC_ID = ?", Long.class, Long.valueOf(documentId))) {
			stored.add(new String(Files.readAllBytes(new File(manager.getFilePath(String.valueOf(id))).toPath())));
		}
		java.util.Collections.sort(stored);
		assertEquals(Arrays.asList("first", "second file"), stored);
	}

	/** a preview is streamed from the folder the documents are stored in; a file outside that folder is not streamed */
	@Test
	public void previewsAreStreamedFromTheDocumentFolder() throws Exception {
		File inside = new File(((ConfigManager) SpringApplicationContext.getBean("configManager")).getFilePath(), "tsswf/a.swf");
		inside.getParentFile().mkdirs();
		Files.write(inside.toPath(), "swf".getBytes());
		File outside = File.createTempFile("tsswf", ".swf");
		Files.write(outside.toPath(), "swf".getBytes());
		FileUpLoadManager manager = (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
		for (File file : new File[] { inside, outside }) {
			MockHttpServletRequest request = new MockHttpServletRequest();
			request.addParameter("path", file.getPath());
			MockHttpServletResponse response = new MockHttpServletResponse();
			manager.getSwfStream(new MockPageContext(new MockServletContext(), request, response));
			assertEquals(file.getPath(), file == inside ? "swf" : "", response.getContentAsString());
		}
		outside.delete();
	}

	/** a file is downloaded by its path from the root of the document store; a file outside that root is refused */
	@Test
	public void serverFilesAreDownloadedFromTheStoreOnly() throws Exception {
		File root = Files.createTempDirectory("tsstore").toFile();
		File inside = new File(root, "a.txt");
		Files.write(inside.toPath(), "stored".getBytes());
		File outside = File.createTempFile("tsstore", ".txt");
		Files.write(outside.toPath(), "stored".getBytes());
		PlatFileUploadManager manager = new PlatFileUploadManager();
		manager.setFileUploader((IFileUploader) Proxy.newProxyInstance(IFileUploader.class.getClassLoader(),
				new Class[] { IFileUploader.class }, (proxy, method, args) -> root.getPath())); // only its root is asked for
		for (File file : new File[] { inside, outside }) {
			MockHttpServletRequest request = new MockHttpServletRequest();
			request.addParameter("filePath", file.getPath());
			request.addParameter("downLoadFileName", "a.txt");
			MockHttpServletResponse response = new MockHttpServletResponse();
			try {
				manager.downloadFileFromServer(new MockPageContext(new MockServletContext(), request, response));
				assertTrue(file.getPath(), file == inside);
			} catch (PlatException e) {
				assertTrue(file.getPath(), file == outside);
			}
			assertEquals(file.getPath(), file == inside ? "stored" : "", response.getContentAsString());
		}
		outside.delete();
		FileUtils.deleteDirectory(root);
	}

	/** EU20 moves the rows of its archive query into the archive table; EU11 exports rows as SQL */
	@Test
	public void tableIsArchivedAndExported() {
		jdbc.execute("CREATE TABLE IF NOT EXISTS TSARCH (ID INT PRIMARY KEY, DT VARCHAR(8))");
		jdbc.execute("DROP TABLE IF EXISTS h_TSARCH");
		jdbc.update("DELETE FROM TSARCH");
		jdbc.update("INSERT INTO TSARCH VALUES (1, '2020'), (2, '2021'), (3, '2030')");
		jdbc.update("REPLACE INTO TEU20 VALUES ('TSARCH', ' ', 'SELECT * FROM TSARCH WHERE DT < ''2025''', ' ')");
		EiInfo archive = new EiInfo();
		archive.set("tableName", "TSARCH");
		call("EU20", "archive", archive);
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TSARCH", Integer.class));
		assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM h_TSARCH", Integer.class));

		String sql = call("EU11", "exportDataSql", block("result", "tableEname", "TSARCH", "sqlText", "where ID = 3")).getString("SQL");
		assertTrue(sql, sql.contains("INSERT INTO TSARCH") && sql.contains("'2030'"));
	}

	/** EU15 compares a project's data model with a database of the running MariaDB and writes the differences */
	@Test
	public void dataModelIsComparedWithASchema() throws Exception {
		jdbc.update("REPLACE INTO TEIIT00 (ITEM_SEQ, ITEM_ENAME, ITEM_TYPE, ITEM_LEN) VALUES (91801, 'ORDER_ID', 'C', '16'), (91803, 'CUST_NAME', 'C', '32')");
		jdbc.update("DELETE FROM TEDDBT0 WHERE PROJECT_ENAME = 'tsmodel'");
		jdbc.update("DELETE FROM TEDDBT1 WHERE PROJECT_ENAME = 'tsmodel'");
		jdbc.update("INSERT INTO TEDDBT0 (PROJECT_ENAME, TABLE_ENAME) VALUES ('tsmodel', 'ORDERS'), ('tsmodel', 'CUSTOMERS')");
		jdbc.update("INSERT INTO TEDDBT1 (PROJECT_ENAME, TABLE_ENAME, TABLE_ITEM_SEQ, ITEM_SEQ) VALUES ('tsmodel', 'ORDERS', 1, 91801), ('tsmodel', 'CUSTOMERS', 1, 91803)");
		jdbc.execute("CREATE DATABASE IF NOT EXISTS tsshop");
		jdbc.execute("CREATE TABLE IF NOT EXISTS tsshop.ORDERS (ORDER_ID VARCHAR(16), NOTE VARCHAR(64))");
		EiInfo compare = new EiInfo();
		compare.set("projectEname", "tsmodel");
		compare.set("rightJdbcDriver", "com.mysql.jdbc.Driver");
		compare.set("rightJdbcUrl", "jdbc:mysql://127.0.0.1:" + System.getenv().getOrDefault("IPLAT4J_DB_PORT", "3307")
				+ "/tsshop?nullCatalogMeansCurrent=true");
		compare.set("rightUsername", "root");
		compare.set("rightPassword", "");
		String report = new String(Files.readAllBytes(new File(call("EU15", "compareDB", compare).getString("filePath")).toPath()));
		assertTrue(report, report.contains("CUSTOMERS") && report.contains("NOTE") && report.contains("共比较了3张表"));

		compare.set("rightPassword", "wrong");
		assertEquals(-1, call("EU15", "compareDB", compare).getStatus());
	}

	/** EU16 runs a shell command over SSH on this machine (the server of db/start.sh), also one that outlasts the wait; a wrong password fails */
	@Test
	public void shellCommandRunsOverSsh() {
		EiInfo shell = block("connect", "hostname", "127.0.0.1", "username", "iplat4j", "password", "iplat4j");
		shell.addBlock(block(EiConstant.queryBlock, "command", "echo $((6*7))").getBlock(EiConstant.queryBlock));
		shell.addBlock(EiConstant.resultBlock);
		EiInfo out = call("EU16", "query", shell);
		assertTrue(out.toJSONString(), out.getBlock(EiConstant.resultBlock).getCellStr(0, "output").contains("\n42\n"));
		// still running when the wait for its exit ends: what it wrote so far
		shell.getBlock(EiConstant.queryBlock).setCell(0, "command", "echo 43; sleep 20");
		out = call("EU16", "query", shell);
		assertTrue(out.toJSONString(), out.getBlock(EiConstant.resultBlock).getCellStr(0, "output").contains("\n43"));

		shell.getBlock("connect").setCell(0, "password", "wrong");
		try {
			call("EU16", "query", shell);
			fail("a wrong password ran the command");
		} catch (PlatException e) {
			assertEquals("执行命令失败！", e.getMessage());
		}
	}

	/** EU89 runs the jar scan tool (tattletale, put in target/jarscan/lib by the build) on a folder of jars: its report */
	@Test
	public void jarScanWritesItsReport() throws Exception {
		FileUtils.deleteDirectory(new File("target/jarreport"));
		EiInfo scan = new EiInfo();
		scan.set("path", "target/jarscan/lib");
		call("EU89", "startScan", scan);
		assertTrue(new File("target/jarreport/index.html").isFile());
	}

	/** EUSI01 queries the trace lines the program writes (S_XP_04) by the conditions of its query block */
	@Test
	public void traceLogIsQueried() {
		call("EDFA00", "query", block(EiConstant.queryBlock, "form_ename", "EDFA00"));
		EiBlock traces = call("EUSI01", "queryTraceLog", block(EiConstant.queryBlock, "x_smn", "tedfa00.query")).getBlock("result");
		assertTrue(traces.getRowCount() > 0);
		assertEquals("tedfa00.query", traces.getCellStr(traces.getRowCount() - 1, "x_smn"));
		assertEquals(0, call("EUSI01", "queryTraceLog", block(EiConstant.queryBlock, "x_tid", "none")).getBlock("result").getRowCount());
	}

	/** the vfj message queue: an added message event is mailed to the platform users it names, from its sender */
	@Test
	public void messageEventIsMailedToItsUsers() throws Exception {
		jdbc.update("DELETE FROM T_ES_USER WHERE NAME IN ('tsmsg1', 'tsmsg2')");
		jdbc.update("INSERT INTO T_ES_USER (NAME, EMAIL) VALUES ('tsmsg1', 'tsmsg1@localhost'), ('tsmsg2', 'tsmsg2@localhost')");
		MsgEvent event = new MsgEvent();
		event.setFromUserID("tsmsg1");
		event.setToUserID("tsmsg2");
		event.setToUserIDList(new String[] { "tsmsg1", "tsnobody" });
		event.setSubject("ts notice");
		event.setContent("meeting at three");
		assertFalse(new MsgServiceImpl().sendMsg(event).isEmpty());

		GreenMail mail = (GreenMail) SpringApplicationContext.getBean("mailServer");
		List<MimeMessage> received = new ArrayList<MimeMessage>();
		for (int i = 0; i < 50 && received.size() < 2; i++) {
			Thread.sleep(200);
			received.clear();
			for (MimeMessage message : mail.getReceivedMessages()) {
				if ("ts notice".equals(message.getSubject())) {
					received.add(message);
				}
			}
		}
		assertEquals(2, received.size());
		MimeMessage message = received.get(0);
		assertEquals("tsmsg1@localhost", message.getFrom()[0].toString());
		assertEquals("[tsmsg2@localhost, tsmsg1@localhost]", Arrays.toString(message.getAllRecipients()));
		assertTrue(String.valueOf(message.getContent()).contains("meeting at three"));
	}

	/** EU25: a contact of the address book is saved, then renamed in its grid */
	@Test
	public void contactIsRenamed() {
		jdbc.update("DELETE FROM TEU26 WHERE CONTACTID = 'tscontact'");
		EiInfo contact = new EiInfo();
		contact.set("contactid", "tscontact");
		contact.set("name", "old name");
		call("EU25", "save", contact);
		call("EU25", "update", block(EiConstant.resultBlock, "contactid", "tscontact", "name", "new name", "nickname", "nick", "photo", " ",
				"groupname", "friends"));
		assertEquals("new name", jdbc.queryForObject("SELECT NAME FROM TEU26 WHERE CONTACTID = 'tscontact'", String.class));
		jdbc.update("DELETE FROM TEU26 WHERE CONTACTID = 'tscontact'");
	}

	/** a feedback screenshot is stored; a saved screen is kept once a page and listed for restoring */
	@Test
	public void feedbackAndScreensAreSaved() {
		jdbc.update("DELETE FROM TEFFI00 WHERE FORM_ENAME = 'TSFORM'");
		jdbc.update("DELETE FROM TEFFB00 WHERE FORM_ENAME = 'TSFORM'");
		EiInfo shot = new EiInfo();
		shot.set("efFormEname", "TSFORM");
		shot.set("title", "layout");
		shot.set("data", "data:image/png;base64,AAAA");
		call("EFFB00", "saveImageFile", shot);
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TEFFB00 WHERE FORM_ENAME = 'TSFORM'", Integer.class));
		for (String picture : new String[] { "ONE", "TWO" }) {
			shot.set("bimgdata", picture);
			call("EFFI00", "screenShot", shot);
		}
		assertEquals("TWO", jdbc.queryForObject("SELECT BIMG_DATA FROM TEFFI00 WHERE FORM_ENAME = 'TSFORM'", String.class));
		assertTrue(call("EFFI00", "query", new EiInfo()).getBlock("result").getRowCount() >= 1);
	}

	/** an integer amount sent in the expanded form (no point) keeps its scale: 12 in N(6,2) goes out as 001200 */
	@Test
	public void expandedTelegramNumberKeepsItsScale() {
		com.renrirex.iplat4j.core.ei.EiColumn amount = new com.renrirex.iplat4j.core.ei.EiColumn("amount");
		amount.setType("N");
		amount.setFieldLength(6);
		amount.setScaleLength(2);
		StringBuffer tele = new StringBuffer();
		com.renrirex.iplat4j.util.TeleUtils.colToTeleStr(tele, amount, "12", com.renrirex.iplat4j.util.TeleUtils.TELE_EXPAND_TYPE);
		assertEquals("001200", tele.toString());
	}

	/** EU11 writes a row's number and date values into its INSERT, so the script loads the row again */
	@Test
	public void exportedRowLoadsAgain() {
		jdbc.execute("CREATE TABLE IF NOT EXISTS TSEXP (ID INT PRIMARY KEY, D1 DATE)");
		jdbc.update("DELETE FROM TSEXP");
		jdbc.update("INSERT INTO TSEXP VALUES (7, '2020-01-02')");
		String sql = call("EU11", "exportDataSql", block("result", "tableEname", "TSEXP", "sqlText", "where ID = 7")).getString("SQL");
		int at = sql.indexOf("INSERT INTO TSEXP");
		jdbc.update("DELETE FROM TSEXP");
		jdbc.update(sql.substring(at, sql.indexOf(";", at)));
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TSEXP WHERE ID = 7 AND D1 = '2020-01-02'", Integer.class));
	}
}
