/*
 * Builds SQL text and EiBlock results for queries. getModuleLikeSql turns a project's module
 * prefixes into an OR chain of LIKE terms. Both getSqlBlock variants check the sql, run it through
 * the Spring bean "namedSqlDao" and wrap the rows in an EiBlock named by codesetCode. Column
 * metadata comes from initBlockMeta, which reads the keys of the first row. Any exception during
 * the query or the block building is printed, and the method returns null.
 */
package com.renrirex.iplat4j.base.utils;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;

public class SqlUtils {
	public SqlUtils() {}
	/**
	 * 根据项目名返回其下的所有模块构成的模块前缀查询sql
	 * @param project
	 * @param field
	 * @return
	 */
	public static String getModuleLikeSql(String project, String field){
		// Example: modules "ab" and "cd" with field "M" give "M like 'ab%' or M like 'cd%'". A
		// project with no modules gives "".
		StringBuilder b = new StringBuilder();
		int j= 0;
		for (String prefix : FrameworkInfo.getProjectModuleList(project)) {
			// j counts the terms already written, so " or " goes only between terms.
			if (j>0) {
				b.append(" or ");
			}
			b.append(field);
			b.append(" like '");
			b.append(prefix);
			b.append("%'");
			j++;
		}
		return b.toString();
	}
	
	public static EiBlock getSqlBlock(String sql, String codesetCode, Map queryMap){
		// A null, empty or whitespace-only sql is rejected before the DAO is looked up.
		if (sql==null || sql.trim().equals("")) {
			throw new IllegalArgumentException("sql is null!");
		}
		NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		Map types = new HashMap();
		try {
			List list = sqlDao.queryForList(sql, queryMap, types);
			EiBlock ret = new EiBlock(codesetCode);
			// An empty result still returns a block, with the codeset name but no metadata and no
			// rows.
			if (list.size()>0) {
				EiBlockMeta blockMeta = initBlockMeta(list);
				ret.addBlockMeta(blockMeta);
				ret.addRows(list);		
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static EiBlock getSqlBlock(String sql, String codesetCode, Map queryMap, int offset, int limit) {
		if (sql==null || sql.trim().equals("")) {
			throw new IllegalArgumentException("sql is null!");
		}
		NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		Map types = new HashMap();
		try{
			List list = sqlDao.queryForList(sql, queryMap, types,false,offset,limit);
			EiBlock ret = new EiBlock(codesetCode);
			if (list.size()>0) {
				EiBlockMeta blockMeta = initBlockMeta(list);
				ret.addBlockMeta(blockMeta);
				// Each row is turned into a property Map with BeanUtils.describe. If describe
				// throws, m is still null when it is added.
				for (int i = 0; i < list.size(); i++) {
					Map m = null;
					try {
						m = BeanUtils.describe((DynaBean)list.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
					ret.addRow(m);
				}
			}
			return ret;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Must only be called with a non-empty list. Column names and descriptions both take the keys
	 * of the first row only.
	 */
	private static EiBlockMeta initBlockMeta(List list) {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		Map m = null;
		// The check uses the exact class, so subclasses of BasicDynaBean go to the Map cast below.
		// A row that is neither a bean nor a Map throws ClassCastException there.
		if (list.get(0).getClass().equals(BasicDynaBean.class)) {
			BasicDynaBean bean = (BasicDynaBean) list.get(0);
			try {
				m = BeanUtils.describe(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Iterator keys = m.keySet().iterator();
			String key = null;
			EiColumn eiColumn = null;
			while(keys.hasNext()){
				key = (String)keys.next();
				// Keys from dyna beans are upper-cased. Keys from Map rows are kept as they are.
				key = key.toUpperCase();
				eiColumn = new EiColumn(key);
				eiColumn.setDescName(key);
				eiMetadata.addMeta(eiColumn);
			}
			return eiMetadata;
		}
		m = (Map)list.get(0);
		Iterator keys = m.keySet().iterator();
		String key = null;
		EiColumn eiColumn = null;
		while(keys.hasNext()){
			key = (String)keys.next();
			eiColumn = new EiColumn(key);
			eiColumn.setDescName(key);
			eiMetadata.addMeta(eiColumn);
		}
		return eiMetadata;

	}
}
