package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.mock.MockPreparedStatement;

import org.junit.Test;

/**
 * The database paging of the newer line's SqlMapDao (autoLimit/autoCount): on MySQL the page is cut
 * by LIMIT/OFFSET placeholders bound after the statement's own parameters, the total by a count_
 * wrapper.
 */
public class SqlHelperTest {

	@Test
	public void mysqlPageIsBoundAfterTheStatementParameters() throws Exception {
		// offset 4, limit 2: skip four rows, take the next two.
		String sql = SqlHelper.getLimitSQL("MySQL", "SELECT * FROM t WHERE a = ?", 4, 2);
		MockPreparedStatement ps = new MockPreparedStatement(sql);
		Object[] parameters = { "x" };
		ps.setString(1, "x");
		// the page values follow the statement's own parameter, as placeholders 2 and 3.
		SqlHelper.prepareParameter("MySQL", parameters, 4, 2, ps);

		assertEquals("SELECT * FROM t WHERE a = 'x' LIMIT 2 OFFSET 4", ps.getSql());
		assertEquals(true, SqlHelper.supportOffset("MySQL"));
		// the count wraps the whole statement, so its own WHERE and joins still apply.
		assertEquals("SELECT COUNT(1) count_ FROM (SELECT * FROM t) T_COUNT_", SqlHelper.getCountSql("SELECT * FROM t", "MySQL"));
	}
}
