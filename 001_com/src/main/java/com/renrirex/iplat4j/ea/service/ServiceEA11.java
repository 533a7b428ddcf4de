/*
 * Serves a page that counts and lists rows of monitored tables. initLoad returns a "result" block
 * with one empty row. monitor fetches the "tele_monitor" bean and adds its table list and count
 * text to a load based on TEEDM01. getDetail fills the same "result" block with rows for one
 * table. initLoad and getDetail both take their two-column layout from initMetaData.
 */
package com.renrirex.iplat4j.ea.service;

import com.renrirex.iplat4j.common.ee.domain.TEEDM01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.tele.TeleMonitor;

import java.util.List;

public class ServiceEA11 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo){
		// The block is built before a row is added, so the added row follows the message-code and
		// count layout.
		inInfo.addBlock("result").setBlockMeta(initMetaData());
		inInfo.getBlock("result").addRow();
		return inInfo;
	}
	
	/**
	 * 统计tele表的信息
	 */
	public EiInfo monitor(EiInfo inInfo){
		// The bean is looked up on every call rather than held in a field.
		TeleMonitor monitor = (TeleMonitor) SpringApplicationContext.getBean("tele_monitor");
		String tables = monitor.getMonitorTable();
		String countResult = monitor.monitor();
		
		TEEDM01 teedm01 = new TEEDM01();
		// The base load with TEEDM01 builds outInfo, and the two monitor strings are added to it.
		EiInfo outInfo = super.initLoad(inInfo, teedm01);
		outInfo.set("tables", tables);
		outInfo.set("countResult", countResult);
		return outInfo;
	}
	
	public EiInfo getDetail(EiInfo info){
		TeleMonitor monitor = (TeleMonitor) SpringApplicationContext.getBean("tele_monitor");
		
		String table = info.getString("tableName");
		EiBlock block = new EiBlock("result");
		block.setBlockMeta(initMetaData());
		// getTeleList is expected to give rows keyed like the initMetaData columns.
		List list = monitor.getTeleList(table);
		
		block.addRows(list);
		info.addBlock(block);
		return info;
	}
	
	/**
	 * 初始化meta数据
	 * @return
	 */
	public  EiBlockMeta initMetaData(){
		//初始化meta数据
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// initLoad and getDetail both use these two columns, so a change here alters both result
		// blocks.
		EiColumn eiColumn = new EiColumn("FD_MESSAGE_CODE");
		eiColumn.setDescName("消息号");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
	    
	    eiColumn = new EiColumn("countNum");
		eiColumn.setDescName("数量");
		eiColumn.setNullable(false);
		eiMetadata.addMeta(eiColumn);
		return   eiMetadata;
	
		
	}

	
	
}
