/*
 * Drives the design-tool services end to end by invoking them by name through the static call
 * helper, with EiInfo payloads built from alternating name/value rows. The Spring context is
 * started once for the class, after a free port is recorded in the jetty.http.port property, and
 * before each test the "admin" login name is put into UserSession. Most tests first delete the
 * rows or drop the tables they are about to create, so a rerun starts from the same state. They
 * then create records through services or direct SQL and check reply messages, status codes,
 * database rows, or the text of generated files and zip entries. The shared state is the database
 * reached through the namedSqlDao bean and that port property.
 */
package com.renrirex.iplat4j.ed;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.web.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.web.controller.ServiceDispatchController;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.service.ServiceEDMDC1;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.util.SystemPropertyUtils;

/**
 * The ED design tools through the program's dispatch (SoaManager) on the database of db/start.sh.
 */
public class EDDesignToolsTest {

	/**
	 * Runs once before any test. Binding port 0 lets the operating system pick an unused port. The
	 * try-with-resources closes the socket again before the context starts, so the port is free
	 * when aServiceIsCalledAtItsUrl binds its own server to it.
	 */
	@BeforeClass
	public static void startContext() throws Exception {
		// this program's address (iplat.serviceHostAddr) on a free port, where the micro-service test serves its /service entry
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("jetty.http.port", String.valueOf(free.getLocalPort()));
		}
		// The property must be set before this line, so that any setting resolved from it while
		// the context loads sees the chosen port. The context is kept only through the static
		// accessors that the tests use later.
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	@Before
	public void login() {
		// Runs before every test, so each service call carries a login name even when an earlier
		// test changed the session.
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "admin");
	}

	/** an EiInfo with the rows of a block, each row given as alternating column names and values */
	private static EiInfo block(EiInfo inInfo, String blockId, String[]... rows) {
		EiBlock block = inInfo.addBlock(blockId);
		for (int r = 0; r < rows.length; r++) {
			for (int i = 0; i < rows[r].length; i += 2) {
				block.setCell(r, rows[r][i], rows[r][i + 1]);
			}
		}
		return inInfo;
	}

	private static String[] row(String... keysAndValues) {
		// Returns the varargs array itself, only so that call sites read as one row per line.
		return keysAndValues;
	}

	/**
	 * The bean is looked up on every call, so this works only after startContext has built the
	 * context. It is used for cleanup and for fixtures that no service creates.
	 */
	private static void sql(String statement) {
		((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).executeSql(statement);
	}

	/** a config item of the platform's environment, a second one of the same name refused, read back by project and module */
	@Test
	public void configItemsAreKeptAndRead() throws Exception {
		sql("DELETE FROM TEDCC03 WHERE FKEY LIKE 'test.%'");
		EiInfo out = call("EDCC03", "insert", block(new EiInfo(), "1",
				row("configEnvId", "IPLAT4J-GLOBAL-DEV", "fkey", "test.greeting", "fvalue", "hello", "config_type", "1", "status", "1"),
				row("configEnvId", "IPLAT4J-GLOBAL-DEV", "fkey", "test.count", "fvalue", "2", "config_type", "1", "status", "1")));
		assertEquals("新增了2条记录", out.getMsg());
		// Same environment and same fkey as a row just inserted, so the insert is refused and only
		// a message fragment is checked.
		out = call("EDCC03", "insert", block(new EiInfo(), "1", row("configEnvId", "IPLAT4J-GLOBAL-DEV", "fkey", "test.count", "fvalue", "3")));
		assertTrue(out.getMsg(), out.getMsg().contains("该环境的配置名已经存在"));

		// The value is read back by project, module and key rather than by the environment id. The
		// reply carries it under the key's own name.
		EiInfo inInfo = new EiInfo();
		inInfo.set("project", "iplat4j");
		inInfo.set("key", "test.greeting");
		inInfo.set("module", "ED");
		assertEquals("hello", call("EDConfig", "getValue", inInfo).getString("test.greeting"));
		// the screen's tabs: the config types and project environments of their code sets
		EiInfo screen = call("EDCC03", "initLoad", new EiInfo());
		assertEquals("DEV", screen.getBlock("projectEnv").getCellStr(0, "itemCode"));
		assertTrue(screen.getBlock("1").getRowCount() >= 2);

		// a proxy of EDNM06 reaches the nginx agent of nginx.requestURL (the stand-in keeps it), and its removal too
		sql("DELETE FROM TEDNM06 WHERE NAME = 'tproxy'");
		// The confDir setting may contain ${...} placeholders, so it is resolved before use. The
		// expected file name is the proxy name plus ".conf".
		File conf = new File(SystemPropertyUtils.resolvePlaceholders(PlatApplicationContext.getProperty("nginx.agent.confDir")), "tproxy.conf");
		out = call("EDNM06", "insert", block(new EiInfo(), "result", row("name", "tproxy", "path", "/tp/", "configure", "server 127.0.0.1:8080")));
		assertEquals(out.getMsg(), "新增了1条记录", out.getMsg());
		// The configure value was sent without a semicolon, so the insert must add one when it
		// writes the file.
		assertTrue(new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8).contains("server 127.0.0.1:8080;"));
		call("EDNM06", "delete", block(new EiInfo(), "result", row("name", "tproxy")));
		// Deleting the proxy by name alone must remove the file written above.
		assertTrue(!conf.exists());
	}

	/** an event calls its two registered services in order through the registry; an unknown event only warns */
	@Test
	public void anEventCallsItsRegisteredServices() {
		sql("DELETE FROM TEDXM03 WHERE EVENT_ID = 'E_TEST_01'");
		sql("DELETE FROM TEDXM00 WHERE EVENT_ID = 'E_TEST_01'");
		sql("DELETE FROM TEDXM01 WHERE SERVICE_ID LIKE 'S_TEST_%'");
		sql("DELETE FROM TEDNM01 WHERE MACHINE_HOST = '10.9.9.9'");
		// Ids are sent in lower case, while the relation and the cleanup use the upper-case form,
		// so the insert must store them upper-cased.
		call("EDXM01", "insert", block(new EiInfo(), "result",
				row("serviceId", "s_test_01", "serviceEname", "EDNM01", "methodEname", "insert", "serviceType", "auto"),
				row("serviceId", "s_test_02", "serviceEname", "EDNM01", "methodEname", "query", "serviceType", "local")));
		call("EDXM00", "insert", block(new EiInfo(), "result", row("eventId", "e_test_01", "eventDesc", "add and list hosts")));
		EiInfo rela = block(new EiInfo(), EiConstant.queryBlock, row("eventId", "E_TEST_01"));
		// The relation insert takes the event id from the query block and one row per service from
		// the result block. sortIndex sets the order in which the event runs them.
		call("EDXM03", "insert", block(rela, "result", row("serviceId", "S_TEST_01", "sortIndex", "1"), row("serviceId", "S_TEST_02", "sortIndex", "2")));

		// The same EiInfo carries the host row through both services. EDNM01.insert adds the host,
		// then EDNM01.query runs, so the reply is stamped with the last service's name and method.
		EiInfo inInfo = block(new EiInfo(), "result", row("machineName", "event host", "machineHost", "10.9.9.9"));
		inInfo.set(EiConstant.eventId, "E_TEST_01");
		EiInfo out = call("EDService", "call", inInfo);
		assertEquals("EDNM01", out.getString(EiConstant.serviceName));
		assertEquals("query", out.getString(EiConstant.methodName));
		// Exactly one row proves that the insert service ran once and the query service did not
		// insert again.
		assertEquals(1, ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao"))
				.queryForList("SELECT * FROM TEDNM01 WHERE MACHINE_HOST = '10.9.9.9'").size());

		inInfo = new EiInfo();
		inInfo.set(EiConstant.eventId, "E_NONE");
		// An unknown event comes back as a message on the reply, not as an exception.
		assertTrue(call("EDService", "call", inInfo).getMsg().contains("没有找到有效的事件-微服务配置"));
	}

	/** a micro-service registered at this program's /service entry (the setting iplat.serviceHostAddr) is called over HTTP; an unregistered one is refused */
	@Test
	public void aServiceIsCalledAtItsUrl() throws Exception {
		// Binds the loopback interface on the port reserved in startContext, which is where
		// iplat.serviceHostAddr points. A backlog of 0 lets the JDK choose its default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("jetty.http.port"))), 0);
		// Stands in for the web tier by handing the raw JSON body to ServiceDispatchController and
		// sending its string reply back. The content length comes from the UTF-8 byte array, not
		// from the string length, so non-ASCII replies are not cut short.
		server.createContext("/iplat4j/service", exchange -> {
			String json = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = new ServiceDispatchController().handlePost(json, new MockHttpServletRequest()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			// Clears the service and the hosts sharing the address prefix used below, so the query
			// returns exactly the two rows inserted here.
			sql("DELETE FROM TEDXM01 WHERE SERVICE_ID = 'S_TEST_URL'");
			sql("DELETE FROM TEDNM01 WHERE MACHINE_HOST LIKE '10.9.8.%'");
			call("EDNM01", "insert", block(new EiInfo(), "result", row("machineName", "url host a", "machineHost", "10.9.8.1"),
					row("machineName", "url host b", "machineHost", "10.9.8.2")));
			// Registers a service of type "url" whose address is this program's own /service
			// entry. Calling it therefore goes out over HTTP to the handler above and back into
			// EDNM01.query.
			call("EDXM01", "insert", block(new EiInfo(), "result", row("serviceId", "s_test_url", "serviceEname", "EDNM01", "methodEname", "query",
					"serviceType", "url", "url", SystemPropertyUtils.resolvePlaceholders(PlatApplicationContext.getProperty("iplat.serviceHostAddr")) + "/service")));

			// The value is only the common prefix of the two inserted hosts, and two rows are
			// expected, so the host condition must match by prefix.
			EiInfo inInfo = block(new EiInfo(), EiConstant.queryBlock, row("machineHost", "10.9.8."));
			inInfo.set(EiConstant.serviceId, "S_TEST_URL");
			EiInfo out = XServiceManager.call(inInfo);
			assertEquals(out.getMsg(), 2, out.getBlock(EiConstant.resultBlock).getRowCount());
			// Row 1 being host b shows that the rows come back in insertion order through the HTTP
			// round trip.
			assertEquals("url host b", out.getBlock(EiConstant.resultBlock).getCellStr(1, "machineName"));

			inInfo = new EiInfo();
			inInfo.set(EiConstant.serviceId, "S_NONE");
			// assertTrue(..., false) throws AssertionError, which is not a RuntimeException. It
			// therefore escapes this catch and fails the test if no exception was thrown.
			try {
				XServiceManager.call(inInfo);
				assertTrue("an unregistered service", false);
			} catch (RuntimeException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("没有注册"));
			}
		} finally {
			// Runs even when an assertion fails, so the port is released. A delay of 0 stops the
			// server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** a table of the data model in the DB design document, as DDL and as generated source, the files read back; a page made once only */
	@Test
	public void tableSourceIsGeneratedFromTheDataModel() throws Exception {
		// Clears every design table keyed by project TDP, so the table, index and project below
		// are created fresh.
		sql("DELETE FROM TEDDBT0 WHERE PROJECT_ENAME = 'TDP'");
		sql("DELETE FROM TEDDBT1 WHERE PROJECT_ENAME = 'TDP'");
		sql("DELETE FROM TEDDBI0 WHERE PROJECT_ENAME = 'TDP'");
		sql("DELETE FROM TEDPI01 WHERE PROJECT_ENAME = 'TDP'");
		sql("DELETE FROM TEDPI02 WHERE PROJECT_ENAME = 'TDP'");
		// The project is given in lower case and is referred to as TDP everywhere after, so the
		// insert must upper-case it.
		call("EDPI01", "insert", block(new EiInfo(), "result", row("projectEname", "tdp", "projectCname", "design project")));
		call("EDPI02", "insert", block(new EiInfo(), "result", row("projectEname", "TDP", "moduleEname_1", "td", "moduleCname_1", "design", "moduleEname", "td")));
		// A table save takes three blocks: "result" for the table, "column" with one row per
		// column, and "index", which here is present but empty. is_pk marks TDG_NO as the key, and
		// the later checks expect that to produce the index TTDG_PK.
		EiInfo table = block(new EiInfo(), "result", row("projectEname", "TDP", "tableEname", "TTDG", "newTableEname", "TTDG", "tableCname", "orders", "moduleEname_1", "TD"));
		block(table, "column", row("itemEname", "TDG_NO", "itemCname", "order no", "itemType", "C", "itemLen", "20", "tableItemType", "0", "is_pk", "true"),
				row("itemEname", "TDG_AMOUNT", "itemCname", "amount", "itemType", "N", "itemLen", "10", "tableItemType", "0", "is_pk", "false"));
		block(table, "index");
		table.set("pageStatus", "0");
		call("EDDB06", "save", table);

		EiInfo inInfo = new EiInfo();
		// The selection key joins kind, project, module and table with "@". The reply's block
		// names join project, module and table with "_" and add a suffix, for example
		// TDP_TD_TTDG_columnMappingList.
		inInfo.set("selectedInfo:0", "T@TDP@TD@TTDG");
		EiInfo doc = call("EDIG01", "getData", inInfo);
		// Index 1 is TDG_AMOUNT, the second column saved, so columns keep their saved order.
		assertEquals("TDG_AMOUNT", doc.getBlock("TDP_TD_TTDG_columnMappingList").getCellStr(1, "columnName"));
		assertEquals("TDG_NO", doc.getBlock("TDP_TD_TTDG_TTDG_PK_indexColumnList").getCellStr(0, "columnEname"));

		inInfo = block(new EiInfo(), "table", row("project", "TDP", "table", "TTDG"));
		inInfo.set("dbType", "oracle");
		// exportSqlOld writes the DDL to a file and returns its path in "url".
		String ddl = new String(Files.readAllBytes(new File(call("EDIG03", "exportSqlOld", inInfo).getString("url")).toPath()), StandardCharsets.UTF_8);
		// An N column of length 10 is expected as NUMBER(10,0), with a scale of 0 because none was
		// given. No IPLAT.NULL placeholder text may be left in the output.
		assertTrue(ddl, ddl.contains("CREATE TABLE TTDG") && ddl.contains("NUMBER(10,0)") && !ddl.contains("IPLAT.NULL"));

		inInfo = block(new EiInfo(), "table", row("project", "TDP", "table", "TTDG", "type", "table"));
		// "0" keeps the schema off table names, so the sqlmap reads "FROM TTDG" rather than a
		// qualified name.
		inInfo.set("isFullNameWithSchema", "0");
		inInfo.set("isCodeFilePath", "0");
		String url = call("EDIG02", "SingleOrUnit", inInfo).getString("url");
		try (ZipFile zip = new ZipFile(url)) {
			// The sqlmap entry is named after the table in lower case. get() throws if no entry
			// matches.
			ZipEntry sqlmap = Collections.list(zip.entries()).stream().filter(e -> e.getName().endsWith("/ttdg.xml")).findFirst().get();
			String text = new String(zip.getInputStream(sqlmap).readAllBytes(), StandardCharsets.UTF_8);
			// Columns are aliased in camel case: TDG_AMOUNT becomes "tdgAmount".
			assertTrue(text, text.contains("FROM TTDG WHERE") && text.contains("TDG_AMOUNT as \"tdgAmount\""));
			// Pins the number of generated files, so any added or missing output changes this
			// count.
			assertEquals(5, zip.size());
		}
		// or written to the folder of the resource projectPath
		inInfo.set("isCodeFilePath", "1");
		call("EDIG02", "SingleOrUnit", inInfo);
		// With "1" the same sources are written under the folder named by the projectPath resource
		// bundle, and the walk searches that whole tree for the sqlmap.
		assertTrue(Files.walk(new File(ResourceBundle.getBundle("projectPath").getString("projectPath")).toPath()).anyMatch(p -> p.endsWith("ttdg.xml")));

		sql("DELETE FROM TEDFA00 WHERE FORM_ENAME = 'TDGF01'");
		inInfo = new EiInfo();
		inInfo.set("name", "tdgproc");
		inInfo.set("form_ename", "TDGF01");
		inInfo.set("form_cname", "order form");
		// An empty tree name is sent on purpose; the page is checked only by its form name.
		inInfo.set("tree_ename", "");
		// The first confirm succeeds. The second, with identical input, must report that the page
		// record already exists.
		assertEquals(0, call("EDMD99", "confirm", inInfo).getStatus());
		assertEquals("页面记录已存在！", call("EDMD99", "confirm", inInfo).getMsg());
	}

	/** the source of a table whose name does not start with T: its sqlmap and bean in the folders of its module and sub-module */
	@Test
	public void sourceOfATableNotNamedTIsGeneratedInItsModulesFolders() throws Exception {
		sql("DELETE FROM TEDDBT0 WHERE TABLE_ENAME = 'ABTD01'");
		sql("DELETE FROM TEDDBT1 WHERE TABLE_ENAME = 'ABTD01'");
		sql("DELETE FROM TEDDBI0 WHERE TABLE_ENAME = 'ABTD01'");
		EiInfo table = block(new EiInfo(), "result", row("projectEname", "TDP", "tableEname", "ABTD01", "newTableEname", "ABTD01", "tableCname", "orders", "moduleEname_1", "AB"));
		block(table, "column", row("itemEname", "ABT_NO", "itemCname", "order no", "itemType", "C", "itemLen", "20", "tableItemType", "0", "is_pk", "true"));
		block(table, "index");
		table.set("pageStatus", "0");
		call("EDDB06", "save", table);

		EiInfo inInfo = block(new EiInfo(), "table", row("project", "TDP", "table", "ABTD01", "type", "table"));
		inInfo.set("isFullNameWithSchema", "0");
		inInfo.set("isCodeFilePath", "0");
		String url = call("EDIG02", "SingleOrUnit", inInfo).getString("url");
		// The rows are removed before the assertions, so a failed check leaves nothing of ABTD01
		// behind. The zip was already written at this point.
		sql("DELETE FROM TEDDBT0 WHERE TABLE_ENAME = 'ABTD01'");
		sql("DELETE FROM TEDDBT1 WHERE TABLE_ENAME = 'ABTD01'");
		sql("DELETE FROM TEDDBI0 WHERE TABLE_ENAME = 'ABTD01'");
		// For ABTD01 in module AB the folders come out as ab/td: the module and the two letters
		// after it, in lower case. The sqlmap keeps the table's own name.
		assertTrue(entry(url, "/ab/td/sql/ABTD01.xml").contains("ABT_NO"));
		// The bean's getter comes from ABT_NO in camel case, giving getAbtNo.
		assertTrue(entry(url, "/ab/td/domain/ABTD01.java").contains("getAbtNo"));
	}

	/** the columns of a table that takes a model table's columns: the model's columns at the model's place among its own */
	@Test
	public void aModelsColumnsStandAtTheModelsPlace() {
		sql("DELETE FROM TEDDBT1 WHERE PROJECT_ENAME = 'TDP' AND TABLE_ENAME IN ('TMDT', 'TMDM')");
		sql("DELETE FROM TEDDBI0 WHERE PROJECT_ENAME = 'TDP' AND TABLE_ENAME = 'TMDT'");
		// REPLACE INTO overwrites item rows left from an earlier run instead of failing on their
		// keys. The three item numbers give the column names the query resolves.
		sql("REPLACE INTO TEIIT00 (ITEM_SEQ, ITEM_ENAME) VALUES (990001, 'TMD_A'), (990002, 'TMD_M'), (990003, 'TMD_C')");
		// TMDT has plain columns at positions 1 and 3, and at position 2 a row of type '1' with
		// item 0 that names TMDM as its model. TMDM has the single column TMD_M.
		sql("INSERT INTO TEDDBT1 (PROJECT_ENAME, TABLE_ENAME, TABLE_ITEM_SEQ, TABLE_ITEM_TYPE, ITEM_SEQ, MODEL_TABLE_ENAME) VALUES "
				+ "('TDP', 'TMDT', 1, '0', 990001, ' '), ('TDP', 'TMDT', 2, '1', 0, 'TMDM'), ('TDP', 'TMDT', 3, '0', 990003, ' '), ('TDP', 'TMDM', 1, '0', 990002, ' ')");
		EiInfo inInfo = block(new EiInfo(), EiConstant.queryBlock, row("projectEname", "TDP", "tableEname", "TMDT"));
		// The expanded columns come back in the "select" block.
		EiBlock columns = call("EDMD42", "queryTable", inInfo).getBlock("select");
		// Cleanup runs before the assertion, so the fixture rows do not outlive the test even when
		// the order is wrong.
		sql("DELETE FROM TEDDBT1 WHERE PROJECT_ENAME = 'TDP' AND TABLE_ENAME IN ('TMDT', 'TMDM')");
		sql("DELETE FROM TEIIT00 WHERE ITEM_SEQ IN (990001, 990002, 990003)");
		// Expected order A, M, C: the model's column replaces the model row at position 2 and is
		// not appended at the end.
		assertEquals("TMD_A TMD_M TMD_C", columns.getCellStr(0, "itemEname") + " " + columns.getCellStr(1, "itemEname") + " " + columns.getCellStr(2, "itemEname"));
	}

	/** the text of each entry of a generated zip, by the end of its name */
	private static String entry(String zipFile, String nameEnd) throws Exception {
		try (ZipFile zip = new ZipFile(zipFile)) {
			// Takes the first entry whose name ends with nameEnd. If none matches, Optional.get
			// throws NoSuchElementException. The entry is read as UTF-8.
			ZipEntry e = Collections.list(zip.entries()).stream().filter(z -> z.getName().endsWith(nameEnd)).findFirst().get();
			return new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** the code of a page design (its template Main, its design and buttons kept) and of a designer page and model, from their templates */
	@Test
	public void pageAndModelCodeIsGeneratedFromTheirDesigns() throws Exception {
		sql("DELETE FROM TEDDBT0 WHERE TABLE_ENAME = 'TTDE01'");
		sql("DELETE FROM TEDDBT1 WHERE TABLE_ENAME = 'TTDE01'");
		sql("DELETE FROM TEDDE04 WHERE TEMPLET_ENAME = 'Main'");
		sql("DELETE FROM TEDDE10 WHERE FORM_ENAME = 'TDEF01'");
		EiInfo table = block(new EiInfo(), "result", row("projectEname", "IPLAT", "tableEname", "TTDE01", "newTableEname", "TTDE01", "tableCname", "orders", "moduleEname_1", "TD"));
		block(table, "column", row("itemEname", "TDE_NO", "itemCname", "order no", "itemType", "C", "itemLen", "20", "tableItemType", "0", "is_pk", "true"));
		block(table, "index");
		table.set("pageStatus", "0");
		call("EDDB06", "save", table);
		call("EDDE05", "insert", block(new EiInfo(), "result", row("templetEname", "Main", "templetCname", "single table")));
		String templetId = ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString("SELECT TEMPLET_ID FROM TEDDE04 WHERE TEMPLET_ENAME = 'Main'");
		// Module TD and sub-module EF are stored on the page record. The JSON below repeats them
		// in pageInfo.
		call("EDDE04", "insert", block(new EiInfo(), "result", row("formEname", "TDEF01", "formCname", "orders page", "moduleEname1", "TD", "moduleEname2", "EF", "templetId", templetId)));
		EiInfo inInfo = new EiInfo();
		inInfo.set("pageName", "TDEF01");
		// The JSON ties the page to main table TTDE01. It gives one query-region relation mapping
		// tdeNo to TDE_NO with "=", and one QUERY button in region inqu.
		inInfo.set("pageJson", "{\"pageInfo\":{\"pageName\":\"TDEF01\",\"moduleName\":\"TD\",\"subModuleName\":\"EF\"},\"templetInfo\":{\"m_table\":\"TTDE01\"},"
				+ "\"relations\":{\"QUERYREGION\":[{\"itemEname\":\"tdeNo\",\"columnEname\":\"TDE_NO\",\"relation\":\"=\"}]},"
				+ "\"buttons\":[{\"button_ename\":\"QUERY\",\"button_cname\":\"query\",\"region_id\":\"inqu\",\"button_desc\":\"orders\"}]}");
		call("EDDE22", "saveJSON", inInfo);
		// saveJSON must store the button in TEDFA01 under the page's form name.
		assertEquals("QUERY", ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString("SELECT BUTTON_ENAME FROM TEDFA01 WHERE FORM_ENAME = 'TDEF01'"));
		inInfo = new EiInfo();
		inInfo.set("pageName", "TDEF01");
		// fileTypes is a list, and only the listed kinds of source are generated into the zip.
		inInfo.set("fileTypes", new java.util.ArrayList<>(java.util.Arrays.asList("sqlmap", "service", "js", "jsp")));
		EiInfo out = call("EDDE23", "generate", inInfo);
		assertEquals(out.getMsg(), 0, out.getStatus());
		// The "=" relation becomes the condition TDE_NO = #tdeNo# in the sqlmap.
		assertTrue(entry(out.getString("url"), "TDEF01.xml").contains("TDE_NO = #tdeNo#"));
		assertTrue(entry(out.getString("url"), "servicTDEF01.java").contains("\"TDEF01.query\""));
		assertTrue(entry(out.getString("url"), "TDEF01.jsp").contains("TDEF01.js"));
		// A page name holding a parent-folder segment must be refused with status -1 rather than
		// generated.
		inInfo.set("pageName", "../TDEF01");
		assertEquals(-1, call("EDDE23", "generate", inInfo).getStatus());
		inInfo.set("pageName", "TDEF01");
		// EDDE04 has its own generate method. It is checked here only for the js entry naming
		// service TDEF01.
		out = call("EDDE04", "generate", inInfo);
		assertTrue(entry(out.getString("url"), "TDEF01.js").contains("service: \"TDEF01\""));

		// the designer: a page on the template MasterDetail, its region on a function of the data model TDMD01, a button
		for (String t : new String[] { "TEDMD50", "TEDMD04", "TEDMD06", "TEDMD09", "TEDMD10", "TEDMD52", "TEDMD53", "TEDMD54", "TEDMD08" }) {
			sql("DELETE FROM " + t + " WHERE " + (t.equals("TEDMD53") ? "REGION_ID" : "ID") + " IN (990001, 990002)");
		}
		// The rows link by id. Form 990001 uses template 990001 (MasterDetail), its region
		// "result" uses function 990001 (TDMD01.grid), the function belongs to model 990001 with
		// two fields, and button INSERT sits on that region.
		sql("INSERT INTO TEDMD50 (ID, TEMPLET_ENAME, TEMPLET_PATH) VALUES (990001, 'MasterDetail', 'MasterDetail')");
		sql("INSERT INTO TEDMD04 (ID, MODEL_ENAME, MODEL_CNAME, MODEL_TYPE, MODULE_ENAME1, MODULE_ENAME2) VALUES (990001, 'TDMD01', 'orders', '1', 'TD', 'MD')");
		sql("INSERT INTO TEDMD06 (ID, MODEL_ID, SEQ_ID, TABLE_NAME, FIELD_ENAME, FIELD_CNAME, FIELD_TYPE, FIELD_LEN, IS_PRIMARY_KEY) VALUES "
				+ "(990001, 990001, 10, 'TTDMD01', 'TDM_NO', 'order no', 'C', '20', '1'), (990002, 990001, 20, 'TTDMD01', 'TDM_AMOUNT', 'amount', 'N', '10,2', '0')");
		sql("INSERT INTO TEDMD09 (ID, FUNC_ENAME, FUNC_TYPE, MODEL_ID) VALUES (990001, 'TDMD01.grid', '1', 990001)");
		sql("INSERT INTO TEDMD10 (ID, FUNC_ID, DETAIL_TYPE, FIELD_ENAME, FIELD_CNAME, SEQ_ID, GROUP_NO) VALUES (990001, 990001, '1', 'TDM_AMOUNT', 'amount', 1, 1)");
		sql("INSERT INTO TEDMD52 (ID, FORM_ENAME, FORM_CNAME, MODULE_ENAME1, MODULE_ENAME2, TEMPLET_ID) VALUES (990001, 'TDMD01', 'orders page', 'TD', 'MD', 990001)");
		sql("INSERT INTO TEDMD53 (REGION_ID, FORM_ID, FORM_ENAME, REGION_ENAME, REGION_TYPE, FUNC_ID) VALUES (990001, 990001, 'TDMD01', 'result', '1', 990001)");
		sql("INSERT INTO TEDMD54 (ID, FORM_ID, REGION_ID, BUTTON_ENAME, SERVICE_ENAME, METHOD_ENAME) VALUES (990001, 990001, 990001, 'INSERT', 'TDMD01', 'insert')");
		inInfo = block(new EiInfo(), "result", row("id", "990001"));
		// The code kinds are passed as an array under the grid-style key gen_status-0-codeType.
		inInfo.set("gen_status-0-codeType", new String[] { "service", "jsp", "js" });
		// The reply gives only a file name, so the path is built from the generation folder.
		String zip = FrameworkInfo.getInfoGenDir() + "/" + call("EDMD55", "genFormCode", inInfo).getString("FILENAME");
		assertTrue(entry(zip, "ServiceTDMD01.java").contains("return super.insert(inInfo, \"TDMD01.insert\");"));
		// The region name and the field of its function both appear in the generated page.
		assertTrue(entry(zip, "TDMD01.jsp").contains("ef_region_result (result): tdmAmount"));
		assertTrue(entry(zip, "TDMD01.js").contains("\"insert\": \"TDMD01.insert\""));
		inInfo.set("gen_status-0-codeType", new String[] { "java", "sqlmap" });
		zip = FrameworkInfo.getInfoGenDir() + "/" + call("EDMD55", "genModelCode", inInfo).getString("FILENAME");
		assertTrue(entry(zip, "TDMD01.java").contains("public class TDMD01 extends DaoEPBase"));
		// The table name keeps a ${projectSchema} placeholder. Only TDM_AMOUNT, the non-key field,
		// is set.
		assertTrue(entry(zip, "TDMD01.xml").contains("UPDATE ${projectSchema}.TTDMD01 SET TDM_AMOUNT = #tdmAmount#"));
		// its query statement from a condition model (EDMD43)
		sql("INSERT INTO TEDMD04 (ID, MODEL_ENAME, MODEL_TYPE) VALUES (990002, 'TDMD01.cond', '0')");
		// One row makes TDM_NO both a condition, with "like" printed as LIKE, and the descending
		// sort key.
		sql("INSERT INTO TEDMD08 (ID, MODEL_ID, TABLE_NAME, TABLE_NICK_NAME, FIELD_ENAME, COND_FLAG, OPERATE_LOGIC, OPERATE_SYMBOL, ORDER_FLAG, ORDER_TYPE) VALUES "
				+ "(990001, 990002, 'TTDMD01', ' ', 'TDM_NO', '1', 'AND', 'like', '1', 'DESC')");
		inInfo = new EiInfo();
		inInfo.set("inqu_status-0-modelId", "990002");
		String query = call("EDMD43", "preview", inInfo).getString("sql");
		assertTrue(query, query.contains("<select id=\"cond\"") && query.contains("TDM_NO LIKE #tdmNo#") && query.contains("ORDER BY TDM_NO DESC"));
		inInfo = block(new EiInfo(), EiConstant.queryBlock, row("formEname", "TDMD01"));
		inInfo.set("gen_status-0-codeType", "jsp");
		// EDMD30 returns the page source inline in jspCode instead of as a zip.
		assertTrue(call("EDMD30", "genFormCode", inInfo).getString("jspCode").contains("TDMD01.js"));

		// a table imported (EDMDImporter): its models, their functions (EDMD45, control text) and its page on the template MasterDetail
		sql("DELETE FROM TEDMD04 WHERE MODEL_ENAME LIKE 'TDMI01%'");
		sql("DELETE FROM TEDMD09 WHERE FUNC_ENAME LIKE 'TDMI01.%'");
		sql("DELETE FROM TEDMD52 WHERE FORM_ENAME = 'TDMI01'");
		// Importing TTDMI01 must create models, the function TDMI01.grid and the page TDMI01. The
		// name drops the table's leading T. A non-negative status counts as success.
		out = call("EDMDImporter", "importTable", block(new EiInfo(), "result", row("projectEname", "IPLAT", "tableEname", "TTDMI01", "tableCname", "orders", "schema", "iplat")));
		assertTrue(out.getMsg(), out.getStatus() >= 0);
		// The join succeeds only if the page exists on template MasterDetail and the grid function
		// exists, so one query checks both.
		assertEquals("MasterDetail", ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString(
				"SELECT T.TEMPLET_ENAME FROM TEDMD52 P, TEDMD50 T, TEDMD09 F WHERE P.FORM_ENAME = 'TDMI01' AND T.ID = P.TEMPLET_ID AND F.FUNC_ENAME = 'TDMI01.grid'"));
		// the page has the template's regions and buttons, and its code is generated
		inInfo = block(new EiInfo(), "result", row("id", ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString(
				"SELECT ID FROM TEDMD52 WHERE FORM_ENAME = 'TDMI01'")));
		inInfo.set("gen_status-0-codeType", new String[] { "service" });
		zip = FrameworkInfo.getInfoGenDir() + "/" + call("EDMD55", "genFormCode", inInfo).getString("FILENAME");
		String service = entry(zip, "ServiceTDMI01.java");
		assertTrue(service, service.contains("public EiInfo query(") && service.contains("public EiInfo delete("));
	}

	/** a service group designed with its query and result blocks; its CRUD services generated; a badly named group refused */
	@Test
	public void serviceGroupAndItsServicesAreDesigned() {
		for (String table : new String[] { "TEDBL00", "TEDBL02", "TEDBL03", "TEDBL04" }) {
			// All four group tables and the generated method rows in TEDMD00 are cleared by
			// service name, so the insert and generation start fresh.
			sql("DELETE FROM " + table + " WHERE SERVICE_ENAME = 'ED98'");
		}
		sql("DELETE FROM TEDMD00 WHERE OBJECT_NAME LIKE 'ED98.%'");
		// parentSeqNo forms a tree: info (1) at the root, inqu_status (2) and result (3) under it,
		// column MACHINE_ID (4) under result. Each row's blockName names the block that holds its
		// attributes.
		EiInfo group = block(new EiInfo(), "result", row("serviceEname", "ED98", "seqNo", "1", "eiName", "info", "eiType", "EIInfo", "parentSeqNo", "0", "blockName", "b1"),
				row("serviceEname", "ED98", "seqNo", "2", "eiName", "inqu_status", "eiType", "EIBlock", "parentSeqNo", "1", "blockName", "b2"),
				row("serviceEname", "ED98", "seqNo", "3", "eiName", "result", "eiType", "EIBlock", "parentSeqNo", "1", "blockName", "b3"),
				row("serviceEname", "ED98", "seqNo", "4", "eiName", "MACHINE_ID", "eiType", "EIColumn", "parentSeqNo", "3", "blockName", "b4"));
		block(group, "b1", row("serviceEname", "ED98", "seqNo", "1", "eiAttrName", "DisplayName", "eiAttrValue", "hosts"));
		block(group, "b2", row("serviceEname", "ED98", "seqNo", "2", "eiAttrName", "Name", "eiAttrValue", "inqu_status"));
		block(group, "b3", row("serviceEname", "ED98", "seqNo", "3", "eiAttrName", "Name", "eiAttrValue", "result"));
		// The column's attributes bind it to field machineId of TEDNM01 as the primary key, which
		// the generated delete later uses as its condition.
		block(group, "b4", row("serviceEname", "ED98", "seqNo", "4", "eiAttrName", "TableName", "eiAttrValue", "TEDNM01"),
				row("serviceEname", "ED98", "seqNo", "4", "eiAttrName", "FieldName", "eiAttrValue", "machineId"),
				row("serviceEname", "ED98", "seqNo", "4", "eiAttrName", "PrimaryKey", "eiAttrValue", "true"));
		group.set("Module", "EE");
		// The same group under module EE is refused with -1. Under ED, which matches the group
		// name ED98, it is accepted with status 1.
		assertEquals(-1, call("EDBL03", "insert", group).getStatus());
		group.set("Module", "ED");
		assertEquals(1, call("EDBL03", "insert", group).getStatus());

		EiInfo inInfo = new EiInfo();
		inInfo.set("label", "ED98");
		// Only the query and delete methods are requested.
		inInfo.set("generateQuery", "true");
		inInfo.set("generateDelete", "true");
		assertEquals(1, call("EDBL05", "autoGenerateServices", inInfo).getStatus());
		EiInfo out = call("EDMD00", "queryService", block(new EiInfo(), EiConstant.queryBlock, row("serviceEname", "ED98", "methodEname", "delete")));
		assertEquals("DELETE", out.getBlock("result").getCellStr(0, "methodType"));
		// The generated delete's condition is the primary-key field declared above.
		assertEquals("machineId", out.getBlock("where").getCellStr(0, "fieldName"));
	}

	/** a form renamed to the name of another form is refused */
	@Test
	public void formRenamedOntoAnotherIsRefused() {
		sql("DELETE FROM TEDMD90 WHERE NAME IN ('EDTF03', 'EDTF04')");
		for (String name : new String[] { "edtf03", "edtf04" }) {
			// Lower-case names are given, while the lookup and cleanup use upper case, so saved
			// form names are upper-cased.
			call("EDMD90", "saveFormInfo", block(new EiInfo(), "formInfo", row("formType", "1", "categoryId", "c1", "name", name, "cname", "test form")));
		}
		String formId = ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString("SELECT UUID FROM TEDMD90 WHERE NAME = 'EDTF04'");
		try {
			// Renaming onto an existing name must throw. The AssertionError on the next line is
			// not caught by the RuntimeException handler.
			call("EDMD90", "updateBForm", block(new EiInfo(), "formInfo", row("uuid", formId, "categoryId", "c1", "name", "edtf03", "cname", "renamed")));
			assertTrue("EDTF04 renamed to EDTF03", false);
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("表单已存在"));
		}
	}

	/** a form designed and published; its data stored and listed through it; a second form of the same name refused; linked to a process */
	@Test
	public void dynamicFormStoresItsData() {
		sql("DELETE FROM TEDMD90 WHERE NAME = 'EDTF01'");
		// The form's data table is FB_T followed by the form name. It is dropped so that
		// updateTables creates it again from the design below.
		sql("DROP TABLE IF EXISTS FB_TEDTF01");
		EiInfo form = block(new EiInfo(), "formInfo", row("formType", "1", "categoryId", "c1", "name", "edtf01", "cname", "test form"));
		call("EDMD90", "saveFormInfo", form);
		assertTrue(call("EDMD90", "query", block(new EiInfo(), "bfinqu_status", row("categoryId", "c1"))).getBlock("bfResult").getRowCount() > 0);
		String formId = ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString("SELECT UUID FROM TEDMD90 WHERE NAME = 'EDTF01'");
		try {
			// The same request a second time must throw the duplicate-form error, not add a row.
			call("EDMD90", "saveFormInfo", form);
			assertTrue("a second form EDTF01", false);
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("表单已存在"));
		}
		EiInfo design = new EiInfo();
		design.set("formId", formId);
		design.set("formName", "EDTF01");
		// One text control, title, as a string of length 32 shown in the grid, gives the data
		// table its single column.
		design.set("formData", "{\"settings\":{\"border\":1,\"styles\":{\"color\":\"000000\"}},\"rows\":[[{\"controls\":[{\"type\":\"EFInputText\","
				+ "\"settings\":{\"ename\":\"title\",\"label\":\"title\",\"datatype\":\"string\",\"length\":32,\"value\":\"\",\"isGridField\":true,\"isQueryField\":false}}]}]]}");
		assertEquals("OK", call("EDMD90", "updateTables", design).getMsg());

		for (String title : new String[] { "first", "second" }) {
			// Every data request names its form through __formName in the query block. The row
			// itself goes in "result".
			call("EDMDC2", "insert", block(block(new EiInfo(), EiConstant.queryBlock, row("__formName", "EDTF01")), "result", row("title", title)));
		}
		// Exactly two rows means the table was created empty and only these inserts reached it.
		EiInfo out = call("EDMDC2", "query", block(new EiInfo(), EiConstant.queryBlock, row("__formName", "EDTF01")));
		assertEquals(2, out.getBlock("result").getRowCount());
		// a query form (EDMDC1) on a query of its own, with a condition on one of its columns
		sql("DELETE FROM TEDMDB0 WHERE UUID = 'tqf01'");
		sql("DELETE FROM TEDMDB1 WHERE FORM_ID = 'tqf01'");
		// Query form TQF01 runs its own SQL over TEDFA00. Its list layout shows FORM_ENAME.
		sql("INSERT INTO TEDMDB0 (UUID, NAME, SQL_TEXT, LISTDATA) VALUES ('tqf01', 'TQF01', 'SELECT FORM_ENAME, FORM_CNAME FROM TEDFA00', "
				+ "'{\"settings\":{},\"rows\":[[{\"controls\":[{\"type\":\"EFDataGrid\",\"settings\":{\"columns\":[{\"type\":\"EFInputText\",\"ename\":\"FORM_ENAME\",\"datatype\":\"string\"}]}}]}]]}')");
		// FORM_ENAME is marked as a query field, so a FORM_ENAME value in the query block becomes
		// a condition.
		sql("INSERT INTO TEDMDB1 (FORM_ID, FIELD_NAME, IS_QUERY_FIELD, FIELD_TYPE, QUERY_TYPE) VALUES ('tqf01', 'FORM_ENAME', '1', '1', '0')");
		out = call("EDMDC1", "query", block(new EiInfo(), EiConstant.queryBlock, row("__formName", "TQF01", "FORM_ENAME", "EDFA00")));
		// One row is expected because the condition picks the single TEDFA00 row named EDFA00.
		assertEquals(1, out.getBlock("result").getRowCount());

		// linked to a process deployed with it (EW0411), found from the form (EWFM00); the same process id once more is refused
		ProcessEngineDelegation.getRepositoryService().deleteDeployment("edtfproc.1");
		EiInfo process = new EiInfo();
		process.set("ProcessDefinitionId", "edtfproc.1");
		process.set("formName", "EDTF01");
		// The Start activity names form EDTF01, which is how EWFM00 later finds the process from
		// the form id.
		process.set("ProcessDefinitionXMLInfo", "<WorkflowProcess Id=\"edtfproc.1\" Name=\"edtfproc\" Version=\"1\" Status=\"published\">"
				+ "<Activities><Start Id=\"a1\" Name=\"apply\" Form=\"EDTF01\"><Transition Id=\"t1\" Name=\"submit\" DecisionType=\"ByName\" To=\"a9\"/></Start>"
				+ "<End Id=\"a9\" Name=\"end\"/></Activities></WorkflowProcess>");
		EiInfo saved = call("EW0411", "saveProcess", process);
		assertEquals(saved.getMsg(), "ProcessReturnSuccess", saved.getString("ProcessReturnValue"));
		// Saving the same process definition id again gives the exception value instead of a
		// second deployment.
		assertEquals("ProcessReturnException", call("EW0411", "saveProcess", process).getString("ProcessReturnValue"));
		EiInfo link = new EiInfo();
		link.set("formId", formId);
		assertEquals("edtfproc", call("EWFM00", "getFormRelevantProcess", link).getString("processDefName"));
	}

	/** the rows of query forms read on several request threads at once each show their own date */
	@Test
	public void queryFormRowsReadAtOnceShowTheirOwnDates() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(8);
		List<Future<Boolean>> reads = new ArrayList<>();
		for (int t = 0; t < 8; t++) {
			// For t from 0 to 7 each field is two digits: the month is 0 followed by t+1, and the
			// day, hour, minute and second end in t. Every thread's text therefore differs and
			// already has the pattern's shape, so formatting the parsed value gives the same text
			// back.
			String day = "2024-0" + (t + 1) + "-1" + t + " 0" + t + ":1" + t + ":2" + t;
			reads.add(threads.submit(() -> {
				// Each thread parses with its own SimpleDateFormat, since that class is not
				// thread-safe.
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day);
				// Many put/get rounds per thread, with all eight running at once. Any conversion
				// state shared between threads would show up as a row returning another thread's
				// text.
				for (int i = 0; i < 20000; i++) {
					ServiceEDMDC1.ResultMap row = new ServiceEDMDC1.ResultMap();
					row.put("created", date);
					// The Date put in must come back as the string it was parsed from, so the map
					// turns dates into text in that pattern.
					if (!day.equals(row.get("created"))) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> read : reads) {
			// get() waits for each thread and rethrows any failure inside it as an
			// ExecutionException, which fails the test.
			assertTrue(read.get());
		}
		threads.shutdown();
	}

	/** a form's data saved again without its grid (EDMDC2 update) keeps the grid's rows */
	@Test
	public void formDataSavedWithoutItsGridKeepsTheGridRows() {
		sql("DELETE FROM TEDMD90 WHERE NAME = 'EDTF02'");
		// The grid's table is FB_T, the form name, "_" and the grid's ename upper-cased. It is
		// dropped along with the main table so both are rebuilt.
		sql("DROP TABLE IF EXISTS FB_TEDTF02_ITEMS");
		sql("DROP TABLE IF EXISTS FB_TEDTF02");
		NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		call("EDMD90", "saveFormInfo", block(new EiInfo(), "formInfo", row("formType", "1", "categoryId", "c1", "name", "edtf02", "cname", "grid form")));
		EiInfo design = new EiInfo();
		design.set("formId", sqlDao.queryForString("SELECT UUID FROM TEDMD90 WHERE NAME = 'EDTF02'"));
		design.set("formName", "EDTF02");
		// A text field title plus a grid "items" with one column give a main table and a child
		// table.
		design.set("formData", "{\"settings\":{},\"rows\":[[{\"controls\":[{\"type\":\"EFInputText\",\"settings\":{\"ename\":\"title\",\"datatype\":\"string\"}},"
				+ "{\"type\":\"EFDataGrid\",\"settings\":{\"ename\":\"items\",\"columns\":[{\"type\":\"EFInputText\",\"ename\":\"item\",\"datatype\":\"string\"}]}}]}]]}");
		assertEquals("OK", call("EDMD90", "updateTables", design).getMsg());
		EiInfo data = block(block(new EiInfo(), EiConstant.queryBlock, row("__formName", "EDTF02")), "result", row("title", "first"));
		// Insert takes the main row in "result" and the grid rows in a block named after the grid.
		// It returns the new record's uuid.
		String uuid = call("EDMDC2", "insert", block(data, "items", row("item", "a"), row("item", "b"))).getString("uuid");
		// The update names the record by __dataId and sends no "items" block at all.
		call("EDMDC2", "update", block(block(new EiInfo(), EiConstant.queryBlock, row("__formName", "EDTF02", "__dataId", uuid)), "result", row("title", "second")));
		// The child rows are keyed by the parent's uuid. Two rows must remain after the update.
		assertEquals(2, sqlDao.queryForInt("SELECT COUNT(*) FROM FB_TEDTF02_ITEMS WHERE UUID = '" + uuid + "'"));
	}

	/** the text of the file a generator wrote, from the download address of its reply */
	private static String generated(EiInfo out) throws Exception {
		// The reply's url is URL-encoded and carries the file path as a fileurl= parameter.
		String url = URLDecoder.decode(out.getString("url"), "UTF-8");
		// Adding 8, the length of "fileurl=", skips the marker, and the rest of the decoded text
		// is used as a local path.
		return new String(Files.readAllBytes(new File(url.substring(url.indexOf("fileurl=") + 8)).toPath()), StandardCharsets.UTF_8);
	}

	/** a designed service group's sqlmap, bean and service (EDIG05-07), a designed view's XAML and code-behind (EDIG04); a view with an unnamed node refused */
	@Test
	public void designedServicesAndViewsAreGenerated() throws Exception {
		for (String table : new String[] { "TEDBL00", "TEDBL02", "TEDBL03", "TEDBL04" }) {
			sql("DELETE FROM " + table + " WHERE SERVICE_ENAME = 'ED97'");
		}
		sql("DELETE FROM TEDMD00 WHERE OBJECT_NAME LIKE 'ED97%'");
		sql("DELETE FROM TEDFA00 WHERE FORM_ENAME = 'ED97'");
		sql("DELETE FROM TEDFA01 WHERE FORM_ENAME = 'ED97'");
		EiInfo group = block(new EiInfo(), "result", row("seqNo", "1", "eiName", "info", "eiType", "EIInfo", "parentSeqNo", "0", "blockName", "b1"),
				row("seqNo", "2", "eiName", "inqu_status", "eiType", "EIBlock", "parentSeqNo", "1", "blockName", "b2"),
				row("seqNo", "3", "eiName", "result", "eiType", "EIBlock", "parentSeqNo", "1", "blockName", "b3"),
				row("seqNo", "4", "eiName", "machineId", "eiType", "EIColumn", "parentSeqNo", "3", "blockName", "b4"),
				row("seqNo", "5", "eiName", "machineName", "eiType", "EIColumn", "parentSeqNo", "3", "blockName", "b5"),
				row("seqNo", "6", "eiName", "machineName", "eiType", "EIColumn", "parentSeqNo", "2", "blockName", "b6"));
		// The rows above were built without a service name, so each of the six gets ED97 here.
		for (int n = 1; n <= 6; n++) {
			group.setCell("result", n - 1, "serviceEname", "ED97");
		}
		block(group, "b1", row("serviceEname", "ED97", "seqNo", "1", "eiAttrName", "DisplayName", "eiAttrValue", "hosts"));
		block(group, "b2", row("serviceEname", "ED97", "seqNo", "2", "eiAttrName", "Name", "eiAttrValue", "inqu_status"));
		block(group, "b3", row("serviceEname", "ED97", "seqNo", "3", "eiAttrName", "Name", "eiAttrValue", "result"));
		// Each entry is seq, name, field and one extra attribute. Seq 4 is the key, seq 5 is tied
		// to code set iplat.locale, and seq 6 repeats machineName under inqu_status (parent 2) as
		// a query condition.
		String[][] columns = { { "4", "machineId", "MACHINE_ID", "PrimaryKey", "true" }, { "5", "machineName", "MACHINE_NAME", "Code", "iplat.locale" },
				{ "6", "machineName", "MACHINE_NAME", "PrimaryKey", "false" } };
		for (String[] c : columns) {
			// Every column gets TableName, Name, FieldName and DataType C, followed by its extra
			// attribute.
			block(group, "b" + c[0], row("serviceEname", "ED97", "seqNo", c[0], "eiAttrName", "TableName", "eiAttrValue", "TEDNM01"),
					row("serviceEname", "ED97", "seqNo", c[0], "eiAttrName", "Name", "eiAttrValue", c[1]),
					row("serviceEname", "ED97", "seqNo", c[0], "eiAttrName", "FieldName", "eiAttrValue", c[2]),
					row("serviceEname", "ED97", "seqNo", c[0], "eiAttrName", "DataType", "eiAttrValue", "C"),
					row("serviceEname", "ED97", "seqNo", c[0], "eiAttrName", c[3], "eiAttrValue", c[4]));
		}
		group.set("Module", "ED");
		call("EDBL03", "insert", group);
		EiInfo inInfo = new EiInfo();
		inInfo.set("label", "ED97");
		// Sets generateQuery, generateInsert, generateUpdate and generateDelete, requesting all
		// four methods.
		for (String method : new String[] { "Query", "Insert", "Update", "Delete" }) {
			inInfo.set("generate" + method, "true");
		}
		call("EDBL05", "autoGenerateServices", inInfo);

		inInfo = new EiInfo();
		inInfo.set("label", "ED97");
		inInfo.set("module", "ED");
		String sqlmap = generated(call("EDIG05", "genSqlMap", inInfo));
		// The condition on t.MACHINE_NAME comes from the inqu_status column. The update sets only
		// the non-key column.
		assertTrue(sqlmap, sqlmap.contains("<sqlMap namespace=\"ED97\">") && sqlmap.contains("INSERT INTO TEDNM01 (MACHINE_ID, MACHINE_NAME)")
				&& sqlmap.contains("t.MACHINE_NAME = #machineName#") && sqlmap.contains("UPDATE TEDNM01 SET MACHINE_NAME = #machineName#"));
		String bean = generated(call("EDIG06", "genBean", inInfo));
		// The bean's package follows module ED.
		assertTrue(bean, bean.contains("package com.renrirex.iplat4j.ed.domain;") && bean.contains("public String getMachineName()"));
		// The service generator is asked to write a file, so that generated() has a path to read.
		inInfo.set("isGenFile", "true");
		String service = generated(call("EDIG07", "genService", inInfo));
		// The Code attribute on machineName becomes a code-set block lookup in the generated
		// service.
		assertTrue(service, service.contains("public class ServiceED97 extends ServiceEPBase") && service.contains("super.delete(inInfo, \"ED97.delete\", \"result\")")
				&& service.contains("getCodeDefineEiBlock(\"iplat.locale\", \"\", \"machineName\")"));

		// Three controls: the view ED97 and, under it, the field machineName and the button query.
		// Blocks c1 to c3 hold each control's Name and Type.
		EiInfo view = block(new EiInfo(), "result", row("viewName", "ED97", "controlName", "ED97", "controlType", "LayoutView", "blockName", "c1"),
				row("viewName", "ED97", "controlName", "machineName", "controlParentName", "ED97", "controlType", "LayoutField", "blockName", "c2"),
				row("viewName", "ED97", "controlName", "query", "controlParentName", "ED97", "controlType", "LayoutButton", "blockName", "c3"));
		String[][] controls = { { "ED97", "LayoutView" }, { "machineName", "LayoutField" }, { "query", "LayoutButton" } };
		for (int n = 0; n < controls.length; n++) {
			block(view, "c" + (n + 1), row("controlAttrName", "Name", "controlAttrValue", controls[n][0]), row("controlAttrName", "Type", "controlAttrValue", controls[n][1]));
		}
		view.set("FirstModule", "ED");
		call("EDMD00", "insertView", view);
		inInfo = new EiInfo();
		inInfo.set("label", "ED97");
		inInfo.set("module", "ED");
		inInfo.set("text", "hosts");
		EiInfo out = call("EDIG04", "genXamlcs", inInfo);
		// code0 is the XAML, with a class name made of a fixed prefix, the module and the label.
		// code1 is the code-behind, where button query gets a query_Click handler.
		assertTrue(out.getString("code0"), out.getString("code0").contains("x:Class=\"Platform.ED.ED97\"") && out.getString("code0").contains("<TextBox x:Name=\"machineName\""));
		assertTrue(out.getString("code1"), out.getString("code1").contains("private void query_Click"));
		// The greedy ".*fileurl=" strips everything up to the last marker, leaving only the zip's
		// path.
		try (ZipFile zip = new ZipFile(URLDecoder.decode(out.getString("url"), "UTF-8").replaceAll(".*fileurl=", ""))) {
			assertTrue(zip.getEntry("ED97.xaml") != null && zip.getEntry("ED97.xaml.cs") != null);
		}
		// A blank control name makes the tree hold an unnamed node. With isOnFly set, the view is
		// passed in this request instead of being read from what was saved.
		view.setCell("result", 1, "controlName", " ");
		view.set("isOnFly", "true");
		assertEquals("存在标识为空的节点", call("EDIG04", "genXamlcs", view).getMsg());
	}

	/** a view of the form designer (EDFA03) saved again, then saved under a name its module does not allow: refused, and kept */
	@Test
	public void aViewSavedAgainIsKept() {
		sql("DELETE FROM TEDFA02 WHERE VIEW_NAME = 'ED96'");
		sql("DELETE FROM TEDFA03 WHERE VIEW_NAME = 'ED96'");
		sql("DELETE FROM TEDFA00 WHERE FORM_ENAME = 'ED96'");
		// Pairs of method and module. Insert and update under ED must return 0. Update under EU
		// must return -1.
		String[] saves = { "insert", "ED", "update", "ED", "update", "EU" };
		for (int i = 0; i < saves.length; i += 2) {
			EiInfo view = block(new EiInfo(), "result", row("viewName", "ED96", "controlName", "ED96", "controlType", "LayoutView", "blockName", "c1"));
			block(view, "c1", row("viewName", "ED96", "controlName", "ED96", "controlAttrName", "Name", "controlAttrValue", "ED96"));
			view.set("FirstModule", saves[i + 1]);
			assertEquals(saves[i + 1], "EU".equals(saves[i + 1]) ? -1 : 0, call("EDFA03", saves[i], view).getStatus());
		}
		// After the refused EU save the attribute still holds ED96, so the refusal did not change
		// the saved view.
		assertEquals("ED96", ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).queryForString("SELECT CONTROL_ATTR_VALUE FROM TEDFA03 WHERE VIEW_NAME = 'ED96'"));
	}

	/** a page kept under version control in a folder of this machine (TFS stand-in): added, checked out, changed and read back */
	@Test
	public void pageIsKeptUnderVersionControl() throws Exception {
		// Removes the file from an earlier run, so that "add" starts on a new file. The $/ path
		// maps to this folder under target/tfs.
		new File("target/tfs/IPLAT4J/ED/TEST01.jsp").delete();
		EiInfo inInfo = new EiInfo();
		inInfo.set("fileUrl", "$/IPLAT4J/ED/TEST01.jsp");
		inInfo.set("projectName", "IPLAT4J");
		inInfo.set("edittype", "add");
		inInfo.set("fileContent", "first");
		assertTrue(call("EDMD30", "editFile", inInfo).getMsg().startsWith("checkin success"));
		inInfo.set("edittype", "edit");
		inInfo.set("fileContent", "second");
		// Editing a checked-in file without checking it out is refused with this message.
		assertEquals("You should checkout first", call("EDMD30", "editFile", inInfo).getMsg());
		assertEquals("checkout success", call("EDMD30", "checkOut", inInfo).getMsg());
		assertTrue(call("EDMD30", "editFile", inInfo).getMsg().startsWith("checkin success"));
		// queryJsp and the file on disk must both hold the content of the last check-in. trim()
		// drops line endings added when saving.
		assertEquals("second", call("EDMD30", "queryJsp", inInfo).getString("text").trim());
		assertEquals("second", new String(Files.readAllBytes(new File("target/tfs/IPLAT4J/ED/TEST01.jsp").toPath()), StandardCharsets.UTF_8).trim());
	}

	/** the list of all hosts (EDMachine) leaves the default page size of the other queries as it is */
	@Test
	public void theMachineListKeepsTheDefaultPageSize() {
		call("EDMachine", "getMachineList", new EiInfo());
		// defaultLimit is a static field shared by all queries. It must still be 10 after the full
		// host list is read, so the list may not change it for everyone.
		assertEquals(10, EiConstant.defaultLimit);
	}

	/** an event id that is taken already is refused with a failure status */
	@Test
	public void aTakenEventIdIsRefused() {
		sql("DELETE FROM TEDXM00 WHERE EVENT_ID = 'E_TEST_02'");
		call("EDXM00", "insert", block(new EiInfo(), "result", row("eventId", "e_test_02", "eventDesc", "first")));
		// The id is sent in lower case both times. The second insert must find the stored id taken
		// and return -1.
		assertEquals(-1, call("EDXM00", "insert", block(new EiInfo(), "result", row("eventId", "e_test_02", "eventDesc", "again"))).getStatus());
	}
}
