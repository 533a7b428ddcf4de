/*
 * Serves a message-send record page backed by Temmq01 rows. query reads rows through the base
 * class and turns byte-array message bodies into UTF-8 text. insert, update and delete apply each
 * submitted "result" row through the matching EMMQ01 statement, and update and delete then call
 * query to return fresh rows. Every public method ends in prepare, so the page receives column
 * definitions even when an operation fails.
 */
package com.renrirex.iplat4j.em.mq.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.em.mq.domain.Temmq01;
import com.renrirex.iplat4j.em.mq.domain.Temmq02;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class ServiceEMMQ01 extends ServiceEPBase {

	@SuppressWarnings("unchecked")
	public EiInfo initLoad(EiInfo inInfo) { 
		return this.query(inInfo);
	}
	/**
	 * mqq-查询
	 */
	@SuppressWarnings("unchecked")
	public EiInfo query(EiInfo inInfo) {
		inInfo = super.query(inInfo,"EMMQ01.query",new Temmq01().eiMetadata);
		/**
		 * 针对读取左侧列表时，最后长报文做特殊配置
		 */
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		// The stored body arrives as a byte array, and each non-null one is replaced in place by
		// its UTF-8 string so the grid can show it. Java always supports UTF-8, so the catch is
		// not reached in practice.
		List<Map<String ,Object>> rows = resultBlock.getRows();
		for (Map<String, Object> row : rows) {
			if(row.get("sendMessageBody") != null){
				String sendMessageBody = null;
				try {
					sendMessageBody = new String((byte[])row.get("sendMessageBody"),"UTF-8");
					row.put("sendMessageBody", sendMessageBody);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return this.prepare(inInfo);
	}
	/**
	 * mqq-删除
	 */
	public EiInfo delete(EiInfo inInfo) {
		try {
			// Rows are written one at a time. If one throws, the loop stops, earlier rows have
			// already gone to the dao, and the caller gets status -1 with the exception text.
			for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
				Temmq01 bean = new Temmq01();
				bean.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EMMQ01.delete", bean);
			}
			// Re-querying replaces the submitted rows with the stored ones before the success
			// message is set.
			inInfo = this.query(inInfo);
			inInfo.setMsg("删除成功!");
		} catch (Exception e) {
			inInfo.setMsg("删除失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return this.prepare(inInfo);
	}
	/**
	 * mqq-修改
	 */
	public EiInfo update(EiInfo inInfo) {
		try {
			for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
				Temmq01 bean = new Temmq01();
				bean.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EMMQ01.update", bean);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("修改成功!");
		} catch (Exception e) {
			inInfo.setMsg("修改失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return this.prepare(inInfo);
	}
	/**
	 * mqq-新增
	 */
	public EiInfo insert(EiInfo inInfo) {
		try {
			// Unlike update and delete, no query follows. The returned "result" block still holds
			// the submitted rows and no success message is set.
			for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
				Temmq01 bean = new Temmq01();
				bean.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EMMQ01.insert", bean);
			}
		} catch (Exception e) {
			inInfo.setMsg("新增失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return this.prepare(inInfo);
	}
	/**
	 * mqq-构造元数据
	 */
	private EiInfo prepare(EiInfo inInfo) {
		Temmq01 bean01 = new Temmq01();
		Temmq02 bean02 = new Temmq02();
		EiBlock block = inInfo.getBlock("inqu_status");
		// An absent block is created, and Temmq01 metadata is put on "inqu_status" and "result"
		// and Temmq02 metadata on "result2", so later code can rely on all three blocks existing
		// with columns.
		if (block == null) {
			block = inInfo.addBlock("inqu_status");
			block.setBlockMeta(bean01.eiMetadata);
		}else {
			block.setBlockMeta(bean01.eiMetadata);
		}
		EiBlock block2 = inInfo.getBlock("result");
		if (block2 == null) {
			block2 = inInfo.addBlock("result");
			block2.setBlockMeta(bean01.eiMetadata);
		}else {
			block2.setBlockMeta(bean01.eiMetadata);
		}
		EiBlock block3 = inInfo.getBlock("result2");
		if (block3 == null) {
			block3 = inInfo.addBlock("result2");
			block3.setBlockMeta(bean02.eiMetadata);
		}else {
			block3.setBlockMeta(bean02.eiMetadata);
		}
		return inInfo;
	}
}
