/*
 * Service actions for the data dictionary item list: loading, querying, inserting, updating and
 * deleting item rows, and reading and writing the linked table rows held in block "result3". Query
 * results are checked by setCheckResult, which splits each English name on underscores and tests
 * every word's length and its root-table entries through checkItem, checkItemEname and
 * checkItemCname. Insert and update fill in blank defaults for non-nullable items before saving,
 * and append an operation-log text built by AdminUtil.translate. Execute ends by calling
 * queryTable, so its inInfo must also carry "table_inqu_status".
 */
package com.renrirex.iplat4j.ei.it.service;

import com.renrirex.iplat4j.common.ei.domain.TEIIT00;
import com.renrirex.iplat4j.common.ei.domain.TEIIT10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;
import com.renrirex.iplat4j.ei.it.domain.EIIT0000;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.dao.DataIntegrityViolationException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ServiceEIIT00 extends ServiceBase {
	private static final Logger logger = Logger.getLogger(ServiceEIIT00.class);

	// Lowest sequence number getItemSeq hands out; a stored maximum below it is ignored.
	public final static int ITEM_SEQ =100;
	
	public EiInfo initLoad(EiInfo inInfo) {
		EIIT00 bean = new EIIT00();
		EiInfo outInfo = super.initLoad(inInfo, bean);
		EIIT0000 eiit0000 = new EIIT0000();
		// Adds a "result3" block shaped by the item-table entity with one empty row, so the page
		// gets that block's columns before any data exists.
		EiBlock eiBlock = outInfo.addBlock("result3");
		eiBlock.setBlockMeta(eiit0000.eiMetadata);
		eiBlock.addRow(eiit0000);
		outInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, new Integer(10));	
				
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		EIIT00 teiit00 = new EIIT00();
		Object itemEname = inInfo.getCell("inqu_status", 0, "itemEname");
		Object itemSeq = inInfo.getCell("inqu_status", 0, "itemSeq");
		inInfo.getCell("inqu_status", 0, "itemType");
		// The English name is matched in upper case, the same case insert and update store it in,
		// and the sequence is trimmed before use.
		if(itemEname!=null){
			inInfo.setCell("inqu_status", 0, "itemEname", itemEname.toString().toUpperCase());
		}
		if(itemSeq!=null){
			inInfo.setCell("inqu_status", 0, "itemSeq", itemSeq.toString().trim());
		}
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EIIT00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teiit00);
		
		String seq = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "itemSeq");
		
		Integer itemseq = null;
		// A blank or non-numeric sequence leaves itemseq null instead of failing, so the bean's
		// itemSeq is simply null.
		try {
			itemseq = Integer.parseInt(seq);
		} catch (Exception e) {
		}
		teiit00.setItemSeq(itemseq);
		teiit00.setItemEname(inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "itemEname"));
		teiit00.setItemCname(inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "itemCname"));
		teiit00.setItemType(inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "itemType"));

		EiInfo outInfo = super.query(inInfo,true);
		
		// Adds a checkResult column to every returned row; an empty value means the name passed
		// all checks.
		setCheckResult(outInfo);
		
		return outInfo;
	}
	
	// Looks up one item by the top-level "itemSeq" attribute, and only when exactly one row
	// matches sets "itemInfo" to a summary such as ENAME【cname】【type】【len】.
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
		if (prjList.size() == 1) {
			String itemEname = eiBlock.getCellStr(0, "itemEname");
			String itemCname = eiBlock.getCellStr(0, "itemCname");
			String itemType = eiBlock.getCellStr(0, "itemType");
			String itemLen = eiBlock.getCellStr(0, "itemLen");
			String itemInfo = itemEname.trim()+"【"+itemCname.trim()+"】【"+itemType.trim()+"】【"+itemLen.trim()+"】";
				outInfo.set("itemInfo", itemInfo);
		}

		return outInfo;
	}
		
	// Writes every "result3" row against the item sequence taken from "inqu1_status"; each row
	// goes through both the update and updateIndex statements, then the table is queried again for
	// display.
	public EiInfo execute(EiInfo inInfo) {

		EIIT0000 eiit0000 = new EIIT0000();
		
		// A non-numeric itemSeq1 throws NumberFormatException here, before any row is written.
		Integer itemSeq = new Integer(inInfo.getBlock("inqu1_status").getCellStr(0, "itemSeq1"));
				
		int i = 0;
		String userId = String.valueOf(UserSession.getLoginName());
		for (i = 0; i < inInfo.getBlock("result3").getRowCount(); i++) {	
			
			// The same entity object is refilled from each row, and the creator, time and sequence
			// are set again on every pass.
			eiit0000.fromMap(inInfo.getRow("result3", i));	
			eiit0000.setRecCreator(userId);
			eiit0000.setRecCreateTime(DateUtils.curDateTimeStr14());
			eiit0000.setItemSeq1(itemSeq);
			
			dao.update("EIIT00.update", eiit0000);
			dao.update("EIIT00.updateIndex",eiit0000);
			
		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return queryTable(inInfo);
	}
	
	
	
	/**
	 * 插入记录
	 */
	public EiInfo insert(EiInfo inInfo) {
		EIIT00 teiit00 = new EIIT00();		
		// One sequence number is fetched up front and given to every row in "result2", so all rows
		// of a single insert share one item sequence.
		int seq = getItemSeq();
		Integer itemSeq = new Integer(seq);
		EiBlock rBlock = inInfo.getBlock("result2");  // 取result2块中的行数
		int rowCount = rBlock.getRowCount();
		int i = 0;
		//取出当前用户的ID
		String userId = String.valueOf(UserSession.getLoginName());

		try {
			for (i = 0; i < rowCount; i++) {
				String itemDefaultValue = (String)rBlock.getRow(i).get("itemDefaultValue");
				String itemAllowNull = (String)rBlock.getRow(i).get("itemAllowNull");
				String itemType = (String)rBlock.getRow(i).get("itemType");
				//当默认值为空，并不能为空时，默认值补空格，若为数字型则默认补0
				if (itemDefaultValue.trim().equals("") && itemAllowNull.equals("N")) {
					if (itemType.equals("N")) {
						itemDefaultValue = "0";
					} else {
						itemDefaultValue = " ";
					}
				}
				// The padded value is written back into the row before fromMap, where an empty
				// default becomes the IPLAT.NULL marker but a single space is kept because it is
				// not empty. Example: default "", allowNull "N", type "N" gives "0"; type "C"
				// gives " ".
				rBlock.getRow(i).replace("itemDefaultValue",itemDefaultValue);
				teiit00.fromMap(rBlock.getRow(i));
				teiit00.setItemSeq(itemSeq);  // 设置返回的ITEM序号
				teiit00.setRecCreator(userId);
				teiit00.setRecCreateTime(DateUtils.curDateTimeStr14());  // 设置创建时间
						
				teiit00.setRecRevisor(" ");	
				teiit00.setRecReviseTime(" ");
				teiit00.setItemEname(teiit00.getItemEname().toUpperCase());
				dao.insert("teiit00.insert", teiit00);  //  插入一条记录
			
				Map m = teiit00.toMap();
				List l = new ArrayList();
				l.add(m);
				String msg = AdminUtil.translate("TEIIT00", l, teiit00.eiMetadata,
						"insert");
				// The message is replaced on each pass, so only the log text of the last inserted
				// row remains.
				inInfo.setMsg("对" + 1 + "条记录执行新增操作成功！ " + msg);
			}
		} catch (Exception sqlex) {
			// Any failure sets status -1; only a duplicate-key error returns the "already exists"
			// message, and rows inserted before the failure stay inserted.
			inInfo.setStatus(-1);
			if (sqlex instanceof DataIntegrityViolationException) {
				//如果新增的数据重复,置失败状态
				inInfo.setMsg("无法添加记录，该记录已经存在!");
			} else {
				inInfo.setMsg("无法添加记录!");
			}
			return inInfo;
		}
		
		// The new sequence is returned as a string in attribute "seq" only on success.
		inInfo.set("seq",seq+"");

		return inInfo;
	}	
		
	/**
	 * 更新数据
	 */
	public EiInfo update(EiInfo inInfo){
		// Uses the base TEIIT00, not EIIT00, so defaults are saved as they are, without the
		// IPLAT.NULL marker conversion.
		TEIIT00 teiit00 = new TEIIT00();
		int i;
		EiBlock rBlock = inInfo.getBlock("result2");
		int  rowCount = rBlock.getRowCount();
		
		//取出当前用户的ID
		String userId = String.valueOf(UserSession.getLoginName());
		try{
			for (i = 0; i < rowCount; i++) {
				String itemDefaultValue = (String)rBlock.getRow(i).get("itemDefaultValue");
				String itemAllowNull = (String)rBlock.getRow(i).get("itemAllowNull");
				String itemType = (String)rBlock.getRow(i).get("itemType");
				//当默认值为空，并不能为空时，默认值补空格，若为数字型则默认补0
				if (itemDefaultValue.trim().equals("") && itemAllowNull.equals("N")) {
					if (itemType.equals("N")) {
						itemDefaultValue = "0";
					} else {
						itemDefaultValue = " ";
					}
				}
				rBlock.getRow(i).replace("itemDefaultValue",itemDefaultValue);
				teiit00.fromMap(rBlock.getRow(i));
				
				teiit00.setRecRevisor(userId);       //设置修改人和修改时间
				teiit00.setRecReviseTime(DateUtils.curDateTimeStr14());

				teiit00.setItemEname(teiit00.getItemEname().toUpperCase());
				dao.update("teiit00.update", teiit00);
			}
		}catch(Exception sqlex){
			inInfo.setStatus(-1);
			inInfo.setMsg("无法修改记录!");
			return inInfo;
		}		
		
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"更新"});
			
		// teiit00 still holds the last row processed, so the operation log covers only that row,
		// without its creator fields.
		Map map = teiit00.toMap();
		map.remove("recCreator");
		map.remove("recCreateTime");
		List<Map> initRows = new ArrayList<Map>();
		initRows.add(map);				
		
		//操作日志
		EiBlockMeta eiBlockMeta = rBlock.getBlockMeta();
		// Marks itemSeq as the key and drops the creator columns from the block metadata, so the
		// log text matches the trimmed map.
		eiBlockMeta.getMeta("itemSeq").setPrimaryKey(true);
		eiBlockMeta.removeMeta("recCreator");
		eiBlockMeta.removeMeta("recCreateTime");
		String msg = AdminUtil.translate("TEIIT00", initRows, eiBlockMeta, "update");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		
		return inInfo;	
	}
	
	// Gives the result block the entity's metadata before the base delete runs "teiit00.delete" on
	// its rows, then appends a delete log built from the same rows.
	public EiInfo delete(EiInfo inInfo) {
		EIIT00 teiit00 = new EIIT00();

		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(teiit00.eiMetadata);
		
		super.delete(inInfo, "teiit00.delete");
		
		String msg = AdminUtil.translate("TEIIT00", block.getRows(), block.getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
				
		return inInfo;
	}
	
	public EiInfo queryTable(EiInfo inInfo) {

		EIIT0000 eiit00 = new EIIT0000();

		// The sequence comes from the first row of "table_inqu_status"; a value that does not
		// parse is replaced by -1.
		String seq = inInfo.getBlock("table_inqu_status").getCell(0, "itemSeq").toString();
		
		Integer itemSeq = null;
		try {
			itemSeq = new Integer(seq);		
		} catch (NumberFormatException e) {
			itemSeq = new Integer(-1);
		}finally{
			inInfo.setMethodParam(MethodParamConstants.sqlName, "EIIT00.queryTable");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eiit00);
			inInfo.setMethodParam(MethodParamConstants.inDataBlock, "result3");
			inInfo.setMethodParam(MethodParamConstants.outDataBlock, "result3");
			inInfo.setMethodParam(MethodParamConstants.queryBlock, "table_inqu_status");
			EiInfo outInfo = super.query(inInfo,true);
			// For an unparsable sequence the queried rows are discarded and an empty "result3"
			// block is put in their place.
			if(itemSeq.intValue()==-1){
				outInfo.getBlocks().remove("result3");
				outInfo.addBlock("result3");
			}
			EiBlock block = outInfo.getBlock("result3");
			int rowCount = block.getRowCount();
			for(int i=0;i<rowCount;i++){
				block.setCell(i, "itemSeq", itemSeq);
			}
			return outInfo;
		}
		
		
		
	}
	
	/**
	 * 返回去序列号 
	 */
	public int getItemSeq()
	{
		// Derives the next item sequence from the first value returned by "EIIT00.queryItemSeq".
		List seq = dao.query("EIIT00.queryItemSeq", "");
		int itemSeq = ITEM_SEQ;
		// Example: a stored value of 157 yields 158; a null or a value such as 42 yields 100.
		if (seq.get(0) != null && Integer.parseInt(seq.get(0).toString()) >= ITEM_SEQ) {
			itemSeq = Integer.parseInt(seq.get(0).toString());
			itemSeq++;
		}

		return itemSeq;

	}
	
	/**
	 * 给resultBlock加上校验结果，有数据为校验失败，没数据为校验通过
	 * @param inInfo
	 * @return
	 */
	public EiInfo setCheckResult(EiInfo inInfo){	
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		int rowCount = resultBlock.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			String itemEname = inInfo.getRow(blockId,i).get("itemEname").toString();
			String itemCname = inInfo.getRow(blockId,i).get("itemCname").toString();
			String itemType = inInfo.getRow(blockId,i).get("itemType").toString();
			
			String checkResult = checkItem(itemEname,itemCname,itemType);			
			// Every row gets a checkResult entry, which is empty when no check failed.
			inInfo.getRow(blockId,i).put("checkResult",checkResult.trim());
		}

		return inInfo;
	}
	
	/**
	 * @param itemEname 英文单词
	 * @param itemCname 中文词
	 * @param itemType 类型，定义在该函数中没有用
	 * @return
	 */
	private String checkItem(String itemEname, String itemCname, String itemType){
		
		// Names over 30 characters get only the length message. Otherwise each
		// underscore-separated word is checked for length 8, then against the English root table,
		// and only when that returns "true" against the Chinese definitions; for ORDER_NO the
		// messages for ORDER and NO are joined.
		itemEname = itemEname.trim();
		itemCname = itemCname.trim();
		itemType = itemType.trim();
		
		StringBuffer checkResult = new StringBuffer("");
		
		//英文单词长度不能超过30位
		if(itemEname.length()>30){
			checkResult.append(setMessage(2, itemEname));
		}else{
		
			int i = 0;	
			StringTokenizer item = new StringTokenizer(itemEname,"_");
			// Holds one slot per underscore-separated word of the name.
			String[] str = new String[item.countTokens()];	
			
			while(item.hasMoreTokens()){			
				str[i] = item.nextToken();
				//基本单词长度不能超过8位
				if(str[i].length()>8){
					checkResult.append(setMessage(3, str[i]));
				}else{
					String enameCheck = checkItemEname(itemEname,str[i]);
					// The == test matches because checkItemEname returns the interned literal
					// "true" on success.
					if(enameCheck=="true"){
						String message = checkItemCname(str[i],itemCname);
						checkResult.append(message);
					}else{
						String message = enameCheck;						
						checkResult.append(message);
					}					
				}	
				i++;
			}	
		}
		return checkResult.toString();
	}
	
	/**
	 * @param item 中文词对应的英文串
	 * @param itemEname 英文基本单词
	 * @return 不通过时返回错误信息串
	 */
	private String checkItemEname(String item,String itemEname){
	
		// Only the first root-table row for the word is examined; when its itemEname equals the
		// word exactly, setEMessage's text with the root key is returned, otherwise the string
		// "true".
		int flag = 0;
		HashMap map = new HashMap();
		String ItemEnameKey = "";
		map.put("itemEname", itemEname);
		//查询TEIIT10中该单词的相关信息
		List itemEnameList = dao.query("EIIT00.queryItemEname", map);
		if(itemEnameList.size()>0){
			TEIIT10 bean =(TEIIT10)itemEnameList.get(0);
			ItemEnameKey = ItemEnameKey+"【"+bean.getItemEnameKey()+"】";
			if(itemEname.equals(bean.getItemEname())){
				flag++;
			}
		}else{
			flag = 0;
		}
		String msg;
		if(flag != 0){
			msg = setEMessage(item,itemEname,ItemEnameKey);			
		}else{
			msg = "true";			
		}
		
		return msg;

	}
	
	private String setEMessage(String item,String itemEname,String itemEnameKey){
		String message = "英文【"+item+"】不包含字根【"+itemEname+"】的英文定义"+itemEnameKey+";";
		return message;
	}

	private String checkItemCname(String itemEnameKey, String itemCname) {

		// Passes when no Chinese definitions exist for the word, or when the Chinese name contains
		// at least one of them. Example: definitions 订单 and 单据 with name 订单号 pass through 订单; with
		// name 客户 the message lists 【订单】【单据】.
		boolean flag = false;
		String msg = "";
		String itemCname1 = "";
		String itemCnames = "";
		HashMap map = new HashMap();
		map.put("itemEnameKey", itemEnameKey);
		List itemCnameList = dao.query("EIIT00.queryItemCname", map);

		if (itemCnameList.size() == 0) {// 中文定义没有该单词
			itemCname1 = "";
			flag = true;

		} else {
			for (int j = 0; j < itemCnameList.size(); j++) {
				itemCname1 = itemCnameList.get(j).toString();
				itemCnames = itemCnames + "【" + itemCname1 + "】";
				if (StringUtils.contains(itemCname, itemCname1)) {
					flag = true;
				}
			}
		}
		if (!flag) {// 不包含任何中文定义时返回提示信息
			msg = setMessage(itemCname, itemEnameKey, itemCnames);
		}else{
			msg = "";
		}
		
		return msg;
	}
	
	private String setMessage(String itemCname,String itemEnameKey,String itemCnames){
		String message = "中文【"+itemCname+"】不包含字根【"+itemEnameKey+"】的中文定义"+itemCnames+";";
		return message;
	}
	
	/**
	 * @param msgKey
	 * @param msg
	 * @return 拼凑成的短句
	 */
	private String setMessage(int msgKey,String msg){
		String message;
		// Codes 1 to 3 select a message template; any other code gives an empty string.
		switch (msgKey){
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
		}
		
		return message;
	}
	
	// Queries the root table with "EIIT10.query", using criteria from "inqu5_status", into a newly
	// added "result4" block.
	public EiInfo queryItemEnameKey(EiInfo inInfo){	
		inInfo.addBlock("result4");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EIIT10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new TEIIT10());
		inInfo.setMethodParam(MethodParamConstants.queryBlock, "inqu5_status");                     
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "result4");
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "result4");
		EiInfo  info = super.query(inInfo,true);
		
		return info;
	}
		
}
