/*
 * Drives the platform's services by name through call(service, method, EiInfo) against a live
 * Spring context and its database, covering portal, report, message, log, monitoring and cache
 * screens. Most tests insert rows with ts-prefixed keys, check them through the services' own
 * queries, and delete them afterwards, often in a finally block. The helpers condition and rows
 * build the query and result blocks that the services read. loginAs switches the thread-local
 * UserSession identity, and the tests that switch it restore admin before cleaning up. openScreen
 * runs a screen through the web dispatch, and archiveLogs uses the shared logStart offset to
 * archive only the log bytes this run wrote.
 */
package com.renrirex.iplat4j.ev;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.cache.RefreshableCache;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.el.PlatformLogArchiver;
import com.renrirex.iplat4j.ep.monitor.impl.Log4jJobListener;
import com.renrirex.iplat4j.ev.pm.domain.Portal;
import com.renrirex.iplat4j.ev.pm.domain.Portlet;
import com.renrirex.iplat4j.struts.DispatchAction;
import com.renrirex.iplat4j.web.filter.DiagnoseFilter;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.apache.struts.action.ActionMapping;
import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * Portal administration, logs and statistics, monitoring, caches, message centre and reports through the
 * program's dispatch (SoaManager) on the database of db/start.sh.
 */
public class PortalLogsReportsPathsTest {

	/** where the platform log file ended when this run began: only what the run writes is archived */
	private static long logStart;

	/**
	 * Runs once before every test: each service call and each getBean lookup below depends on the
	 * beans this context creates.
	 */
	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		// Records the log file's byte length now, so archiveLogs can copy from this offset; e.g.
		// 10,000 bytes here and 12,500 at archive time copies the last 2,500.
		logStart = new File(((Log4jJobListener) SpringApplicationContext.getBean("log4jJobListener")).getFile()).length();
		// The services read the caller from the thread-local session, so tests act as admin unless
		// loginAs switches the user.
		UserSession.setProperty(ThreadConstants.USERID_PROPERTY, "admin");
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "admin");
	}

	/**
	 * Puts one cell in row 0 of the query block; callers may add more cells to that same row
	 * afterwards, as grantToGroup and the node tests do.
	 */
	private static EiInfo condition(String key, String value) {
		EiInfo inInfo = new EiInfo();
		inInfo.setCell(EiConstant.queryBlock, 0, key, value);
		return inInfo;
	}

	/**
	 * Takes alternating keys and values, so rows("a","1","b","2") gives one result row {a=1, b=2};
	 * rows() gives a result block with one empty row, and an odd count throws at keysAndValues[i +
	 * 1].
	 */
	private static EiInfo rows(String... keysAndValues) {
		EiInfo inInfo = new EiInfo();
		Map row = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// addBlock returns the new block, so the row is added to the result block that the insert
		// and delete services read.
		inInfo.addBlock(EiConstant.resultBlock).addRow(row);
		return inInfo;
	}

	/** a portlet with a tab, read back through the portal's join of portlets and tabs */
	@Test
	public void portletsAndTabsAreMaintained() {
		call("EVCM0201", "insert", rows("portletId", "TSPORTLET", "portletName", "test portlet", "portletContentType", "1",
				"portletUrl", "EDFA00", "portletResourceType", "0", "portletSource", "0"));
		call("EVCM0301", "insert", rows("tabId", "tstab", "portletId", "tsportlet", "tabName", "test tab", "tabType", "1",
				"tabUrl", "EDCM00", "tabSource", "0"));
		EiBlock portlets = call("EVCM02", "query", condition("portletId", "tsportlet")).getBlock(EiConstant.resultBlock);
		assertEquals("test portlet", portlets.getCellStr(0, "portletName"));
		// Tabs come back in the block result_2 rather than in the result block.
		EiBlock tabs = call("EVCM03", "query", condition("portletId", "tsportlet")).getBlock("result_2");
		assertEquals("tstab", tabs.getCellStr(0, "tabId"));

		// The tab row to delete is placed in result_2, the same block the query returns tabs in,
		// beside an empty result row.
		EiInfo deleteTab = rows();
		deleteTab.addBlock("result_2").addRow(rows("tabId", "tstab").getBlock(EiConstant.resultBlock).getRow(0));
		call("EVCM03", "delete", deleteTab);
		// The tab is removed before its portlet; the zero count below confirms that the portlet
		// delete took effect.
		call("EVCM02", "delete", rows("portletId", "tsportlet", "portletResourceType", "0"));
		assertEquals(0, call("EVCM02", "query", condition("portletId", "tsportlet")).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** portlet parameters inserted together each keep their own values, a detail left empty stays empty */
	@Test
	public void portletParametersInsertedTogetherKeepTheirOwnValues() {
		// Clears rows left by an interrupted earlier run, so the two inserts start from an empty
		// set for this portlet.
		sql().update("DELETE FROM TEVCM09 WHERE PORTLET_ID = 'tsparas'");
		EiInfo insert = new EiInfo();
		// The same portletType is given both as this attribute and in each row of the inter block.
		insert.set("inter_inqu_status-0-portletType", "1");
		EiBlock paras = insert.addBlock("inter");
		paras.setCell(0, "portletType", "1");
		paras.setCell(0, "portletId", "tsparas");
		paras.setCell(0, "paraName", "p1");
		paras.setCell(0, "paraValue", "v1");
		paras.setCell(0, "paraDetail", "first detail");
		paras.setCell(1, "portletType", "1");
		paras.setCell(1, "portletId", "tsparas");
		paras.setCell(1, "paraName", "p2");
		paras.setCell(1, "paraValue", "v2");
		// The second row deliberately has an empty detail, to check that it does not take row 0's
		// detail.
		paras.setCell(1, "paraDetail", "");
		call("EVCM09", "insert", insert);
		// TRIM lets a blank-filled stored value compare equal to the empty string; a value of
		// first detail here would mean row 0 leaked into row 1.
		assertEquals("", sql().queryForObject("SELECT TRIM(PARA_DETAIL) FROM TEVCM09 WHERE PORTLET_ID = 'tsparas' AND PARA_NAME = 'p2'", String.class));
		sql().update("DELETE FROM TEVCM09 WHERE PORTLET_ID = 'tsparas'");
	}

	/** a report registered, its dates checked, its parameters looked up level by level */
	@Test
	public void reportsAndParametersAreRegistered() {
		// The start date is a month after the stop date, so the insert is refused with status -1.
		EiInfo refused = call("ER00", "insert", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1",
				"reportName", "test", "reportStartTime", "2026/02/01", "reportStopTime", "2026/01/01"));
		assertEquals(-1, refused.getStatus());
		// The same report with the two dates swapped is accepted.
		call("ER00", "insert", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1",
				"reportName", "test", "reportStartTime", "2026/01/01", "reportStopTime", "2026/02/01"));
		call("ER02", "insert", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1", "paraContext", "month", "paraDesc", "month"));
		EiInfo para = new EiInfo();
		para.set("reportId", "TSRPT");
		para.set("reportBelongTo", "A");
		para.set("reportVersion", "1");
		// getPara finds the report's parameters from the three key attributes and returns them in
		// the block para.
		EiBlock paras = call("ERUtils", "getPara", para).getBlock("para");
		assertEquals("month", paras.getCellStr(0, "paraContext"));

		// A fetch function is registered with one input parameter, and ER21 must return both its
		// description and that parameter.
		call("EDBL10", "insert", rows("funcId", "TSFETCH", "moduleEname1", "ER", "funcType", "1", "funcDesc", "fetch sales"));
		call("EDBL12", "insert", rows("funcId", "TSFETCH", "primary_key_1", "k", "primary_key_2", "k", "primary_key_3", "k",
				"paraInOutType", "I", "paraContext", "dept", "paraSortId", "1"));
		assertEquals("fetch sales", call("ER21", "query", condition("funcId", "TSFETCH")).getBlock(EiConstant.resultBlock).getCellStr(0, "funcDesc"));
		EiInfo fetch = new EiInfo();
		fetch.set("funcId", "TSFETCH");
		assertEquals("dept", call("ER21", "getPara", fetch).getBlock("para").getCellStr(0, "paraContext"));
		// Removed with plain SQL, the parameter table before the function table.
		sql().update("DELETE FROM TEDBL12 WHERE FUNC_ID = 'TSFETCH'");
		sql().update("DELETE FROM TEDBL10 WHERE FUNC_ID = 'TSFETCH'");

		// The report's parameter is deleted before the report itself.
		call("ER02", "delete", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1", "paraContext", "month"));
		call("ER00", "delete", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1"));
		assertEquals(0, call("ER00", "query", condition("reportId", "TSRPT")).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** a group made on ESPR09 with the user (ES21) as its member (ESPR05), granted the target of the type on ES50 */
	private static void grantToGroup(String group, String user, String type, String target) {
		// The new user is created from query-block cells, starting from the single userId cell
		// that condition sets.
		EiInfo newUser = condition("userId", user);
		newUser.setCell(EiConstant.queryBlock, 0, "userCname", user);
		newUser.setCell(EiConstant.queryBlock, 0, "userIdcardNo", "ID-" + user);
		call("ES21", "insert", newUser);
		// The group is created with the label $ given in the query block.
		EiInfo newGroup = rows("Name", group, "DisplayName", group);
		newGroup.setCell(EiConstant.queryBlock, 0, "label", "$");
		call("ESPR09", "insert", newGroup);
		EiInfo member = rows("userId", user);
		// The label names the group the user joins.
		member.setCell(EiConstant.queryBlock, 0, "label", group);
		call("ESPR05", "insert", member);
		EiInfo grant = rows("clazz", "GROP", "identity", group);
		// The grant is written as type|target, e.g. TYP_MSG|TSMSG for the message test.
		grant.setCell(EiConstant.queryBlock, 0, "authorize", type + "|" + target);
		call("ES50", "insert", grant);
	}

	/** a business message type granted to a group (ES50) is counted for its member, not for another user */
	@Test
	public void grantedMessageTypesAreCountedForTheirUsers() {
		// The description template %s unread is filled by the type's count function, which the
		// assertion below expects to give 0 unread.
		call("EMMC00", "insert", rows("msgCode", "TSMSG", "msgDesc", "%s unread", "msgType", "notice",
				"msgFunctionid", "EMUV_COUNT_MSG", "attribute1", "EMMC02", "attribute2", "EMMC0201.countMessages"));
		grantToGroup("tsmsggrp", "tsmsg1", "TYP_MSG", "TSMSG");
		try {
			loginAs("tsmsg1");
			assertEquals("0 unread", call("EMMC02", "initLoad", new EiInfo()).getBlock("businessmsg").getCellStr(0, "msgdesc"));
			// queryMsgCount reports 1 for the member holding the grant.
			assertEquals(1, call("EMUV01", "queryMsgCount", new EiInfo()).getInt("businessMsgCount"));
			loginAs("tsmsg2");
			// tsmsg2 is in no granted group, so the message type is absent from its list.
			assertEquals(0, call("EMMC02", "initLoad", new EiInfo()).getBlock("businessmsg").getRowCount());
		} finally {
			// Admin is restored before the delete, since the delete runs under whoever is in the
			// session.
			loginAs("admin");
			call("EMMC00", "delete", rows("msgCode", "TSMSG"));
		}
	}

	/** the default portal themed and given portlets with their tabs, as the portal page shows it */
	@Test
	public void theDefaultPortalShowsItsLayoutThemeAndPortlets() {
		call("EV03", "initLoad", new EiInfo());
		call("EVCM0201", "insert", rows("portletId", "tsp1", "portletName", "pages", "portletContentType", "1", "portletUrl", "EDFA00",
				"portletResourceType", "0", "portletSource", "0"));
		call("EVCM0301", "insert", rows("tabId", "tst1", "portletId", "tsp1", "tabName", "buttons", "tabType", "1", "tabUrl", "EDFA01", "tabSource", "0"));

		// One EiInfo is reused and grows with each step: EV11 sees portalId and layout, EV10 also
		// themaId, EV12 also the portlet, and EV13 also the tab, chosen after its portlet.
		EiInfo save = new EiInfo();
		save.set("portalId", "default");
		save.set("personalTemplateLayout", "no layout");
		call("EV11", "save", save);
		save.set("themaId", "default");
		call("EV10", "save", save);
		save.set("portletId_checked", "tsp1");
		call("EV12", "save", save);
		save.set("tabId_checked", "tst1");
		call("EV13", "save", save);

		EiInfo page = new EiInfo();
		page.set("pageNum", "EV03");
		Portal portal = (Portal) call("EV0105", "initLoad", page).get("portal");
		// A saved layout of no layout still yields the three-column split 33%:34%:33%.
		assertEquals("33%:34%:33%", portal.getLayOutString());
		Portlet portlet = (Portlet) portal.getPortlets().get(0);
		// The stored portlet URL EDFA00 comes back prefixed with the dispatch path and
		// efFormEname.
		assertEquals("DispatchAction.do?efFormEname=EDFA00", portlet.getEvcm02().getPortletUrl());
		assertEquals(1, portlet.getTabs().size());

		// The portlet is unselected on the default portal before it is deleted.
		save.set("portletId_checked", "");
		call("EV12", "save", save);
		call("EVCM02", "delete", rows("portletId", "tsp1", "portletResourceType", "0"));
	}

	/**
	 * Sets both the user id and the login name, matching what startContext sets for admin.
	 */
	private static void loginAs(String user) {
		UserSession.setProperty(ThreadConstants.USERID_PROPERTY, user);
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, user);
	}

	/** two users granted a portal node (ES50) each make a personal portal there with a theme of their own; a user not granted it is refused */
	@Test
	public void twoUsersEachHaveTheirPersonalPortalAtAGrantedNode() {
		EiInfo node = rows("nodeId", "TSN1", "nodeName", "test node");
		node.setCell(EiConstant.queryBlock, 0, "parentNodeId", "ROOT");
		call("EVCM05", "insert", node);
		String[] users = { "tsnod1", "tsnod2" };
		String[] themes = { "tstheme1", "tstheme2" };
		String[] themeIds = new String[2];
		for (int i = 0; i < themes.length; i++) {
			// Both users join the same group, one per pass, each granted access to node TSN1.
			grantToGroup("tsnodegrp", users[i], "TYPE_EV2", "node_TSN1_access");
			call("EVCM01", "insert", rows("themaName", themes[i], "themaEname", themes[i]));
			// The theme id is generated on insert, so it is read back by its English name.
			themeIds[i] = call("EVCM01", "query", condition("themaEname", themes[i])).getBlock(EiConstant.resultBlock).getCellStr(0, "themaId");
		}
		EiInfo nodes = new EiInfo();
		nodes.set("defaultNodeId", "TSN1");
		nodes.set("nodeList", "node#TSN1");
		nodes.set("nodeId", "TSN1");
		try {
			for (int i = 0; i < users.length; i++) {
				loginAs(users[i]);
				// The default node is set before the personal portal is added there.
				call("EV16", "updateDefaultNodeId", nodes);
				EiInfo added = call("EV01", "addPersonalPortal", nodes);
				EiInfo theme = new EiInfo();
				theme.set("portalId", added.getString("portalId"));
				theme.set("themaId", themeIds[i]);
				call("EV10", "save", theme);
			}
			// Each user is checked only after both portals exist, so each check shows that a user
			// sees his own theme rather than the other's.
			for (int i = 0; i < users.length; i++) {
				loginAs(users[i]);
				EiInfo portal = call("EV01", "initLoad", new EiInfo());
				// themaPath carries the theme's English name.
				assertEquals(themes[i], portal.getString("themaPath"));
				assertEquals(0, call("EV0105", "initLoad", portal).getStatus());
				call("EV01", "deletePersonalPortal", portal);
			}
			// tsnod3 was never granted TSN1, so loading the portal page returns status -1.
			loginAs("tsnod3");
			call("EV16", "updateDefaultNodeId", nodes);
			assertEquals(-1, call("EV0105", "initLoad", call("EV01", "initLoad", new EiInfo())).getStatus());
		} finally {
			loginAs("admin");
			call("EVCM01", "delete", rows("themaId", themeIds[0]));
			call("EVCM01", "delete", rows("themaId", themeIds[1]));
			call("EVCM05", "delete", rows("nodeId", "TSN1"));
		}
	}

	/** the node tree (EVCM0509) lists all children of a node only to a user granted the node or a node above it, whatever key he sends */
	@Test
	public void nodeTreeListsAllChildrenOnlyUnderAGrantedNode() {
		// A chain TSN2 > TSN3 > TSN4, inserted parent first so that each parent exists before its
		// child.
		String[][] nodes = { { "TSN2", "ROOT" }, { "TSN3", "TSN2" }, { "TSN4", "TSN3" } };
		for (String[] n : nodes) {
			EiInfo node = rows("nodeId", n[0], "nodeName", n[0]);
			node.setCell(EiConstant.queryBlock, 0, "parentNodeId", n[1]);
			call("EVCM05", "insert", node);
		}
		grantToGroup("tsnodegrp2", "tsnod6", "TYPE_EV2", "node_TSN2_access");
		try {
			loginAs("tsnod5");
			// The request key node@TSN3@true also names the block the rows are returned in; tsnod5
			// holds no grant, so no children are listed.
			assertEquals(0, call("EVCM0509", "query", condition("node", "node@TSN3@true")).getBlock("node@TSN3@true").getRowCount());
			loginAs("tsnod6");
			// tsnod6 is granted TSN2, the node above TSN3, so TSN3's one child, TSN4, is listed.
			assertEquals(1, call("EVCM0509", "query", condition("node", "node@TSN3@true")).getBlock("node@TSN3@true").getRowCount());
		} finally {
			loginAs("admin");
			// Deleted deepest first, the reverse of the insert order.
			for (int i = nodes.length - 1; i >= 0; i--) {
				call("EVCM05", "delete", rows("nodeId", nodes[i][0]));
			}
		}
	}

	/**
	 * Runs a screen as a browser would: a mock GET to DispatchAction.do inside a servlet context
	 * rooted at src/main/webapp, passed through DiagnoseFilter, with an admin session.
	 */
	private static MockHttpServletRequest openScreen(String form) throws Exception {
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		final MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/iplat4j/DispatchAction.do");
		request.addParameter("efFormEname", form);
		request.getSession().setAttribute("userid", "admin");
		request.getSession().setAttribute("loginname", "admin");
		// The filter chain lambda cannot throw every checked exception that execute declares, so
		// failures are rethrown as IllegalStateException.
		new DiagnoseFilter().doFilter(request, new MockHttpServletResponse(), (req, res) -> {
			try {
				new DispatchAction().execute(new ActionMapping(), null, request, (MockHttpServletResponse) res);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The request is returned so that callers can read the attributes the dispatch set, such
		// as efFormCname.
		return request;
	}

	/** copies what this run wrote to the platform log file (as the daily roll would) and archives the copy into TEL00 */
	private static void archiveLogs() throws Exception {
		Log4jJobListener listener = (Log4jJobListener) SpringApplicationContext.getBean("log4jJobListener");
		File rolled = new File(listener.getFile() + ".test");
		byte[] log = Files.readAllBytes(new File(listener.getFile()).toPath());
		// Copies from logStart to the end; Math.min makes the copy empty if the file is now
		// shorter than logStart, e.g. logStart 5,000 with a 3,000-byte file copies bytes 3,000 to
		// 3,000.
		Files.write(rolled.toPath(), Arrays.copyOfRange(log, (int) Math.min(logStart, log.length), log.length));
		((PlatformLogArchiver) SpringApplicationContext.getBean("platformLogArchiver")).archiveFile(rolled.getPath());
		// Deletes a working-directory file whose name is built from the copy's name.
		new File("hbase_temp" + rolled.getName()).delete();
	}

	/** a screen opened is in the platform log, read back online, and archived into the log table */
	@Test
	public void openedScreensAreLoggedReadBackAndArchived() throws Exception {
		// Opening the screen writes the log entry that the online query below reads.
		openScreen("EVCM04");
		EiInfo online = new EiInfo();
		// Asks for one entry of log id 0100, with empty filters for date and cost.
		online.setCell(EiConstant.queryBlock, 0, "count", "1");
		online.setCell(EiConstant.queryBlock, 0, "logId", "0100");
		online.setCell(EiConstant.queryBlock, 0, "startDate", "");
		online.setCell(EiConstant.queryBlock, 0, "endDate", "");
		online.setCell(EiConstant.queryBlock, 0, "minCost", "");
		online.setCell(EiConstant.queryBlock, 0, "maxCost", "");
		EiBlock logs = call("EL0101", "getOnlineLogs", online).getBlock(EiConstant.resultBlock);
		// context1 of the entry holds the opened screen's name.
		assertEquals("EVCM04", logs.getCellStr(0, "context1"));

		archiveLogs();
		EiBlock archived = call("EL00", "query", condition("context1", "EVCM04")).getBlock(EiConstant.resultBlock);
		assertTrue(archived.getRowCount() > 0);
		EiInfo tree = new EiInfo();
		tree.set("seqId", archived.getCellStr(0, "seqId"));
		// The tree for an archived entry's seqId comes back in block $ with more than one row.
		assertTrue(call("EL00", "queryTree", tree).getBlock("$").getRowCount() > 1);
	}

	/** the logs of a node of code set iplat.cluster are read from it over HTTP (EL011); an address that is no node is not called */
	@Test
	public void logsAreReadFromClusterNodesOnly() throws Exception {
		List<String> called = new ArrayList<String>();
		// Port 0 lets the system choose a free port; the handler records each request path and
		// answers with an EiInfo in JSON whose message is node logs.
		HttpServer node = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		node.createContext("/", exchange -> {
			called.add(exchange.getRequestURI().getPath());
			EiInfo answer = new EiInfo();
			answer.setMsg("node logs");
			byte[] body = EiInfo2Json.toJsonString(answer).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		node.start();
		String url = "http://127.0.0.1:" + node.getAddress().getPort() + "/iplat4j";
		EiInfo item = new EiInfo();
		item.setCell(EiConstant.resultBlock, 0, "codesetCode", "iplat.cluster");
		item.setCell(EiConstant.resultBlock, 0, "itemCode", "tsel1");
		item.setCell(EiConstant.resultBlock, 0, "itemCname", "log node");
		// The node's URL is stored as the item's English name in code set iplat.cluster.
		item.setCell(EiConstant.resultBlock, 0, "itemEname", url);
		item.setCell(EiConstant.resultBlock, 0, "projectName", "iplat4j");
		call("EDCM01", "insert", item);
		try {
			EiInfo logs = condition("nodeURL", url);
			logs.setCell(EiConstant.queryBlock, 0, "nodeType", "iplat");
			assertEquals("node logs", call("EL011", "query", logs).getMsg());
			// Same host and port but a path not registered as a node, so EL011 must not send it a
			// request.
			logs.setCell(EiConstant.queryBlock, 0, "nodeURL", "http://127.0.0.1:" + node.getAddress().getPort() + "/other");
			call("EL011", "query", logs);
			// Exactly one request reached the server, the registered node's path plus /EiService.
			assertEquals(Arrays.asList("/iplat4j/EiService"), called);
		} finally {
			// Stops the server at once and removes the code item, even when an assertion has
			// failed.
			node.stop(0);
			call("EDCM01", "delete", item);
		}
	}

	/** page visits that the program recorded are counted by page, module and user */
	@Test
	public void recordedVisitsAreCounted() throws Exception {
		// Two visits, so the count below is at least 2; at least rather than equal, since earlier
		// runs may have archived visits to the same screen.
		openScreen("EVCM01");
		openScreen("EVCM01");
		archiveLogs();
		EiBlock pages = call("EL0010", "query", condition("formEname", "EVCM01")).getBlock(EiConstant.resultBlock);
		assertEquals("门户主题管理", pages.getCellStr(0, "formCname"));
		assertTrue(Integer.parseInt(pages.getCellStr(0, "count")) >= 2);
		EiInfo totals = call("EL0002", "getInfomation", condition("startDate", ""));
		// The third row of the totals must also count at least the two visits.
		assertTrue(Integer.parseInt(totals.getBlock(EiConstant.resultBlock).getCellStr(2, "itemValue")) >= 2);
	}

	/** the database's running statements, the JVM's threads and the SQL console */
	@Test
	public void theJvmAndTheDatabaseAreMonitored() {
		assertTrue(call("EP06", "query", new EiInfo()).getBlock(EiConstant.resultBlock).getRowCount() > 0);
		assertTrue(call("EPMX00", "getThreadInfo", new EiInfo()).getInt("threadCount") > 0);
		EiInfo sql = new EiInfo();
		sql.set("ep07sql", "SELECT FORM_CNAME FROM TEDFA00 WHERE FORM_ENAME = 'EP07'");
		sql.addBlock(EiConstant.resultBlock);
		// The statement selects one column, so the first value of the first row is that screen's
		// name.
		assertEquals("SQL控制台", call("EP07", "query", sql).getBlock(EiConstant.resultBlock).getRow(0).values().iterator().next());
	}

	/** a statement that fails in the SQL console is reported, not shown as no rows */
	@Test(expected = PlatException.class)
	public void failingConsoleStatementIsReported() {
		EiInfo sql = new EiInfo();
		sql.set("ep07sql", "SELECT FORM_CNAME FROM TEDFA00 WHERE NO_SUCH_COLUMN = 1");
		sql.addBlock(EiConstant.resultBlock);
		call("EP07", "query", sql);
	}

	/**
	 * A new JdbcTemplate on each call, over the dataSource bean, so direct SQL hits the same
	 * database as the services.
	 */
	private static JdbcTemplate sql() {
		return new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
	}

	/** the page cache listed, inspected and cleared (EP13); a page changed in TEDFA00 is shown from the table after the clear and after the refresh check */
	@Test
	public void thePageCacheShowsAChangedPageAgain() throws Exception {
		// The screen's current name is kept for the restore in finally.
		String name = (String) openScreen("EP12").getAttribute("efFormCname");
		EiInfo list = new EiInfo();
		// A limit of 100 on the result block so the listing can include iplat.pages.
		list.addBlock(EiConstant.resultBlock).set(EiConstant.limitStr, "100");
		assertTrue(call("EP13", "listCaches", list).getBlock(EiConstant.resultBlock).getCol("cacheName").contains("iplat.pages"));
		RefreshableCache pages = (RefreshableCache) SpringApplicationContext.getBean("pagesCache");
		try {
			sql().update("UPDATE TEDFA00 SET FORM_CNAME = 'ts cleared' WHERE FORM_ENAME = 'EP12'");
			// The table was changed directly, but the cached page still gives the old name.
			assertEquals(name, openScreen("EP12").getAttribute("efFormCname"));
			call("EP13", "clearCache", cache("iplat.pages"));
			// After the clear, the cache reports a size of 0 and the next open reads the table.
			assertEquals("0", call("EP13", "getCache", cache("iplat.pages")).getBlock("detail").getCellStr(0, "cacheNumSize"));
			assertEquals("ts cleared", openScreen("EP12").getAttribute("efFormCname"));

			// A fresh revise time plus a check interval of 0 makes the next open notice the change
			// without a clear.
			sql().update("UPDATE TEDFA00 SET FORM_CNAME = 'ts revised', REC_REVISE_TIME = ? WHERE FORM_ENAME = 'EP12'", DateUtils.curDateTimeStr14());
			pages.setRefreshCheckInterval(0);
			assertEquals("ts revised", openScreen("EP12").getAttribute("efFormCname"));
		} finally {
			// Sets the interval to 5 × 60 × 1000 = 300,000 ms, restores the name with a blank
			// revise time, then drops the cached entry so it is reloaded from the restored row.
			pages.setRefreshCheckInterval(5 * 60 * 1000L);
			sql().update("UPDATE TEDFA00 SET FORM_CNAME = ?, REC_REVISE_TIME = ' ' WHERE FORM_ENAME = 'EP12'", name);
			pages.remove("EP12");
		}
	}

	/**
	 * Builds the cacheName attribute that EP13's clearCache and getCache read.
	 */
	private static EiInfo cache(String name) {
		EiInfo inInfo = new EiInfo();
		inInfo.set("cacheName", name);
		return inInfo;
	}
}
