/*
 * Seeds a Role user set that holds one of two users and grants it page EDCM01 through service
 * ESPR11. EFPermissionChecker is then asked about three users. The context is kept in a static
 * field so the test can take its jdbcTemplate bean.
 */
package com.renrirex.iplat4j.ef.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * the UI-level filtering by rights (security/util/EFPermissionChecker) on the security tables of the started
 * program: once a page is granted, it shows in a user's menus only where he holds it (a page granted to no one is
 * open to all).
 */
public class UiRightsFilteringTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	@Test
	public void aPageIsOfferedOnlyToTheUsersWhoHoldIt() {
		JdbcTemplate jdbc = context.getBean("jdbcTemplate", JdbcTemplate.class);
		// REPLACE lets a rerun write the same users and membership again without a duplicate-key
		// error.
		jdbc.update("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME) VALUES ('tu17a', 'holder'), ('tu17b', 'other')");
		jdbc.update("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('tu17post', 'post', 'Role')");
		jdbc.update("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('tu17post', 'tu17a', 'TYP_ES00')");
		// Clears earlier grants of the set, so the insert below is the only one.
		jdbc.update("DELETE FROM T_ES_AUTHORIZATION WHERE SUBJECT_NAME = 'tu17post'");

		EiInfo grant = new EiInfo();
		grant.setCell(EiConstant.queryBlock, 0, "label", "tu17post");
		Map row = new HashMap();
		row.put("form_ename", "EDCM01");
		grant.addBlock(EiConstant.resultBlock).addRow(row);
		grant.set(EiConstant.serviceName, "ESPR11");
		grant.set(EiConstant.methodName, "insert");
		// A status of 1 is the success asserted for this insert.
		assertEquals(1, SoaManager.invoke(grant).getStatus());

		assertTrue(EFPermissionChecker.accessForm("tu17a", "EDCM01"));
		// tu17b belongs to no set holding EDCM01, so once the page is granted he is refused.
		assertFalse(EFPermissionChecker.accessForm("tu17b", "EDCM01"));
		// admin is given no grant in this test and is still allowed.
		assertTrue(EFPermissionChecker.accessForm("admin", "EDCM01"));
	}
}
