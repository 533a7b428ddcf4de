/*
 * Runs dictionary checks over projects. query lists items with repeated use in "result1", adds a
 * blank "result2" row and a "projectList" block from "tedpi01.query"; initLoad just calls query.
 * sysCheck runs only the checks whose flags are "true" for one project and renders page EIIT01.
 * export writes the "result1" rows to a text file, one fixed-width line per item followed by the
 * tables that use it, and returns the file path.
 */
package com.renrirex.iplat4j.ei.it.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ei.it.domain.EIIT0003;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.transform.TransformUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典检查 服务类.
 * 
 * 
 */

public class ServiceEIIT0003 extends ServiceEPBase {
	/**
	 * Width each exported column is padded to by flushLeft.
	 */
	public static final long STRING_LENTH = 35;
	/** 项目检查下载文件夹路径 **/
	public static final String PROJECT_CHECK_DOWNLOAD_FILE_FOLDER = "d:\\";
	/** 项目检查下载文件名称 **/
	public static final String PROJECT_CHECK_FILE_NAME = "fileName.txt";
	
	/**
	 * 初始化加载，在页面初始化的时候执行的服务
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		
		return query(inInfo);
	}
	
	/**
	 * 查询，EIIT0003界面中查询按钮的响应事件
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	@SuppressWarnings("unchecked")
	public EiInfo query(EiInfo inInfo){
		EIIT0003 bean = new EIIT0003();
		Object itemEname = inInfo.getCell("inqu_status", 0, "itemEname");
		if(itemEname!=null){
			inInfo.setCell("inqu_status", 0, "itemEname", itemEname.toString().toUpperCase());
		}
		List list = dao.query("EIIT0003.querySameItem", inInfo.getRow("inqu_status",0));
		
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock("result1");
		block.setBlockMeta(bean.eiMetadata);
		block.setRows(list);
		
		EiBlock block2 = outInfo.addBlock("result2");
		block2.addRow(bean);
		outInfo.getBlock("result2").setBlockMeta(bean.eiMetadata);
		// 项目列表
		HashMap paraMap = new HashMap();
		// An empty map passes no filter parameters.
		List projectList = dao.query("tedpi01.query", paraMap);
		outInfo.addBlock("projectList").addRows(projectList);
		
		if(list.size()==0){
			outInfo.setMsgByKey("ep.1001", null);
		}else{
			outInfo.setMsgByKey("ep.2000", new String []{String.valueOf(list.size())});
		}
		return  outInfo;
	}
	
	public EiInfo sysCheck(EiInfo inInfo){
		Map map = new HashMap();
		map.put("project",inInfo.getString("project"));
		// Flags compare to "true" ignoring case; each check that runs puts its list on inInfo
		// under its own name, and a flag left off leaves that name unset.
		if("true".equalsIgnoreCase(inInfo.getString("tnc"))){
			List checkTableNameList = dao.query("EIIT0003.checkTableName", map);
			inInfo.set("checkTableNameList",checkTableNameList);
		}
		if("true".equalsIgnoreCase(inInfo.getString("inc"))){
			List checkIndexNameList = dao.query("EIIT0003.checkIndexName", map);
			inInfo.set("checkIndexNameList",checkIndexNameList);
		}
		if("true".equalsIgnoreCase(inInfo.getString("cnc"))){
			List checkColNameList = dao.query("EIIT0003.checkColName", map);
			inInfo.set("checkColNameList",checkColNameList);
		}
		if("true".equalsIgnoreCase(inInfo.getString("nullc"))){
			List checkAllowNullList = dao.query("EIIT0003.checkAllowNull", map);
			inInfo.set("checkAllowNullList",checkAllowNullList);
		}
		inInfo.set(EiConstant.renderStr, "EIIT01");
		return inInfo;
	}
	/**
	 * 查询
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EiInfo queryTableByItem(EiInfo inInfo){
		EIIT0003 bean = new EIIT0003();
		List list = dao.query("EIIT0003.queryTableByItem", inInfo.getRow("query", 0));
		
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock("result2");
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
	 * 下载
	 * @param inInfo
	 * @return
	 */
	public EiInfo export(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("result1");
		List lst = block.getRows();
		Map map = new HashMap();
		StringBuffer strBuffer = new StringBuffer();
		
		for (int i = 0; i < lst.size(); i++) {
			map = (Map) lst.get(i);
			// Each line holds project, field and count, each padded to 35 characters; longer text
			// is kept whole and pushes later columns right.
			strBuffer.append(flushLeft(' ', STRING_LENTH,"项目名: " + map.get("projectEname"))
					+ flushLeft(' ', STRING_LENTH,"字段名: "+ map.get("itemEname"))
					+ flushLeft(' ', STRING_LENTH,"不合法使用次数: "+ map.get("itemSameCount")));
			// recordName appends the table part and the line break for this row.
			recordName(strBuffer,map,dao);
		}
		
		StringBuilder filePath = new StringBuilder();
		filePath.append(PROJECT_CHECK_DOWNLOAD_FILE_FOLDER).append(
				PROJECT_CHECK_FILE_NAME);
		TransformUtils.toTxtFile(strBuffer, filePath.toString());
		// The path is handed back under "zipFilePath" for the page to fetch.
		inInfo.set("zipFilePath", filePath.toString());
		return inInfo;
	}
	
	
	/**
	 * 按规则输出字段
	 * @param strBuffer
	 * @param map
	 */
	private void recordName(StringBuffer strBuffer,Map map,Dao dao) { 
		EIIT0003 bean = new EIIT0003(); 
		// The "result1" row map is the query parameter, so its keys must match what the statement
		// reads.
		List list=dao.query("EIIT0003.queryTableByItem",map);
		if(list==null){ 
			return; 
		} 
		strBuffer.append("\t使用的表名: "); 

		for(int j = 0 ; j < list.size() ; j++){ 
			bean=(EIIT0003)list.get(j); 

			strBuffer.append(bean.getTableEname()+"(字段索引:"+bean.getItemSeq()+")"); 

			// Tables are comma-separated and the last one ends the line with CRLF, e.g.
			// "T1(字段索引:101),T2(字段索引:101)\r\n".
			if(j < list.size() - 1){ 
				strBuffer.append(","); 
			}else{ 
				strBuffer.append("\r\n"); 
			} 
		} 
	}
	
	/**
	 * 功能描述：字段名格式化-从左边起，按照指定的长度在右侧补齐字符
	 * 前提条件：无
	 * 输入参数：@param fill 填充字符
	 * 输入参数：@param width 宽度
	 * 输入参数：@param text 待转化字符串
	 * 返回值：@return 左对齐的字符串
	 */
	private String flushLeft(char fill,long width,String text){
		String str = "";
		String temp = "";
		// Pads on the right up to width: "ab" with width 5 gives "ab   "; text longer than width
		// comes back unchanged, since temp stays empty.
		if(text.length() <= width){
			for (int i = 0; i < width - text.length(); i++) {
				temp += fill;
			}
		}else{
			str = text;
		}
		str = text + temp;
		return str;
	}
}
