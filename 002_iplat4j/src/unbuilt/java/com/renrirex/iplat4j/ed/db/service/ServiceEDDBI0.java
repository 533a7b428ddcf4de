/*
 * Service actions for maintaining table indexes, each taking and returning an EiInfo. Index rows
 * reach the DAO through statements in the EDDBI0 namespace, keyed by project name, table name and
 * index name. Each inserted or deleted index row is also passed, one at a time, to
 * AdminUtil.translate with the TEDDBI0 metadata and the action name. Rows to delete are read from
 * the result1 block and rows to insert from result2.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.TEDDBI0;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDDBI0 extends ServiceBase {

	/**
	 * Block names shared by initLoad, deleteIndex, insert and getIndexOfTable; queryIndex writes
	 * the literal "result2", which matches ITEM_BLOCK.
	 */
	private static final String INDEX_BLOCK = "result1";
	private static final String ITEM_BLOCK = "result2";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDDBT1 bean = new EDDBT1();
		// The parent fills outInfo using EDDBT1, then both blocks get TEDDBI0 metadata so the
		// client receives index-shaped blocks.
		EiInfo outInfo = super.initLoad(inInfo, bean);
		TEDDBI0 teddbi0 = new TEDDBI0();
		outInfo.addBlock(INDEX_BLOCK).setBlockMeta(teddbi0.eiMetadata);
		outInfo.addBlock(ITEM_BLOCK).setBlockMeta(teddbi0.eiMetadata);
		return outInfo;
	}
	
	public EiInfo deleteIndex(EiInfo inInfo)
	{
		TEDDBI0 bean = new TEDDBI0();
		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");
		EiBlock block = inInfo.getBlock(INDEX_BLOCK);
		int count = block.getRowCount();
		for (int i = 0; i < count; i++) {
			// Each row must carry an indexEname; project and table names come from the top-level
			// fields and apply to every row.
			String indexEname = block.getRow(i).get("indexEname").toString();
			HashMap map = new HashMap();
			map.put("projectEname", projectEname);
			map.put("tableEname", tableEname);
			map.put("indexEname", indexEname);
			dao.delete("EDDBI0.deleteIndex", map);
			List<HashMap> l = new ArrayList();
			l.add(map);
			AdminUtil.translate("TEDDBI0", l, bean.eiMetadata, "delete");
		}
		return inInfo;
	}
	public EiInfo deleteOfIndex(EiInfo inInfo) {
		TEDDBI0 bean = new TEDDBI0();
		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");
		String indexEname = inInfo.getString("indexEname");
		HashMap map = new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		map.put("indexEname", indexEname);
		dao.delete("EDDBI0.deleteIndex", map);
		List<HashMap> l = new ArrayList();
        l.add(map);
        AdminUtil.translate("TEDDBI0", l, bean.eiMetadata, "delete");
		return inInfo;
	}
	

	public EiInfo insert(EiInfo inInfo){
		TEDDBI0 bean = new TEDDBI0();
		inInfo.getBlock(ITEM_BLOCK).setBlockMeta(bean.eiMetadata);
		EiBlock block = inInfo.getBlock(ITEM_BLOCK);
		int count = block.getRowCount();
		String userId =String.valueOf(UserSession.getLoginName());
		// Taken once before the loop, so every row inserted by one call shares the same creator
		// and creation time.
		String curTime = DateUtils.curDateTimeStr14();
		String indexEname = "";
		int i = 0;
		for (i = 0; i < count; i++) {
			// A fresh bean is made for each row. fromMap keeps the previous row's value for any key
			// that is empty, so a reused bean would carry such a value over into the next row.
			bean = new TEDDBI0();
			bean.fromMap(block.getRow(i));
			// Index names are stored upper-cased, e.g. idx_a becomes IDX_A, both in the inserted
			// row and in the map sent to translate.
			indexEname = bean.getIndexEname().toUpperCase();
			bean.setIndexEname(indexEname);
			bean.setRecCreator(userId);
			bean.setRecCreateTime(curTime);
			bean.setRecRevisor(" ");
			bean.setRecReviseTime(" ");
			bean.setArchiveFlag(" ");
			dao.insert("EDDBI0.insert", bean);
			List<Map> l = new ArrayList();
			l.add(bean.toMap());
			AdminUtil.translate("TEDDBI0", l, bean.eiMetadata, "insert");
		}
		// After the loop i equals the row count, so the message reports how many rows were
		// inserted, 0 for an empty block.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"插入"});
		return inInfo;
	}

	public EiInfo getIndexOfTable(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock(INDEX_BLOCK);
		TEDDBI0 teddbi0 = new TEDDBI0();
		eiBlock.setBlockMeta(teddbi0.eiMetadata);
		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");
		Map map = new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		List itemList = dao.query("EDDBI0.indexOfTable", map);
		eiBlock.setRows(itemList);
		// Reports 1 whatever number of index rows the query returned.
		outInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(1),
				"获取表索引"});
		return outInfo;
	}
	 /**
	  * Passes only indexEname to the query, with no project or table name; the rows go into a new
	  * result2 block.
	  */
	 public EiInfo queryIndex(EiInfo inInfo){
		 Map map = new HashMap();
		 String indexEname = inInfo.getString("indexEname");
		 map.put("indexEname", indexEname);
		 List<TEDDBI0> itemList = dao.query("EDDBI0.query",map);
		 EiInfo outInfo = new EiInfo();
		 outInfo.addBlock("result2").addRows(itemList);
		 return outInfo;
	 }
}
