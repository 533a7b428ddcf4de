/*
 * Builds SQL fragments and runs named-SQL queries into EiBlock results. getModuleLikeSql joins
 * LIKE tests over a project's module prefixes. The two getSqlBlock overloads fetch the namedSqlDao
 * bean, query with the given parameter map and wrap the rows in an EiBlock. initBlockMeta takes
 * that block's column metadata from the first row's keys. Missing SQL throws
 * IllegalArgumentException before any query, while query failures are logged and returned as null.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SqlUtils {
	private static final Logger logger =LogManager.getLogger(SqlUtils.class);
	/**
	 * For example, prefixes AB and CD with field M give "M like 'AB%' or M like 'CD%'", and no
	 * prefixes give an empty string. The result has no surrounding parentheses, so a caller
	 * combining it with AND must add them.
	 */
	public static String getModuleLikeSql(String project, String field){
		StringBuilder b = new StringBuilder();
		int j = 0;
		List<String> prefixList = FrameworkInfo.getProjectModuleList(project);

		for (String prefix : prefixList) {
			if (j > 0) {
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
	
	public static EiBlock getSqlBlock(String sql, String codesetCode,Map queryMap){
		if (sql == null || "".trim().equals(sql)) {
			throw new IllegalArgumentException("sql is null!");
		}
		NamedSqlDao sqlDao = (NamedSqlDao)PlatApplicationContext
		.getBean("namedSqlDao");
		Map types=new HashMap();
		try {
			// Rows are added exactly as the DAO returns them. An empty result still yields a block
			// named codesetCode, but one without metadata.
			List list = sqlDao.queryForList(sql, queryMap, types);
			
			EiBlock ret = new EiBlock(codesetCode);
			if (!list.isEmpty()) {
				EiBlockMeta blockMeta = initBlockMeta(list);
				ret.addBlockMeta(blockMeta);
				ret.addRows(list);
			}
			return ret;

		} catch (Exception e) {
			logger.error("getSqlBlock query failed: " + e.getMessage(), e);
			return null;
		}
	}
	
	public static EiBlock getSqlBlock(String sql, String codesetCode,Map queryMap,int offset,
			int limit){
		if (sql == null || "".equals(sql.trim())) {
			throw new IllegalArgumentException("sql is null!");
		}
		NamedSqlDao sqlDao = (NamedSqlDao)PlatApplicationContext
		.getBean("namedSqlDao");
		Map types = new HashMap();
		try {
			// offset and limit are passed straight to the DAO for paging.
			List list = sqlDao.queryForList(sql, queryMap, types, false,
					offset, limit);

			EiBlock ret = new EiBlock(codesetCode);
			if (!list.isEmpty()) {
				EiBlockMeta blockMeta = initBlockMeta(list);
				ret.addBlockMeta(blockMeta);
				for (int i = 0; i < list.size(); i++) {
					Map m = null;
					try{
						// Each row is turned into a property map with BeanUtils.describe, so rows
						// are expected to be DynaBeans. A row that cannot be described is logged
						// and added as a null row.
						m = BeanUtils.describe((DynaBean)list.get(i)); 
					}catch(Exception e){
						logger.error("[" + e.getCause() + "][" + e.getMessage()+ "]:" + e.getStackTrace());
					}
					ret.addRow(m);
				}

			}
			return ret;

		} catch (Exception e) {
			logger.error("getSqlBlock paged query failed: " + e.getMessage(), e);
			return null;
		}
	}
	
	private static EiBlockMeta initBlockMeta(List list){
		EiBlockMeta eiMetadata = new EiBlockMeta();
		Map m = null;
		// Only a first row whose class is exactly BasicDynaBean takes the describe path, where
		// keys are upper-cased. Any other first row is cast to Map and its keys used as they are.
		// Column order follows the map's key iteration order.
		if(list.get(0).getClass().equals(BasicDynaBean.class)){
			BasicDynaBean bean = (BasicDynaBean) list.get(0);
			try{
				m = BeanUtils.describe(bean);
			}catch(Exception e){
				logger.error("[" + e.getCause() + "][" + e.getMessage()+ "]:" + e.getStackTrace());
			}
			Iterator keys = m.keySet().iterator();
			while (keys.hasNext()) {
				String key = ((String) keys.next()).toUpperCase();
				EiColumn eiColumn = new EiColumn(key);
				eiColumn.setDescName(key);
				eiMetadata.addMeta(eiColumn);
			}
			return eiMetadata;
		}else{
			m = (Map) list.get(0);
			Iterator keys = m.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				EiColumn eiColumn = new EiColumn(key);
				eiColumn.setDescName(key);
				eiMetadata.addMeta(eiColumn);
			}
			return eiMetadata;
		}
		
	}
	
}
