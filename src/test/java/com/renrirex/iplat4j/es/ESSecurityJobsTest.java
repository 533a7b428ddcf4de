package com.renrirex.iplat4j.es;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.util.DispatchHandler;
import com.renrirex.iplat4j.security.LDAP.LDAPAuthenticationService;
import com.renrirex.iplat4j.security.LDAP.LdapContextHelper;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyGlobals;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.context.SecurityContextHolder;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The security jobs through the program's dispatch (SoaManager) on the database of db/start.sh.
 */
public class ESSecurityJobsTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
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

	private static List<Map<String, Object>> rows(String query) {
		return ((JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate")).queryForList(query);
	}

	/** a block of rows under the given column names, and the query block with "parent" (the screens' tree node) */
	private static EiInfo grid(String parent, String[] columns, String[]... values) {
		EiInfo inInfo = query("parent", parent);
		for (String[] value : values) {
			Map row = new HashMap();
			for (int i = 0; i < columns.length; i++) {
				row.put(columns[i], value[i]);
			}
			inInfo.addBlock(EiConstant.resultBlock).addRow(row);
		}
		return inInfo;
	}

	/** POST /login through the login filter of filterChainProxy: the error shown on the login page, null when logged in */
	private static String login(String user, String password) throws Exception {
		String failed = loginAs(user, password);
		SecurityContextHolder.clearContext();
		return failed;
	}

	/** the same, and the login stays in this thread's security context, as in a request of the logged-in user */
	private static String loginAs(String user, String password) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/login");
		request.addParameter("p_username", user);
		request.addParameter("p_password", password);
		request.addHeader("user-agent", "Mozilla/5.0 (X11; Linux x86_64) Firefox/115.0");
		MockHttpServletResponse response = new MockHttpServletResponse();
		((Filter) SpringApplicationContext.getBean("authenticationProcessingFilter")).doFilter(request, response, new MockFilterChain());
		Object failed = request.getAttribute("AuthenticationException");
		return response.getRedirectedUrl() != null ? null : String.valueOf(failed);
	}

	/** a page request of the logged-in user through the login filter and the page security of filterSecurityInterceptor:
	 *  the page it reached, null when it was refused or sent elsewhere (the response) */
	private static MockFilterChain page(String form, MockHttpServletResponse response) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/DispatchAction.do");
		request.setServletPath("/DispatchAction.do");
		request.setQueryString("efFormEname=" + form);
		request.addParameter("efFormEname", form);
		MockFilterChain page = new MockFilterChain();
		Filter security = (Filter) SpringApplicationContext.getBean("filterSecurityInterceptor");
		((Filter) SpringApplicationContext.getBean("authenticationProcessingFilter")).doFilter(request, response,
				(req, res) -> security.doFilter(req, res, page));
		return page.getRequest() == null ? null : page;
	}

	/** two users created in the project, a second one with the same id card number refused, both listed */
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
		// an account the security module already holds (of another project) joins this project
		sql("INSERT INTO T_ES_USER (NAME, DISPLAY_NAME, VALID, EXPIRE_DATE, PWD_EXPIRE_DATE) VALUES ('tu03', 'Test Three', 1, '2099-12-31 00:00:00', '2099-12-31 00:00:00')");
		out = call("ES21", "insert", query("userId", "tu03", "userCname", "Test Three", "userIdcardNo", "ID-TU03"));
		assertEquals(out.getMsg(), 0, out.getStatus());
	}

	/** a locked user (USER_LOCK 1) is listed as locked */
	@Test
	public void lockedUserIsListedAsLocked() {
		sql("DELETE FROM TES01 WHERE USER_ID = 'tk01'");
		sql("DELETE FROM T_ES_USER WHERE NAME = 'tk01'");
		assertEquals(0, call("ES21", "insert", query("userId", "tk01", "userCname", "Locked", "userIdcardNo", "ID-TK01")).getStatus());
		sql("UPDATE TES01 SET USER_LOCK = '1' WHERE USER_ID = 'tk01'");
		assertEquals("1", call("ES20", "query", query("userId", "tk01")).getBlock(EiConstant.resultBlock).getCellStr(0, "userLock"));
	}

	/** ES95: the next temporary employee number follows the highest one */
	@Test
	public void nextTemporaryEmployeeNumberFollowsTheHighest() {
		sql("REPLACE INTO TES22 (EMP_CODE) VALUES ('L98765')");
		try {
			assertEquals("L98766", call("ES95", "query", new EiInfo()).get("inqu_status-0-empCode"));
		} finally {
			sql("DELETE FROM TES22 WHERE EMP_CODE = 'L98765'");
		}
	}

	/** a page granted to a post (ESPR11) reaches the post's member through the post, and no other user */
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
		// an organisation's pages (no application chosen) filtered by a part of the page label
		assertEquals(1, bridge.getProjectPages(null, "EDCM", null, java.util.Arrays.asList("EDCM01", "EDFA00"), false).size());

		// ES24 shows a user's posts in its own block, ES22's result block renamed through its meta
		inInfo = query("queryUserId", "admin");
		inInfo.addBlock("pole");
		assertNotNull(call("ES24", "queryPole", inInfo).getBlock("pole"));
	}

	/** ES85: a post that holds a user is not given a second one */
	@Test
	public void postHoldsOneUser() throws Exception {
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME) VALUES ('tq01', 'first'), ('tq02', 'second')");
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('tqpost', 'post', 'Post')");
		sql("DELETE FROM T_ES_USERSET_MEMBER WHERE SET_NAME = 'tqpost'");
		sql("INSERT INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('tqpost', 'tq01', 'TYP_ES00')");
		EiInfo inInfo = new EiInfo();
		inInfo.set("name", "tq02");
		Map row = new HashMap();
		row.put("postLabel", "tqpost");
		inInfo.addBlock("post").addRow(row);
		assertEquals(null, loginAs("admin", "admin"));
		try {
			assertEquals(-1, call("ES85", "addPost", inInfo).getStatus());
		} finally {
			SecurityContextHolder.clearContext();
		}
		assertEquals(1, rows("SELECT * FROM T_ES_USERSET_MEMBER WHERE SET_NAME = 'tqpost'").size());
	}

	/** ES8501: a post is handed on only by a user who holds it at the level he hands it on from */
	@Test
	public void postIsHandedOnOnlyByItsHolder() {
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME) VALUES ('th01', 'holder'), ('th02', 'target')");
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('thpost', 'post', 'Post'), ('thown', 'own post', 'Post')");
		sql("DELETE FROM T_ES_USERSET_MEMBER WHERE SET_NAME IN ('thpost', 'thown')");
		sql("INSERT INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('thown', 'th02', 'TYP_ES00')");
		sql("DELETE FROM TES8501 WHERE JOB_ID IN ('thpost', 'thown')");
		Map row = new HashMap();
		row.put("jobId", "thpost");
		row.put("currentLevel", "0");
		row.put("targetUser", "th02");
		EiInfo inInfo = new EiInfo();
		inInfo.addBlock("operate").addRow(row);
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "th01");
		try {
			assertEquals(-1, call("ES8501", "grant", inInfo).getStatus());
			assertEquals(0, rows("SELECT * FROM TES8501 WHERE JOB_ID = 'thpost'").size());
			// once he holds the post, he hands it on
			sql("INSERT INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('thpost', 'th01', 'TYP_ES00')");
			assertEquals(1, call("ES8501", "grant", inInfo).getStatus());
			assertEquals(1, rows("SELECT * FROM TES8501 WHERE JOB_ID = 'thpost' AND USER_ID = 'th02' AND AUTH_LEVEL = '1'").size());
		} finally {
			UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, null);
		}
	}

	/** ES8501: a grant is revoked only by a user who holds the post at a lower level; a user it was handed on to cannot */
	@Test
	public void grantIsRevokedOnlyFromAbove() {
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME) VALUES ('tr01', 'holder'), ('tr02', 'first'), ('tr03', 'second')");
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('trpost', 'post', 'Post')");
		sql("DELETE FROM T_ES_USERSET_MEMBER WHERE SET_NAME = 'trpost'");
		sql("INSERT INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('trpost', 'tr01', 'TYP_ES00'), ('trpost', 'tr02', 'TYP_ES00'), ('trpost', 'tr03', 'TYP_ES00')");
		sql("DELETE FROM TES8501 WHERE JOB_ID = 'trpost'");
		sql("INSERT INTO TES8501 (INTERNAL_CODE, USER_ID, JOB_ID, AUTH_LEVEL) VALUES ('tr-1', 'tr02', 'trpost', '1'), ('tr-2', 'tr03', 'trpost', '2')");
		Map row = new HashMap();
		row.put("jobId", "trpost");
		row.put("userId", "tr02");
		EiInfo inInfo = new EiInfo();
		inInfo.addBlock("operate").addRow(row);
		try {
			// tr03 holds the post handed on from tr02's grant, below it
			UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "tr03");
			assertEquals(-1, call("ES8501", "revoke", inInfo).getStatus());
			assertEquals(2, rows("SELECT * FROM TES8501 WHERE JOB_ID = 'trpost'").size());
			assertEquals(3, rows("SELECT * FROM T_ES_USERSET_MEMBER WHERE SET_NAME = 'trpost'").size());
			// the holder who handed it on revokes it and what was handed on from it
			UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "tr01");
			EiInfo out = call("ES8501", "revoke", inInfo);
			assertEquals(out.getMsg(), 1, out.getStatus());
			assertEquals(0, rows("SELECT * FROM TES8501 WHERE JOB_ID = 'trpost'").size());
			assertEquals(1, rows("SELECT * FROM T_ES_USERSET_MEMBER WHERE SET_NAME = 'trpost'").size());
		} finally {
			UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, null);
		}
	}

	/** a wrong password is refused and counted, the limit-th locks the account; a user logs in once; a directory user logs in with the LDAP password */
	@Test
	public void loginIsRestrictedAndCounted() throws Exception {
		sql("DELETE FROM TES01 WHERE USER_ID IN ('tn0001', 'ld0002')");
		sql("DELETE FROM T_ES_USER WHERE NAME IN ('tn0001', 'ld0002')");
		sql("DELETE FROM TES00 WHERE LOGIN_NAME IN ('tn0001', 'ld0002')");
		EiInfo out = call("ES21", "insert", query("userId", "tn0001", "userCname", "Login One", "userIdcardNo", "ID-TN0001"));
		assertEquals(out.getMsg(), 0, out.getStatus());

		assertTrue(login("tn0001", "wrong").contains("口令不正确"));
		assertTrue(login("tn0001", "wrong").contains("用户名或密码错误2次"));
		login("tn0001", "wrong");
		assertEquals(0, ((Number) rows("SELECT VALID FROM T_ES_USER WHERE NAME = 'tn0001'").get(0).get("VALID")).intValue());
		assertTrue(login("tn0001", "tn0001").contains("用户无效"));

		sql("UPDATE T_ES_USER SET VALID = 1 WHERE NAME = 'tn0001'");
		assertEquals(null, login("tn0001", "tn0001"));
		assertEquals(1, rows("SELECT * FROM TES00 WHERE LOGIN_NAME = 'tn0001'").size());
		assertTrue(login("tn0001", "tn0001").contains("不能再次登录"));
		assertTrue(login("short", "x").contains("6位"));

		assertEquals(null, login("ld0002", "ld0002pw"));
		assertEquals(1, rows("SELECT * FROM T_ES_USER WHERE NAME = 'ld0002'").size());
		LDAPAuthenticationService ldap = new LDAPAuthenticationService();
		ldap.setLdapContextHelper((LdapContextHelper) SpringApplicationContext.getBean("ldapContextHelper"));
		assertEquals("ROLE_LDAP", ldap.authenticate("ld0002", "ld0002pw", null).getAuthority());

		// a login again (RELOGIN) with no earlier session to take over stores its user in the session
		MockHttpServletRequest relogin = new MockHttpServletRequest("POST", "/login");
		relogin.addParameter("p_username", "admin");
		relogin.addParameter("p_password", "admin");
		relogin.addParameter("RELOGIN", "1");
		relogin.addHeader("user-agent", "Mozilla/5.0 (X11; Linux x86_64) Firefox/115.0");
		((Filter) SpringApplicationContext.getBean("authenticationProcessingFilter")).doFilter(relogin, new MockHttpServletResponse(), new MockFilterChain());
		SecurityContextHolder.clearContext();
		assertEquals("admin", relogin.getSession().getAttribute("loginname"));
	}

	/** organisations made at the top and below one, a sub-organisation moved, a move below its own child refused */
	@Test
	public void organisationsAreMadeAndMoved() {
		sql("DELETE FROM T_ES_AUTHZ_TREE WHERE NAME IN ('TOA', 'TOB', 'TOA1')");
		String[] columns = { "label", "name", "desc" };
		assertEquals(1, call("ES30", "insert", grid("", columns, new String[] { "TOA", "Org A", "" }, new String[] { "TOB", "Org B", "" })).getStatus());
		assertEquals(1, call("ES30", "insert", grid("TOA", columns, new String[] { "TOA1", "Org A1", "" })).getStatus());
		EiInfo move = grid("", new String[] { "label" }, new String[] { "TOA1" });
		move.getBlock(EiConstant.resultBlock).set("orgParent", "TOB");
		assertEquals(1, call("ES30", "moveOrg", move).getStatus());
		assertEquals("TOB", rows("SELECT PARENT_NAME FROM T_ES_AUTHZ_TREE WHERE NAME = 'TOA1'").get(0).get("PARENT_NAME"));
		move = grid("", new String[] { "label" }, new String[] { "TOB" });
		move.getBlock(EiConstant.resultBlock).set("orgParent", "TOA1");
		assertEquals(-1, call("ES30", "moveOrg", move).getStatus());
	}

	/** a first-level group made on ES82, and its making written to the grant audit log */
	@Test
	public void groupIsMadeAndLogged() throws Exception {
		sql("DELETE FROM T_ES_USERSET WHERE NAME = 'TGL1'");
		sql("DELETE FROM TESH0 WHERE AUTH_ACTION_DESC LIKE '%TGL1%'");
		assertEquals(null, loginAs("admin", "admin"));
		try {
			EiInfo out = call("ES82", "insert", grid("", new String[] { "name", "displayName", "property" }, new String[] { "TGL1", "group", "admin" }));
			assertEquals(out.getMsg(), 1, out.getStatus());
		} finally {
			SecurityContextHolder.clearContext();
		}
		assertEquals(1, rows("SELECT * FROM TESH0 WHERE AUTH_ACTION_DESC LIKE '%TGL1/group%'").size());
	}

	/** ES66: a member that cannot be added to a group is reported as a failure */
	@Test
	public void failedGroupMemberIsReported() {
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('tgroup', 'group', 'Group')");
		sql("DELETE FROM T_ES_USER WHERE NAME = 'tnobody'");
		assertEquals(-1, call("ES66", "insert", grid("tgroup", new String[] { "loginName" }, new String[] { "tnobody" })).getStatus());
	}

	/** ES82: a group's activity admin is marked on whichever page of its candidate admins he is listed */
	@Test
	public void activeAdminIsMarkedOnALaterPage() {
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME) VALUES ('tv01', 'first'), ('tv02', 'second')");
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('tv_canAdmin', 'candidates', 'Group'), ('tv_actAdmin', 'active', 'Group')");
		sql("DELETE FROM T_ES_USERSET_MEMBER WHERE SET_NAME IN ('tv_canAdmin', 'tv_actAdmin')");
		sql("INSERT INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('tv_canAdmin', 'tv01', 'TYP_ES00'), "
				+ "('tv_canAdmin', 'tv02', 'TYP_ES00'), ('tv_actAdmin', 'tv02', 'TYP_ES00')");
		EiInfo inInfo = new EiInfo();
		inInfo.set("name", "tv");
		inInfo.addBlock("adminGroup");
		inInfo.addBlock(EiConstant.resultBlock).set(EiConstant.offsetStr, "1");
		inInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, "1");
		EiInfo out = call("ES82", "queryAdminGroup", inInfo);
		assertEquals("tv02", out.getBlock("adminGroup").getCellStr(0, "loginName"));
		assertEquals("已激活", out.getBlock("adminGroup").getCellStr(0, "bizTel"));
	}

	/** the organisation choice (ESAA01) lists the rows of the logged-in user only */
	@Test
	public void organisationChoiceListsOwnRows() throws Exception {
		sql("DELETE FROM TES01 WHERE USER_ID IN ('ta0001', 'ta0002')");
		sql("DELETE FROM T_ES_USER WHERE NAME IN ('ta0001', 'ta0002')");
		sql("DELETE FROM TES00 WHERE LOGIN_NAME = 'ta0001'");
		for (String user : new String[] { "ta0001", "ta0002" }) {
			assertEquals(0, call("ES21", "insert", query("userId", user, "userCname", user, "userIdcardNo", "ID-" + user, "userOrgCode", "root",
					"userOrgName", "root")).getStatus());
		}
		assertEquals(null, loginAs("ta0001", "ta0001"));
		try {
			EiInfo out = call("ESAA01", "initLoad", new EiInfo());
			assertEquals(1, out.getBlock(EiConstant.resultBlock).getRowCount());
			assertEquals("ta0001", out.getBlock(EiConstant.resultBlock).getCellStr(0, "userId"));
		} finally {
			SecurityContextHolder.clearContext();
		}
	}

	/** the organisation choice (ESAA01) puts in the session an organisation of the user's own, and no other */
	@Test
	public void organisationChoiceTakesOwnRowsOnly() throws Exception {
		sql("DELETE FROM TES01 WHERE USER_ID = 'ta0003'");
		sql("DELETE FROM T_ES_USER WHERE NAME = 'ta0003'");
		assertEquals(0, call("ES21", "insert", query("userId", "ta0003", "userCname", "ta0003", "userIdcardNo", "ID-ta0003", "userOrgCode", "root",
				"userOrgName", "root")).getStatus());
		assertEquals(null, loginAs("ta0003", "ta0003"));
		try {
			UserSession.setOutSessionProperty("org", null);
			call("ESAA01", "selectOrg", grid("", new String[] { "orgCode" }, new String[] { "elsewhere" }));
			assertEquals(null, UserSession.getOutSession().get("org"));
			call("ESAA01", "selectOrg", grid("", new String[] { "orgCode" }, new String[] { "root" }));
			assertEquals("root", UserSession.getOutSession().get("org"));
		} finally {
			SecurityContextHolder.clearContext();
		}
	}

	/** the hierarchy level (ESLV01): a save with the level left blank keeps it, and a level saved after that is taken */
	@Test
	public void blankLevelIsKeptAndALaterLevelTaken() {
		sql("DELETE FROM TED11 WHERE FKEY = 'level'");
		HierachyGlobals.getInstance().getHierachyLevel().setValue(Integer.MAX_VALUE);
		try {
			EiInfo blank = new EiInfo();
			blank.set("levelvalue", "");
			call("ESLV01", "save", blank);
			EiInfo three = new EiInfo();
			three.set("levelvalue", "3");
			call("ESLV01", "save", three);
			assertEquals("3", call("ESLV01", "query", new EiInfo()).getString("level"));
		} finally {
			sql("DELETE FROM TED11 WHERE FKEY = 'level'");
			HierachyGlobals.getInstance().getHierachyLevel().setValue(Integer.MAX_VALUE);
		}
	}

	/** the LDAP sync (ESLDAPSyncer): a user written to the directory is found by a query on two of its attributes */
	@Test
	public void directoryUserIsFoundByTwoAttributes() {
		EiInfo user = grid("", new String[] { "userId", "userCname" }, new String[] { "tl0001", "tlone" });
		call("ESLDAPSyncer", "deleteUser", user);
		try {
			assertEquals(0, call("ESLDAPSyncer", "insertUser", user).getStatus());
			EiInfo out = call("ESLDAPSyncer", "queryUser", query("cn", "tl0001", "sn", "tlone"));
			assertEquals(1, out.getBlock(EiConstant.resultBlock).getRowCount());
			assertEquals("tl0001", out.getBlock(EiConstant.resultBlock).getCellStr(0, "userId"));
		} finally {
			call("ESLDAPSyncer", "deleteUser", user);
		}
	}

	/** ESRS00 pushes the pages to the subsystem of syncAddressConfig, this program (a REST call kept for the retry job),
	 *  which takes them in (ESRS00.receive, the function point SYNC_PAGES) */
	@Test
	public void pagesArePushedToTheSubsystem() {
		sql("DELETE FROM TEMRS01 WHERE REST_MESSAGE_FUNC_ID = 'SYNC_PAGES'");
		EiInfo out = call("ESRS00", "send", query());
		assertEquals(out.getMsg(), 0, out.getStatus());
		assertEquals("IPLAT4J", rows("SELECT REST_MESSAGE_REMOTE_TARGET FROM TEMRS01 WHERE REST_MESSAGE_FUNC_ID = 'SYNC_PAGES'").get(0)
				.get("REST_MESSAGE_REMOTE_TARGET"));
		int pages = out.getBlock(EiConstant.resultBlock).getRowCount();
		assertTrue(pages > 0);
		assertEquals(pages, call("ESRS00", "receive", out).getInt("successCouner"));
		sql("DELETE FROM TEMRS01 WHERE REST_MESSAGE_FUNC_ID = 'SYNC_PAGES'");
	}

	/** a change of a user of the subsystem IPLAT4J is sent on to it by the user command sync (a REST call kept for the retry job) */
	@Test
	public void userCommandIsSentToTheUsersSubsystem() {
		sql("DELETE FROM TES01 WHERE USER_ID = 'ty0001'");
		sql("DELETE FROM T_ES_USER WHERE NAME = 'ty0001'");
		sql("DELETE FROM TEMRS01 WHERE REST_MESSAGE_FUNC_ID = 'SYNC_USERS_CMD'");
		assertEquals(0, call("ES21", "insert", query("userId", "ty0001", "userCname", "Sync One", "userIdcardNo", "ID-TY0001")).getStatus());
		sql("UPDATE TES01 SET USER_CLASS = '[IPLAT4J]' WHERE USER_ID = 'ty0001'");
		com.renrirex.iplat4j.security.sync.cmd.CommandSyncUser2Remote sync = new com.renrirex.iplat4j.security.sync.cmd.CommandSyncUser2Remote();
		sync.setDao((com.renrirex.iplat4j.dao.Dao) SpringApplicationContext.getBean("dao"));
		sync.invoke(new com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUser("ty0001", "Sync Two", null, null, null, "ID-TY0001", null, null, true));
		assertEquals("IPLAT4J", rows("SELECT REST_MESSAGE_REMOTE_TARGET FROM TEMRS01 WHERE REST_MESSAGE_FUNC_ID = 'SYNC_USERS_CMD'").get(0)
				.get("REST_MESSAGE_REMOTE_TARGET"));
		sql("DELETE FROM TEMRS01 WHERE REST_MESSAGE_FUNC_ID = 'SYNC_USERS_CMD'");
	}

	/** a user whose password has expired is led from his pages to ES23, sets a new password there and then opens them */
	@Test
	public void expiredPasswordLeadsToES23() throws Exception {
		sql("DELETE FROM TES01 WHERE USER_ID = 'tx0001'");
		sql("DELETE FROM T_ES_USER WHERE NAME = 'tx0001'");
		sql("DELETE FROM TES00 WHERE LOGIN_NAME = 'tx0001'");
		assertEquals(0, call("ES21", "insert", query("userId", "tx0001", "userCname", "Expired", "userIdcardNo", "ID-TX0001")).getStatus());
		sql("UPDATE T_ES_USER SET PWD_EXPIRE_DATE = '2020-01-01 00:00:00' WHERE NAME = 'tx0001'");
		assertEquals(null, loginAs("tx0001", "tx0001"));
		try {
			MockHttpServletResponse response = new MockHttpServletResponse();
			assertEquals(null, page("EP10", response));
			assertEquals("/DispatchAction.do?efFormEname=ES23", response.getRedirectedUrl());
			assertNotNull(page("ES23", new MockHttpServletResponse()));
			EiInfo change = new EiInfo();
			change.set("inqu_status-0-oldPasswd", "tx0001");
			change.set("inqu_status-0-newPasswd", "tx0001");
			assertEquals(-1, call("ES23", "changePWD", change).getStatus());
			change.set("inqu_status-0-newPasswd", "new0001");
			assertEquals(1, call("ES23", "changePWD", change).getStatus());
			assertNotNull(page("EP10", new MockHttpServletResponse()));
		} finally {
			SecurityContextHolder.clearContext();
		}
	}

	/** the expired user proxy is removed by its job in the program's scheduler, the current one stays */
	@Test
	public void expiredProxyIsRemovedByItsJob() throws Exception {
		sql("DELETE FROM TES25 WHERE PRINCIPAL = 'tp01'");
		sql("INSERT INTO TES25 (PRINCIPAL, PROXY, EFFECT_END_TIME) VALUES ('tp01', 'tp02', '20200101'), ('tp01', 'tp03', '20991231')");
		((Scheduler) SpringApplicationContext.getBean("scheduler")).triggerJobWithVolatileTrigger("removeUserProxy", Scheduler.DEFAULT_GROUP);
		for (int i = 0; i < 50 && rows("SELECT * FROM TES25 WHERE PRINCIPAL = 'tp01'").size() > 1; i++) {
			Thread.sleep(200);
		}
		List<Map<String, Object>> left = rows("SELECT PROXY FROM TES25 WHERE PRINCIPAL = 'tp01'");
		assertEquals(1, left.size());
		assertEquals("tp03", left.get(0).get("PROXY"));
	}

	/** yesterday's leavers of the EHR changes are locked; the grant audit log records an administration command with its time */
	@Test
	public void leaversAreLockedAndCommandsLogged() {
		String yesterday = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		sql("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME, VALID, EXPIRE_DATE, PWD_EXPIRE_DATE) VALUES "
				+ "('tl01', 'leaver', 1, '2099-12-31 00:00:00', '2099-12-31 00:00:00'), ('tl02', 'mover', 1, '2099-12-31 00:00:00', '2099-12-31 00:00:00')");
		sql("DELETE FROM TES24 WHERE EMP_CODE IN ('tl01', 'tl02')");
		sql("INSERT INTO TES24 (EMP_CODE, CHANGE_DATE, CHANGE_TYPE, IMP_DATE) VALUES ('tl01', '" + yesterday + "', 'O', '" + yesterday
				+ "'), ('tl02', '" + yesterday + "', 'M', '" + yesterday + "')");
		call("ESUTJB02", "lockDismissed", new EiInfo());
		assertEquals(0, ((Number) rows("SELECT VALID FROM T_ES_USER WHERE NAME = 'tl01'").get(0).get("VALID")).intValue());
		assertEquals(1, ((Number) rows("SELECT VALID FROM T_ES_USER WHERE NAME = 'tl02'").get(0).get("VALID")).intValue());

		sql("DELETE FROM T_ES_USERSET WHERE NAME = 'TTYPE'");
		sql("DELETE FROM TESH0 WHERE AUTH_ACTION_DESC LIKE '%TTYPE%'");
		call("ES37", "insert", grid("", new String[] { "label", "name" }, new String[] { "TTYPE", "Test type" }));
		EiInfo out = call("ESH0", "query", query("authActionDesc", "TTYPE"));
		assertEquals(1, out.getBlock(EiConstant.resultBlock).getRowCount());
		assertEquals(14, out.getBlock(EiConstant.resultBlock).getCellStr(0, "recCreateTime").trim().length());
	}

	/** a logged-in user is refused a service method that is a registered button of its form, and allowed once ESPR12 grants it;
	 *  the page's button bar (ESLoadForm) shows it on */
	@Test
	public void serviceMethodNeedsItsButtonGranted() throws Exception {
		sql("DELETE FROM TES01 WHERE USER_ID = 'tb0001'");
		sql("DELETE FROM T_ES_USER WHERE NAME = 'tb0001'");
		sql("DELETE FROM TES00 WHERE LOGIN_NAME = 'tb0001'");
		sql("DELETE FROM T_ES_AUTHORIZATION WHERE SUBJECT_NAME = 'tbgroup'");
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE) VALUES ('tbgroup', 'group', 'Group')");
		sql("REPLACE INTO T_ES_USERSET_MEMBER (SET_NAME, MEMBER_NAME, MEMBER_TYPE) VALUES ('tbgroup', 'tb0001', 'TYP_ES00')");
		sql("REPLACE INTO TEDFA01 (FORM_ENAME, REGION_ID, BUTTON_ENAME, BUTTON_CNAME, IS_AUTH) VALUES ('ES20', 'RESULT', 'QUERY', 'query', 'true')");
		assertEquals(0, call("ES21", "insert", query("userId", "tb0001", "userCname", "Button One", "userIdcardNo", "ID-TB0001")).getStatus());
		EiInfo grant = query("label", "tbgroup");
		Map row = new HashMap();
		row.put("form_ename", "ES20");
		row.put("button_ename", "QUERY");
		grant.addBlock(EiConstant.resultBlock).addRow(row);

		assertEquals(null, loginAs("tb0001", "tb0001"));
		try {
			try {
				call("ES20", "query", query("userId", "tb"));
				fail("ES20.QUERY is not granted");
			} catch (PlatException e) {
				assertTrue(ExceptionUtils.getRootCause(e) instanceof AccessDeniedException);
			}
			assertEquals(0, call("ES21", "query", query("userId", "tb")).getStatus());
			assertEquals(1, call("ESPR12", "insert", grant).getStatus());
			assertEquals(1, call("ES20", "query", query("userId", "tb0001")).getBlock(EiConstant.resultBlock).getRowCount());
			EiInfo page = new EiInfo();
			page.setName("ES20");
			Map button = (Map) call("ESLoadForm", "retrieveButton", page).getBlock("RESULT").getRows().get(0);
			assertEquals("QUERY 1  ", button.get("button_ename") + " " + button.get("button_status") + " " + button.get("uri"));
		} finally {
			SecurityContextHolder.clearContext();
		}
	}

	/** each data type that ESAX01 exports writes its rows: organisations from the project's root, a post type's page grant,
	 *  post types and posts with their members (of this project only), accounts with their posts, organisation members, BFMS posts */
	@Test
	public void securityDataIsExported() throws Exception {
		sql("REPLACE INTO T_ES_USERSET (NAME, DISPLAY_NAME, USERSET_TYPE, EXT3) VALUES ('TXTYPE', 'type', 'Roletype', 'iplat4j')");
		EiInfo grant = query("label", "TXTYPE");
		Map row = new HashMap();
		row.put("form_ename", "EDFA00");
		grant.addBlock(EiConstant.resultBlock).addRow(row);
		assertEquals(1, call("ESPR11", "insert", grant).getStatus());
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		if (!bridge.isAuthzNodeExists("A_BGTA")) {
			bridge.createAuthzNode("root", "A_BGTA", "bgta", null, null, null, null, null);
			bridge.createRoleType("bfms", "TXBFMS", "bfms type");
			bridge.createRole("A_BGTA", "TXBFMS");
			bridge.addUserToRole("_ROLE:TXBFMS@A_BGTA", "admin");
			bridge.createRole("root", "TXTYPE");
			bridge.addUserToRole("_ROLE:TXTYPE@root", "admin");
		}

		String[][] expected = { { "ORGANIZATION", "${projectEname},应用根节点,root,总部", "root,总部,A_BGTA,bgta" },
				{ "ROLE_PERM", "EDFA00,", "\"TXTYPE,\"" }, { "ROLE_TYPE", "TXTYPE,type\n", "" },
				{ "ROLE_MEMBER", "root,总部,TXTYPE,type,\"admin,\"", "" }, { "ACCOUNT_INFO", "admin,系统管理员,", "root-TXTYPE{总部-type}," },
				{ "ORG_USER", "root,总部,admin,系统管理员,", "" }, { "BFMS_PERMISSION", "A_BGTA,,,,,TXBFMS,bfms type, ,admin,系统管理员", "" } };
		for (String[] type : expected) {
			EiInfo out = call("ESAX01", "export", query("DataType", type[0], "FileType", "TXT"));
			assertEquals(type[0] + ".txt", out.get("FILENAME"));
			String text = IOUtils.toString((InputStream) out.get("DOWNLOAD"), "UTF-8");
			assertTrue(type[0] + ": " + text, text.contains(type[1]) && text.contains(type[2]));
			assertEquals(type[0] + ": " + text, type[0].equals("BFMS_PERMISSION"), text.contains("TXBFMS"));
		}
		// the post type's grant also when the export is limited to that post type
		EiInfo out = call("ESAX01", "export", query("DataType", "ROLE_PERM", "FileType", "TXT", "RoleType", "TXTYPE"));
		assertTrue(IOUtils.toString((InputStream) out.get("DOWNLOAD"), "UTF-8").contains("\"TXTYPE,\""));
	}

	/** a post-login choice shows its result page through the dispatch (ES89 renders the registered page ES8901) */
	@Test
	public void choiceShowsItsResultPage() {
		EiInfo inInfo = new EiInfo();
		inInfo.set("efFormEname", "ES89");
		EiInfo out = DispatchHandler.handleDispatch(inInfo);
		assertEquals("ES8901", out.getString("efFormEname"));
		assertEquals("/ES/ES8901.jsp", out.getString(EiConstant.EF_FORM_LOAD_PATH));
	}

	/** a page granted under the names the checks of the 003 line use (USER, PAGE, ACCESS) is permitted under those names */
	@Test
	public void grantUnderShortNamesIsPermitted() {
		sql("DELETE FROM T_ES_AUTHORIZATION WHERE SUBJECT_NAME = 'tshort'");
		com.renrirex.platform.core.security.authorization.AuthorizationManager manager = (com.renrirex.platform.core.security.authorization.AuthorizationManager) SpringApplicationContext.getBean("AuthorizationManager");
		manager.grant("tshort", "USER", "EDFA00", "PAGE", "ACCESS");
		assertTrue(manager.hasPermission("tshort", "USER", "EDFA00", "PAGE", "ACCESS"));
		sql("DELETE FROM T_ES_AUTHORIZATION WHERE SUBJECT_NAME = 'tshort'");
	}
}
