/*
 * Starts the platform context once and calls screens and services the way the web layer does.
 * Service calls go through ServiceCalls.call with an EiInfo built by rows, which fills one row of
 * the result block, or by condition, which fills one cell of the query block. Screens go through
 * screen, which builds an admin GET of DispatchAction.do over a servlet context rooted at
 * src/main/webapp, and forward, which runs DispatchAction and returns the forward path. Other
 * tests post to ServiceDispatcher and CodeGenerateServlet directly, render an EF input tag, and
 * ask the page loader for changed pages. Several tests seed rows by SQL and remove them again at
 * their end.
 */
package com.renrirex.iplat4j.web;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.web.servlet.ServiceDispatcher;
import com.renrirex.iplat4j.ef.tag.TagEFInput;
import com.renrirex.iplat4j.struts.DispatchAction;
import com.renrirex.iplat4m.serverlet.CodeGenerateServlet;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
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
 * The started program's call paths, on the platform context (spring/framework/applicationContext*.xml)
 * and the database of db/start.sh (127.0.0.1:3307, iplat).
 */
public class ProgramServicePathsTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	/**
	 * Builds one result-block row from alternating keys and values: rows("a", "1", "b", "2") gives
	 * the row {a=1, b=2}; an odd count reads past the array and throws.
	 */
	private static EiInfo rows(String... keysAndValues) {
		EiInfo inInfo = new EiInfo();
		Map row = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		inInfo.addBlock(EiConstant.resultBlock).addRow(row);
		return inInfo;
	}

	/**
	 * Puts one condition into row 0 of the query block, the form that the query services read.
	 */
	private static EiInfo condition(String key, String value) {
		EiInfo inInfo = new EiInfo();
		inInfo.setCell(EiConstant.queryBlock, 0, key, value);
		return inInfo;
	}

	/** a screen asked of DispatchAction.do by admin, with the request's parameters */
	private static MockHttpServletRequest screen(String form, String... parameters) {
		// The servlet context is rooted at src/main/webapp relative to the working directory, so
		// the tests expect to run from the project root.
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/DispatchAction.do");
		request.addParameter("efFormEname", form);
		for (int i = 0; i < parameters.length; i += 2) {
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		// Both session attributes are set so that the action runs as admin.
		request.getSession().setAttribute("userid", "admin");
		request.getSession().setAttribute("loginname", "admin");
		return request;
	}

	private static String forward(MockHttpServletRequest request) throws Exception {
		// The empty ActionMapping and the null form are all DispatchAction is given; the result is
		// judged only by the path of the forward it returns.
		return new DispatchAction().execute(new ActionMapping(), null, request, new MockHttpServletResponse()).getPath();
	}

	/** JSON call of service.method at EiService; an unknown service gives the platform's message */
	@Test
	public void serviceDispatcherCallsTheServiceAndAnswersJson() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/EiService");
		request.addParameter("service", "EDFA00");
		request.addParameter("method", "query");
		// The eiinfo parameter is the JSON of an EiInfo whose inqu_status block has the one column
		// form_ename with the value EDFA00.
		request.addParameter("eiinfo", "{\"blocks\":{\"inqu_status\":{\"meta\":{\"columns\":[{\"name\":\"form_ename\"}]},\"rows\":[[\"EDFA00\"]]}}}");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ServiceDispatcher().doPost(request, response);
		// The reply is JSON and is parsed back into an EiInfo.
		EiInfo outInfo = Json2EiInfo.parse(response.getContentAsString());
		assertEquals(1, outInfo.getBlock(EiConstant.resultBlock).getRowCount());
		// The expected name is the form_cname stored for EDFA00 in the database.
		assertEquals("页面信息维护", outInfo.getBlock(EiConstant.resultBlock).getCellStr(0, "form_cname"));

		// setParameter replaces the service on the same request, so only the service name differs
		// from the first call.
		request.setParameter("service", "EDXX99");
		response = new MockHttpServletResponse();
		new ServiceDispatcher().doPost(request, response);
		// An unknown service gives a plain-text answer that begins with the platform code ep.0011
		// and names the service, not JSON.
		assertTrue(response.getContentAsString(), response.getContentAsString().startsWith("ep.0011:调用服务[EDXX99]出错"));
	}

	/** the iOS code of a mobile screen (CodeGenerateServlet) places a grid in its form */
	@Test
	public void iosCodeOfAGridInAFormIsGenerated() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/CodeGenerate");
		request.addParameter("equipment", "ios");
		// The code lists three elements linked by eParent: form1 holds grid1, and grid1 holds
		// cell1.
		request.addParameter("code", "{\"block\":{\"rows\":[{\"eId\":\"form1\",\"type\":\"EFForm\"},"
				+ "{\"eId\":\"grid1\",\"eParent\":\"form1\",\"type\":\"EFGrid\",\"eBlockName\":\"result\"},"
				+ "{\"eId\":\"cell1\",\"eParent\":\"grid1\",\"type\":\"EFGridCell\",\"height\":40}]}}");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new CodeGenerateServlet().service(request, response);
		// The generated text is expected to add grid1 as a subview of form1.
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("[form1 addSubview: grid1]"));
	}

	/** DispatchAction loads the page and its buttons, runs initLoad and forwards to the page path */
	@Test
	public void dispatchActionForwardsToThePagePath() throws Exception {
		MockHttpServletRequest request = screen("EDFA00");
		assertEquals("/ED/FA/EDFA00.jsp", forward(request));
		// The action leaves its EiInfo on the request under EiConstant.ei.
		EiInfo outInfo = (EiInfo) request.getAttribute(EiConstant.ei);
		assertEquals("页面信息维护", outInfo.getString("efFormCname"));
		EiInfo buttons = Json2EiInfo.parse(outInfo.getString(EiConstant.EF_FORM_BUTTON_DESC));
		// The button description is the JSON of an EiInfo; its RESULT block has one row per
		// button, four for EDFA00.
		assertEquals(4, buttons.getBlock("RESULT").getRowCount());
	}

	/** the page that each service renders (an export's download, a check's result) is registered and held */
	@Test
	public void renderedPagesAreHeld() throws Exception {
		((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).executeSql("REPLACE INTO TEDFA701 VALUES ('tg22', 't1', 'pages', 'pages.xls')");
		// Each entry is the expected forward path, the form, then name-value pairs passed on as
		// request parameters.
		String[][] calls = { { "/EU/EU00.jsp", "ESH0", "methodName", "export" },
				{ "/EU/EU01.jsp", "EDFA00", "methodName", "exportSql", "result-0-form_ename", "EDFA00" },
				{ "/EU/EU12.jsp", "EU11", "methodName", "exportDataSql", "result-0-tableEname", "TEDFA701", "result-0-sqlText", " " },
				{ "/EI/IT/EIIT01.jsp", "EIIT0003", "methodName", "sysCheck", "tnc", "true" },
				{ "/ED/FA/EDFA7003.jsp", "EDFA7002", "methodName", "exportExcel", "exportExcel_gridId", "tg22", "exportExcel_templateId", "t1",
						"exportExcel_serviceEname", "EDFA00", "exportExcel_methodEname", "query", "exportExcel_queryCondition", "{\"blocks\":{}}" },
				{ "/EP/EP0000.jsp", "ESAA0701", "methodName", "selectCompany", "company", "root" } };
		for (String[] call : calls) {
			// The form name is the message of a failing check.
			assertEquals(call[1], call[0], forward(screen(call[1], Arrays.copyOfRange(call, 2, call.length))));
			// The forward path must also name a real file under src/main/webapp.
			assertTrue(call[0], new File("src/main/webapp" + call[0]).isFile());
		}
	}

	/** the query block that a query screen returns is drawn by the EF input tag with the value asked */
	@Test
	public void queryBlockIsDrawnAsInputs() throws Exception {
		// Parameters named block-row-column fill the query block; the value is sent as edfa0 and
		// expected back as EDFA0.
		MockHttpServletRequest request = screen("EDFA00", "methodName", "query", "inqu_status-0-form_ename", "edfa0");
		assertEquals("/ED/FA/EDFA00.jsp", forward(request));
		// The page context wraps the same request, so the tag reads the EiInfo that the action
		// left there.
		MockPageContext page = new MockPageContext(request.getServletContext(), request, new MockHttpServletResponse());
		TagEFInput input = new TagEFInput();
		input.setPageContext(page);
		input.setBlockId(EiConstant.queryBlock);
		input.setEname("form_ename");
		input.setRow("0");
		input.doStartTag();
		input.doEndTag();
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		// The input must be named after its block, row and column and show the value in upper
		// case.
		assertTrue(html, html.contains("name=\"inqu_status-0-form_ename\"") && html.contains("value=\"EDFA0\""));
	}

	/** register a page and a button, change the page, then remove both */
	@Test
	public void pagesAndButtonsAreMaintained() {
		// The page is inserted as tsfa01 but read, changed and deleted as TSFA01, and the button's
		// region and name also come back in upper case.
		call("EDFA00", "insert", rows("form_ename", "tsfa01", "form_cname", "test page", "form_type", "1"));
		call("EDFA01", "insert", rows("form_ename", "TSFA01", "region_id", "result", "button_ename", "save", "button_cname", "save"));
		call("EDFA00", "update", rows("form_ename", "TSFA01", "form_cname", "changed", "form_type", "1"));

		EiBlock pages = call("EDFA00", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock);
		assertEquals("changed", pages.getCellStr(0, "form_cname"));
		EiBlock buttons = call("EDFA01", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock);
		assertEquals("RESULT", buttons.getCellStr(0, "region_id"));
		assertEquals("SAVE", buttons.getCellStr(0, "button_ename"));

		// The button is removed before its page.
		call("EDFA01", "delete", rows("form_ename", "TSFA01", "button_ename", "SAVE"));
		call("EDFA00", "delete", rows("form_ename", "TSFA01"));
		assertEquals(0, call("EDFA00", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock).getRowCount());
		assertEquals(0, call("EDFA01", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** a code set and its items, looked up; a second set of the same code is refused by the service */
	@Test
	public void codeSetsAreMaintainedAndLookedUp() {
		String[] codeSet = { "codesetCode", "test.colour", "codesetName", "colour", "projectName", "iplat4j" };
		// Status 1 holds only when no set of this code is left by an earlier run.
		assertEquals(1, call("EDCM00", "insert", rows(codeSet)).getStatus());
		call("EDCM01", "insert", rows("codesetCode", "test.colour", "itemCode", "R", "itemCname", "red", "projectName", "iplat4j"));

		EiBlock items = call("EDCM01", "query", condition("codesetCode", "test.colour")).getBlock(EiConstant.resultBlock);
		assertEquals(1, items.getRowCount());
		assertEquals("red", items.getCellStr(0, "itemCname"));

		EiInfo refused = call("EDCM00", "insert", rows(codeSet));
		// The second insert of the same code is refused with status -1 and the service's own
		// message.
		assertEquals(-1, refused.getStatus());
		assertTrue(refused.getMsg(), refused.getMsg().startsWith("新增失败"));

		EiInfo delete = rows(codeSet);
		// With edcm00DeleteDetail the delete also removes the set's items, which the last query
		// checks.
		delete.set("edcm00DeleteDetail", "true");
		call("EDCM00", "delete", delete);
		assertEquals(0, call("EDCM01", "query", condition("codesetCode", "test.colour")).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** the page loader lists the pages changed inside the check window, the ones the page cache drops */
	@Test
	public void pageLoaderListsThePagesChangedInTheWindow() {
		NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		// The create time sorts between the start and the end of the window asked below; the
		// revise time is blank.
		sqlDao.executeSql("REPLACE INTO TEDFA00 (FORM_ENAME, REC_CREATE_TIME, REC_REVISE_TIME) VALUES ('TSPGL1', '20000101000001', ' ')");
		// refresh takes the window's start and end as 14-digit time texts and returns its rows as
		// maps keyed by upper-case column names.
		java.util.List changed = com.renrirex.iplat4j.core.IplatBridgeFactory.getPageInfoLoader().refresh("20000101000000", "20000101000002");
		// The row is deleted before the asserts, so a failure leaves nothing behind.
		sqlDao.executeSql("DELETE FROM TEDFA00 WHERE FORM_ENAME = 'TSPGL1'");
		assertEquals(1, changed.size());
		assertEquals("TSPGL1", ((Map) changed.get(0)).get("FORM_ENAME"));
	}
}
