/*
 * Handles the index records of one table, keyed by project and table name, through queries named
 * under EDDBI0. Index rows travel in block result1 and index item rows in block result2, and both
 * blocks carry Teddbi0 metadata. Callers list a table's indexes, fetch one index's items, insert
 * item rows, delete indexes and check whether the table already has a primary key.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbi0;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDDBI0 extends ServiceEPBase {
	
	private static final String INDEX_BLOCK = "result1";
	private static final String ITEM_BLOCK = "result2";
	
	
	// 初始化页面数据
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDDBT1 bean=new EDDBT1();
		EiInfo outInfo = super.initLoad(inInfo,bean);
		
		Teddbi0 teddbi0=new Teddbi0();
		// Both blocks get empty Teddbi0 metadata so the page has column definitions before any
		// rows are loaded.
		outInfo.addBlock(INDEX_BLOCK).setBlockMeta(teddbi0.eiMetadata);
		outInfo.addBlock(ITEM_BLOCK).setBlockMeta(teddbi0.eiMetadata);
		
		return outInfo;
	}
	
	/**
	 * Deletes one index for each row of result1, all under the same project and table taken from
	 * the top-level fields; an empty block deletes nothing.
	 */
	public EiInfo deleteIndex(EiInfo inInfo) {
		String projectEname=inInfo.getString("projectEname");
		String tableEname=inInfo.getString("tableEname");
		String indexEname="";
		
		EiBlock block=inInfo.getBlock(INDEX_BLOCK);
		int count=block.getRowCount();
		for (int i = 0; i < count; i++) {
			indexEname=block.getRow(i).get("indexEname").toString();
			Map map=new HashMap();
			map.put("projectEname", projectEname);
			map.put("tableEname", tableEname);
			map.put("indexEname", indexEname);
			dao.delete("EDDBI0.deleteIndex", map);
		}
		
		return inInfo;
	}
	
	/**
	 * Deletes a single index whose name comes from a top-level field rather than from a block.
	 */
	public EiInfo deleteOfIndex(EiInfo inInfo) {
		String projectEname=inInfo.getString("projectEname");
		String tableEname=inInfo.getString("tableEname");
		String indexEname=inInfo.getString("indexEname");
		Map map=new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		map.put("indexEname", indexEname);
		dao.delete("EDDBI0.deleteIndex", map);
		return inInfo;
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Teddbi0 bean = new Teddbi0();
		// The metadata is set before rows are read so that fromMap maps the row columns onto
		// Teddbi0 fields.
		inInfo.getBlock(ITEM_BLOCK).setBlockMeta(bean.eiMetadata);
		EiBlock block = inInfo.getBlock(ITEM_BLOCK);
		int count = block.getRowCount();
		int i = 0;
		// Every row in this call gets the same creator and 14-character timestamp, both taken once
		// before the loop.
		String userId = String.valueOf(UserSession.getLoginName());
		String curTime = DateUtils.curDateTimeStr14();
		String indexEname="";
		for (i = 0; i < count; i++) {
			// A fresh bean is made for each row, so no value of the row before carries over.
			bean = new Teddbi0();
			bean.fromMap(block.getRow(i));
			
			// Index names are stored in upper case, so "idx_user" is saved as "IDX_USER".
			indexEname=bean.getIndexEname().toUpperCase();
			bean.setIndexEname(indexEname);
			
			bean.setRecCreator(userId);
			bean.setRecCreateTime(curTime);
			bean.setRecRevisor(" ");
			bean.setRecReviseTime(" ");
			bean.setArchiveFlag(" ");
			dao.update("EDDBI0.insert", bean);
		}
		// After the loop i equals the row count, so three inserted rows report "3".
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "插入" });
		return inInfo;
	}
	
	public EiInfo getIndexOfTable(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock(INDEX_BLOCK);
		Teddbi0 teddbi0 = new Teddbi0();
		eiBlock.setBlockMeta(teddbi0.eiMetadata);
		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");
		
		Map map=new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		List itemList = dao.query("EDDBI0.indexOfTable", map);
		eiBlock.setRows(itemList);
		// The message always reports 1, whatever the number of rows returned.
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "获取表索引" });
		return outInfo;

	}
	
	public EiInfo getItemOfIndex(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock(ITEM_BLOCK);
		Teddbi0 teddbi0 = new Teddbi0();
		eiBlock.setBlockMeta(teddbi0.eiMetadata);
		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");
		String indexEname = inInfo.getString("indexEname");
		
		Map map=new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		map.put("indexEname", indexEname);
		List itemList = dao.query("EDDBI0.itemOfIndex", map);
		eiBlock.setRows(itemList);
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "获取索引信息项" });
		return outInfo;

	}
	
	public EiInfo countPK(EiInfo inInfo) {
		
		EiInfo outInfo = new EiInfo();
		String flag="true";
		String projectEname=inInfo.getString("projectEname");
		String tableEname=inInfo.getString("tableEname");
		
		Map map=new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		// The query is expected to return at least one element, and the first one must be an
		// Integer count.
		List list=dao.query("EDDBI0.countPK", map);
		int count=(Integer)list.get(0);
		if (count>0) {
			flag="false";
		}
	
		// The flag is a string: "true" means no primary key was counted, and "false" means one or
		// more were found.
		outInfo.set("flag", flag);
		
		return outInfo;
		
	}

}
