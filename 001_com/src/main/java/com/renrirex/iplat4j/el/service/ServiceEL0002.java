/*
 * Builds a login and access statistics table. initLoad returns a two-column grid with one empty
 * row. getInfomation fills the same layout with one row per counting query, each pairing a display
 * name with its count.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 
 * 类名: ServiceEL0002 <br>
 * 描述: 简单的登录监控接口 <br>
 */
public class ServiceEL0002 extends ServiceEPBase{
	private static final Logger logger = Logger.getLogger(ServiceEL0002.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// 显示条目列
		outInfo.addBlock(EiConstant.resultBlock).setBlockMeta(getInfoMeta());
		outInfo.addBlock(EiConstant.resultBlock).addRow();
		return outInfo;
	}
	
	private EiBlockMeta getInfoMeta(){
		EiBlockMeta eiMetadata = new EiBlockMeta();
		
		EiColumn eiColumn = new EiColumn("itemName");
		eiColumn.setPrimaryKey(true);//设置主键
		eiColumn.setFieldLength(25);
		eiColumn.setDescName("条目名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemValue");
		eiColumn.setType("N");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("次数");
		eiMetadata.addMeta(eiColumn);
		
		return eiMetadata;
	}

	/**
	 * 查询登录及访问统计
	 */
	public EiInfo getInfomation(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		
		// The first row of the query block supplies the parameters shared by all six SQL
		// statements.
		HashMap parmas = (HashMap) inInfo.getBlock(EiConstant.queryBlock).getRows().get(0);
		
		//添加表格数据块
		outInfo.addBlock(EiConstant.resultBlock).addBlockMeta(getInfoMeta());
		
		// Each entry is a SQL name followed by its display name; their order here is the row order
		// in the result.
		ArrayList<String[]> listParam = new ArrayList<String[]>();	//参数：sql，显示名 
		listParam.add(new String[]{"EL0002.totleUser", "登录总人数"});
		listParam.add(new String[]{"EL0002.distinctUser", "登录总人数(不计重复)"});
		listParam.add(new String[]{"EL0002.totlePage", "访问总页面数"});
		listParam.add(new String[]{"EL0002.transactionPage", "访问业务页面"});
		listParam.add(new String[]{"EL0002.totleService", "服务调用总次数"});
		listParam.add(new String[]{"EL0002.transactionService", "业务服务调用次数"});
		
		for (String[] obj : listParam) {
			// Each query must return a list whose first element is an Integer; the count is stored
			// as a string in itemValue, so 42 becomes "42".
			int totleNum = (Integer)dao.query(obj[0], parmas).get(0);
			HashMap totleNumber = new HashMap();
			totleNumber.put("itemName", obj[1]);
			totleNumber.put("itemValue", totleNum+"");
			outInfo.getBlock(EiConstant.resultBlock).addRow(totleNumber);	
		}
		
		// Message ep.1003 is set with no arguments once all rows are added.
		outInfo.setMsgByKey("ep.1003", null); 
		return outInfo;
	}
}
