/*
 * Handles a partner configuration page over the "result" block, backed by Temmq03. insert, update
 * and delete pass each submitted row through the matching EMMQ03 statement and report failure as
 * status -1 with the exception text. query returns its input unchanged, so initLoad and the
 * re-query after a write load no rows. No block metadata is attached in this class.
 */
package com.renrirex.iplat4j.em.mq.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.em.mq.domain.Temmq03;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEMMQ03 extends ServiceEPBase {

	/**
	 * mq-合作伙伴配置-初始时加载
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EiInfo initLoad(EiInfo inInfo) { 
		return this.query(inInfo);
	}
	

	/**
	 * mq-合作伙伴配置-查询
	 */
	public EiInfo query(EiInfo inInfo) {
			return inInfo;
	}
	
	/**
	 * mq-合作伙伴配置-删除
	 */
	public EiInfo delete(EiInfo inInfo) {
		try {
			for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
				Temmq03 bean = new Temmq03();
				bean.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EMMQ03.delete", bean);
			}
			// Because query returns its input, this leaves the submitted rows in the block and
			// only sets the message.
			inInfo = this.query(inInfo);
			inInfo.setMsg("删除成功!");
			return inInfo;
		} catch (Exception e) {
			inInfo.setMsg("删除失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return inInfo;
	}

	/**
	 * mq-合作伙伴配置-修改
	 */
	public EiInfo update(EiInfo inInfo) {
		try {
			for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
				Temmq03 bean = new Temmq03();
				bean.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EMMQ03.update", bean);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("修改成功!");
			return inInfo;
		} catch (Exception e) {
			inInfo.setMsg("修改失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
	/**
	 * mq-合作伙伴配置-新增
	 */
	public EiInfo insert(EiInfo inInfo) {
		try {
			for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
				Temmq03 bean = new Temmq03();
				bean.fromMap(inInfo.getBlock("result").getRow(i));
				dao.insert("EMMQ03.insert", bean);
			}
			// Returns directly on success with no message set. Status and message change only on
			// failure.
			return inInfo;
		} catch (Exception e) {
			inInfo.setMsg("新增失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
}
