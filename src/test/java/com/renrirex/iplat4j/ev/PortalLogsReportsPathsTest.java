package com.renrirex.iplat4j.ev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Portal administration, logs and statistics, monitoring, caches, message centre and reports through the
 * program's dispatch (SoaManager) on the database of db/start.sh.
 */
public class PortalLogsReportsPathsTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		UserSession.setProperty(ThreadConstants.USERID_PROPERTY, "admin");
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "admin");
	}

	private static EiInfo condition(String key, String value) {
		EiInfo inInfo = new EiInfo();
		inInfo.setCell(EiConstant.queryBlock, 0, key, value);
		return inInfo;
	}

	private static EiInfo call(String service, String method, EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, service);
		inInfo.set(EiConstant.methodName, method);
		return SoaManager.invoke(inInfo);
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

	/** S30: a portlet with a tab, read back through the portal's join of portlets and tabs */
	@Test
	public void portletsAndTabsAreMaintained() {
		call("EVCM0201", "insert", rows("portletId", "TSPORTLET", "portletName", "test portlet", "portletContentType", "1",
				"portletUrl", "EDFA00", "portletResourceType", "0", "portletSource", "0"));
		call("EVCM0301", "insert", rows("tabId", "tstab", "portletId", "tsportlet", "tabName", "test tab", "tabType", "1",
				"tabUrl", "EDCM00", "tabSource", "0"));
		EiBlock portlets = call("EVCM02", "query", condition("portletId", "tsportlet")).getBlock(EiConstant.resultBlock);
		assertEquals("test portlet", portlets.getCellStr(0, "portletName"));
		EiBlock tabs = call("EVCM03", "query", condition("portletId", "tsportlet")).getBlock("result_2");
		assertEquals("tstab", tabs.getCellStr(0, "tabId"));

		EiInfo deleteTab = rows();
		deleteTab.addBlock("result_2").addRow(rows("tabId", "tstab").getBlock(EiConstant.resultBlock).getRow(0));
		call("EVCM03", "delete", deleteTab);
		call("EVCM02", "delete", rows("portletId", "tsportlet", "portletResourceType", "0"));
		assertEquals(0, call("EVCM02", "query", condition("portletId", "tsportlet")).getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** S44: a report registered, its dates checked, its parameters looked up level by level */
	@Test
	public void reportsAndParametersAreRegistered() {
		EiInfo refused = call("ER00", "insert", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1",
				"reportName", "test", "reportStartTime", "2026/02/01", "reportStopTime", "2026/01/01"));
		assertEquals(-1, refused.getStatus());
		call("ER00", "insert", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1",
				"reportName", "test", "reportStartTime", "2026/01/01", "reportStopTime", "2026/02/01"));
		call("ER02", "insert", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1", "paraContext", "month", "paraDesc", "month"));
		EiInfo para = new EiInfo();
		para.set("reportId", "TSRPT");
		para.set("reportBelongTo", "A");
		para.set("reportVersion", "1");
		EiBlock paras = call("ERUtils", "getPara", para).getBlock("para");
		assertEquals("month", paras.getCellStr(0, "paraContext"));

		call("ER02", "delete", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1", "paraContext", "month"));
		EiInfo deleted = call("ER00", "delete", rows("reportId", "TSRPT", "reportBelongTo", "A", "reportVersion", "1"));
		assertEquals(0, deleted.getBlock(EiConstant.resultBlock).getRowCount());
	}

	/** S43: a business message type counts its unread messages */
	@Test
	public void messageTypesCountTheirMessages() {
		call("EMMC00", "insert", rows("msgCode", "TSMSG", "msgDesc", "%s unread", "msgType", "notice",
				"msgFunctionid", "EMUV_COUNT_MSG", "attribute1", "EMMC02", "attribute2", "EMMC0201.countMessages"));
		EiInfo out = call("EMMC02", "initLoad", new EiInfo());
		EiBlock msgs = out.getBlock("businessmsg");
		boolean found = false;
		for (int i = 0; i < msgs.getRowCount(); i++) {
			if ("TSMSG".equals(msgs.getCellStr(i, "msgid"))) {
				assertEquals("0 unread", msgs.getCellStr(i, "msgdesc"));
				found = true;
			}
		}
		assertTrue(found);
		call("EMMC00", "delete", rows("msgCode", "TSMSG"));
	}
}
