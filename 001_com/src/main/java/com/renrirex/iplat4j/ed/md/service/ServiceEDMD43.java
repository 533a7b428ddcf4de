/*
 * Maintains the model data rows of one model (Tedmd08 beans through the EDMD08 statements), shows
 * a table's items with model items spliced in, and previews SQL generated for a model. Insert,
 * delete and update each walk the result block row by row and catch failures per row, so one bad
 * row does not stop the rest; the errors are joined into one message. Each of them then reruns
 * query, so the reply holds refreshed rows plus the data-model, select and codeset blocks that
 * query adds.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Teddbi0;
import com.renrirex.iplat4j.common.ed.domain.Tedmd08;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.codegen.CodeManager;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ef.domain.IdValueBean;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDMD43 extends ServiceEPBase{

	public static String SELECT_BLOCK_ID = "select";
	public static String SQL_BLOCK_ID = "sql";
	public static String CODESET_BLOCK_ID = "codesetCode";
	public static String DATA_BLOCK_ID = "dataBlock";
	/**
	 * Builds the codeset choice list; the blank row goes in before any queried codeset, so it is
	 * always the first row.
	 */
	public EiBlock getCodesetBlock(){
		EiBlock codesetBlock = new EiBlock(CODESET_BLOCK_ID);
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("codesetCode");
		eiColumn.setDescName("代码分类编号");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("codesetName");
		eiColumn.setDescName("代码分类名称");
		metadata.addMeta(eiColumn);
		codesetBlock.setBlockMeta(metadata);
		//增加一个空白行
		Map row = new HashMap();
		row.put("codesetCode", " ");
		row.put("codesetName", " ");
		codesetBlock.addRow(row);
		//添加查询出的代码分类信息
		HashMap queryMap = new HashMap();
		// The empty map passes no filter, so every row tedcm00.query returns is listed.
		List list = dao.query("tedcm00.query", queryMap);

		for (int i = 0;i < list.size();i++){
			Tedcm00 tedcm00 = (Tedcm00) list.get(i);
		    row = new HashMap();
		    row.put("codesetCode", tedcm00.getCodesetCode());
		    row.put("codesetName", tedcm00.getCodesetName());
		    codesetBlock.addRow(row);
		}
		return codesetBlock;
	}
	/**
	 * Lists models of type "0" as rows shaped by the IdValueBean metadata for use as a choice
	 * list.
	 */
	public EiBlock getDataModelBlock(){
		EiBlock ret = new EiBlock(DATA_BLOCK_ID);
		ret.addBlockMeta(new IdValueBean().eiMetadata);
		
		Map map = new HashMap();
		map.put("modelType", "0");
		List list = dao.query("EDMD04.queryForSelect",map);
		ret.addRows(list);
		return ret;
	}
	public CommonUtil getCommonUtil(){
		return (CommonUtil)SpringApplicationContext.getBean("edCommonUtil");
	}
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		EiInfo outInfo = query(inInfo);
		EDDBT1 teddbt1 = new EDDBT1();
		EiBlock eiBlock = outInfo.addBlock(SELECT_BLOCK_ID);
		eiBlock.setBlockMeta(teddbt1.eiMetadata);
		return outInfo;
	}
	@Override
	public EiInfo query(EiInfo inInfo){
		try{
			// A failed base query becomes an ep.0001 message instead of an exception, so the lines
			// below still add the auxiliary blocks.
			inInfo = super.query(inInfo, "EDMD08.query", new Tedmd08());
		}catch(Exception e){
			inInfo.setMsgByKey("ep.0001", new String[] { e.getMessage() });
		}
		//get model data
		inInfo.addBlock(getDataModelBlock());
		EDDBT1 teddbt1 = new EDDBT1();
		EiBlock eiBlock = inInfo.addBlock(SELECT_BLOCK_ID);
		eiBlock.setBlockMeta(teddbt1.eiMetadata);
		EiBlock codesetBlock = getCodesetBlock();
		inInfo.addBlock(codesetBlock);
		return inInfo;
	}
	@Override
	public EiInfo insert(EiInfo inInfo) {
		// 1.datapool 数据信息对象
		Tedmd08 bean = new Tedmd08();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(bean.eiMetadata);
		// The model id comes from the first query-block row and is parsed outside the row loop, so
		// a missing or non-numeric value ends the call before any row is inserted.
		Object modelIdValue = inInfo.getCell(EiConstant.queryBlock, 0, "modelId");
		long modelId = Long.parseLong(modelIdValue.toString());
		bean.setModelId(modelId);
		//获取最大的模型数据顺序号
		int maxSeqId = 0;
		List maxSeqList = dao.query("EDMD08.getMaxSeqId",bean);
		// With no existing rows the max query can yield an empty list or a null entry; either way
		// numbering starts from 0.
		if(!maxSeqList.isEmpty() && maxSeqList.get(0) != null){
			maxSeqId = (Integer) maxSeqList.get(0);
		}
		int rowcount = eiBlock.getRowCount();
		String msg = "";
		int j = 0;
		int k = 0;
		for (int i = 0; i < rowcount; i++) {
			try {
				Map row = eiBlock.getRow(i); 
				bean.fromMap(eiBlock.getRow(i));
				SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");//获取facade
				long id = seqGeneraterFacade.getNextValue("TEDMD08"); //获取模型数据顺序编号
				bean.setId(id);
				//获取最大模型数据顺序号
				maxSeqId = maxSeqId + 10;
				bean.setSeqId(maxSeqId);
				// The row map may carry its own modelId, so the query-block value is set again
				// after fromMap.
				bean.setModelId(modelId);
				// 创建者，设置创建时间及修改时间
				String userId = String.valueOf(UserSession.getLoginName());
				bean.setRecCreator(userId);
				SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
				bean.setRecCreateTime(rec_time.format(new Date()));
				// The revise fields get a single space, not an empty string, until an update fills
				// them.
				bean.setRecReviseTime(" ");	
				bean.setRecRevisor(" ");		
				dao.insert("EDMD08.insert", bean);
				j++;
			} catch (Exception e) {
				msg += e.getMessage();
				k++;
			}
		}
		EiInfo outInfo = query(inInfo);
		// k counts failed rows; with any failure only the joined error messages are reported, not
		// the number inserted.
		if (k == 0) {
			outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(j),
					I18nMessages.getText("label.insert", "新增") });
		} else {
			outInfo.setMsgByKey("ep.0003", new String[] { msg });
		}
		return outInfo;
	}
	@Override
	public EiInfo delete(EiInfo inInfo) {		
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
		EiInfo outInfo = new EiInfo();
		int count = 0;
		int failcount = 0;
		for (int i = 0; i < block.getRowCount(); i++) {
			try {
				Tedmd08 bean = new Tedmd08();
				bean.fromMap(block.getRow(i));	
			    dao.delete("EDMD08.delete", bean);
			    count++;
			} catch (Exception e) {
				msg += e.getMessage();
				failcount++;

			}
		}
		outInfo = query(inInfo);
		if (failcount == 0) {
			outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(count),
					I18nMessages.getText("label.delete", "删除") });
		} else {
			// The failure message reports the success count, the failure count and the joined
			// errors together.
			outInfo.setMsgByKey("ep.1002", new String[] { String.valueOf(count),String.valueOf(failcount), msg });
		}
		return outInfo;
	}
	@Override
	public EiInfo update(EiInfo inInfo) {		
        Date curtime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
		EiInfo outInfo = new EiInfo();
		Map row;
		int count = 0;
		int failcount = 0;
		// One bean is reused for every row; fromMap and the revisor and revise-time setters refill
		// it before each update.
		Tedmd08 bean = new Tedmd08();
		for (int i = 0; i < block.getRowCount(); i++) {
			try {
				row = block.getRow(i);
				bean.fromMap(block.getRow(i));	
				String userId = String.valueOf(UserSession.getLoginName());
				bean.setRecRevisor(userId);
				SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
				bean.setRecReviseTime(rec_time.format(new Date()));	
				dao.update("EDMD08.update", bean);
			    count++;
			} catch (Exception e) {
				msg += e.getMessage();
				failcount++;

			}
		}
		outInfo = query(inInfo);
		if (failcount == 0) {
			outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(count),
					I18nMessages.getText("label.update", "修改") });
		} else {
			// A partial failure reports only the joined errors under es.0003; the success count is
			// dropped.
			outInfo.setMsgByKey("es.0003", new String[] {
					I18nMessages.getText("label.update", "修改"), msg });
		}
		return outInfo;
	}
	public EiInfo queryTable(EiInfo inInfo) {
		EDDBT1 bean = new EDDBT1();
		// Caps the select query at 1000 rows per page.
		inInfo.set("select-limit", Integer.toString(1000));// 每页显示条数
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDBT1.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, SELECT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, SELECT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, EiConstant.queryBlock);
		EiInfo outInfo = super.query(inInfo, true);
		EiBlock block = outInfo.getBlock(SELECT_BLOCK_ID);
		
		// Each returned model map carries the tableItemSeq position at which the model's items are
		// inserted.
		List modelList = dao.query("EDDBT1.queryModelofTable", inInfo.getRow("inqu_status", 0));
		if(modelList != null && modelList.size() > 0){
			List list = new ArrayList();
			int i = 0;
			int end = 0;
			int count = block.getRowCount();
			// The cursor i carries across models, so table rows and models must both be in
			// ascending tableItemSeq order. With rows at positions 1 to 5 and one model at 3, rows
			// 1 and 2 are copied, then the model items, and the trailing loop copies rows 3 to 5.
			for(int j = 0; j < modelList.size(); j++){
				Map map = (HashMap)modelList.get(j);
				end = Integer.parseInt(map.get("tableItemSeq").toString());
				// A non-numeric tableItemSeq cell makes parseInt throw here.
				for(;i < count && Integer.parseInt(block.getCellStr(i, "tableItemSeq")) < end; i++){
					list.add(block.getRow(i));
				}
				List modelItems = dao.query("EDDBT1.queryModelItems", map);
				if(modelItems != null && modelItems.size() > 0){
					list.addAll(modelItems);
				}
			}
			// The rows after the last model follow its items.
			for(; i < count; i++){
				list.add(block.getRow(i));
			}
			block.setRows(list);
		}

		if (block.getRowCount() > 0) {
			List indexList = dao.query("teddbi0.query", inInfo.getRow("inqu_status", 0));
			for (int i = 0; i < block.getRowCount(); i++) {
				Map itemMap = block.getRow(i);
				// After merging, positions are renumbered 1..n, so model items get positions in
				// sequence with the table rows.
				itemMap.put("tableItemSeq", Integer.toString(i + 1));
				for (int j = 0; j < indexList.size(); j++) {
					Teddbi0 dbi0 = (Teddbi0) indexList.get(j);
					// Every index entry on the same item appends its type followed by a space, so
					// an item in two indexes ends up with both types, one after the other.
					if (itemMap.get("itemSeq").equals(dbi0.getItemSeq().toString())) {
						itemMap.put("tableIndexType", itemMap
								.get("tableIndexType")
								+ dbi0.getTableIndexType() + " ");
					}
				}
			}
			// Rows were changed in place inside the select block, so outInfo already holds the
			// merged result.
			return outInfo;
		} else {
			return outInfo;
		}
	}
	public EiInfo preview(EiInfo inInfo){
		// Reads the model id from the first query-block row by its flattened key; a missing value
		// throws before any SQL is generated.
		String model = inInfo.get("inqu_status-0-modelId").toString();
		long modelId = Long.parseLong(model);
		CodeManager codeManager = (CodeManager)SpringApplicationContext.getBean("codeManager");
		String sql = codeManager.genSqlCode(modelId);
		// The generated SQL is returned as the "sql" attribute of the same EiInfo, with a fixed
		// success message.
		inInfo.set("sql", sql);
		inInfo.setMsg("生成查询Sql语句成功!");
		return inInfo;
	}
}
