package com.renrirex.iplat4j.core.mock;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 不连接数据库的PreparedStatement：只记录绑定的参数，getSql()返回参数已填入的SQL文本，用于日志与显示。
 * 执行及结果相关的方法不支持。
 */
public class MockPreparedStatement implements PreparedStatement {

	private final String sql;

	private final Map<Integer, Object> parameters = new HashMap<Integer, Object>();

	public MockPreparedStatement(String sql) {
		this.sql = sql;
	}

	/**
	 * SQL文本，按顺序将每个未在引号中的?替换为已绑定的参数值；未绑定的?保持不变
	 */
	public String getSql() {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		int index = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			}
			if (c == '?' && !quoted) {
				index++;
				if (parameters.containsKey(index)) {
					sb.append(format(parameters.get(index)));
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static String format(Object value) {
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		if (value instanceof byte[] || value instanceof InputStream || value instanceof Reader) {
			return "'<" + value.getClass().getSimpleName() + ">'";
		}
		return "'" + value.toString().replace("'", "''") + "'";
	}

	private void set(int index, Object value) {
		parameters.put(index, value);
	}

	private static SQLException unsupported() {
		return new SQLFeatureNotSupportedException("MockPreparedStatement does not execute SQL");
	}

	public void addBatch() throws SQLException { }
	public void addBatch(String arg0) throws SQLException { }
	public void cancel() throws SQLException { }
	public void clearBatch() throws SQLException { }
	public void clearParameters() throws SQLException { parameters.clear(); }
	public void clearWarnings() throws SQLException { }
	public void closeOnCompletion() throws SQLException { }
	public void close() throws SQLException { }
	public int[] executeBatch() throws SQLException { throw unsupported(); }
	public ResultSet executeQuery() throws SQLException { throw unsupported(); }
	public ResultSet executeQuery(String arg0) throws SQLException { throw unsupported(); }
	public int executeUpdate() throws SQLException { throw unsupported(); }
	public int executeUpdate(String arg0, int[] arg1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String arg0, String[] arg1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String arg0, int arg1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String arg0) throws SQLException { throw unsupported(); }
	public boolean execute() throws SQLException { throw unsupported(); }
	public boolean execute(String arg0, int[] arg1) throws SQLException { throw unsupported(); }
	public boolean execute(String arg0, String[] arg1) throws SQLException { throw unsupported(); }
	public boolean execute(String arg0, int arg1) throws SQLException { throw unsupported(); }
	public boolean execute(String arg0) throws SQLException { throw unsupported(); }
	public Connection getConnection() throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public int getFetchSize() throws SQLException { throw unsupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
	public int getMaxFieldSize() throws SQLException { throw unsupported(); }
	public int getMaxRows() throws SQLException { throw unsupported(); }
	public ResultSetMetaData getMetaData() throws SQLException { throw unsupported(); }
	public boolean getMoreResults() throws SQLException { throw unsupported(); }
	public boolean getMoreResults(int arg0) throws SQLException { throw unsupported(); }
	public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
	public int getQueryTimeout() throws SQLException { throw unsupported(); }
	public int getResultSetConcurrency() throws SQLException { throw unsupported(); }
	public int getResultSetHoldability() throws SQLException { throw unsupported(); }
	public int getResultSetType() throws SQLException { throw unsupported(); }
	public ResultSet getResultSet() throws SQLException { throw unsupported(); }
	public int getUpdateCount() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
	public boolean isClosed() throws SQLException { throw unsupported(); }
	public boolean isPoolable() throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> arg0) throws SQLException { throw unsupported(); }
	public void setArray(int index, Array x) throws SQLException { set(index, x); }
	public void setAsciiStream(int index, InputStream x, int arg2) throws SQLException { set(index, x); }
	public void setAsciiStream(int index, InputStream x, long arg2) throws SQLException { set(index, x); }
	public void setAsciiStream(int index, InputStream x) throws SQLException { set(index, x); }
	public void setBigDecimal(int index, BigDecimal x) throws SQLException { set(index, x); }
	public void setBinaryStream(int index, InputStream x, int arg2) throws SQLException { set(index, x); }
	public void setBinaryStream(int index, InputStream x, long arg2) throws SQLException { set(index, x); }
	public void setBinaryStream(int index, InputStream x) throws SQLException { set(index, x); }
	public void setBlob(int index, InputStream x, long arg2) throws SQLException { set(index, x); }
	public void setBlob(int index, InputStream x) throws SQLException { set(index, x); }
	public void setBlob(int index, Blob x) throws SQLException { set(index, x); }
	public void setBoolean(int index, boolean x) throws SQLException { set(index, x); }
	public void setByte(int index, byte x) throws SQLException { set(index, x); }
	public void setBytes(int index, byte[] x) throws SQLException { set(index, x); }
	public void setCharacterStream(int index, Reader x, int arg2) throws SQLException { set(index, x); }
	public void setCharacterStream(int index, Reader x, long arg2) throws SQLException { set(index, x); }
	public void setCharacterStream(int index, Reader x) throws SQLException { set(index, x); }
	public void setClob(int index, Reader x, long arg2) throws SQLException { set(index, x); }
	public void setClob(int index, Reader x) throws SQLException { set(index, x); }
	public void setClob(int index, Clob x) throws SQLException { set(index, x); }
	public void setCursorName(String arg0) throws SQLException { }
	public void setDate(int index, Date x, Calendar arg2) throws SQLException { set(index, x); }
	public void setDate(int index, Date x) throws SQLException { set(index, x); }
	public void setDouble(int index, double x) throws SQLException { set(index, x); }
	public void setEscapeProcessing(boolean arg0) throws SQLException { }
	public void setFetchDirection(int index) throws SQLException { }
	public void setFetchSize(int index) throws SQLException { }
	public void setFloat(int index, float x) throws SQLException { set(index, x); }
	public void setInt(int index, int x) throws SQLException { set(index, x); }
	public void setLong(int index, long x) throws SQLException { set(index, x); }
	public void setMaxFieldSize(int index) throws SQLException { }
	public void setMaxRows(int index) throws SQLException { }
	public void setNCharacterStream(int index, Reader x, long arg2) throws SQLException { set(index, x); }
	public void setNCharacterStream(int index, Reader x) throws SQLException { set(index, x); }
	public void setNClob(int index, Reader x, long arg2) throws SQLException { set(index, x); }
	public void setNClob(int index, Reader x) throws SQLException { set(index, x); }
	public void setNClob(int index, NClob x) throws SQLException { set(index, x); }
	public void setNString(int index, String x) throws SQLException { set(index, x); }
	public void setNull(int index, int x, String arg2) throws SQLException { set(index, null); }
	public void setNull(int index, int x) throws SQLException { set(index, null); }
	public void setObject(int index, Object x, int arg2, int arg3) throws SQLException { set(index, x); }
	public void setObject(int index, Object x, int arg2) throws SQLException { set(index, x); }
	public void setObject(int index, Object x) throws SQLException { set(index, x); }
	public void setPoolable(boolean arg0) throws SQLException { }
	public void setQueryTimeout(int index) throws SQLException { }
	public void setRef(int index, Ref x) throws SQLException { set(index, x); }
	public void setRowId(int index, RowId x) throws SQLException { set(index, x); }
	public void setSQLXML(int index, SQLXML x) throws SQLException { set(index, x); }
	public void setShort(int index, short x) throws SQLException { set(index, x); }
	public void setString(int index, String x) throws SQLException { set(index, x); }
	public void setTime(int index, Time x, Calendar arg2) throws SQLException { set(index, x); }
	public void setTime(int index, Time x) throws SQLException { set(index, x); }
	public void setTimestamp(int index, Timestamp x, Calendar arg2) throws SQLException { set(index, x); }
	public void setTimestamp(int index, Timestamp x) throws SQLException { set(index, x); }
	public void setURL(int index, URL x) throws SQLException { set(index, x); }
	public void setUnicodeStream(int index, InputStream x, int arg2) throws SQLException { set(index, x); }
	public <T> T unwrap(Class<T> arg0) throws SQLException { throw unsupported(); }
}
