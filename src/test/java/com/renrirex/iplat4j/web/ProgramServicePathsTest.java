package com.renrirex.iplat4j.web;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.web.servlet.ServiceDispatcher;
import com.renrirex.iplat4j.struts.DispatchAction;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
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

	private static EiInfo rows(String... keysAndValues) {
		EiInfo inInfo = new EiInfo();
		Map row = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		inInfo.addBlock(EiConstant.resultBlock).addRow(row);
		return inInfo;
	}

	private static EiInfo condition(String key, String value) {
		EiInfo inInfo = new EiInfo();
		inInfo.setCell(EiConstant.queryBlock, 0, key, value);
		return inInfo;
	}

	/** N02: JSON call of service.method at EiService; an unknown service gives the platform's message */
	@Test
	public void serviceDispatcherCallsTheServiceAndAnswersJson() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/EiService");
		request.addParameter("service", "EDFA00");
		request.addParameter("method", "query");
		request.addParameter("eiinfo", "{\"blocks\":{\"inqu_status\":{\"meta\":{\"columns\":[{\"name\":\"form_ename\"}]},\"rows\":[[\"EDFA00\"]]}}}");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ServiceDispatcher().doPost(request, response);
		EiInfo outInfo = Json2EiInfo.parse(response.getContentAsString());
		assertEquals(1, outInfo.getBlock(EiConstant.resultBlock).getRowCount());
		assertEquals("页面信息维护", outInfo.getBlock(EiConstant.resultBlock).getCellStr(0, "form_cname"));

		request.setParameter("service", "EDXX99");
		response = new MockHttpServletResponse();
		new ServiceDispatcher().doPost(request, response);
		assertTrue(response.getContentAsString(), response.getContentAsString().startsWith("ep.0011:调用服务[EDXX99]出错"));
	}

	/** N01: DispatchAction loads the page and its buttons, runs initLoad and forwards to the page path */
	@Test
	public void dispatchActionForwardsToThePagePath() throws Exception {
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/DispatchAction.do");
		request.addParameter("efFormEname", "EDFA00");
		request.getSession().setAttribute("userid", "admin");
		request.getSession().setAttribute("loginname", "admin");
		ActionForward forward = new DispatchAction().execute(new ActionMapping(), null, request, new MockHttpServletResponse());
		assertEquals("/ED/FA/EDFA00.jsp", forward.getPath());
		EiInfo outInfo = (EiInfo) request.getAttribute(EiConstant.ei);
		assertEquals("页面信息维护", outInfo.getString("efFormCname"));
		EiInfo buttons = Json2EiInfo.parse(outInfo.getString(EiConstant.EF_FORM_BUTTON_DESC));
		assertEquals(4, buttons.getBlock("RESULT").getRowCount());
	}

	/** S10: register a page and a button, change the page, then remove both */
	@Test
	public void pagesAndButtonsAreMaintained() {
		call("EDFA00", "insert", rows("form_ename", "tsfa01", "form_cname", "test page", "form_type", "1"));
		call("EDFA01", "insert", rows("form_ename", "TSFA01", "region_id", "result", "button_ename", "save", "button_cname", "save"));
		call("EDFA00", "update", rows("form_ename", "TSFA01", "form_cname", "changed", "form_type", "1"));

		EiBlock pages = call("EDFA00", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock);
		assertEquals("changed", pages.getCellStr(0, "form_cname"));
		EiBlock buttons = call("EDFA01", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock);
		assertEquals("RESULT", buttons.getCellStr(0, "region_id"));
		assertEquals("SAVE", buttons.getCellStr(0, "button_ename"));

		call("EDFA01", "delete", rows("form_ename", "TSFA01", "button_ename", "SAVE"));
		call("EDFA00", "delete", rows("form_ename", "TSFA01"));
		assertEquals(0, call("EDFA00", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock).getRowCount());
		assertEquals(0, call("EDFA01", "query", condition("form_ename", "TSFA01")).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** S12: a code set and its items, looked up; a second set of the same code is refused by the service */
	@Test
	public void codeSetsAreMaintainedAndLookedUp() {
		String[] codeSet = { "codesetCode", "test.colour", "codesetName", "colour", "projectName", "iplat4j" };
		assertEquals(1, call("EDCM00", "insert", rows(codeSet)).getStatus());
		call("EDCM01", "insert", rows("codesetCode", "test.colour", "itemCode", "R", "itemCname", "red", "projectName", "iplat4j"));

		EiBlock items = call("EDCM01", "query", condition("codesetCode", "test.colour")).getBlock(EiConstant.resultBlock);
		assertEquals(1, items.getRowCount());
		assertEquals("red", items.getCellStr(0, "itemCname"));

		EiInfo refused = call("EDCM00", "insert", rows(codeSet));
		assertEquals(-1, refused.getStatus());
		assertTrue(refused.getMsg(), refused.getMsg().startsWith("新增失败"));

		EiInfo delete = rows(codeSet);
		delete.set("edcm00DeleteDetail", "true");
		call("EDCM00", "delete", delete);
		assertEquals(0, call("EDCM01", "query", condition("codesetCode", "test.colour")).getBlock(EiConstant.resultBlock).getRowCount());
	}
}
