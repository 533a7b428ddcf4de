/*
 * Makes the logging package's mock statement available in the core.mock package and passes the SQL
 * text to it as given.
 */
package com.renrirex.iplat4j.core.mock;

/**
 * 不连接数据库的PreparedStatement：getSql()返回参数已填入的SQL文本，用于日志与显示
 * (实现同com.renrirex.iplat4j.logging.util.MockPreparedStatement)
 */
public class MockPreparedStatement extends com.renrirex.iplat4j.logging.util.MockPreparedStatement {

	public MockPreparedStatement(String sql) {
		super(sql);
	}
}
