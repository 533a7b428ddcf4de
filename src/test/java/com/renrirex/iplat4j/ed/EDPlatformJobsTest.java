/*
 * Drives the platform's services end to end against a running MariaDB, mostly through
 * ServiceCalls.call with hand-built EiInfo inputs, sometimes through Struts dispatch, a JSP tag or
 * Spring beans. One Spring context is started once for the class before any test runs. Each test
 * first deletes or REPLACEs the rows it depends on, so runs can repeat on the same database. The
 * tests share two things: the thread's UserSession, which decides whose rights and settings a call
 * sees, and rows other tests may leave behind.
 */
package com.renrirex.iplat4j.ed;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.base.utils.DiagnoseUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.impl.DbResourceProviderImpl;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.tablecheck.TableCheck;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ef.tag.TagEFTreeGrid;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.struts.DispatchAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionMapping;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The ED platform's jobs through the program's dispatch (SoaManager) on the database of
 * db/start.sh; each test clears its own rows first.
 */
public class EDPlatformJobsTest {

	/**
	 * Runs once before all tests, because every service call and bean lookup below needs the
	 * framework's Spring beans.
	 */
	@BeforeClass
	public static void startContext() {
		// The context is not kept in a field; the tests reach its beans only through
		// SpringApplicationContext.getBean.
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	/** a block of rows: the column names, then the values of each row in turn */
	private static EiInfo block(EiInfo inInfo, String blockId, String[] columns, String... values) {
		// Each call adds one block to the given EiInfo, so nested calls build a single input
		// holding several blocks, such as a query block and a result block.
		EiBlock block = inInfo.addBlock(blockId);
		// Values are read in strides of one row: with 4 columns and 8 values, rows start at i = 0
		// and i = 4. The value count must be a multiple of the column count, or values[i + j] runs
		// past the end. With no values the block is added with no rows.
		for (int i = 0; i < values.length; i += columns.length) {
			// A new map for each row, so the rows never share cells.
			Map row = new HashMap();
			for (int j = 0; j < columns.length; j++) {
				row.put(columns[j], values[i + j]);
			}
			block.addRow(row);
		}
		return inInfo;
	}

	/**
	 * Starts from an empty EiInfo, for inputs that need only one block.
	 */
	private static EiInfo block(String blockId, String[] columns, String... values) {
		return block(new EiInfo(), blockId, columns, values);
	}

	/**
	 * Returns the varargs array itself, so column lists read inline at the call site.
	 */
	private static String[] cols(String... names) {
		return names;
	}

	/**
	 * Runs a raw statement through the namedSqlDao bean; the tests use it for setup and cleanup
	 * that the services under test do not do.
	 */
	private static void sql(String statement) {
		((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).executeSql(statement);
	}

	/**
	 * Sets the login name on the current thread's UserSession, and later service calls on this
	 * thread run as that user. Tests that switch user call login("admin") again before admin-only
	 * checks.
	 */
	private static void login(String user) {
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, user);
	}

	/** a project, two modules and a sub-module registered and found again by the lookups; a second project of the same name refused */
	@Test
	public void projectsAndModulesAreRegisteredAndLookedUp() throws Exception {
		// Clears the project, its modules and its sub-modules, so the duplicate check below sees
		// only the row this run inserts.
		sql("DELETE FROM TEDPI01 WHERE PROJECT_ENAME = 'TPRJ'");
		sql("DELETE FROM TEDPI02 WHERE PROJECT_ENAME = 'TPRJ'");
		sql("DELETE FROM TEDPI03 WHERE MODULE_ENAME_1 IN ('TA', 'TB')");
		// The name is sent in lower case, but every later lookup uses 'TPRJ', so the test expects
		// the service to store it in upper case.
		call("EDPI01", "insert", block(EiConstant.resultBlock, cols("projectEname", "projectCname"), "tprj", "test project"));
		// The same project name a second time must be refused, with the refusal text checked in
		// the message.
		EiInfo out = call("EDPI01", "insert", block(EiConstant.resultBlock, cols("projectEname", "projectCname"), "tprj", "again"));
		assertTrue(out.getMsg(), out.getMsg().contains("已经存在"));
		// Eight values over four columns give two module rows, TA and TB, both under TPRJ.
		call("EDPI02", "insert", block(EiConstant.resultBlock, cols("projectEname", "moduleEname_1", "moduleCname_1", "moduleEname"),
				"TPRJ", "ta", "module a", "ta", "TPRJ", "tb", "module b", "tb"));
		// Adds sub-module s1 under TA; status 0 is the success the assertion expects.
		out = call("EDPI003", "insert", block(EiConstant.resultBlock, cols("moduleEname_1", "moduleEname_2", "moduleCname_2"), "TA", "s1", "sub"));
		assertEquals(out.getMsg(), 0, out.getStatus());

		EiInfo lookup = new EiInfo();
		lookup.set("projectEname", "TPRJ");
		// The lookup is expected to answer status 1 for a project that exists.
		assertEquals(1, call("EDProject", "getProject", lookup).getStatus());
		lookup = new EiInfo();
		// A comma-separated list mixing a registered module with the unregistered TZ; the message
		// must name TA in brackets.
		lookup.set("moduleEnames1", "TA,TZ");
		assertTrue(call("EDModule", "checkModuleEname1", lookup).getMsg().contains("【TA】"));
		EiInfo modules = block(EiConstant.queryBlock, cols("moduleEname_1", "moduleEname_2", "operateType"), "TA", "s1", "query");
		assertEquals("TPRJ", call("EDPI003", "query", modules).getBlock(EiConstant.resultBlock).getCellStr(0, "projectEname"));
		// TA now holds sub-module s1, so deleting it is expected to be refused.
		out = call("EDPI002", "delete", block(EiConstant.resultBlock, cols("projectEname", "moduleEname_1"), "TPRJ", "TA"));
		assertTrue(out.getMsg(), out.getMsg().contains("禁止删除"));

		// The mock servlet context is rooted at the web app folder, so the dispatch can resolve
		// the page's JSP.
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/DispatchAction.do");
		request.addParameter("efFormEname", "EDPI01");
		request.getSession().setAttribute("loginname", "admin");
		// Dispatch is driven by the efFormEname parameter and the session's login name; the
		// mapping is empty and the form null. The forward path must be the page's JSP.
		assertEquals("/ED/PI/EDPI01.jsp", new DispatchAction().execute(new ActionMapping(), null, request, new MockHttpServletResponse()).getPath());
	}

	/** the buttons of a page, i18n messages of two locales and page config keys kept and read back */
	@Test
	public void buttonsMessagesAndConfigKeysAreKept() {
		// Removes the message and config keys this test adds, so the counts of 2 below hold on
		// rerun.
		sql("DELETE FROM TED11 WHERE FKEY = 'E_Form.TMSG01'");
		sql("DELETE FROM TED12 WHERE FKEY LIKE 'test.%'");
		// Reads a page's definition: the form row comes back in block fresult and its buttons in
		// bresult, four of them for EDFA01.
		EiInfo out = call("EDFA02", "query", block(EiConstant.queryBlock, cols("form_ename"), "EDFA01"));
		assertEquals("EDFA01", out.getBlock("fresult").getCellStr(0, "form_ename"));
		assertEquals(4, out.getBlock("bresult").getRowCount());
		// One key with two locale rows, zh_CN and en_US.
		call("ED11", "insert", block(EiConstant.resultBlock, cols("fproviderkey", "fkey", "fsuffix", "fvalue"),
				"message", "E_Form.TMSG01", "zh_CN", "测试", "message", "E_Form.TMSG01", "en_US", "Test"));
		// The query value is only the prefix of the key, so both rows coming back shows the key is
		// matched by prefix.
		out = call("ED11", "query", block(EiConstant.queryBlock, cols("fkey"), "E_Form.TMSG"));
		assertEquals(2, out.getBlock(EiConstant.resultBlock).getRowCount());
		// the rows carry their creation time, so the next refresh of the provider (refreshDelay) reads them
		((DbResourceProviderImpl) SpringApplicationContext.getBean("message")).refreshResources();
		EiInfo text = new EiInfo();
		text.set("interkey", "E_Form.TMSG01");
		// The locale of the call is not fixed here, so either locale's text is accepted.
		assertTrue(String.valueOf(call("ED11", "getI18nMessages", text).get("value")).matches("测试|Test"));
		// Two config keys under the prefix test., which the query below finds by that prefix.
		call("ED12", "insert", block(EiConstant.resultBlock, cols("fkey", "fvalue"), "test.size", "20", "test.theme", "blue"));
		out = call("ED12", "query", block(EiConstant.queryBlock, cols("fkey"), "test."));
		assertEquals(2, out.getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** a menu of a folder and two pages; a user sees only the page granted to his group, a duplicate node is refused */
	@Test
	public void menuIsFilteredByTheUsersRights() throws Exception {
		// Removes the folder and its two page nodes from both the root and the folder's own tree.
		sql("DELETE FROM TEDPI10 WHERE TREE_ENAME IN ('root', 'TMENU') AND NODE_ENAME IN ('TMENU', 'EDFA00', 'EDPI10')");
		// REPLACE makes the setup repeatable: tmuser becomes a member of group tmgroup, and the
		// next line grants that group the page EDFA00 only.
		sql("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('tmgroup', 'tmuser', 'TYP_ES00')");
		sql("REPLACE INTO T_ES_AUTHORIZATION (SUBJECT_NAME, SUBJECT_TYPE, OBJECT_NAME, OBJECT_TYPE, OPT) VALUES ('tmgroup', 'TYP_ES01', 'EDFA00', 'TYP_PAGE', 'OPT_ES00')");
		String[] nodeCols = cols("node_ename", "node_cname", "node_type");
		// Nested block calls put the tree name (root) in the query block and the node in the
		// result block of one EiInfo; node_type 0 is the folder here, 1 a page.
		call("EDPI10", "insert", block(block(EiConstant.queryBlock, cols("tree_ename"), "root"), EiConstant.resultBlock, nodeCols, "TMENU", "test menu", "0"));
		EiInfo pages = block(block(EiConstant.queryBlock, cols("tree_ename"), "TMENU"), EiConstant.resultBlock, nodeCols,
				"EDFA00", "pages", "1", "EDPI10", "menus", "1");
		call("EDPI10", "insert", pages);
		EiInfo again = block(block(EiConstant.queryBlock, cols("tree_ename"), "TMENU"), EiConstant.resultBlock, nodeCols, "EDFA00", "again", "1");
		// Inserting EDFA00 a second time into the same folder must fail with status -1.
		assertEquals(-1, call("EDPI10", "insert", again).getStatus());

		login("tmuser");
		// The menu comes back as a block named after the folder; for tmuser it may hold only the
		// page granted to his group.
		EiBlock menu = call("EDPI141", "query", new EiInfo()).getBlock("TMENU");
		assertEquals(1, menu.getRowCount());
		assertEquals("EDFA00", menu.getCellStr(0, "label"));
		login("admin");
		// The administrator sees both pages, through EDPI141 and EDPI19 alike.
		assertEquals(2, call("EDPI141", "query", new EiInfo()).getBlock("TMENU").getRowCount());
		assertEquals(2, call("EDPI19", "query", new EiInfo()).getBlock("TMENU").getRowCount());

		// the menu tree screen: EDPI10's page is told its tree service, whose nodes from the top ("$") the
		// tree grid draws, the pages of a folder in rows that open under it
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		MockHttpServletRequest pageRequest = new MockHttpServletRequest(servletContext, "GET", "/DispatchAction.do");
		pageRequest.addParameter("efFormEname", "EDPI10");
		pageRequest.getSession().setAttribute("loginname", "admin");
		// The forward path carries the tree service EDPI11 as efTreeModel.
		assertEquals("/ED/PI/EDPI10.jsp?efTreeModel=EDPI11", new DispatchAction().execute(new ActionMapping(), null, pageRequest, new MockHttpServletResponse()).getPath());
		EiInfo treeNodes = new EiInfo();
		// Each query answers in a block named after the node asked for; the top ("$") and the
		// folder's children are collected into one EiInfo for the tag.
		treeNodes.addBlock(call("EDPI11", "query", block(EiConstant.queryBlock, cols("node"), "$")).getBlock("$"));
		treeNodes.addBlock(call("EDPI11", "query", block(EiConstant.queryBlock, cols("node"), "TMENU")).getBlock("TMENU"));
		MockPageContext page = new MockPageContext(servletContext, null, new MockHttpServletResponse());
		// The tag reads its data from the request attribute named EiConstant.ei.
		page.getRequest().setAttribute(EiConstant.ei, treeNodes);
		TagEFTreeGrid grid = new TagEFTreeGrid();
		grid.setPageContext(page);
		// The tag draws from the "$" block and follows its folders into their own blocks;
		// doStartTag must run before doEndTag.
		grid.setBlockId("$");
		grid.doStartTag();
		grid.doEndTag();
		// The mock page writes into its mock response, which is read back here as the produced
		// HTML.
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		// The folder must get its own row, and the page must get a row marked child-of-TMENU, so
		// that it opens under the folder.
		assertTrue(html, html.contains("<tr id='TMENU' class='tableRow0'") && html.contains("<tr id='EDPI10' class='child-of-TMENU tableRow0'"));

		// the post chosen after the login (ESAA03 selectRole) reaches the service call, and the post menu holds its pages
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("loginname", "tmuser");
		request.getSession().setAttribute("role", "tmgroup");
		// This UserSession is another class than the imported one, hence the full name; the test
		// expects it to carry the session's login and role into later service calls.
		com.renrirex.iplat4j.core.threadlocal.UserSession.web2Service(request);
		menu = call("EDPI144", "query", new EiInfo()).getBlock("TMENU");
		assertEquals(1, menu.getRowCount());
		assertEquals("EDFA00", menu.getCellStr(0, "label"));
		// Restores the administrator so that later calls and tests do not run as tmuser.
		login("admin");
		// EDMenu asks the registry's services of the settings whether he is an administrator and which pages are his
		EiInfo tree = new EiInfo();
		tree.set("loginName", "tmuser");
		tree.set("treeEname", "TMENU");
		// The answer is a list of maps with a label key; tmuser is expected to get only the
		// granted page.
		List nodes = (List) call("EDMenu", "getMenuTreeList", tree).get("menuTreeList");
		assertEquals(1, nodes.size());
		assertEquals("EDFA00", ((Map) nodes.get(0)).get("label"));
		tree.set("loginName", "admin");
		assertEquals(2, ((List) call("EDMenu", "getMenuTreeList", tree).get("menuTreeList")).size());
	}

	/** a page at the top of the menu stays a page when a folder is put beside it */
	@Test
	public void aTopPageStaysAPageWhenANodeIsPutBesideIt() {
		// Top-level nodes live in the root tree; both are removed first so that the inserts run on
		// a clean slate.
		sql("DELETE FROM TEDPI10 WHERE TREE_ENAME = 'root' AND NODE_ENAME IN ('ATPAGE', 'ATMENU')");
		String[] nodeCols = cols("node_ename", "node_cname", "node_type");
		call("EDPI10", "insert", block(block(EiConstant.queryBlock, cols("tree_ename"), "root"), EiConstant.resultBlock, nodeCols, "ATPAGE", "top page", "1"));
		call("EDPI10", "insert", block(block(EiConstant.queryBlock, cols("tree_ename"), "root"), EiConstant.resultBlock, nodeCols, "ATMENU", "top menu", "0"));
		// The type is read straight from the table, so the check does not depend on any service's
		// view of the node.
		int type = ((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao"))
				.queryForInt("SELECT NODE_TYPE FROM TEDPI10 WHERE TREE_ENAME = 'root' AND NODE_ENAME = 'ATPAGE'");
		// The rows are removed before the assertion, so a failing check still leaves the root menu
		// clean.
		sql("DELETE FROM TEDPI10 WHERE TREE_ENAME = 'root' AND NODE_ENAME IN ('ATPAGE', 'ATMENU')");
		// The page must keep type 1 after the folder is inserted beside it.
		assertEquals(1, type);
	}

	/** a table of two columns from the dictionary, its key index, the word root check and columns read from MariaDB's metadata */
	@Test
	public void dataModelAndDictionaryAreKept() {
		// Clears the table, its columns and its indexes from the model, then REPLACEs the
		// dictionary word NO, whose English word is NUMBER, for the word root check.
		sql("DELETE FROM TEDDBT0 WHERE TABLE_ENAME = 'TTDM'");
		sql("DELETE FROM TEDDBT1 WHERE TABLE_ENAME = 'TTDM'");
		sql("DELETE FROM TEDDBI0 WHERE TABLE_ENAME = 'TTDM'");
		sql("REPLACE INTO TEIIT10 (ITEM_ENAME_KEY, ITEM_CNAME, ITEM_ENAME) VALUES ('NO', '号', 'NUMBER')");
		// newTableEname equals tableEname, so the save is for a table that keeps its name.
		EiInfo save = block(EiConstant.resultBlock, cols("projectEname", "tableEname", "newTableEname", "tableCname"), "TPRJ", "TTDM", "TTDM", "test");
		// Two columns: TEST_NO as the key (is_pk true) and TEST_NUMBER.
		block(save, "column", cols("itemEname", "itemCname", "itemType", "itemLen", "tableItemType", "is_pk"),
				"TEST_NO", "测试号", "C", "20", "0", "true", "TEST_NUMBER", "测试编号", "C", "20", "0", "false");
		// No values are given, so the index block is sent with no rows.
		block(save, "index", cols("indexEname"));
		save.set("pageStatus", "0");
		// The save must answer its success message exactly.
		assertEquals("保存成功！", call("EDDB06", "save", save).getMsg());
		EiBlock columns = call("EDDBT1", "query", block(EiConstant.queryBlock, cols("projectEname", "tableEname"), "TPRJ", "TTDM"))
				.getBlock(EiConstant.resultBlock);
		assertEquals(2, columns.getRowCount());
		// The index type may come back padded, hence trim before comparing with PK.
		assertEquals("PK", columns.getCellStr(0, "tableIndexType").trim());
		// TEST_NUMBER spells out the word NUMBER, and its check result is expected to point at the
		// dictionary word NO.
		assertTrue(columns.getCellStr(1, "checkResult"), columns.getCellStr(1, "checkResult").contains("【NO】"));

		EiInfo current = new EiInfo();
		current.set("isCurrentSys", "true");
		current.set("dbSchema", "iplat");
		boolean listed = false;
		// Each row of the current schema's table list is tested; String.valueOf turns a missing
		// name into "null", which never matches.
		for (Object row : call("EDDB01", "getTableList", current).getBlock(EiConstant.resultBlock).getRows()) {
			// The name is compared without case, so the check does not depend on the case the
			// metadata reports.
			listed |= "TEDPI02".equalsIgnoreCase(String.valueOf(((Map) row).get("tableName")));
		}
		assertTrue(listed);

		// Reads the columns of TEDPI02 from the database's own metadata into the dictionary.
		EiInfo dict = call("EDFA81", "insert", block(EiConstant.queryBlock, cols("owner", "tableName"), "iplat", "TEDPI02"));
		assertEquals(dict.getMsg(), 0, dict.getStatus());
		EiInfo query = block(EiConstant.queryBlock, cols("owner", "tableName", "columnName"), "iplat", "TEDPI02", "MODULE_ENAME_1");
		assertEquals("MODULE_ENAME_1", call("EDFA80", "query", query).getBlock(EiConstant.resultBlock).getCellStr(0, "columnName"));
		// A table that does not exist must fail with status -1.
		assertEquals(-1, call("EDFA81", "insert", block(EiConstant.queryBlock, cols("owner", "tableName"), "iplat", "NO_SUCH")).getStatus());
	}

	/** a table of the running MariaDB imported into the data model; one with a lower-case column is held back, the check names it */
	@Test
	public void tablesAreImportedFromTheDatabaseAfterTheNamingChecks() {
		// CREATE TABLE IF NOT EXISTS keeps reruns working. TTIMP follows the naming rules; TTBAD
		// has the lower-case column test_name and no primary key.
		sql("DELETE FROM TEDDBT0 WHERE TABLE_ENAME IN ('TTIMP', 'TTBAD')");
		sql("DELETE FROM TEDDBT1 WHERE TABLE_ENAME = 'TTIMP'");
		sql("CREATE TABLE IF NOT EXISTS TTIMP (TEST_NO VARCHAR(20) NOT NULL, TEST_QTY DECIMAL(10,2) NOT NULL, PRIMARY KEY (TEST_NO))");
		sql("CREATE TABLE IF NOT EXISTS TTBAD (TEST_NO VARCHAR(20) NOT NULL, test_name VARCHAR(20) NOT NULL)");
		EiInfo imp = new EiInfo();
		imp.set("isCurrentSys", "true");
		imp.set("dbSchema", "iplat");
		imp.set("projectId", "TPRJ");
		imp.set("module", "TA");
		imp.set("tableNames", "TTIMP,TTBAD");
		// One import of both tables, given as a comma-separated list, must still report
		// completion.
		assertEquals("导入完成！", call("EDDB01", "imp", imp).getMsg());
		EiBlock columns = call("EDDBT1", "query", block(EiConstant.queryBlock, cols("projectEname", "tableEname"), "TPRJ", "TTIMP"))
				.getBlock(EiConstant.resultBlock);
		assertEquals(2, columns.getRowCount());
		// TTBAD must not reach the model at all.
		assertEquals(0, call("EDDBT1", "query", block(EiConstant.queryBlock, cols("projectEname", "tableEname"), "TPRJ", "TTBAD"))
				.getBlock(EiConstant.resultBlock).getRowCount());

		EiInfo chk = block(EiConstant.resultBlock, cols("tableName"), "TTBAD");
		chk.set("isCurrentSys", "true");
		chk.set("dbSchema", "iplat");
		chk.set("projectId", "TPRJ");
		// The check answers a list of TableCheck, one for TTBAD, whose map of columns that fail
		// the naming check must hold test_name.
		List checks = (List) call("EDDB01", "chk", chk).get("resultList");
		assertTrue(((TableCheck) checks.get(0)).getNonormalColumn().containsKey("test_name"));
	}

	/** a user's grid columns, headers and order, his favourites and his skin, read back for him */
	@Test
	public void personalSettingsAreReadBackForTheUser() {
		// Sets the user first, because the favourite and skin services read whose settings to
		// store from the session.
		login("tpuser");
		sql("DELETE FROM TEDFA10 WHERE USER_ID = 'tpuser'");
		sql("DELETE FROM TEDFA51 WHERE USER_ID = 'tpuser'");
		// Links the page TPAGE's RESULT grid to the column meta tmeta, with the two items code (1)
		// and name (2).
		sql("REPLACE INTO TEDFA53 (FORM_ENAME, FUNC_ID, BLOCK_META_NAME) VALUES ('TPAGE', 'RESULT', 'tmeta')");
		sql("REPLACE INTO TEI10 (BLOCK_META_NAME, ITEM_SEQ, ITEM_ENAME, ITEM_DISPLAY_CNAME) VALUES ('tmeta', 1, 'code', 'Code'), ('tmeta', 2, 'name', 'Name')");
		EiInfo chosen = block(EiConstant.queryBlock, cols("formEname", "funcId"), "TPAGE", "RESULT");
		// The user's choice: item 2 (name) first and item 1 (code) second, with code renamed My
		// code.
		block(chosen, "uresult", cols("formEname", "funcId", "itemSeq", "seqNo", "itemDisplayCname"),
				"TPAGE", "RESULT", "2", "1", "My name", "TPAGE", "RESULT", "1", "2", "My code");
		call("EDFA51", "insert", chosen);
		// The page's own columns; remark is not in tmeta, nor in the user's choice.
		EiBlockMeta meta = new EiBlockMeta();
		meta.addMeta(new EiColumn("code"));
		meta.addMeta(new EiColumn("name"));
		meta.addMeta(new EiColumn("remark"));
		// The metas are expected back in the user's order: name, then code with its new header,
		// then remark hidden.
		List names = new ArrayList(new ServiceEPBase().getUserDefineMetas("TPAGE", "RESULT", "tpuser", meta).getMetas().values());
		assertEquals("name", ((EiColumn) names.get(0)).getName());
		assertEquals("My code", ((EiColumn) names.get(1)).getCname());
		assertEquals(false, ((EiColumn) names.get(2)).isVisible());

		EiInfo favourite = new EiInfo();
		favourite.set("efFormEname", "EDPI01");
		// The first favourite succeeds (0); the same page again is refused (-1).
		assertEquals(0, call("EDFA10", "insert", favourite).getStatus());
		assertEquals(-1, call("EDFA10", "insert", favourite).getStatus());
		EiInfo skin = new EiInfo();
		skin.set("styleEname", "modern");
		skin.set("styleEcolor", "green");
		call("EDFA62", "save", skin);
		// The colour saved for the user is read back without naming him, from the session.
		assertEquals("green", call("EDFA62", "query", new EiInfo()).getString("styleEcolor"));
	}

	/** a rule of a fixed part, the date and a running number gives successive numbers; non-working days are kept */
	@Test
	public void sequenceRulesGiveSuccessiveNumbers() {
		// Clears the rule, its parts and its counter, and any working-day rows of January 2099.
		sql("DELETE FROM TEDMDM2 WHERE SEQ_TYPE_ID = 'TSEQ'");
		sql("DELETE FROM TEDMDM3 WHERE SEQ_TYPE_ID = 'TSEQ'");
		sql("DELETE FROM TEDMDM4 WHERE SEQ_TYPE_ID = 'TSEQ'");
		sql("DELETE FROM TEDMD30 WHERE DATE_STR LIKE '209901%'");
		call("EDMDM2", "insert", block(EiConstant.resultBlock, cols("seqTypeId", "dateCycle"), "TSEQ", "N"));
		// Two parts: part 1 (type 00) is the fixed text TS, two long; part 2 (type 03) is a
		// running number, three long. So the first number is TS followed by 001.
		call("EDMDM3", "insert", block(EiConstant.resultBlock, cols("seqTypeId", "subsecSeq", "subsecType", "subsecContent", "subsecLen"),
				"TSEQ", "1", "00", "TS", "2", "TSEQ", "2", "03", " ", "3"));
		EiInfo number = block(EiConstant.resultBlock, cols("seqTypeId", "accsetNo"), "TSEQ", "0");
		assertEquals("TS001", call("EDMDM5", "insert", number).getCellStr(EiConstant.resultBlock, 0, "sequence"));
		// The same input again gives the next value, TS002, so the counter carries over between
		// calls.
		assertEquals("TS002", call("EDMDM5", "insert", number).getCellStr(EiConstant.resultBlock, 0, "sequence"));
		// An unknown rule type must fail with status -1.
		assertEquals(-1, call("EDMDM5", "insert", block(EiConstant.resultBlock, cols("seqTypeId"), "NO_SUCH")).getStatus());

		call("EDMD3000", "insert", block("detail", cols("dateStr", "remark"), "20990101", "new year"));
		call("EDMD3000", "insert", block("detail", cols("dateStr", "remark"), "20990102", "new year"));
		// The month is given without a leading zero; both stored days of January 2099 must be
		// found.
		EiInfo month = block(EiConstant.queryBlock, cols("year", "month"), "2099", "1");
		assertEquals(2, call("EDMD3000", "queryDetail", month).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** a number taken on a connection of its own (getNextValueNotLinked) goes on from the counter */
	@Test
	public void aNumberTakenOutsideTheCallersTransactionGoesOn() throws Exception {
		sql("DELETE FROM TEDMDM1 WHERE SEQ_NAME = 'TSEQNL'");
		SeqGeneraterFacade seq = (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
		// Both methods share one counter: 1 from the normal call, 2 from the one on its own
		// connection, then 3.
		assertEquals(1, seq.getNextValue("TSEQNL"));
		assertEquals(2, seq.getNextValueNotLinked("TSEQNL"));
		assertEquals(3, seq.getNextValue("TSEQNL"));
	}

	/** a namespace of sqlmaps reloaded, the diagnostics switch, an SQL explain plan on MariaDB and the day's test steps */
	@Test
	public void diagnosticsAndDailyTestsWork() {
		EiInfo out = call("ED30", "refresh", block(EiConstant.queryBlock, cols("namespace"), "EDPI01"));
		// The answer is expected to list the reloaded statement ids, EDPI01.query among them.
		assertTrue(out.getCellStr(EiConstant.queryBlock, 0, "refreshInfo").contains("EDPI01.query"));
		// A blank namespace must fail with status -1.
		assertEquals(-1, call("ED30", "refresh", block(EiConstant.queryBlock, cols("namespace"), " ")).getStatus());
		EiInfo status = new EiInfo();
		status.set("status", "true");
		// The switch echoes the status it was set to, true and then false.
		assertEquals("true", call("ED31", "changeStatus", status).getString("status"));
		status.set("status", "false");
		assertEquals("false", call("ED31", "changeStatus", status).getString("status"));

		// Records the jobs of the following service call, between init and finish, so they can be
		// saved under a session and a diagnose id.
		Diagnostics.init(new HashSet());
		call("EDFA00", "query", block(EiConstant.queryBlock, cols("form_ename"), "EDFA00"));
		List<DiagnosticJob> jobs = Diagnostics.finish();
		DiagnoseUtils.save("tsession", "1", jobs);
		EiInfo explain = new EiInfo();
		explain.set("sessionId", "tsession");
		explain.set("diagnoseId", "1");
		// If several DAO queries were recorded, the last one's id is kept; without one, jobId
		// stays unset.
		for (DiagnosticJob job : jobs) {
			if (DiagnosticJobType._0503_DAO_QUERY.equals(job.type)) {
				explain.set("jobId", String.valueOf(job.id));
			}
		}
		// The explain plan of that query is expected to name the table TEDFA00.
		assertTrue(call("ED312", "explain", explain).getString("explain_plan").toUpperCase().contains("TEDFA00"));

		sql("REPLACE INTO TEDQN01 (CASE_ID, STEP_NO, CASE_NAME, MOD_ID) VALUES ('TC1', '1', 'login', 'TM'), ('TC1', '2', 'logout', 'TM')");
		// Today's date in the format of DateUtils.curDateStr10; both steps of case TC1 must be
		// listed for it.
		out = call("EDQN01", "query", block(EiConstant.queryBlock, cols("testDate", "caseId"), DateUtils.curDateStr10(), "TC1"));
		assertEquals(2, out.getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** categories granted low and then high: every category under the high grant is shown */
	@Test
	public void categoriesUnderAGrantAreAllShown() {
		// User tu90 is in post tu90post, which is in type tu90type. The post is placed on org
		// tu90org and granted t90c (low) and t90z (high).
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME) VALUES ('tu90', 'tester')");
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE, EXT3) VALUES ('tu90post', 'post', 'Role', '" + FrameworkInfo.getProjectEname() + "'), ('tu90type', 'type', 'Roletype', ' ')");
		sql("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('tu90post', 'tu90', 'TYP_ES00'), ('tu90type', 'tu90post', 'TYP_ES01')");
		sql("REPLACE INTO T_ES_AUTHZ_TREE (NAME, DISPLAY_NAME) VALUES ('tu90org', 'org')");
		sql("REPLACE INTO T_ES_ROLE (AUTHZ_NODE_NAME, ROLE_NAME) VALUES ('tu90org', 'tu90post')");
		sql("REPLACE INTO T_ES_AUTHORIZATION (SUBJECT_NAME, SUBJECT_TYPE, OBJECT_NAME, OBJECT_TYPE) VALUES ('tu90post', 'TYP_ES01', 't90c', 'T_CAT_SE'), ('tu90post', 'TYP_ES01', 't90z', 'T_CAT_SE')");
		// Category tree: t90z at the top, t90m under it, and t90c and t90d under t90m.
		sql("REPLACE INTO TEDMD91 (ID, PARENTID, DISPLAYNAME) VALUES ('t90z', ' ', 'top'), ('t90m', 't90z', 'middle'), ('t90c', 't90m', 'granted'), ('t90d', 't90m', 'sibling')");
		// Category rights are looked up by user id, so it is set here and cleared in finally to
		// keep later tests free of tu90.
		UserSession.setProperty(ThreadConstants.USERID_PROPERTY, "tu90");
		try {
			for (String service : new String[] { "EDMD9000", "EDMD9003", "EDMD9004", "EDMD9005" }) {
				// Each tree is opened from its top ("$") before t90m's children are asked for.
				call(service, "query", block(EiConstant.queryBlock, cols("node"), "$"));
				// Under the grant on t90z, both t90c and its sibling t90d must be shown by each of
				// the four services; the message names the failing one.
				assertEquals(service, 2, call(service, "query", block(EiConstant.queryBlock, cols("node"), "t90m")).getBlock("t90m").getRowCount());
			}
		} finally {
			UserSession.setProperty(ThreadConstants.USERID_PROPERTY, null);
		}
	}

	/** the test steps of another day than today are set up for that day and found again */
	@Test
	public void dailyTestsOfAnotherDayAreFound() {
		sql("REPLACE INTO TEDQN01 (CASE_ID, STEP_NO, CASE_NAME, MOD_ID) VALUES ('TC2', '1', 'login', 'TM')");
		// The rows of TEDQN02 for TC2 are removed, so the day's steps must be set up again by the
		// query.
		sql("DELETE FROM TEDQN02 WHERE CASE_ID = 'TC2'");
		// A date other than today, in the same yyyy-MM-dd form as curDateStr10.
		EiInfo day = block(EiConstant.queryBlock, cols("testDate", "caseId"), "2020-01-02", "TC2");
		assertEquals(1, call("EDQN01", "query", day).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** a dynamic query whose conditions leave their second value empty is turned into SQL, each field in its place */
	@Test
	public void dynamicConditionsWithAnEmptyFieldBecomeSql() {
		EiInfo inInfo = block(EiConstant.queryBlock, cols("form_ename"), "EDFA00");
		inInfo.addBlock(EiConstant.resultBlock);
		inInfo.set("dyQueryFlag", "1");
		// Each line holds fields split by ^: connector, field, operator, value, an empty second
		// value, and type; the lines are separated by newlines.
		inInfo.set("dyQueryString", "and^form_ename^=^edfa00^^string\nand^form_cname^like^page^^string");
		// The query returns the SQL it built in the query block's dyQueryString cell.
		String condition = call("EDFA00", "query", inInfo).getCellStr(EiConstant.queryBlock, 0, "dyQueryString");
		// Whitespace is collapsed before comparing. The fields and values are upper-cased, and
		// like wraps the value in %, giving LIKE '%PAGE%'.
		assertEquals("UPPER(FORM_ENAME) = 'EDFA00' AND UPPER(FORM_CNAME) LIKE '%PAGE%'", condition.replaceAll("\\s+", " ").trim());
	}

	/** the pages a user visits most, with the saved pictures of a page */
	@Test
	public void mostVisitedPagesShowTheirSavedPictures() {
		// A single dispatch log row records the visit of tpic to page TPIC36; the next line stores
		// that page's big and small pictures for tpic.
		sql("DELETE FROM TEL00 WHERE CONTEXT3 = 'tpic'");
		sql("INSERT INTO TEL00 (SEQ_ID, LOG_NAME, TIME, CONTEXT1, CONTEXT3) VALUES ('t36b', 'FORM_DISPATCH', '20240101000000000', 'TPIC36', 'tpic')");
		sql("REPLACE INTO TEFFI00 (FI_USER, FORM_ENAME, BIMG_DATA, SIMG_DATA) VALUES ('tpic', 'TPIC36', 'big', 'small')");
		EiInfo inInfo = new EiInfo();
		inInfo.set("loginName", "tpic");
		inInfo.set("topCount", "5");
		// topCount limits the list; the one visited page must come back with its big picture.
		assertEquals("big", call("ED36", "getMostRecentVisitedForm", inInfo).getBlock(EiConstant.resultBlock).getCellStr(0, "bimgdata"));
	}
}
