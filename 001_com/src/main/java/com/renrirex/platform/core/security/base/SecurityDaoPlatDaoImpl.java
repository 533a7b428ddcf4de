/*
 * Runs the security module's insert, update, delete and query statements against the DAO from
 * DaoFactory.getPlatSqlDao(), turning a null parameter into an empty map first. Insert and update
 * pass through the two-argument addSchema, which stamps creator or revisor audit fields only for
 * the Userset insert and update statements. Delete and both queries use the one-argument form and
 * add nothing. Each failure is printed, passed to logSql, and rethrown wrapped in a new
 * RuntimeException, even when it already was one.
 */
package com.renrirex.platform.core.security.base;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于Security框架的DAO操作，基于[platform]数据库。 所有的Security对象，进行db操作，都通过这个类来完成 如果要
 * 修改所有安全框架对象的db操作，在此处修改即可。
 */
public class SecurityDaoPlatDaoImpl implements ISecurityDao {
	/**
	 * 插入操作
	 */
	public void insert(String sqlName, Object param) {
		try {
			DaoFactory.getPlatSqlDao().insert(sqlName, this.addSchema(sqlName, param));
		} catch (Exception e) {
			e.printStackTrace();
			logSql(sqlName, param);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 更新操作
	 */
	public void update(String sqlName, Object param) {
		try {
			DaoFactory.getPlatSqlDao().update(sqlName, this.addSchema(sqlName, param));
		} catch (Exception e) {
			e.printStackTrace();
			logSql(sqlName, param);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 删除操作
	 */
	public void delete(String sqlName, Object param) {
		try {
			DaoFactory.getPlatSqlDao().delete(sqlName, this.addSchema(param));
		} catch (Exception e) {
			e.printStackTrace();
			logSql(sqlName, param);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 查询操作，如果出现异常，在控制台进行打印后抛出
	 * 
	 * @param sqlName
	 * @param param
	 * @param offset
	 * @param limit
	 * @return List
	 */
	public List queryForList(String sqlName, Object param, int offset, int limit) {
		try {
			if(limit<0){
				// A negative limit such as -1 is replaced by this fixed value before the query;
				// zero and positive limits pass through unchanged.
				limit=-999999;
			}
			return DaoFactory.getPlatSqlDao().query(sqlName, this.addSchema(param), offset, limit);
		} catch (Exception e) {
			e.printStackTrace();
			logSql(sqlName, param);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 查询操作，如果出现异常，在控制台进行打印后抛出
	 * 
	 * @param sqlName
	 * @param param
	 * @return Object
	 */
	public Object queryForObject(String sqlName, Object param) {
		// The cast happens outside the try, so if the DAO is not a SqlMapDao the
		// ClassCastException reaches the caller without being printed or wrapped.
		SqlMapDao platSqlDao = (SqlMapDao)DaoFactory.getPlatSqlDao();
		try {
			// Asking for at most one row from offset 0 means several matches yield the first row
			// rather than an error, and no match yields null.
			List list = platSqlDao.query(sqlName, this.addSchema(param), 0, 1);
			if (list.isEmpty()) {
				return null;
			} else {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logSql(sqlName, param);
			throw new RuntimeException(e);
		}
	}

	private void logSql(String sqlName, Object param) {
	}
	
	private Map addSchema(Object param) {
		if (param == null) {
			param = new HashMap();
		}
		return (Map) param;
	}

	/**
	 * A non-null param must be a Map, otherwise the cast throws ClassCastException inside the try
	 * and it is rethrown to the caller. The caller's map is modified in place.
	 */
	private Map addSchema(String sqlName, Object param) {
		if (param == null) {
			param = new HashMap();
		}
		Map p = (Map) param;
		// 加入审计信息
		String user = UserSession.getLoginName();
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		// The result is a 14-digit, second-precision timestamp in the default time zone.
		SimpleDateFormat s_time=new SimpleDateFormat("yyyyMMddHHmmss");
		String time=s_time.format(new Date());
		if("Userset.Insert".equals(sqlName)){
			p.put("rec_creator", user);
			p.put("rec_create_time", time);
		}else if("Userset.Update".equals(sqlName)){
			p.put("rec_revisor", user);
			p.put("rec_revise_time", time);
		}
		return p;
	}
}
