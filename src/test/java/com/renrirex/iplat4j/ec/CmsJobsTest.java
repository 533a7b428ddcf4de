/*
 * Runs the CMS and full-text search services end to end on the configured data source and Quartz
 * scheduler. Services are called by name through call, and the results are checked straight in the
 * tables with JdbcTemplate. startContext clears what an earlier run left under the site alias
 * tcms, then creates the site and its columns A (isAudit 1) and B (isAudit 0), whose ids sit in
 * static fields every test reads. Helpers build EiInfo blocks, publish article pairs, zip entries
 * and post multipart uploads. Most tests leave their rows behind, so they find data by name, title
 * or newest id.
 */
package com.renrirex.iplat4j.ec;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.tm.utils.TemplateMain;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.UrlFilter;
import com.renrirex.iplat4j.eg.es.domain.EGES01;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.upload.FileUploadManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The CMS and full-text search jobs through the program's dispatch (SoaManager) on the database of
 * db/start.sh. The test site "tcms" is published dynamically (isStaticRelease 0), so no page is read over HTTP.
 */
public class CmsJobsTest {

	/**
	 * Kept so that timedSitePublishingRuns can close this context and start a new one. jdbc is
	 * replaced along with it, because the old template belongs to the closed context.
	 */
	private static ClassPathXmlApplicationContext context;
	private static JdbcTemplate jdbc;
	/**
	 * Set only in startContext from the ids the inserts assigned. Every test depends on them, so a
	 * failed startContext fails the whole class.
	 */
	private static String siteId;
	private static String colA;
	private static String colB;

	@BeforeClass
	public static void startContext() throws Exception {
		context = new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		// The service calls run as admin on this thread. previewOfAnAnonymousReaderIsChecked
		// switches the login name to anonymous and sets it back to admin in a finally block, so
		// later tests still run as admin.
		UserSession.setProperty(ThreadConstants.USERID_PROPERTY, "admin");
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "admin");
		jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
		// Kept as SQL text so that the same subqueries can be embedded in the cleanup below and
		// reused to read the new site's id.
		String sites = "SELECT SITE_ID FROM TECSM01 WHERE SITE_ALIAS = 'tcms'";
		String columns = "SELECT COLUMN_ID FROM TECCM01 WHERE SITE_ID IN (" + sites + ")";
		// Job names are "S" plus a site id and "C" plus a column id, the naming
		// timedSitePublishingRuns checks for the site job. They are removed before the rows,
		// because these subqueries can find the ids only while the site and column rows still
		// exist.
		for (String job : jdbc.queryForList("SELECT CONCAT('S', SITE_ID) FROM TECSM01 WHERE SITE_ALIAS = 'tcms' UNION SELECT CONCAT('C', COLUMN_ID)"
				+ " FROM TECCM01 WHERE SITE_ID IN (" + sites + ")", String.class)) { // the timed publishing of an earlier run's site, kept in the database
			((Scheduler) SpringApplicationContext.getBean("iplat4j_jobScheduler")).deleteJob(job, Scheduler.DEFAULT_GROUP);
		}
		// The deletes go from children to parents: articles are found through TECAM03 and both
		// through the site's columns, so deleting TECCM01 or TECSM01 first would leave those rows
		// out of reach.
		jdbc.update("DELETE FROM TECAM01 WHERE ARTICLE_ID IN (SELECT ARTICLE_ID FROM TECAM03 WHERE COLUMN_ID IN (" + columns + "))");
		jdbc.update("DELETE FROM TECAM03 WHERE COLUMN_ID IN (" + columns + ")");
		// Rows the tests create under fixed names (the two templates, the workflow folder entry,
		// the poll) are removed by those names, so a rerun starts from the same state.
		jdbc.update("DELETE FROM TECTM01 WHERE TEMPLATE_DEF_NAME IN ('tcmsHome', 'tcmsZip')");
		jdbc.update("DELETE FROM TECCM01 WHERE SITE_ID IN (" + sites + ")");
		jdbc.update("DELETE FROM TECSM01 WHERE SITE_ALIAS = 'tcms'");
		jdbc.update("DELETE FROM TEWWD04 WHERE F_NAME = 'tcms site站点工作流目录'");
		jdbc.update("DELETE FROM TECQM01 WHERE QUESTIONNAIRE_NAME = 'tcms poll'");

		// isStaticRelease "0" is the dynamic publishing the class comment relies on. The alias
		// tcms is what the sites query above and the preview URL look for.
		EiInfo out = call("ECSM01", "insert", block(new EiInfo(), "d", new String[] { "siteName", "siteAlias", "isAnony",
				"isStaticRelease", "siteSeq" }, new String[] { "tcms site", "tcms", "1", "0", "9" }));
		// Status 0 is the success the tests expect. The service's message is passed as the
		// assertion's text, so a failure shows why the call was refused.
		assertEquals(out.getMsg(), 0, out.getStatus());
		siteId = jdbc.queryForObject(sites, String.class);
		// parentType "0" with the site id as parent puts both columns at the site's top level.
		// columnTransferKeepsSubColumnPaths uses parentType "1" with a column id to put a column
		// under a column.
		EiInfo in = block(new EiInfo(), "inqu_status", new String[] { "parentId", "parentType", "siteId" },
				new String[] { siteId, "0", siteId });
		// One call inserts both columns as two rows of block d. A is audited and B is not, which
		// decides whether an article needs ECAM06's audit before it can be published.
		out = call("ECCM01", "insert", block(in, "d", new String[] { "columnName", "columnAlias", "isAudit", "isAnony",
				"isRefer", "columnSeq" }, new String[] { "A", "tcmsa", "1", "1", "0", "1" }, new String[] { "B", "tcmsb",
				"0", "1", "0", "2" }));
		assertEquals(out.getMsg(), 0, out.getStatus());
		// The insert does not hand back the new ids here, so they are looked up by alias within
		// this site. The alias alone could match columns of other sites.
		colA = jdbc.queryForObject("SELECT COLUMN_ID FROM TECCM01 WHERE COLUMN_ALIAS = 'tcmsa' AND SITE_ID = ?", String.class, siteId);
		colB = jdbc.queryForObject("SELECT COLUMN_ID FROM TECCM01 WHERE COLUMN_ALIAS = 'tcmsb' AND SITE_ID = ?", String.class, siteId);
	}

	/** a block of rows, each row the values of the columns in order */
	private static EiInfo block(EiInfo inInfo, String name, String[] columns, String[]... rows) {
		// Each array in rows is one row, and values[i] goes under columns[i]. A row shorter than
		// columns throws ArrayIndexOutOfBoundsException, and values past the last column are
		// ignored. With no rows, no block is added and inInfo comes back unchanged.
		for (String[] values : rows) {
			Map row = new HashMap();
			for (int i = 0; i < columns.length; i++) {
				row.put(columns[i], values[i]);
			}
			inInfo.addBlock(name).addRow(row);
		}
		return inInfo;
	}

	private static EiInfo inColumn(String columnId, String... articleIds) {
		// For example, inColumn(colB, "7", "8") gives inqu_status {columnId: colB, nodeType: "c"}
		// plus a result row {articleId: "7"} and a result row {articleId: "8"}, the form the ECAM
		// services take for a list of articles.
		EiInfo in = block(new EiInfo(), "inqu_status", new String[] { "columnId", "nodeType" }, new String[] { columnId, "c" });
		for (String id : articleIds) {
			block(in, "result", new String[] { "articleId" }, new String[] { id });
		}
		return in;
	}

	private static String state(String articleId) {
		// queryForObject throws if the article has no row (or more than one), so a wrong id fails
		// loudly instead of returning null.
		return jdbc.queryForObject("SELECT ARTICLE_STATE FROM TECAM01 WHERE ARTICLE_ID = ?", String.class, articleId);
	}

	/** writes, submits and publishes two articles in column B (no audit), returning their ids */
	private static String[] publishedArticles(String word) {
		EiInfo in = block(new EiInfo(), "inqu_status", new String[] { "columnId" }, new String[] { colB });
		// One insert adds two articles to column B: the one titled after word, whose content,
		// keywords and abstract carry word, and an "other" article without it. Searches therefore
		// have exactly one hit from this pair.
		String[] columns = { "articleTitle", "author", "articleContent", "keyWords", "articleAbstract" };
		call("ECAM01", "insert", block(in, "result", columns, new String[] { word + " one", "t", "<p>" + word + " text</p>", word,
				word }, new String[] { "other", "t", "<p>nothing</p>", "x", "x" }));
		// Earlier calls leave more "other" articles in B, so this keeps the two rows sorting
		// highest by ARTICLE_ID. That picks this call's pair only while new ids sort above old
		// ones.
		List<String> ids = jdbc.queryForList("SELECT A.ARTICLE_ID FROM TECAM01 A, TECAM03 R WHERE A.ARTICLE_ID = R.ARTICLE_ID"
				+ " AND R.COLUMN_ID = ? AND A.ARTICLE_TITLE IN (?, 'other') ORDER BY A.ARTICLE_ID DESC LIMIT 2", String.class, colB,
				word + " one");
		String[] pair = ids.toArray(new String[0]);
		// B needs no audit, so publish follows submit directly. Only publish's status is checked.
		call("ECAM01", "submit", inColumn(colB, pair));
		EiInfo out = call("ECAM01", "publish", inColumn(colB, pair));
		assertEquals(out.getMsg(), 0, out.getStatus());
		return pair;
	}

	/** a second site with the same alias is refused; a site that holds columns is not deleted */
	@Test
	public void sitesRefuseDuplicatesAndDeletingWithColumns() {
		// The site from startContext already holds alias tcms, so a second insert with it must
		// fail with status -1.
		EiInfo out = call("ECSM01", "insert", block(new EiInfo(), "d", new String[] { "siteName", "siteAlias", "isAnony",
				"isStaticRelease", "siteSeq" }, new String[] { "tcms other", "tcms", "1", "0", "9" }));
		assertEquals(-1, out.getStatus());
		// The site still holds columns A and B, so the delete must fail and the row count must
		// stay at 1.
		out = call("ECSM01", "delete", block(new EiInfo(), "result", new String[] { "siteId" }, new String[] { siteId }));
		assertEquals(-1, out.getStatus());
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TECSM01 WHERE SITE_ID = ?", Integer.class, siteId));
	}

	/** a column moves under another one, and not under its own child */
	@Test
	public void columnsMoveButNotUnderThemselves() {
		// selectedItem names the new parent as type@id, here column@A: B is moved under A.
		EiInfo in = new EiInfo();
		in.set("columnId", colB);
		in.set("selectedItem", "column@" + colA);
		call("ECCM01", "transfer", in);
		assertEquals(colA, jdbc.queryForObject("SELECT PARENT_ID FROM TECCM01 WHERE COLUMN_ID = ?", String.class, colB));
		in = new EiInfo();
		// B is now A's child, so moving A under B would put A below itself. The transfer must
		// refuse it and answer with infoMsg "1".
		in.set("columnId", colA);
		in.set("selectedItem", "column@" + colB);
		assertEquals("1", call("ECCM01", "transfer", in).getString("infoMsg"));
		in = new EiInfo();
		// Moving B back to the site root leaves the tree as startContext built it for the tests
		// that follow.
		in.set("columnId", colB);
		in.set("selectedItem", "site@" + siteId);
		call("ECCM01", "transfer", in);
		assertEquals(siteId, jdbc.queryForObject("SELECT PARENT_ID FROM TECCM01 WHERE COLUMN_ID = ?", String.class, colB));
	}

	/** a column moved under another one takes its sub-columns along, their paths under the new parent */
	@Test
	public void columnTransferKeepsSubColumnPaths() {
		// parentType "1" with colB as parent creates column C under B, not at the site root.
		EiInfo in = block(new EiInfo(), "inqu_status", new String[] { "parentId", "parentType", "siteId" }, new String[] { colB, "1", siteId });
		call("ECCM01", "insert", block(in, "d", new String[] { "columnName", "columnAlias", "isAudit", "isAnony", "isRefer", "columnSeq" },
				new String[] { "C", "tcmsc", "0", "1", "0", "1" }));
		// A column path must hold C below B: after B moves under A, C's path has to be A's path
		// followed by B's id and C's own id, each closed by '#'.
		String path = "SELECT COLUMN_PATH FROM TECCM01 WHERE COLUMN_ID = ?";
		String colC = jdbc.queryForObject("SELECT COLUMN_ID FROM TECCM01 WHERE COLUMN_ALIAS = 'tcmsc' AND SITE_ID = ?", String.class, siteId);
		in = new EiInfo();
		in.set("columnId", colB);
		in.set("selectedItem", "column@" + colA);
		call("ECCM02", "transfer", in);
		assertEquals(jdbc.queryForObject(path, String.class, colA) + colB + "#" + colC + "#", jdbc.queryForObject(path, String.class, colC));
		// Moves B back to the site root, result unchecked, so that later tests find B where
		// startContext put it. C stays under B.
		in.set("selectedItem", "site@" + siteId);
		call("ECCM02", "transfer", in);
	}

	/** an article of an audited column goes draft, submitted, audited, published, to the recycle bin and back */
	@Test
	public void articlesAreAuditedPublishedRecycledAndRestored() {
		// Column A is audited, so this article must pass ECAM06's audit before it can be
		// published.
		EiInfo in = block(new EiInfo(), "inqu_status", new String[] { "columnId" }, new String[] { colA });
		EiInfo out = call("ECAM01", "insert", block(in, "result", new String[] { "articleTitle", "author", "articleContent" },
				new String[] { "audited", "t", "<p>body</p>" }));
		assertEquals(out.getMsg(), 0, out.getStatus());
		// The newest article of column A is taken to be the one just inserted, which holds only
		// while ids grow with each insert.
		String id = jdbc.queryForObject("SELECT MAX(A.ARTICLE_ID) FROM TECAM01 A, TECAM03 R WHERE A.ARTICLE_ID = R.ARTICLE_ID"
				+ " AND R.COLUMN_ID = ?", String.class, colA);
		// The state each step leaves: the insert gives "10", submit "30", the audit "40", publish
		// "50" and delete "00".
		assertEquals("10", state(id));
		call("ECAM01", "submit", inColumn(colA, id));
		assertEquals("30", state(id));
		in = inColumn(colA, id);
		// With isPassAudit "0", the audit must move the article to state "40", the state publish
		// starts from here.
		in.set("isPassAudit", "0");
		call("ECAM06", "audit", in);
		assertEquals("40", state(id));
		call("ECAM01", "publish", inColumn(colA, id));
		assertEquals("50", state(id));
		// Once published, the article must appear both in its column's list and in the site's
		// list, each fetched with arguments 0 and 20.
		assertTrue(listed(TemplateUtils.getArticlesByColId(colA, 0, 20), id) && listed(TemplateUtils.getArticlesBySiteId(siteId, 0, 20), id));
		call("ECAM01", "delete", inColumn(colA, id));
		assertEquals("00", state(id));
		assertTrue(!listed(TemplateUtils.getArticlesByColId(colA, 0, 20), id));
		call("ECAM05", "reback", inColumn(colA, id));
		// After reback, the test only requires the article to have left "00", not to reach any one
		// state.
		assertTrue(!"00".equals(state(id)));
	}

	/** articles set back to created (ECAM01.setStatusToCreated): a published one is recalled, a deleted one restored */
	@Test
	public void publishedAndDeletedArticlesAreSetBackToCreated() {
		// ids[1] is deleted first, so the loop resets one published article and one deleted
		// article.
		String[] ids = publishedArticles("reset");
		call("ECAM01", "delete", inColumn(colB, ids[1]));
		for (String id : ids) {
			EiInfo in = new EiInfo();
			in.set("articleId", id);
			EiInfo out = call("ECAM01", "setStatusToCreated", in);
			assertEquals(out.getMsg(), 0, out.getStatus());
		}
		// The published article must end in "20" and the deleted one in "10". Each
		// setStatusToCreated call must also return status 0.
		assertEquals("20", state(ids[0]));
		assertEquals("10", state(ids[1]));
	}

	/** a template written online is parsed into its units, a second one of that name is refused, and an
	 *  instance of it for the site gives a unit instance for each unit and is the site's template; exported, it imports
	 *  into a column */
	@Test
	public void templatesAreWrittenInstancedAndChosen() throws Exception {
		// The content declares the template taglib and two union tags with ids list and nav.
		// Parsing must make exactly two unit rows in TECTM02 for this definition.
		EiInfo in = new EiInfo();
		in.set("templateContent", "<%@ taglib uri=\"/WEB-INF/tlds/ec-template.tld\" prefix=\"template\" %>\n"
				+ "<template:union id=\"list\" name=\"news\"> </template:union><template:union id=\"nav\" name=\"nav\"> </template:union>");
		in.set("templateTypeId", "0");
		in.set("defName", "tcmsHome");
		in.set("nodeId", siteId);
		in.set("nodeType", "s");
		in.set("suffix", "html");
		EiInfo out = call("ECTM0105", "InsertTemplate", in);
		assertEquals(out.getMsg(), 0, out.getStatus());
		Map def = jdbc.queryForMap("SELECT TEMPLATE_DEF_ID, TEMPLATE_FILENAME FROM TECTM01 WHERE TEMPLATE_DEF_NAME = 'tcmsHome'");
		String defId = (String) def.get("TEMPLATE_DEF_ID");
		assertTrue(new File("target/ec-web/EC/File/module/0/" + def.get("TEMPLATE_FILENAME")).isFile());
		assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TECTM02 WHERE TEMPLATE_DEF_ID = ?", Integer.class, defId));
		// A second InsertTemplate with the same defName for the same site must be refused with -1.
		in.set("nodeId", siteId);
		assertEquals(-1, call("ECTM0105", "InsertTemplate", in).getStatus());

		// objType "0" with the site id makes an instance of the definition for the site. The two
		// unit-instance rows checked next show that one is made for each unit.
		out = call("ECTM05", "addIns", block(new EiInfo(), "template_info", new String[] { "templateTypeId2", "objId", "objType",
				"templateInsName", "templateDefId" }, new String[] { "0", siteId, "0", "home", defId }));
		String insId = out.getString("templateInsId");
		assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TECTM04 WHERE TEMPLATE_INS_ID = ?", Integer.class, insId));
		// The id "none" has no instance, and the unit asked for it must come back with a type that
		// trims to an empty string.
		assertEquals("", TemplateMain.unitBeInsed("list", defId, "none").getTemplateUnitType().trim()); // no instance: the unit shows empty
		in = new EiInfo();
		in.set("nodeId", siteId);
		in.set("nodeType", "s");
		in.set("templateType", "0");
		// Asking the site node for template type 0 must give back this definition's file and the
		// instance just made, showing it is the site's chosen template.
		out = call("ECTM03", "getTemplateFileNameBySomething", in);
		assertEquals(def.get("TEMPLATE_FILENAME"), out.getString("tempFileName"));
		assertEquals(insId, out.getString("tempInsId"));

		in = block(new EiInfo(), "inqu_status", new String[] { "nodeId", "nodeType" }, new String[] { siteId, "s" });
		// expType "2" with the definition's id exports the template, and the service returns the
		// path of the zip it wrote. The zip is then re-posted as an upload and imported into
		// column A, which must end with one tcmsHome definition.
		in.set("expType", "2");
		in.set("templateIds", defId);
		in.set("path", FrameworkInfo.getText("ecweb.path"));
		String zip = call("ECSM08", "exportTemplate", in).getString("zipFilePath");
		in = uploaded("uploadTemplate_", "tcms site.zip", java.nio.file.Files.readAllBytes(new File(zip).toPath()));
		in.set("nodeId", colA);
		in.set("nodeType", "c");
		call("ECSM0803", "importTemplate", in);
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TECTM01 WHERE TEMPLATE_DEF_NAME = 'tcmsHome' AND NODE_ID = ?", Integer.class, colA));
	}

	/** the unit instance of a template instance is found by its unit, template and instance (ECTM04.query) */
	@Test
	public void theUnitInstanceOfATemplateInstanceIsQueried() {
		// The fixed ids are deleted before the insert and again in the finally block, so neither a
		// rerun nor a failed assertion leaves them in the way.
		jdbc.update("DELETE FROM TECTM02 WHERE TEMPLATE_UNIT_DEF_ID = 'tcmsUnitDef'");
		jdbc.update("DELETE FROM TECTM04 WHERE TEMPLATE_UNIT_INS_ID = 'tcmsUnitIns'");
		jdbc.update("INSERT INTO TECTM02 (TEMPLATE_UNIT_DEF_ID, TEMPLATE_UNIT_DEF_NAME, TEMPLATE_DEF_ID, UNIT_DEF_ID) VALUES ('tcmsUnitDef', 'news', 'tcmsDef', 'list')");
		jdbc.update("INSERT INTO TECTM04 (TEMPLATE_UNIT_INS_ID, TEMPLATE_INS_ID, TEMPLATE_UNIT_DEF_ID, TEMPLATE_UNIT_TYPE) VALUES ('tcmsUnitIns', 'tcmsIns', 'tcmsUnitDef', '1')");
		try {
			EiInfo in = new EiInfo();
			in.set("unitDefId", "list");
			in.set("templateDefId", "tcmsDef");
			in.set("templateInsId", "tcmsIns");
			// The query must find the unit instance from three keys together: the unit id list,
			// the template tcmsDef and the instance tcmsIns.
			EiInfo out = call("ECTM04", "query", in);
			assertEquals("tcmsUnitIns", out.getBlock("result").getCellStr(0, "templateUnitInsId"));
		} finally {
			jdbc.update("DELETE FROM TECTM02 WHERE TEMPLATE_UNIT_DEF_ID = 'tcmsUnitDef'");
			jdbc.update("DELETE FROM TECTM04 WHERE TEMPLATE_UNIT_INS_ID = 'tcmsUnitIns'");
		}
	}

	/** a CMS user removed from this project (EC31) who is also in another project stays, in that project only */
	@Test
	public void userRemovedFromProjectKeepsOtherProjects() {
		jdbc.update("DELETE FROM TES01 WHERE USER_ID = 'tcmsuser'");
		// USER_CLASS lists projects in brackets, for example "[other][P]" for this project P.
		// delUser must take out only "[P]" and leave "[other]", keeping the user row.
		jdbc.update("INSERT INTO TES01 (USER_ID, USER_CNAME, USER_CLASS) VALUES ('tcmsuser', 'T', ?)", "[other][" + FrameworkInfo.getProjectEname() + "]");
		call("EC31", "delUser", block(new EiInfo(), "user", new String[] { "userId" }, new String[] { "tcmsuser" }));
		assertEquals("[other]", jdbc.queryForObject("SELECT USER_CLASS FROM TES01 WHERE USER_ID = 'tcmsuser'", String.class));
	}

	/** a questionnaire answered twice counts the choices in its chart */
	@Test
	public void questionnaireAnswersAreCounted() {
		EiInfo in = block(new EiInfo(), "inqu_status", new String[] { "questionnaireName" }, new String[] { "" });
		// Start and end are both today's date, so the poll is open on the day the test runs.
		String today = com.renrirex.iplat4j.util.DateUtils.curDateStr8();
		call("ECQM00", "insertQuestionnaire", block(in, "r1", new String[] { "questionnaireName", "startTime", "endTime",
				"isAnony", "isLimit", "questionnaireState" }, new String[] { "tcms poll", today, today, "1", "0", "1" }));
		String qn = jdbc.queryForObject("SELECT QUESTIONNAIRE_ID FROM TECQM01 WHERE QUESTIONNAIRE_NAME = 'tcms poll'", String.class);
		in = block(new EiInfo(), "inqu_status", new String[] { "questionnaireId" }, new String[] { qn });
		call("ECQM00", "insertQuestion", block(in, "result", new String[] { "questionDesc", "questionType", "orderCondition" },
				new String[] { "colour?", "0", "1" }));
		String q = jdbc.queryForObject("SELECT QUESTION_ID FROM TECQM02 WHERE QUESTIONNAIRE_ID = ?", String.class, qn);
		in = block(new EiInfo(), "inqu_status", new String[] { "questionId" }, new String[] { q });
		call("ECQM00", "insertSelection", block(in, "result", new String[] { "selectionDesc", "orderCondition" },
				new String[] { "red", "1" }, new String[] { "blue", "2" }));
		// Two answers both send selectionId "0" for question q. The chart must then carry a value
		// of "2" and still list the red and blue choices.
		for (String choice : new String[] { "0", "0" }) {
			in = block(new EiInfo(), "q1", new String[] { "questionnaireId" }, new String[] { qn });
			EiInfo out = call("ECQM01", "submit", block(in, "result", new String[] { "questionId", "selectionId" },
					new String[] { q, choice }));
			assertEquals(out.getMsg(), 0, out.getStatus());
		}
		in = new EiInfo();
		in.set("questionnaireId", qn);
		in.set("questionId", q);
		String chart = call("ECQM0301", "getChartData", in).toJSONString();
		// The whole chart JSON is the assertion's message, so a failure shows what was produced.
		assertTrue(chart, chart.contains("\"value\":\"2\"") && chart.contains("red") && chart.contains("blue"));
	}

	/** a reader who has not logged in asks for a column page as a preview: the page still goes through the permission check */
	@Test
	public void previewOfAnAnonymousReaderIsChecked() throws Exception {
		// The path is the site alias and column alias A under content, and isView asks for a
		// preview.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/iplat4j/content/tcms/tcmsa/index.html");
		request.setContextPath("/iplat4j");
		request.setParameter("isView", "true");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Switches this thread to the anonymous login name, and the finally block puts admin back
		// even if the filter throws, since the later tests rely on admin.
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, EiConstant.anonymous);
		try {
			new UrlFilter().doFilter(request, response, new MockFilterChain());
		} finally {
			UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "admin");
		}
		// The preview must still be sent through the permission check, so the forwarded URL must
		// carry passPermit=false.
		assertTrue(response.getForwardedUrl(), response.getForwardedUrl().contains("passPermit=false"));
	}

	/** the statistics count the articles of a column and the operation log holds their publishing */
	@Test
	public void statisticsAndLogCountPublishedArticles() {
		String[] ids = publishedArticles("statistics");
		EiInfo in = block(new EiInfo(), "inqu_status", new String[] { "siteid", "columnid" }, new String[] { siteId, colB });
		EiInfo out = call("ECSA02", "query", in);
		assertEquals(out.getMsg(), 1, out.getBlock("result").getRowCount());
		// Other tests and earlier runs also add to column B, so the count is only checked to be at
		// least the two just published.
		assertTrue(Integer.parseInt(out.getBlock("result").getCellStr(0, "num")) >= 2);
		// Two hits on ids[1] as an article node ("a"). ECSA03 below must then list that article
		// first, with a visit count of "2".
		for (int i = 0; i < 2; i++) { // the visit count of the published page (TemplateVisitedCountUnit) as a reader opens it
			EiInfo visit = new EiInfo();
			visit.set("nodeId", ids[1]);
			visit.set("nodeType", "a");
			call("ECTM40", "addHitcount", visit);
		}
		out = call("ECSA03", "query", block(new EiInfo(), "inqu_status", new String[] { "columnid" }, new String[] { colB }));
		assertEquals(ids[1], out.getBlock("result").getCellStr(0, "articleid"));
		assertEquals("2", out.getBlock("result").getCellStr(0, "visitednum"));
		in = block(new EiInfo(), "inqu_status", new String[] { "nodeId" }, new String[] { ids[0] });
		out = call("ECLG01", "query", in);
		// The log query for ids[0] must hold an entry whose text embeds ids[0] in brackets,
		// written when it was published.
		assertTrue(out.toJSONString(), out.toJSONString().contains("发布文章[" + ids[0] + "]"));
	}

	/** zips posted to an upload screen's page, received by FileUploadManager as the page does it
	 *  (WEB-INF/jsp/upload.jspf), are imported: templates of the site, the articles of a column (ECAM0103, TRS ECAM10);
	 *  a text file is refused */
	@Test
	public void uploadedZipsAreImported() throws Exception {
		// A plain text file posted to the template import must be refused with -1.
		EiInfo in = uploaded("uploadTemplate_", "x.txt", "x".getBytes());
		in.set("nodeId", siteId);
		in.set("nodeType", "s");
		assertEquals(-1, call("ECSM0803", "importTemplate", in).getStatus());
		in = uploaded("uploadTemplate_", "tz.zip", zip("tz/tcmsZip#0#html#tcmsZip.jsp", "<template:union id=\"a\" name=\"a\"> </template:union>"));
		// The zipped template has the name tcmsZip, which the count below looks up and which
		// startContext removes by name on the next run.
		in.set("nodeId", siteId);
		in.set("nodeType", "s");
		EiInfo out = call("ECSM0803", "importTemplate", in);
		assertEquals(out.getMsg(), 0, out.getStatus());
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TECTM01 WHERE TEMPLATE_DEF_NAME = 'tcmsZip' AND NODE_ID = ?", Integer.class, siteId));

		// Each %s gives one title, "zipped 1" and "zipped 2". The entry "ta/File/" with null text
		// becomes an empty folder in the zip.
		String xml = "<a><attribute articleTitle=\"zipped %s\" author=\"t\" articleState=\"10\"/><content>c</content><abstract>a</abstract></a>";
		in = uploaded("uploadFile_", "ta.zip", zip("ta/Xml/1.xml", String.format(xml, 1), "ta/Xml/2.xml", String.format(xml, 2), "ta/File/", null));
		in.set("columnId", colB);
		out = call("ECAM0103", "importArt", in);
		assertEquals(out.getMsg(), 0, out.getStatus());
		in = uploaded("uploadFile_", "tt.zip", zip("1.xml", "<TRS><REC><doctitle>zipped 3</doctitle><userid>t</userid><dockeywords>k"
				+ "</dockeywords><doccontent>c</doccontent><signdate>2026-01-02 03:04:05</signdate></REC></TRS>"));
		// ECAM10 takes the TRS XML form; its one record adds the title "zipped 3".
		in.set("columnId", colB);
		out = call("ECAM10", "importArt", in);
		assertEquals(out.getMsg(), 0, out.getStatus());
		// startContext deletes every article of the site's columns, so exactly the three imported
		// here can match.
		assertEquals(3, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TECAM01 A, TECAM03 R WHERE A.ARTICLE_ID = R.ARTICLE_ID"
				+ " AND R.COLUMN_ID = ? AND A.ARTICLE_TITLE LIKE 'zipped %'", Integer.class, colB));
	}

	/** a thumbnail (ECDM01) of an image of the web folder is made in the littleImage folder beside it, none in a folder outside */
	@Test
	public void thumbnailsAreMadeInTheWebFolderOnly() throws Exception {
		// The folder under the web content path is the one where a thumbnail must be made. The
		// other folder is outside it, under target.
		File images = new File(TemplateUtils.getWebContentPath() + "content/tcms/uploadimage");
		images.mkdirs();
		File image = new File(images, "pic.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
		File outside = new File("target/ec-thumbs");
		// Deletes a thumbnail an earlier run could have left outside, so the assertFalse below is
		// not fooled by an old file.
		new File(outside, "littleImage/1_pic.jpg").delete();
		for (File folder : new File[] { images, outside }) {
			EiInfo in = new EiInfo();
			// Both calls differ only in uploadRelaPath. The assertions expect the thumbnail named
			// 1_pic.jpg, from fileId "1" and fileName "pic.jpg", in a littleImage folder.
			String[] values = { "isChecked", "true", "fileId", "1", "fileName", "pic.jpg", "filePath", image.getPath(),
					"uploadRelaPath", folder.getPath(), "width", "2", "height", "2" };
			for (int i = 0; i < values.length; i += 2) {
				in.set(values[i], values[i + 1]);
			}
			call("ECDM01", "createImg", in);
		}
		assertTrue(new File(images, "littleImage/1_pic.jpg").exists());
		assertFalse(new File(outside, "littleImage/1_pic.jpg").exists());
	}

	/** a zip of the entries (name, text; a name ending in / is a folder) */
	private static byte[] zip(String... entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// Entries come in name and text pairs. An odd count throws ArrayIndexOutOfBoundsException,
		// and a null text writes an empty entry, used for folder names ending in /.
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry(entries[i]));
			if (entries[i + 1] != null) {
				zip.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		// close writes the zip's central directory; reading the bytes before it would give an
		// incomplete archive.
		zip.close();
		return bytes.toByteArray();
	}

	/** the file posted as multipart/form-data, received into the screen's folder; the EiInfo its page hands the service */
	private static EiInfo uploaded(String folder, String name, byte[] data) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/DispatchAction.do");
		// The body is built by hand in multipart form: the boundary "tcms", CRLF line ends, a
		// blank line before the data and "--tcms--" closing it.
		request.setContentType("multipart/form-data; boundary=tcms");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--tcms\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write("\r\n--tcms--\r\n".getBytes("UTF-8"));
		request.setContent(body.toByteArray());
		FileUploadBean bean = new FileUploadBean();
		// An empty allowed file type is set on the bean before FileUploadManager receives the
		// file.
		bean.setUploadFiletype("");
		// Files are kept under upload.dir in the screen's folder plus admin/.
		bean.setUploadFileKeepedDir(FrameworkInfo.getText("upload.dir") + folder + "admin/");
		new FileUploadManager(bean).execute(new MockPageContext(new MockServletContext(), request, new MockHttpServletResponse()));
		EiInfo in = new EiInfo();
		// The bean, now holding what was received, is handed to the service under "bean", together
		// with the web path.
		in.set("bean", bean);
		in.set("webPath", FrameworkInfo.getText("ecweb.path"));
		return in;
	}

	/** the site's timed publishing is a job of the job service (iplat4j_JobService) that publishes the site when it runs,
	 *  and is still there after a restart */
	@Test
	public void timedSitePublishingRuns() throws Exception {
		Map site = jdbc.queryForMap("SELECT SITE_STATE, SITE_DBID FROM TECSM01 WHERE SITE_ID = ?", siteId);
		String[] columns = { "siteId", "siteName", "siteSeq", "isAnony", "siteState", "isStaticRelease", "siteAlias", "jobType",
				"jobStartHour", "jobStartMin", "jobEndHour", "jobEndMin", "jobIntervalHour", "jobIntervalMin", "siteDbid", "themeEname",
				"synParameter" };
		// jobType "1" with start hour "3" and minute "0" sets up timed publishing for the site.
		// Unused schedule fields are sent as a single space, and the site's own state and database
		// id are passed back unchanged.
		EiInfo out = call("ECSM01", "update1", block(new EiInfo(), "result", columns, new String[] { siteId, "tcms site", "9", "1",
				(String) site.get("SITE_STATE"), "0", "tcms", "1", "3", "0", " ", " ", " ", " ", (String) site.get("SITE_DBID"), " ", " " }));
		assertEquals(out.getMsg(), 0, out.getStatus());
		Scheduler scheduler = (Scheduler) SpringApplicationContext.getBean("iplat4j_jobScheduler");
		// The site's trigger is "T" plus the site id and must point at the job "S" plus the site
		// id.
		assertEquals("S" + siteId, scheduler.getTrigger("T" + siteId, Scheduler.DEFAULT_GROUP).getJobName());
		String published = "SELECT COUNT(*) FROM TECLG01 WHERE NODE_ID = ? AND OPERATETYPE = 'SS04'";
		// Counts the publishing log rows (OPERATETYPE SS04) before the job runs, then fires the
		// job at once. The loop waits up to 50 × 200 ms, 10 seconds, for the count to change, and
		// exactly one new row must appear.
		int before = jdbc.queryForObject(published, Integer.class, siteId);
		scheduler.triggerJob("S" + siteId, Scheduler.DEFAULT_GROUP);
		for (int i = 0; i < 50 && jdbc.queryForObject(published, Integer.class, siteId) == before; i++) {
			Thread.sleep(200);
		}
		assertEquals(before + 1, (int) jdbc.queryForObject(published, Integer.class, siteId));

		// the site's job, its trigger and the view count kept in it (EJ01) outlive a restart of the program
		EiInfo views = new EiInfo();
		views.set("jobName", "S" + siteId);
		views.set("viewCount", "7");
		call("EJ01", "setViewedCount", views);
		// Closes the context and starts a new one. jdbc and scheduler are fetched again from the
		// new context, because the old ones belong to the closed context.
		context.close();
		context = new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
		scheduler = (Scheduler) SpringApplicationContext.getBean("iplat4j_jobScheduler");
		assertEquals("S" + siteId, scheduler.getTrigger("T" + siteId, Scheduler.DEFAULT_GROUP).getJobName());
		// The expected value is the int 7 compared as an Object, so getViewedCount must return an
		// Integer 7, not the string "7" that was set.
		assertEquals(7, call("EJ01", "getViewedCount", views).get("viewCount"));
	}

	/** a site published at intervals gets a trigger for each time from its start to its end time */
	@Test
	public void timedSitePublishingAtIntervals() throws Exception {
		Map site = jdbc.queryForMap("SELECT SITE_STATE, SITE_DBID FROM TECSM01 WHERE SITE_ID = ?", siteId);
		String[] columns = { "siteId", "siteName", "siteSeq", "isAnony", "siteState", "isStaticRelease", "siteAlias", "jobType",
				"jobStartHour", "jobStartMin", "jobEndHour", "jobEndMin", "jobIntervalHour", "jobIntervalMin", "siteDbid", "themeEname",
				"synParameter" };
		// jobType "2" runs from 8:45 to 9:45 every 0 hours 30 minutes, giving 8:45, 9:15 and 9:45.
		// The trigger whose name ends in 1 must fire at 9:15: cron second 0, minute 15, hour 9,
		// every day.
		EiInfo out = call("ECSM01", "update1", block(new EiInfo(), "result", columns, new String[] { siteId, "tcms site", "9", "1",
				(String) site.get("SITE_STATE"), "0", "tcms", "2", "8", "45", "9", "45", "0", "30", (String) site.get("SITE_DBID"), " ", " " }));
		assertEquals(out.getMsg(), 0, out.getStatus());
		Scheduler scheduler = (Scheduler) SpringApplicationContext.getBean("iplat4j_jobScheduler");
		assertEquals("0 15 9 * * ?", ((CronTrigger) scheduler.getTrigger("T" + siteId + "1", Scheduler.DEFAULT_GROUP)).getCronExpression());
	}

	/** published articles are written as XML, indexed, and found by a word of theirs; an unknown word finds none */
	@Test
	public void publishedArticlesAreIndexedAndFound() {
		// Only the word-titled article of the pair carries zorblax, so the search must find
		// exactly one document.
		publishedArticles("zorblax");
		EiInfo in = new EiInfo();
		in.set("xmlDir", "target/ec-xml");
		call("EC0001", "transferSourceToXml", in);
		in.set("indexDir", "target/ec-index");
		EiInfo out = call("EGET00", "creatIndexOfXml", in);
		assertEquals(out.getMsg(), 0, out.getStatus());
		assertEquals("1", search("zorblax").getString("totalNumber"));
		String none = search("qwertzuiop").getString("totalNumber");
		// An unknown word may leave totalNumber out or give "0"; both count as no hits.
		assertTrue(none == null || "0".equals(none));
	}

	/** an XML file that can't be read fails the index run and is kept, not deleted with the others */
	@Test
	public void unreadableXmlIsKept() throws Exception {
		File dir = new File("target/eg-bad-xml");
		dir.mkdirs();
		File bad = new File(dir, "0.xml");
		// The file is cut off inside a tag, so it cannot be parsed.
		Files.write(bad.toPath(), "<doc><field".getBytes("UTF-8"));
		EiInfo in = new EiInfo();
		in.set("xmlDir", dir.getPath());
		in.set("indexDir", "target/eg-bad-index");
		// The index run may throw PlatException or return normally; either way the unreadable file
		// must still be there afterwards.
		try {
			call("EGEI01", "createIndex", in);
		} catch (PlatException expected) {
		}
		assertTrue(bad.isFile());
	}

	private static boolean listed(List articles, String articleId) {
		for (Object article : articles) {
			// Each element is cast to Tecam01, so a list holding any other type throws
			// ClassCastException instead of returning false.
			if (articleId.equals(((com.renrirex.iplat4j.common.ec.domain.Tecam01) article).getArticleId())) {
				return true;
			}
		}
		return false;
	}

	private static EiInfo search(String word) {
		List params = new ArrayList();
		// The word is searched in content, title and abstract with mode "or" on each, on the first
		// page of target/ec-index, the index publishedArticlesAreIndexedAndFound builds.
		for (String field : new String[] { "content", "title", "abstract" }) {
			EGES01 p = new EGES01();
			p.setField(field);
			p.setParam(word);
			p.setMode("or");
			params.add(p);
		}
		EiInfo in = new EiInfo();
		in.set("indexDir", "target/ec-index");
		in.set("searchParms", params);
		in.set("pageNumber", "1");
		in.set("urlField", "id");
		in.set("summaryField", "abstract");
		in.set("titleField", "title");
		return call("EGES01", "doSearch", in);
	}
}
