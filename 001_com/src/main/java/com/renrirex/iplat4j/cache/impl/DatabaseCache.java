/*
 * Stores serialized values in the TEPCA01 table behind the Map interface, one logical cache per
 * cacheEname, with a millisecond timestamp on each row. put serializes and compresses the value
 * through objectToString and inserts a new row. get and containsKey read the newest row whose
 * timestamp lies within expireTime of now, then touch that row so its expiry slides forward. size,
 * get and containsKey first call cleanExpiredEntryIfNecessary, which deletes expired rows at most
 * once per cleanInterval. init must run before get, put, remove or containsKey, because they
 * prepare the statements it builds.
 */
package com.renrirex.iplat4j.cache.impl;

import com.renrirex.iplat4j.core.sqldao.SqlDao;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DatabaseCache<V> implements Map<String, V>{

	private final static Logger logger = Logger.getLogger(DatabaseCache.class);
	
	private String cacheEname = "dbcache";
	private SqlDao sqlDao;
	private String platSchema = "iplat";
	/**
	 * Eight hours in milliseconds (8*3600*1000 = 28,800,000); rows older than now minus this are
	 * skipped by reads and deleted by the periodic clean.
	 */
	private long expireTime = 8*3600*1000;
	/**
	 * Ten minutes (10*60*1000 = 600,000 ms) between clean-up deletes.
	 */
	private long cleanInterval = 10*60*1000;
	/**
	 * Starts at construction time, so the first clean runs only after cleanInterval has passed
	 * since the instance was built.
	 */
	private long lastCheckTime = System.currentTimeMillis();
	
	public void setCacheEname(String cacheEname) {
		this.cacheEname = cacheEname;
	}

	public void setSqlDao(SqlDao sqlDao) {
		this.sqlDao = sqlDao;
	}
	
	public void setPlatSchema(String platSchema) {
		this.platSchema = platSchema;
	}
	
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	
	public void setCleanInterval(long cleanInterval) {
		this.cleanInterval = cleanInterval;
	}

	/**
	 * Static, so every instance shares the text that the most recent init call built from its own
	 * platSchema.
	 */
	private static String SQL_REMOVE;
	private static String SQL_PUT;
	private static String SQL_GET;
	private static String SQL_GET_TIMESTAMP;
	private static String SQL_TOUCH;
	
	/**
	 * Builds the parameterised statements from platSchema, so call it after setPlatSchema.
	 */
	public void init() {
		SQL_REMOVE = "DELETE FROM " + platSchema + ".TEPCA01 WHERE CACHE_ENAME = ? AND CACHE_KEY = ?";
		SQL_PUT = "INSERT INTO " + platSchema + ".TEPCA01 (CACHE_ENAME, CACHE_KEY, CACHE_VALUE, CACHE_TIMESTAMP)" +
				" VALUES(?, ?, ?, ?)";
		// A key can have several rows because put only inserts. Ordering by timestamp descending
		// makes the first row read the newest unexpired one.
		SQL_GET = "SELECT CACHE_TIMESTAMP, CACHE_VALUE FROM " + platSchema + ".TEPCA01 WHERE CACHE_ENAME = ? AND CACHE_KEY = ? AND CACHE_TIMESTAMP >= ? " +
				"ORDER BY CACHE_TIMESTAMP DESC";
		SQL_GET_TIMESTAMP = "SELECT CACHE_TIMESTAMP FROM " + platSchema + ".TEPCA01 WHERE CACHE_ENAME = ? AND CACHE_KEY = ? AND CACHE_TIMESTAMP >= ? " +
				"ORDER BY CACHE_TIMESTAMP DESC";
		// Also matches on the old timestamp, so only the row just read is restamped, while older
		// rows for the key keep aging.
		SQL_TOUCH = "UPDATE " + platSchema + ".TEPCA01 SET CACHE_TIMESTAMP = ? WHERE CACHE_ENAME = ? AND CACHE_KEY = ? AND CACHE_TIMESTAMP = ?";
	}
	
	/**
	 * Throttled delete of expired rows: with the default interval, any call within ten minutes of
	 * the last check does nothing. lastCheckTime is set in finally, so a failed delete also waits
	 * a full interval before it runs again.
	 */
	private void cleanExpiredEntryIfNecessary() {
		long now = System.currentTimeMillis();
		if (now - this.lastCheckTime > this.cleanInterval) {
			String SQL_CLEAN = "DELETE FROM " + platSchema + ".TEPCA01 WHERE CACHE_ENAME = '" + this.cacheEname + "' " +
					"AND CACHE_TIMESTAMP < '" + getCacheExpireTime() + "'";
			Connection con = sqlDao.getDbConnection();
			Statement st = null;
			try {
				st = con.createStatement();
				st.executeUpdate(SQL_CLEAN);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				this.lastCheckTime = now;
				try {
					if (st != null) {
						st.close();
					}
				}catch (SQLException e) {
					e.printStackTrace();
				}
				sqlDao.closeDbConnection(con);
			}
		}
	}
	
	/**
	 * Cutoff for expiry, formatted as yyyyMMddHHmmssSSS: with the eight-hour default, a call at
	 * 18:00:00.000 yields a cutoff of 10:00:00.000 the same day. Rows compare against it as text.
	 */
	private String getCacheExpireTime() {
		long now = System.currentTimeMillis();
		return DateUtils.toDateStr(new Date(now - this.expireTime), "yyyyMMddHHmmssSSS");
	}

	/**
	 * Counts distinct unexpired keys, not rows: the inner query groups by CACHE_KEY, so a key with
	 * three inserted rows counts once. It returns 0 for an empty result, and also when a
	 * SQLException is printed and swallowed.
	 */
	@Override
	public int size() {
		cleanExpiredEntryIfNecessary();
		String SQL_SIZE = "SELECT COUNT(1) from (SELECT CACHE_KEY, COUNT(CACHE_KEY) FROM " + platSchema + ".TEPCA01 WHERE CACHE_ENAME = '" + cacheEname + "'" +
						" AND CACHE_TIMESTAMP >= '" + getCacheExpireTime() + "' GROUP BY CACHE_KEY HAVING COUNT(CACHE_KEY) > 0)";
		Connection con = sqlDao.getDbConnection();
		Statement st = null;
		ResultSet rs = null;
		try {
			st = con.createStatement();
			rs = st.executeQuery(SQL_SIZE);
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try{
				if (rs != null) {
					rs.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null) {
					st.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			sqlDao.closeDbConnection(con);
		}
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return size() <= 0;
	}

	/**
	 * Reads only the newest unexpired timestamp for the key. On a hit it also touches that row, so
	 * checking a key extends its life just as get does.
	 */
	@Override
	public boolean containsKey(Object key) {
		cleanExpiredEntryIfNecessary();
		Connection con = sqlDao.getDbConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean containsKey = false;
		String timestamp = null;
		try {
			pst = con.prepareStatement(SQL_GET_TIMESTAMP);
			pst.setString(1, cacheEname);
			pst.setString(2, key == null ? null : key.toString());
			pst.setString(3, getCacheExpireTime());
			rs = pst.executeQuery();
			if (rs.next()) {
				containsKey = true;
				timestamp = rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try{
				if (rs != null) {
					rs.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (pst != null) {
					pst.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			sqlDao.closeDbConnection(con);
		}
		if (false == containsKey) {
			return false;
		} else {
			touch(key, timestamp);
			return true;
		}
	}
	
	/**
	 * Restamps the row with the current time. A failed update is only printed, so the caller still
	 * reports its hit.
	 */
	private void touch(Object key, String oldTimestamp) {
		Connection con = sqlDao.getDbConnection();
		PreparedStatement pst = null;
		try {
			pst = con.prepareStatement(SQL_TOUCH);
			pst.setString(1, DateUtils.curDateMselStr17());
			pst.setString(2, cacheEname);
			pst.setString(3, key == null ? null : key.toString());
			pst.setString(4, oldTimestamp);
			pst.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (pst != null) {
					pst.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			sqlDao.closeDbConnection(con);
		}
	}

	@Override
	public boolean containsValue(Object value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns null for a missing or expired key and also when decoding fails, so callers cannot
	 * tell these cases apart. The read and the touch each take their own connection.
	 */
	@Override
	public V get(Object key) {
		cleanExpiredEntryIfNecessary();
		Connection con = sqlDao.getDbConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean containsKey = false;
		String timestamp = null, value = null;
		try {
			pst = con.prepareStatement(SQL_GET);
			pst.setString(1, cacheEname);
			pst.setString(2, key == null ? null : key.toString());
			pst.setString(3, getCacheExpireTime());
			rs = pst.executeQuery();
			if (rs.next()) {
				containsKey = true;
				timestamp = rs.getString(1);
				value = rs.getString(2);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try{
				if (rs != null) {
					rs.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (pst != null) {
					pst.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			sqlDao.closeDbConnection(con);
		}
		if (false == containsKey) {
			return null;
		} else {
			touch(key, timestamp);
			return (V) stringToObject(value);
		}
	}
	
	/**
	 * Reverses objectToString: decompresses the stored text to bytes with
	 * StringUtils.decompressByte and reads one Java-serialized object. Any exception is printed
	 * and null is returned, and the debug log records the milliseconds spent.
	 */
	protected Object stringToObject(String value) {
		long s = System.currentTimeMillis();
		try {
			byte[] bytes = StringUtils.decompressByte(value);
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			ObjectInputStream is = new ObjectInputStream(in);
			return is.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (logger.isDebugEnabled()) {
				logger.debug("[DatabaseCache] convert string to object cost: [" + (System.currentTimeMillis() - s) +"]");
			}
		}
		return null;
	}
	
	/**
	 * Java-serializes the value, so it must be Serializable, and compresses the bytes into a
	 * string with StringUtils.compressByte. A result longer than 4000 characters is logged as an
	 * error but still returned. On an exception, null is returned.
	 */
	protected String objectToString(String key, Object value) {
		long s = System.currentTimeMillis();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(value);
			byte[] bytes = out.toByteArray();
			String string = StringUtils.compressByte(bytes);
			if (string.length() > 4000) {
				logger.error("[DatabaseCache] object's size[" + string.length() + " > 4000" + "] " +
						"is too large, can not store into database!" +
						"[key:" + key + " value:" + value + "]");
			}
			return string;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (logger.isDebugEnabled()) {
				logger.debug("[DatabaseCache] convert object to string cost: [" + (System.currentTimeMillis() - s) +"]");
			}
		}
		return null;
	}
	
	/**
	 * Inserts a new row rather than updating, so earlier rows for the key stay until they expire
	 * or are removed. Reads see the new value because it carries the latest timestamp. The
	 * returned previous value comes from a full get, which also touches the old row.
	 */
	@Override
	public V put(String key, V value) {
		V returnValue = get(key); // put实现中要保存返回值，与HashMap相同，因此效率较低，HashMap代码可作为参考
		Connection con = sqlDao.getDbConnection();
		PreparedStatement pst = null;
		try {
			pst = con.prepareStatement(SQL_PUT);
			pst.setString(1, cacheEname);
			pst.setString(2, key == null ? null : key.toString());
			pst.setString(3, objectToString(key, value));
			pst.setString(4, DateUtils.curDateMselStr17());
			pst.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (pst != null) {
					pst.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			sqlDao.closeDbConnection(con);
		}
		return returnValue;
	}

	/**
	 * Deletes every row for the key regardless of timestamp, after reading the current value
	 * through get so it can be returned.
	 */
	@Override
	public V remove(Object key) {
		V returnValue = get(key);
		Connection con = sqlDao.getDbConnection();
		PreparedStatement pst = null;
		try {
			pst = con.prepareStatement(SQL_REMOVE);
			pst.setString(1, cacheEname);
			pst.setString(2, key == null ? null : key.toString());
			pst.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (pst != null) {
					pst.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			sqlDao.closeDbConnection(con);
		}
		return returnValue;
	}

	@Override
	public void putAll(Map<? extends String, ? extends V> t) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Deletes every row under this cache name, expired or not, and leaves rows of other cache
	 * names in the same table alone.
	 */
	@Override
	public void clear() {
		String SQL_CLEAR = "DELETE FROM " + platSchema + ".TEPCA01 WHERE CACHE_ENAME = '" + cacheEname + "'";
		Connection con = sqlDao.getDbConnection();
		Statement st = null;
		try {
			st = con.createStatement();
			st.executeUpdate(SQL_CLEAR);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try{
				if (st != null) {
					st.close();
				}
			}catch (SQLException e) {
				e.printStackTrace();
			}
			sqlDao.closeDbConnection(con);
		}
	}

	@Override
	public Set<String> keySet() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<V> values() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<java.util.Map.Entry<String, V>> entrySet() {
		throw new UnsupportedOperationException();
	}

}
