/*
 * Runs the SQL text passed in the request as "ep07sql" through the named SQL DAO and returns the
 * rows in the result block. Paging comes from the result block's offset and limit. Column metadata
 * is built from the keys of the first returned row. A message key reports either no rows or the
 * row count.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEP07 extends ServiceEPBase {

	/**
	 * 初始化
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo = super.initLoad(inInfo);
		inInfo.addBlock(EiConstant.resultBlock);
		return inInfo;
	}

	/**
	 * Leaves the block unchanged when it is null, has no rows or its first row is null; otherwise
	 * each key of row 0 becomes a column whose description is the key itself. For example, a first
	 * row {ID=1, NAME=a} gives the columns ID and NAME.
	 */
	private void getMeta(EiBlock block){
		if(block == null){
			return;
		}
		if(block.getRowCount() == 0){
			return;
		}
		Map map = block.getRow(0);
		if(map == null){
			return;
		}
		Iterator keys = map.keySet().iterator();
		EiBlockMeta eiMetadata = new EiBlockMeta();
		while(keys.hasNext()){
			String key = (String)keys.next();
			EiColumn eiColumn = new EiColumn(key);
			eiColumn.setDescName(key);
			eiMetadata.addMeta(eiColumn);
		}
		
		block.setBlockMeta(eiMetadata);
	}
	
	/**
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int offset = block.getInt(EiConstant.offsetStr);
		int limit = block.getInt(EiConstant.limitStr);
		// A missing or zero limit falls back to the default limit, so the query is not run with a
		// limit of 0.
		if(limit == 0){
			limit = EiConstant.defaultLimit;
		}
		List list = sqlDao.queryForList(inInfo.getString("ep07sql"), offset, limit);
		inInfo.setRows(EiConstant.resultBlock, list);
		getMeta(inInfo.getBlock(EiConstant.resultBlock));
		int num = list.size();
		// An empty result sets ep.1001; otherwise ep.2000 gets the row count as its argument, so
		// 25 rows pass "25".
		if (num == 0) {
			inInfo.setMsgByKey("ep.1001", null);
		} else {
			inInfo.setMsgByKey("ep.2000",new String[] { String.valueOf(num) });
		}
		return inInfo;
	}

}
