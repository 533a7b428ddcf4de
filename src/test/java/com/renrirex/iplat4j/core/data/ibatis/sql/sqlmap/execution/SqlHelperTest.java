package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.mock.MockPreparedStatement;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.dao.Dao;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The database paging of the newer line's SqlMapDao (autoLimit/autoCount): on MySQL the page is cut
 * by LIMIT/OFFSET placeholders bound after the statement's own parameters, the total by a count_
 * wrapper.
 */
public class SqlHelperTest {

	@Test
	public void mysqlPageIsBoundAfterTheStatementParameters() throws Exception {
		String sql = SqlHelper.getLimitSQL("MySQL", "SELECT * FROM t WHERE a = ?", 4, 2);
		MockPreparedStatement ps = new MockPreparedStatement(sql);
		Object[] parameters = { "x" };
		ps.setString(1, "x");
		SqlHelper.prepareParameter("MySQL", parameters, 4, 2, ps);

		assertEquals("SELECT * FROM t WHERE a = 'x' LIMIT 2 OFFSET 4", ps.getSql());
		assertEquals(true, SqlHelper.supportOffset("MySQL"));
		assertEquals("SELECT COUNT(1) count_ FROM (SELECT * FROM t) T_COUNT_", SqlHelper.getCountSql("SELECT * FROM t", "MySQL"));
	}

	/** a statement that is no insert, update or delete (EDMD90's drop of a form's table) runs through the DAO and is traced */
	@Test
	public void statementWithoutInsertUpdateOrDeleteRuns() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
		jdbc.execute("CREATE TABLE IF NOT EXISTS TSDROP97 (ID INT)");
		Map<String, Object> table = new HashMap<String, Object>();
		table.put("tableName", "TSDROP97");
		((Dao) SpringApplicationContext.getBean("dao")).update("tedmd90.deleteDataTable", table);
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = 'TSDROP97'", Integer.class).intValue());
	}
}
