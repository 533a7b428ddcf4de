/*
 * Static helpers around the EIIT00 item dictionary and the current database. They look up an item
 * by its attributes, insert it with the next free sequence number when absent, and read the
 * database product name from a connection. Dao beans are fetched from the Spring context on each
 * call rather than held in fields.
 */
package com.renrirex.iplat4j.ei.it.util;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDaoLogProxy;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;

public class EIITUtils {
	
	// 流水序列号
	public static final int ITEM_SEQ = 100;
	
	// 获取Dao层
	private static Dao getDao() {
		return (Dao) PlatApplicationContext.getBean("dao");
	}
	
	/**
	 * 判断元素当前的状态是否可以进行变更
	 * return ：-1 不能进行变更
	 */
	public static int checkItemStatus(EIIT00 dict){
		int result = -1;
		return result;
	}
	
	// 是否存在元素记录
	public static boolean isExistItem(EIIT00 dict){
		// On a match the first row's itemSeq is copied into dict, which handleItemAdd relies on to
		// return the existing number.
		List list = getDao().query("EIIT00.getExistItem", dict);
		if(list == null || list.size() == 0){
			return false;
		} else {
			dict.setItemSeq(((EIIT00) list.get(0)).getItemSeq());
			return true;
		}
		
	}
	
	// 处理新增情况
	public static int handleItemAdd(EIIT00 dict){
		// 存在则直接返回该流水号
		int seq = -1;
		// Either branch leaves the number in dict, so the final return serves both: an existing
		// item keeps its sequence, while a new one gets getItemSeq() and is inserted with the
		// current user as creator, single-space revisor fields and an upper-cased English name.
		if(isExistItem(dict)){
			seq = dict.getItemSeq();
		} else {
			seq = getItemSeq();
			String userName = String.valueOf(UserSession.getLoginName());
			dict.setItemSeq(seq);
			dict.setRecCreator(userName);
			dict.setRecCreateTime(DateUtils.curDateTimeStr14());
			dict.setRecRevisor(" "); 
			dict.setRecReviseTime(" ");
			dict.setItemEname(dict.getItemEname().toUpperCase());
			getDao().insert("teiit00.insert", dict);
		}
		return dict.getItemSeq();
	}
	
	// 获取流水号
	public static int getItemSeq(){
		int seq = ITEM_SEQ;
		// The first result element is read as an integer: a stored 250 yields 251, while null or
		// 42 leaves 100.
		List lst = getDao().query("EIIT00.queryItemSeq", "");
		if(lst.get(0) != null && Integer.parseInt(lst.get(0).toString()) >= seq){
			seq = Integer.parseInt(lst.get(0).toString());
			seq++;
		}
		return seq;
	}
	
	// 获取当前数据库连接类型
	public static String getCurrentDBType() {
		String db_type=null;
		Connection conn = null;
		try
		{
			NamedSqlDao daos = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
			Connection con = conn = daos.getDbConnection();
			DatabaseMetaData m = con.getMetaData();
			// The product name is upper-cased and cut at the first "/", so a name such as
			// "ABC/XYZ" gives "ABC"; any exception is printed and null is returned.
			db_type = m.getDatabaseProductName().toUpperCase();
			db_type = db_type.split("/")[0];
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// conn holds the connection taken from daos, so it is handed back to daos here: a
			// connection of the caller's transaction stays open for that transaction.
			if(conn != null)
			{
				try
				{
					((NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao")).closeDbConnection(conn);
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return db_type;
	}
	
	// 获取当前数据库连接类型(传来的daos)
	public static String getCurrentDBType(Dao daos) {
		String db_type = null;
		Connection conn = null;
		try
		{
			// Unlike the overload above, the name is not upper-cased, and the connection comes
			// straight from the data source and is closed here; a dao that is not a
			// SqlMapDaoLogProxy ends in the catch, returning null.
			SqlMapDaoLogProxy s = (SqlMapDaoLogProxy)daos;
			conn = s.getSqlMapClient().getDataSource().getConnection();
			db_type = conn.getMetaData().getDatabaseProductName();
			db_type = db_type.split("/")[0];
			System.out.println(db_type);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					conn.close();
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return db_type;
	}
	
}
