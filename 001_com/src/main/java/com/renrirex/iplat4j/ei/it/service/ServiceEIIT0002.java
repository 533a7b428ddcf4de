/*
 * Finds repeated dictionary items and merges them. query uppercases the searched English name and
 * lists matches in "itemcount", and queryItem lists rows for the "query" criteria in "result".
 * merge moves rows to a target sequence and then calls queryItem again, so it needs the "query"
 * block too. Each lookup sets message ep.1001 when empty and ep.2000 with the row count otherwise.
 */
package com.renrirex.iplat4j.ei.it.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ei.it.domain.EIIT0000;
import com.renrirex.iplat4j.ei.it.domain.EIIT0002;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

/**
 * 相似度检查 服务类.
 * 
 */

public class ServiceEIIT0002 extends ServiceEPBase {
	
	/**
	 * 初始化加载，在页面初始化的时候执行的服务
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EIIT0002 bean = new EIIT0002();
		EiInfo outInfo = super.initLoad(inInfo, bean);

		// A blank row gives the "itemcount" grid its layout on first load.
		outInfo.addBlock("itemcount").addRow(bean);
		outInfo.getBlock("itemcount").setBlockMeta(bean.eiMetadata);
		return outInfo;
	}
	
	/**
	 * 查询，EIIT0002界面中查询按钮的响应事件
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	@SuppressWarnings("unchecked")
	public EiInfo query(EiInfo inInfo){
		EIIT0002 bean = new EIIT0002();
		Object itemEname = inInfo.getCell("inqu_status", 0, "itemEname");
		if(itemEname!=null){
			inInfo.setCell("inqu_status", 0, "itemEname", itemEname.toString().toUpperCase());
		}
		// The whole inquiry row, with the uppercased name, is the statement parameter.
		List list = dao.query("EIIT0002.querySameItem", inInfo.getRow("inqu_status",0));
		
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock("itemcount");
		block.setBlockMeta(bean.eiMetadata);
		block.setRows(list);
		
		if(list.size()==0){
			outInfo.setMsgByKey("ep.1001", null);
		}else{
			outInfo.setMsgByKey("ep.2000", new String []{String.valueOf(list.size())});
		}
		return  outInfo;
	}
	
	/**
	 * 查询表数据
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EiInfo queryItem(EiInfo inInfo){
		EIIT0002 bean = new EIIT0002();
		List list = dao.query("EIIT0002.queryItemInfo", inInfo.getRow("query", 0));
		
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock("result");
		block.setBlockMeta(bean.eiMetadata);
		block.setRows(list);
		
		if(list.size()==0){
			outInfo.setMsgByKey("ep.1001", null);
		}else{
			outInfo.setMsgByKey("ep.2000", new String []{String.valueOf(list.size())});
		}
		return  outInfo;
	}
	
	public EiInfo merge(EiInfo inInfo){
		EIIT0000 bean = new EIIT0000();
		// Target sequence from the request; a non-numeric value throws NumberFormatException
		// before any row is touched.
		Integer itemSeq = new Integer(inInfo.getString("itemSeq1"));

		int i=0;
		String userId = String.valueOf(UserSession.getLoginName());
		for(i=0;i<inInfo.getBlock("result").getRowCount();i++){
			bean.fromMap(inInfo.getRow("result",i));
			// Rows already on the target sequence are skipped; others are repointed by the merge
			// and index statements and their own item record is deleted. The count i in the
			// message is every row sent, skipped ones included.
			if(!bean.getItemSeq().equals(itemSeq)){
				bean.setRecRevisor(userId);
				bean.setRecReviseTime(DateUtils.curDateTimeStr14());
				bean.setItemSeq1(itemSeq);

				dao.update("EIIT0002.merge", bean);
				dao.update("EIIT0002.mergeIndex", bean);
				dao.delete("teiit00.delete", bean);
			}
		}
		
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return queryItem(inInfo);
	}
}
