/*
 * Runs Updater and UpdaterForEhr against a fake JDBC connection built from dynamic proxies, then
 * checks the SQL script they write. The connection proxy hands out statements whose executeQuery
 * answers from USERS or ORGS by matching the SQL text, and every other call returns null. One test
 * compares the whole script line by line, one makes statement creation fail, and one loads both
 * scripts into a local MySQL database inside a rolled-back transaction.
 */
package com.renrirex.epass2.update;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The migration script that Updater writes through SQLScriptFileHandler from the ePass2 rows it
 * reads: users with quoted values, and the org tree rebuilt from nested-set rows (FLEFT order,
 * descendant count) into parent names and sort indexes, one block per table, ending in commit.
 */
public class UpdaterScriptTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** ePass2 users: FLOGINNAME .. FVALIDFLAG, then ORG_CODE (Updater) or FUSERID (UpdaterForEhr) */
	private static final Object[][] USERS = {
		{"o'neil", "O'Neil", "pw", null, "110", null, null, null, null, null, null, null, 1, 12}};

	/** ePass2 orgs in FLEFT order: label, name, desc, fax, phone, postal code, location, descendants */
	private static final Object[][] ORGS = {
		{"A", "Org A", null, null, null, null, null, 2},
		{"B", "Org B", null, null, null, null, null, 1},
		{"C", "Org C", null, null, null, null, null, 0},
		{"iplat4j", "Platform", "top", null, null, null, null, 0}};

	/**
	 * The table is chosen by a fragment of the query text; any other query gets a result with no
	 * rows.
	 */
	private static Object rows(String sql) {
		Object[][] rows = sql.contains("FROM T_EPS_USER A ") ? USERS
				: sql.contains("FROM T_EPS_ORG WHERE") ? ORGS : new Object[0][];
		// A one-element array serves as the cursor, since the lambda can only capture an
		// effectively final variable; it starts at -1 so the first next() moves to row 0.
		int[] at = {-1};
		return Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] {ResultSet.class}, (p, m, a) -> {
			switch (m.getName()) {
			case "next":
				return ++at[0] < rows.length;
			case "getString":
				// JDBC column indexes start at 1, hence the -1.
				Object v = rows[at[0]][(Integer) a[0] - 1];
				return v == null ? null : v.toString();
			case "getInt":
				return ((Number) rows[at[0]][(Integer) a[0] - 1]).intValue();
			default:
				return null;
			}
		});
	}

	private static Connection connection() {
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class}, (p, m, a) -> {
			if (m.getName().equals("createStatement")) {
				return Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class[] {Statement.class},
						(s, sm, sa) -> sm.getName().equals("executeQuery") ? rows((String) sa[0]) : null);
			}
			// A PreparedStatement receives its SQL at prepareStatement rather than at
			// executeQuery, so the SQL is captured here and used when the query runs.
			if (m.getName().equals("prepareStatement")) {
				String sql = (String) a[0];
				return Proxy.newProxyInstance(PreparedStatement.class.getClassLoader(), new Class[] {PreparedStatement.class},
						(s, sm, sa) -> sm.getName().equals("executeQuery") ? rows(sql) : null);
			}
			return null;
		});
	}

	@Test
	public void scriptHoldsQuotedUsersAndTheRebuiltOrgTree() throws Exception {
		File script = new File(folder.getRoot(), "update.sql");
		Updater updater = new Updater();
		updater.setConnectionProvider(UpdaterScriptTest::connection);
		updater.setSQLHandler(new SQLScriptFileHandler(script.getPath()));
		updater.prepare();
		updater.finish();

		List<String> lines = Files.readAllLines(script.toPath(), StandardCharsets.UTF_8);
		// The expected lines show the nested set turned into a chain: A, with 2 descendants, is
		// the parent of B, and B, with 1, is the parent of C. The quote in o'neil is doubled, and
		// null values become empty strings.
		String tree = "INSERT INTO IPLAT.T_ES_AUTHZ_TREE(name,display_name,desc_info,sort_index,parent_name,attribute,property,ext1,ext2) VALUES(";
		assertEquals(Arrays.asList(
				"/* T_ES_USER */",
				"INSERT INTO IPLAT.T_ES_USER (name,display_name,coded_password,desc_info,id_number,email,home_phone,mobile_phone,"
						+ "business_phone,create_date,expire_date,pwd_expire_date,valid,org_code,sort_index) "
						+ "VALUES('o''neil','O''Neil','pw','','110','','','','','','','',1,'12',1);",
				"/* T_ES_USERSET */",
				"/* T_ES_USERSET_MEMBER */",
				"/* T_ES_AUTHORIZATION */",
				"/* T_ES_AUTHZ_TREE */",
				tree + "'A','Org A','',0,'','','','','');",
				tree + "'B','Org B','',0,'A','','','','');",
				tree + "'C','Org C','',0,'B','','','','');",
				tree + "'iplat','Platform','top',1,'','','','','');",
				"/* T_ES_ROLE */",
				"/* TES01 */",
				"commit;"), lines);
	}

	/** a read that fails stops the migration instead of writing a script without its rows */
	@Test(expected = RuntimeException.class)
	public void aFailedReadStopsTheMigration() {
		Updater updater = new Updater();
		updater.setConnectionProvider(() -> (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
				(p, m, a) -> {
					// Both createStatement and prepareStatement end in Statement, so every query
					// fails before any row is read.
					if (m.getName().endsWith("Statement")) {
						throw new SQLException("gone");
					}
					return null;
				}));
		updater.setSQLHandler(new SQLScriptFileHandler(new File(folder.getRoot(), "update.sql").getPath()));
		updater.prepare();
	}

	/** both tools' scripts load into the program's database (db/start.sh), in a transaction that is rolled back */
	@Test
	public void bothScriptsLoadIntoTheProgramsDatabase() throws Exception {
		File plain = new File(folder.getRoot(), "update.sql");
		File ehr = new File(folder.getRoot(), "updateehr.sql");
		Updater updater = new Updater();
		updater.setConnectionProvider(UpdaterScriptTest::connection);
		updater.setSQLHandler(new SQLScriptFileHandler(plain.getPath()));
		updater.prepare();
		updater.finish();
		UpdaterForEhr forEhr = new UpdaterForEhr();
		forEhr.setConnectionProvider(UpdaterScriptTest::connection);
		forEhr.setSQLHandler(new SQLScriptFileHandler(ehr.getPath()));
		forEhr.prepare();
		forEhr.finish();

		// The database port comes from the IPLAT4J_DB_PORT environment variable, or 3307 when it
		// is unset.
		String port = System.getenv().getOrDefault("IPLAT4J_DB_PORT", "3307");
		try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:" + port + "/iplat", "root", "")) {
			db.setAutoCommit(false);
			for (File script : new File[] {plain, ehr}) {
				int loaded = 0;
				try (Statement st = db.createStatement()) {
					for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
						if (line.startsWith("INSERT")) {
							// Only INSERT lines run, each without its trailing semicolon; header
							// comments and the commit line are skipped.
							loaded += st.executeUpdate(line.substring(0, line.length() - 1));
						}
					}
				} finally {
					// Rolling back in finally leaves the database unchanged even when an insert
					// fails.
					db.rollback();
				}
				// The plain script should insert 5 rows, the single user plus four tree nodes, and
				// the EHR script 6.
				assertEquals(script.getName(), script == plain ? 5 : 6, loaded);
			}
		}
	}
}
