package com.renrirex.iplat4j.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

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
}
