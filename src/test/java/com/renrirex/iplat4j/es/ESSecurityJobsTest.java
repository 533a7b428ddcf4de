package com.renrirex.iplat4j.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The security jobs through the program's dispatch (SoaManager) on the database of db/start.sh.
 */
public class ESSecurityJobsTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	private static EiInfo call(String service, String method, EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, service);
		inInfo.set(EiConstant.methodName, method);
		return SoaManager.invoke(inInfo);
	}

	private static EiInfo query(String... keysAndValues) {
		EiInfo inInfo = new EiInfo();
		inInfo.addBlock(EiConstant.queryBlock).addRow();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			inInfo.setCell(EiConstant.queryBlock, 0, keysAndValues[i], keysAndValues[i + 1]);
		}
		return inInfo;
	}

	private static void sql(String statement) {
		((NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao")).executeSql(statement);
	}

	/** S01: two users created in the project, a second one with the same id card number refused, both listed */
	@Test
	public void usersAreCreatedAndListed() {
		sql("DELETE FROM TES01 WHERE USER_ID LIKE 'tu%'");
		sql("DELETE FROM T_ES_USER WHERE NAME LIKE 'tu%'");
		EiInfo out = call("ES21", "insert", query("userId", "tu01", "userCname", "Test One", "userIdcardNo", "ID-TU01",
				"userOrgCode", "root", "userOrgName", "root", "userEmail", "tu01@localhost"));
		assertEquals(out.getMsg(), 0, out.getStatus());
		out = call("ES21", "insert", query("userId", "tu02", "userCname", "Test Two", "userIdcardNo", "ID-TU01"));
		assertEquals(-1, out.getStatus());
		out = call("ES21", "insert", query("userId", "tu02", "userCname", "Test Two", "userIdcardNo", "ID-TU02"));
		assertEquals(out.getMsg(), 0, out.getStatus());
		out = call("ES20", "query", query("userId", "tu"));
		assertEquals(out.getMsg(), 2, out.getBlock(EiConstant.resultBlock).getRowCount());
		assertTrue(com.renrirex.platform.core.security.base.SecurityFactory.getInstance().getUserManager().isUserExist("tu02"));
	}

	/** S04, N23: a page granted to a post (ESPR11) reaches the post's member through the post, and no other user */
	@Test
	public void pageGrantedToAPostReachesItsMembers() {
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME) VALUES ('tg01', 'member'), ('tg02', 'other')");
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('tpost', 'post', 'Role'), ('tgroup', 'group', 'Group')");
		sql("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('tpost', 'tg01', 'TYP_ES00'), ('tgroup', 'tpost', 'TYP_ES01')");
		sql("DELETE FROM T_ES_AUTHORIZATION WHERE SUBJECT_NAME IN ('tpost', 'tgroup')");
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		assertFalse(bridge.hasPermission("tg01", "EDCM01", "TYP_PAGE", "OPT_ES00"));

		EiInfo inInfo = query("label", "tgroup");
		Map row = new HashMap();
		row.put("form_ename", "EDCM01");
		inInfo.addBlock(EiConstant.resultBlock).addRow(row);
		EiInfo out = call("ESPR11", "insert", inInfo);
		assertEquals(out.getMsg(), 1, out.getStatus());
		assertTrue(bridge.hasPermission("tg01", "EDCM01", "TYP_PAGE", "OPT_ES00"));
		assertFalse(bridge.hasPermission("tg02", "EDCM01", "TYP_PAGE", "OPT_ES00"));
	}
}
