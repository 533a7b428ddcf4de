/*
 * Static pass-through to the platform SQL Dao: each method looks the Dao up again from DaoFactory
 * and forwards the statement id and parameter unchanged, returning its row list, count or
 * affected-row number.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.platform.core.security.base.DaoFactory;

import java.util.List;

public class DaoAccess {

	public static Dao getDao(){
		return DaoFactory.getPlatSqlDao();
	}
	
    public static List query(String sqlId, Object parameter){
    	return getDao().query(sqlId, parameter);
    }
    /**
     * The offset and limit are handed to the Dao for paging.
     */
    public static List query(String sqlId, Object parameter, int offset, int limit){
    	return getDao().query(sqlId, parameter, offset, limit);    	
    }
    public static int count(String sqlId, Object parameter){
    	return getDao().count(sqlId, parameter);
    }
    public static void insert(String statement, Object param) {
    	getDao().insert(statement, param);
    }
    public static int update(String statement, Object param){
    	return getDao().update(statement, param);
    }    
    public static int delete(String statement, Object param){
    	return getDao().delete(statement, param);
    }	
	
}
