/*
 * Maintains data dictionary items: each public method answers a page event by reading EiInfo
 * blocks, running named DAO statements and returning blocks for the page. Item rows travel in
 * "result2" for insert and update and in "result" for delete. Per-item table rows travel in
 * "result3", which execute writes and queryTable reloads. After each write the method rebuilds its
 * answer by calling query or queryTable, so the caller must still send the inquiry block those
 * read. query runs every returned row through a naming check: the English name is split on
 * underscores and each word is checked for length and against dictionary roots in English and
 * Chinese, and the findings are joined into one checkResult text.
 */
package com.renrirex.iplat4j.ei.it.service;

import com.renrirex.iplat4j.common.ei.domain.TEIIT10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;
import com.renrirex.iplat4j.ei.it.domain.EIIT0000;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 字典维护 服务类.
 * 
 */

public class ServiceEIIT00 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEIIT00.class);

	/**
	 * Lowest sequence number getItemSeq hands out; a new item never gets a number below it.
	 */
	public static final int ITEM_SEQ = 100;

	/**
	 * 初始化加载，在页面初始化的时候执行的服务
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EIIT00 bean = new EIIT00();
		// The base load builds the page blocks from the EIIT00 bean before the extra block is
		// added.
		EiInfo outInfo = super.initLoad(inInfo, bean);

		EIIT0000 eiit00 = new EIIT0000();
		// "result3" starts with one blank EIIT0000 row so the page has its column layout and an
		// empty line; the main result block is then limited to 20 rows per page.
		EiBlock eiBlock = outInfo.addBlock("result3");
		eiBlock.setBlockMeta(eiit00.eiMetadata);
		eiBlock.addRow(eiit00);
		outInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, new Integer(20));

		return outInfo;
	}

	/**
	 * 查询，EIIT00界面中查询按钮的响应事件
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	public EiInfo query(EiInfo inInfo){
		EIIT00 teiit00 = new EIIT00();
		
		Object itemEname = inInfo.getCell("inqu_status", 0, "itemEname");
		Object itemSeq = inInfo.getCell("inqu_status", 0, "itemSeq");
		// The name is uppercased so the search matches the uppercase names that insert and update
		// store; the sequence is trimmed of stray blanks.
		if(itemEname!=null){
			inInfo.setCell("inqu_status", 0, "itemEname", itemEname.toString().toUpperCase());
		}
		if(itemSeq!=null){
			inInfo.setCell("inqu_status", 0, "itemSeq", itemSeq.toString().trim());
		}
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EIIT00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teiit00);

		// Rows come back in the standard result block; setCheckResult then adds a checkResult text
		// to each row.
		EiInfo outInfo = super.query(inInfo, true);
		outInfo = setCheckResult(outInfo);
		return outInfo;
	}

	/**
	 * 页面布局查询结果展现
	 * @param inInfo
	 * @return
	 */
	public EiInfo getItemDetail(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock("result2");
		EIIT00 teiit00 = new EIIT00();
		eiBlock.setBlockMeta(teiit00.eiMetadata);

		String itemSeq = inInfo.getString("itemSeq");
		HashMap map = new HashMap();
		map.put("itemSeq", itemSeq);
		// Runs the same statement as query but with only itemSeq as parameter, and fills "result2"
		// with the matching rows, none if nothing matches.
		List courseList = dao.query("EIIT00.query", map);
		eiBlock.setRows(courseList);

		return outInfo;
	}

	/**
	 * 查询表数据
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryItem(EiInfo inInfo) {
		EIIT00 teiit00 = new EIIT00();
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EIIT00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teiit00);
		String itemSeq = inInfo.getString("itemSeq");
		HashMap map = new HashMap();
		map.put("itemSeq", itemSeq);
		List prjList = dao.query("EIIT00.query", map);

		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock("result");
		eiBlock.setRows(prjList);
		// The summary is built only for exactly one match, e.g. ORDER_NO, 订单号, C, 20 gives
		// "ORDER_NO【订单号】【C】【20】"; with zero or several rows no itemInfo is set.
		if (prjList.size() == 1) {
			String itemEname = eiBlock.getCellStr(0, "itemEname");
			String itemCname = eiBlock.getCellStr(0, "itemCname");
			String itemType = eiBlock.getCellStr(0, "itemType");
			String itemLen = eiBlock.getCellStr(0, "itemLen");

			String itemInfo = itemEname.trim() + "【" + itemCname.trim()
					+ "】【" + itemType.trim() + "】【" + itemLen.trim() + "】";
			outInfo.set("itemInfo", itemInfo);
		}

		return outInfo;
	}

	/**
	 * 执行更新
	 * @param inInfo
	 * @return
	 */
	public EiInfo execute(EiInfo inInfo){
		EIIT0000 eiit00 = new EIIT0000();
		// Target sequence for every row; a non-numeric value makes new Integer throw
		// NumberFormatException before anything is written.
		Integer itemSeq = new Integer(inInfo.getBlock("inqu1_status").getCellStr(0, "itemSeq1"));
		
		int i = 0;
		String userId = String.valueOf(UserSession.getLoginName());
		// One bean is reloaded from each "result3" row; the row update and its index update run
		// per row, and i ends as the row count used in the message.
		for(i = 0; i < inInfo.getBlock("result3").getRowCount(); i++){
			eiit00.fromMap(inInfo.getRow("result3", i));
			eiit00.setRecCreator(userId);
			eiit00.setRecCreateTime(DateUtils.curDateTimeStr14());
			eiit00.setItemSeq1(itemSeq);
			
			dao.update("EIIT00.update", eiit00);
			dao.update("EIIT00.updateIndex", eiit00);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		// queryTable reads its sequence from "table_inqu_status", so that block must be in the
		// request.
		return queryTable(inInfo);
	}
	/**
	 * 新增，点击新增页面中确定之后的响应事件
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	public EiInfo insert(EiInfo inInfo) {
		EIIT00 teiit00 = new EIIT00();
		// The sequence is taken once before the loop, so all rows added in one call share the same
		// itemSeq.
		int seq = getItemSeq();
		Integer itemSeq = new Integer(seq);
		EiBlock rBlock = inInfo.getBlock("result2");
		int rowCount = rBlock.getRowCount();
		int i = 0;
		String userId = String.valueOf(UserSession.getLoginName());
		for (i = 0; i < rowCount; i++) {
			
			teiit00.fromMap(rBlock.getRow(i));
			
			teiit00.setItemSeq(itemSeq);
			teiit00.setRecCreator(userId);
			teiit00.setRecCreateTime(DateUtils.curDateTimeStr14());
			// Revisor fields get a single blank rather than being left empty on a new row.
			teiit00.setRecRevisor(" ");
			teiit00.setRecReviseTime(" ");
			teiit00.setItemEname(teiit00.getItemEname().toUpperCase());
			
			dao.insert("teiit00.insert", teiit00);
		}

		// The new sequence goes back to the page as "seq" text alongside the refreshed query
		// result.
		inInfo.set("seq", itemSeq + "");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}

	/**
	 * 修改，EIIT00界面中修改按钮的响应事件
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	public EiInfo update(EiInfo inInfo) {
		EIIT00 teiit00 = new EIIT00();
		
		int i = 0;
		// Only revisor and revise time are stamped here; creator fields come from what the page
		// sends.
		EiBlock rBlock = inInfo.getBlock("result2");
		int rowCount = rBlock.getRowCount();
		String userId = String.valueOf(UserSession.getLoginName());

		for (i = 0; i < rowCount; i++) {
			
			teiit00.fromMap(rBlock.getRow(i));
			teiit00.setRecRevisor(userId);
			teiit00.setRecReviseTime(DateUtils.curDateTimeStr14());
			teiit00.setItemEname(teiit00.getItemEname().toUpperCase());
			
			dao.update("teiit00.update", teiit00);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	/**
	 * 删除，EIIT00界面中删除按钮的响应事件
	 * 
	 * @param inInfo
	 *            传入参数
	 * @return 调用结果数据
	 */
	public EiInfo delete(EiInfo inInfo) {
		EIIT00 teiit00 = new EIIT00();
		// The "result" block gets the EIIT00 metadata before the base delete runs "teiit00.delete"
		// on its rows.
		inInfo.getBlock("result").setBlockMeta(teiit00.eiMetadata);
		super.delete(inInfo, "teiit00.delete");
		return query(inInfo);
	}
	
	public EiInfo queryTable(EiInfo inInfo) {
		EIIT0000 eiit00 = new EIIT0000();
		// The sequence is read from the inquiry block and parsed; a missing cell fails on
		// toString.
		String seq = inInfo.getBlock("table_inqu_status").getCell(0, "itemSeq").toString();
		Integer itemSeq = new Integer(seq);
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EIIT00.queryTable");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eiit00);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "result3");
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "result3");
		inInfo.setMethodParam(MethodParamConstants.queryBlock, "table_inqu_status");
		
		EiInfo outInfo = super.query(inInfo, true);
		EiBlock block = outInfo.getBlock("result3");
		int rowCount = block.getRowCount();
		
		// Each returned row is stamped with the inquired sequence, so rows sent back to execute
		// carry it.
		for(int i = 0; i < rowCount; i++){
			block.setCell(i, "itemSeq", itemSeq);
		}
		return outInfo;
	}

	/**
	 * 获取itemSeq序号
	 * @return
	 */
	public int getItemSeq(){
		// The first value of the statement result decides the next number: 157 gives 158, while
		// null or a value below 100 such as 42 gives ITEM_SEQ, 100. The list must hold at least
		// one element.
		List seq = dao.query("EIIT00.queryItemSeq", "");
		int itemSeq = ITEM_SEQ;
		if(seq.get(0)!=null&&Integer.parseInt(seq.get(0).toString())>= ITEM_SEQ ){
			itemSeq = Integer.parseInt(seq.get(0).toString());
			itemSeq++;
		}
		return itemSeq;
	}
	
	/**
	 * 设置校验结果,分别对两个部分进行校验
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo setCheckResult(EiInfo inInfo){
		String itemEname = null;
		String itemCname = null;
	
		String checkResult = null;
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		int rowCount = resultBlock.getRowCount();
		// A row for which checkItem finds nothing gets an empty checkResult; otherwise its
		// messages are joined, each ending with ";".
		for (int i = 0; i < rowCount; i++) {
			itemEname = inInfo.getRow(blockId, i).get("itemEname").toString();
			itemCname = inInfo.getRow(blockId, i).get("itemCname").toString();
			checkResult = checkItem(itemEname, itemCname);
			inInfo.getRow(blockId, i).put("checkResult", checkResult.trim());
		}
		
		return inInfo;
	}
	
	/**
	 *
	 * 对一个item中英文进行分词校验,按_拆分后逐个校验
	 * 
	 * @param itemEname
	 * @param itemCname
	 * @return checkResult
	 */
	private String checkItem(String itemEname,String itemCname){
		itemEname= itemEname.trim();
		itemCname= itemCname.trim();
		String message = null;
		String enameCheck = "";
		StringBuffer checkResult = new StringBuffer("");
		
		// A name over 30 characters gets only the length message and no word checks.
		if(itemEname.length() <= 30){
			int i = 0;
			StringTokenizer item = new StringTokenizer(itemEname,"_");
			// Holds one slot per underscore-separated word of the name.
			String[] str = new String[item.countTokens()];
			while(item.hasMoreTokens()){
				str[i] = item.nextToken();
				
				
				// A word over 8 characters gets the word-length message and skips the dictionary
				// checks; e.g. in "ORDER_QUANTITIES", ORDER goes on to the checks while QUANTITIES
				// is flagged.
				if(str[i].length() > 8){
					checkResult.append(setMessage(3,str[i]));
				}else{
					// The English check gets the whole name and the word; only when it returns the
					// string "true" is the Chinese name checked against the word's definitions,
					// otherwise its message is kept.
					enameCheck = checkItemEname(itemEname,str[i]);
					if(enameCheck == "true"){
						message = checkItemCname(str[i],itemCname);
						checkResult.append(message);
					}else{
						message = enameCheck;
						checkResult.append(message);
					}
				}
				i ++;
			}
		}else{
			checkResult.append(setMessage(2,itemEname));
		}
		
		return checkResult.toString();
	}
	
	/**
	 *
	 * 判断字根是否包含在其他组合字根内,给出对应信息
	 * 
	 * @param item
	 * @param itemEname
	 * @return msg
	 */
	private String checkItemEname(String item,String itemEname){
		String msg = null;
		int flag = 0;
		TEIIT10 bean = new TEIIT10();
		HashMap map = new HashMap();
		String ItemEnameKey = "";
		map.put("itemEname", itemEname);
		// Looks up the word, and only the first returned row counts: if its itemEname equals the
		// word, the setEMessage text with that row's itemEnameKey in brackets is returned;
		// otherwise, including no rows, the result is "true".
		List itemEnameList = dao.query("EIIT00.queryItemEname", map);
		if(itemEnameList.size()>0){
			bean = (TEIIT10) itemEnameList.get(0);
			ItemEnameKey = ItemEnameKey + "【"+bean.getItemEnameKey()+"】";
			if(itemEname.equals(bean.getItemEname())){
				flag = flag+1;
			}
		}else{
			
			flag = 0;
		}
		if(flag != 0){
			msg = setEMessage(item,itemEname,ItemEnameKey);
		}else{
			msg = "true";
		}
		
		return msg;
	}
	
	/**
	 *
	 * 设置英文字根不包含在其他字根中的报错信息
	 * 
	 * @param item
	 * @param itemEname
	 * @param ItemEnameKey
	 * @return message
	 */
	private String setEMessage(String item,String itemEname,String ItemEnameKey){
		String message = "";
		message = "英文【"+item+"】不包含字根【"+itemEname+"】的英文定义"+ItemEnameKey+";";
		return message;
	}
	
	/**
	 *
	 * 判断中文是否包含在字根的中文定义中
	 * 
	 * @param itemEnameKey
	 * @param itemCname
	 * @return msg
	 */
	private String checkItemCname(String itemEnameKey,String itemCname){
		String itemCname1 = null;
		boolean flag = false;
		String msg = null;
		String itemCnames = "";
		HashMap map = new HashMap();
		map.put("itemEnameKey", itemEnameKey);
		// A word with no Chinese definitions passes. Otherwise it passes if the Chinese name
		// contains any one definition; if none match, the message lists every definition in
		// brackets.
		List itemCnameList = dao.query("EIIT00.queryItemCname", map);
		if(itemCnameList.size()!=0){
			for(int j = 0;j < itemCnameList.size();j ++){
				itemCname1 = itemCnameList.get(j).toString();
				itemCnames = itemCnames + "【"+itemCname1+"】";
				if(StringUtils.contains(itemCname,itemCname1)){
					flag = true;
				}
			}
		}else{
			itemCname1 = "";
			flag = true;
		}
		if(flag == false ){
			msg = setMessage(itemCname,itemEnameKey,itemCnames);
		}else{
			msg = "";
		}
		
		return msg;
	}
	
	/**
	 *
	 * 设置字根所给定的中文定义不包含中文名的提示信息
	 * 
	 * @param itemCname
	 * @param itemEnameKey
	 * @param itemCnames
	 * @return message
	 */
	private String setMessage(String itemCname,String itemEnameKey,String itemCnames){
		String message = "";
		message = "中文【"+itemCname+"】不包含字根【"+itemEnameKey+"】的中文定义"+itemCnames+";";
		return message;
	}
	
	/**
	 *
	 * 设置分词结果提示信息
	 * 
	 * @param msgKey
	 * @param msg
	 * @return message
	 */
	private String setMessage(int msgKey,String msg){
		String message = "";
		// Code 1 is for an undefined root, 2 for a name over 30 characters and 3 for a word over
		// 8; any other code gives an empty string.
		switch (msgKey) {
		case 1:
			message = "字根【"+msg+"】未定义;";
			break;
		case 2:
			message = "【"+msg+"】长度超过30位;";
			break;
		case 3:
			message = "基本单词【"+msg+"】长度超过8位;";
			break;
		default:
			message = "";
			break;
		}
		return message;
	}
	
	
}
