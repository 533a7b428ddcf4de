/*
 * Collects the parameters bound to a PreparedStatement, with no database behind it, and renders
 * the SQL text with those values inlined so the statement can be shown or logged as it would run.
 * Each setter stores its value by parameter index in one map, replacing any earlier value at that
 * index. getSql then walks the SQL text and fills the placeholders in order. Methods that would
 * run a statement or read results throw SQLFeatureNotSupportedException, and configuration and
 * lifecycle methods do nothing.
 */
package com.renrirex.iplat4j.logging.util;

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
 * 只记录参数值的PreparedStatement：getSql()返回以参数值替换'?'后的SQL文本，用于显示和日志，不访问数据库
 */
public class MockPreparedStatement implements PreparedStatement {

	/**
	 * The SQL text with JDBC '?' placeholders, fixed at construction.
	 */
	private String sql;

	/**
	 * Maps the 1-based parameter index, as an Integer, to the bound value; a plain HashMap, so an
	 * instance should be used by one thread at a time.
	 */
	private Map parameters = new HashMap();

	public MockPreparedStatement(String sql) {
		this.sql = sql;
	}

	/**
	 * 依次以参数值替换引号外的'?'：字符串、日期类型加单引号，null为null，其余用toString()
	 */
	public String getSql() {
		// Each single quote flips the quoted flag, so an escaped '' inside a literal flips it
		// twice and leaves it unchanged. Only a '?' outside quotes counts, and the running index
		// starts at 1 to match the setters. Example: for "a = ? and b = '?' and c = ?" with
		// setString(1, "O'Neil") and setInt(2, 5), the quoted '?' is copied as is, the first
		// unquoted one becomes 'O''Neil' and the second becomes 5.
		StringBuffer buffer = new StringBuffer();
		boolean quoted = false;
		int index = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			}
			if (c == '?' && !quoted) {
				index++;
				// A placeholder with no recorded value gets null from the map and renders as null,
				// the same as one bound through setNull.
				buffer.append(toText(parameters.get(Integer.valueOf(index))));
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Numbers and Booleans are written bare. Everything else, including dates and timestamps, is
	 * written as its toString() inside single quotes, with each embedded quote doubled as SQL
	 * literals require.
	 */
	private static String toText(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		return "'" + value.toString().replaceAll("'", "''") + "'";
	}

	/**
	 * Primitive setters such as setInt or setBoolean are autoboxed at the call, so toText sees an
	 * Integer or a Boolean for them and writes them without quotes.
	 */
	private void record(int index, Object value) {
		parameters.put(Integer.valueOf(index), value);
	}

	/**
	 * Returned rather than thrown, so callers can write "throw unsupported()"; this lets methods
	 * that declare a return value compile without a dummy return.
	 */
	private static SQLException unsupported() {
		return new SQLFeatureNotSupportedException("MockPreparedStatement");
	}

	/**
	 * Empties the map, so every placeholder renders as null until it is set again.
	 */
	public void clearParameters() throws SQLException { parameters.clear(); }
	/**
	 * Length, Calendar, target SQL type and scale arguments in these overloads are ignored; only
	 * the value is kept.
	 */
	public void setArray(int index, Array x) throws SQLException { record(index, x); }
	public void setAsciiStream(int index, InputStream x) throws SQLException { record(index, x); }
	public void setAsciiStream(int index, InputStream x, int p2) throws SQLException { record(index, x); }
	public void setAsciiStream(int index, InputStream x, long p2) throws SQLException { record(index, x); }
	public void setBigDecimal(int index, BigDecimal x) throws SQLException { record(index, x); }
	public void setBinaryStream(int index, InputStream x) throws SQLException { record(index, x); }
	public void setBinaryStream(int index, InputStream x, int p2) throws SQLException { record(index, x); }
	public void setBinaryStream(int index, InputStream x, long p2) throws SQLException { record(index, x); }
	public void setBlob(int index, InputStream x) throws SQLException { record(index, x); }
	public void setBlob(int index, InputStream x, long p2) throws SQLException { record(index, x); }
	public void setBlob(int index, Blob x) throws SQLException { record(index, x); }
	public void setBoolean(int index, boolean x) throws SQLException { record(index, x); }
	public void setByte(int index, byte x) throws SQLException { record(index, x); }
	public void setBytes(int index, byte[] x) throws SQLException { record(index, x); }
	public void setCharacterStream(int index, Reader x) throws SQLException { record(index, x); }
	public void setCharacterStream(int index, Reader x, int p2) throws SQLException { record(index, x); }
	public void setCharacterStream(int index, Reader x, long p2) throws SQLException { record(index, x); }
	public void setClob(int index, Reader x) throws SQLException { record(index, x); }
	public void setClob(int index, Reader x, long p2) throws SQLException { record(index, x); }
	public void setClob(int index, Clob x) throws SQLException { record(index, x); }
	public void setDate(int index, Date x) throws SQLException { record(index, x); }
	public void setDate(int index, Date x, Calendar p2) throws SQLException { record(index, x); }
	public void setDouble(int index, double x) throws SQLException { record(index, x); }
	public void setFloat(int index, float x) throws SQLException { record(index, x); }
	public void setInt(int index, int x) throws SQLException { record(index, x); }
	public void setLong(int index, long x) throws SQLException { record(index, x); }
	public void setNCharacterStream(int index, Reader x) throws SQLException { record(index, x); }
	public void setNCharacterStream(int index, Reader x, long p2) throws SQLException { record(index, x); }
	public void setNClob(int index, Reader x) throws SQLException { record(index, x); }
	public void setNClob(int index, Reader x, long p2) throws SQLException { record(index, x); }
	public void setNClob(int index, NClob x) throws SQLException { record(index, x); }
	public void setNString(int index, String x) throws SQLException { record(index, x); }
	/**
	 * The SQL type code is dropped; null is recorded so that getSql writes null.
	 */
	public void setNull(int index, int x) throws SQLException { record(index, null); }
	public void setNull(int index, int x, String p2) throws SQLException { record(index, null); }
	public void setObject(int index, Object x) throws SQLException { record(index, x); }
	public void setObject(int index, Object x, int p2) throws SQLException { record(index, x); }
	public void setObject(int index, Object x, int p2, int p3) throws SQLException { record(index, x); }
	public void setRef(int index, Ref x) throws SQLException { record(index, x); }
	public void setRowId(int index, RowId x) throws SQLException { record(index, x); }
	public void setSQLXML(int index, SQLXML x) throws SQLException { record(index, x); }
	public void setShort(int index, short x) throws SQLException { record(index, x); }
	public void setString(int index, String x) throws SQLException { record(index, x); }
	public void setTime(int index, Time x) throws SQLException { record(index, x); }
	public void setTime(int index, Time x, Calendar p2) throws SQLException { record(index, x); }
	public void setTimestamp(int index, Timestamp x) throws SQLException { record(index, x); }
	public void setTimestamp(int index, Timestamp x, Calendar p2) throws SQLException { record(index, x); }
	public void setURL(int index, URL x) throws SQLException { record(index, x); }
	public void setUnicodeStream(int index, InputStream x, int p2) throws SQLException { record(index, x); }

	/**
	 * Anything that would execute SQL, read results or metadata, unwrap, or report statement state
	 * throws instead of returning an invented value.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException { throw unsupported(); }
	public boolean execute() throws SQLException { throw unsupported(); }
	public boolean execute(String p0) throws SQLException { throw unsupported(); }
	public boolean execute(String p0, int p1) throws SQLException { throw unsupported(); }
	public boolean execute(String p0, int[] p1) throws SQLException { throw unsupported(); }
	public boolean execute(String p0, String[] p1) throws SQLException { throw unsupported(); }
	public boolean getMoreResults() throws SQLException { throw unsupported(); }
	public boolean getMoreResults(int p0) throws SQLException { throw unsupported(); }
	public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
	public boolean isClosed() throws SQLException { throw unsupported(); }
	public boolean isPoolable() throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> p0) throws SQLException { throw unsupported(); }
	public int executeUpdate() throws SQLException { throw unsupported(); }
	public int executeUpdate(String p0) throws SQLException { throw unsupported(); }
	public int executeUpdate(String p0, int p1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String p0, int[] p1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String p0, String[] p1) throws SQLException { throw unsupported(); }
	public int getFetchDirection() throws SQLException { throw unsupported(); }
	public int getFetchSize() throws SQLException { throw unsupported(); }
	public int getMaxFieldSize() throws SQLException { throw unsupported(); }
	public int getMaxRows() throws SQLException { throw unsupported(); }
	public int getQueryTimeout() throws SQLException { throw unsupported(); }
	public int getResultSetConcurrency() throws SQLException { throw unsupported(); }
	public int getResultSetHoldability() throws SQLException { throw unsupported(); }
	public int getResultSetType() throws SQLException { throw unsupported(); }
	public int getUpdateCount() throws SQLException { throw unsupported(); }
	public int[] executeBatch() throws SQLException { throw unsupported(); }
	public Connection getConnection() throws SQLException { throw unsupported(); }
	public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
	public ResultSet executeQuery() throws SQLException { throw unsupported(); }
	public ResultSet executeQuery(String p0) throws SQLException { throw unsupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
	public ResultSet getResultSet() throws SQLException { throw unsupported(); }
	public ResultSetMetaData getMetaData() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	/**
	 * Batch, cancel, close and statement settings are accepted and ignored; close does not clear
	 * the recorded parameters, so getSql still works afterwards.
	 */
	public void addBatch() throws SQLException { }
	public void addBatch(String p0) throws SQLException { }
	public void cancel() throws SQLException { }
	public void clearBatch() throws SQLException { }
	public void clearWarnings() throws SQLException { }
	public void close() throws SQLException { }
	public void closeOnCompletion() throws SQLException { }
	public void setCursorName(String p0) throws SQLException { }
	public void setEscapeProcessing(boolean p0) throws SQLException { }
	public void setFetchDirection(int p0) throws SQLException { }
	public void setFetchSize(int p0) throws SQLException { }
	public void setMaxFieldSize(int p0) throws SQLException { }
	public void setMaxRows(int p0) throws SQLException { }
	public void setPoolable(boolean p0) throws SQLException { }
	public void setQueryTimeout(int p0) throws SQLException { }
}
