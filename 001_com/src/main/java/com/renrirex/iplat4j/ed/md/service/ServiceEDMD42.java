/*
 * Manages the items linked to a data model, stored through the EDMD06 statements as Tedmd06 beans.
 * query runs the base paged query and then always attaches three more blocks: the data-model
 * dropdown, an empty "select" block shaped by EDDBT1, and the codeset dropdown. insert, update and
 * delete each handle the result-block rows one at a time and count successes and failures. They
 * then rerun query and set a summary message. queryTable loads table items and splices in the
 * items of each model linked to the table, then renumbers the rows and adds their index types.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Teddbi0;
import com.renrirex.iplat4j.common.ed.domain.Tedmd06;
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

public class ServiceEDMD42 extends ServiceEPBase {
    /**
     * Block ids shared by query, initLoad and queryTable; queryTable reads and writes its rows
     * through SELECT_BLOCK_ID.
     */
    public static String SELECT_BLOCK_ID = "select";
    public static String CODESET_BLOCK_ID = "codesetCode";
    public static String DATA_BLOCK_ID = "dataBlock";

	/**
	 * Builds a two-column dropdown block with a blank first row, then one row per Tedcm00 returned
	 * by tedcm00.query, which is called with no parameters.
	 */
	public EiBlock getCodesetBlock() {
		EiBlock codesetBlock = new EiBlock(CODESET_BLOCK_ID);
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("codesetCode");
		eiColumn.setDescName("代码分类编号");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("codesetName");
		eiColumn.setDescName("代码分类名称");
		metadata.addMeta(eiColumn);
		codesetBlock.setBlockMeta(metadata);
		// 添加下拉框初始化行
		Map row = new HashMap();
		row.put("codesetCode", " ");
		row.put("codesetName", " ");
		codesetBlock.addRow(row);
		HashMap queryMap = new HashMap();
		List list = dao.query("tedcm00.query", queryMap);
		for (int i = 0; i < list.size(); i++) {
			Tedcm00 tedcm00 = (Tedcm00) list.get(i);
			row = new HashMap();
			row.put("codesetCode",tedcm00.getCodesetCode());
			row.put("codesetName", tedcm00.getCodesetName());
			codesetBlock.addRow(row);
		}
		return codesetBlock;
	}

	/**
	 * 数据模型的下拉数据块
	 * 
	 * @return
	 */
	public EiBlock getDataModelBlock() {
		EiBlock ret = new EiBlock(DATA_BLOCK_ID);
		// Rows from EDMD04.queryForSelect are added as returned, described by IdValueBean
		// metadata; modelType "1" is the only condition passed.
		ret.addBlockMeta(new IdValueBean().eiMetadata);
		Map map = new HashMap();
		map.put("modelType", "1");
		List list = dao.query("EDMD04.queryForSelect", map);
		ret.addRows(list);
		return ret;
	}

    public CommonUtil getCommonUtil() {
		return (CommonUtil) SpringApplicationContext.getBean("edCommonUtil");	
	}
    
    
    /**
     * 初始化数据集
     */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Reuses the full query output, so the first screen load gets the same dropdown blocks as
		// a normal query.
		EiInfo outInfo = query(inInfo);
		EDDBT1 teddbt1 = new EDDBT1();
		EiBlock eiBlock = outInfo.addBlock(SELECT_BLOCK_ID);
		eiBlock.setBlockMeta(teddbt1.eiMetadata);
		return outInfo;
	}
    
    
    /**
     * 查询数据模型关联项，并附带数据模型、表项目和代码分类数据块
     */
	@Override
	public EiInfo query(EiInfo inInfo) {
	    try{
	        // A failed base query only sets message ep.0001, so the dropdown blocks below are
	        // still attached.
	        inInfo = super.query(inInfo,"EDMD06.query", new Tedmd06());
	    }catch(Exception e){
	        inInfo.setMsgByKey("ep.0001", new String[]{e.getMessage()});
	    }
	    inInfo.addBlock(this.getDataModelBlock());
	    EDDBT1 teddbt1 = new EDDBT1();
        EiBlock eiBlock = inInfo.addBlock(SELECT_BLOCK_ID);
        eiBlock.setBlockMeta(teddbt1.eiMetadata);
	    
        EiBlock codesetBlock = this.getCodesetBlock();
        inInfo.addBlock(codesetBlock);
        return inInfo;
	}

  /**
   * 新增数据模型
   * 遍历结果块中的数据，插入到TEDMD06表并自动补全其他字段
   */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tedmd06 bean = new Tedmd06();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
        eiBlock.setBlockMeta(bean.eiMetadata); 

        // modelId comes from row 0 of the query block. A missing or non-numeric value throws here,
        // before the loop and outside its try, so nothing is inserted.
        Object _modelId = inInfo.getCell(EiConstant.queryBlock,0,"modelId");
        long modelId = Long.parseLong( _modelId.toString());
        bean.setModelId(modelId);
        List l;
        int maxSeqId = 0;
        // Current highest seqId for this model; an empty result or a null first element leaves the
        // start at 0.
        l = dao.query("EDMD06.getMaxSeqId", bean);
        if(!l.isEmpty() && l.get(0) != null){
        	maxSeqId = (Integer)l.get(0);
        }
        
        int rowcount = eiBlock.getRowCount();
	    String msg = "";
	    int j=0;
        int k=0;
		for(int i=0;i<rowcount;i++){
			try{
		   	   
                eiBlock.getRow(i);
		   	    // One bean is reused for every row, so id, modelId, seqId and the audit fields are
		   	    // set after fromMap to override whatever the row map carried.
		   	    bean.fromMap(eiBlock.getRow(i));
		   	    
		   	    SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext
						.getBean("edSeqGeneraterFacade");
                long id = seqGeneraterFacade.getNextValue("TEDMD06");
				bean.setId(id);
                bean.setModelId(modelId);
                // Each row takes the next multiple of 10. With a max of 30, three rows get 40, 50
                // and 60. The step happens before the insert, so a failed row still uses up its
                // number.
                maxSeqId += 10;
                bean.setSeqId(maxSeqId);
                
			    String userId = String.valueOf(UserSession.getLoginName());
				bean.setRecCreator(userId);
			    SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
				bean.setRecCreateTime(rec_time.format(new Date()));
				// Revision fields start as a single space, not as empty strings.
				bean.setRecReviseTime(" ");
				bean.setRecRevisor(" ");
                dao.insert("EDMD06.insert", bean);

			    j++;
			}catch(Exception e){
                msg += e.getMessage();
                k++;
			}
		}
		EiInfo outInfo = query(inInfo);
		// ep.1000 reports the insert count; any failure switches to ep.0003 carrying only the
		// joined error messages.
		if(k==0){
	      outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(j) ,I18nMessages.getText("label.insert", "新增")});
		}else{
		  outInfo.setMsgByKey("ep.0003", new String[]{msg});
		}
		return outInfo;
	}


	/**
	 * 删除数据模型关联项
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
    	EiInfo outInfo = new EiInfo();
    	int count = 0;
    	int failcount = 0;
    	for(int i=0;i<block.getRowCount();i++){
			try{
				// Each row gets a fresh bean, so nothing carries over from the previous row.
				Tedmd06 bean = new Tedmd06();
					bean.fromMap(block.getRow(i));				
				   	dao.delete("EDMD06.delete", bean);
					count++;
			}catch(Exception e){
				msg += e.getMessage();
				failcount++;
			}
		}
    	// The empty EiInfo made above is replaced by the refreshed query result.
    	outInfo = query(inInfo);
    	if(failcount == 0){
    		outInfo.setMsgByKey("ep.1000", 
    				new String[] { String.valueOf(count), I18nMessages.getText("label.delete", "删除") });
    	}else{
    		// ep.1002 gets the success count, the failure count and the joined messages.
    		outInfo.setMsgByKey("ep.1002", 
    				new String[] { String.valueOf(count), String.valueOf(failcount), msg });
    	}
		return outInfo;
	}


	/**
	 * 更新数据模型关联项
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		Date date = new Date();
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
	    EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
    	EiInfo outInfo = new EiInfo();
    	int count = 0;
    	int failcount = 0;
		Tedmd06 bean = new Tedmd06();
		for(int i=0;i<block.getRowCount();i++){
			try{
		   	    block.getRow(i);
		   	    // Only the revisor and revise time are stamped here; creator fields are whatever
		   	    // the row map holds.
		   	    bean.fromMap(block.getRow(i));
		   	    	String userId = String.valueOf(UserSession.getLoginName());
					bean.setRecRevisor(userId);
				    rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
					bean.setRecReviseTime(rec_time.format(new Date()));
				    dao.update("EDMD06.update", bean);
				    count++;
			}catch(Exception e){
				msg += e.getMessage();
				failcount++;
			}
		   }
		outInfo = query(inInfo);
    	if(failcount == 0){
    		outInfo.setMsgByKey("ep.1000", 
    				new String[] { String.valueOf(count), I18nMessages.getText("label.update", "修改") });
    	}else{
    		// On failure the message key is es.0003, with the update label and the joined
    		// messages.
    		outInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.update", "修改"), msg });
    	}
		return outInfo;
	}
	
    
    /**
     * 查询表项目信息，并按顺序插入所关联模型的项目
     */
	public EiInfo queryTable(EiInfo inInfo) {
		EDDBT1 bean = new EDDBT1();
		// Caps the table-item query at 1000 rows; the method params tell the base query which
		// statement, bean and blocks to use.
		inInfo.set("select-limit", Integer.toString(1000));
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDBT1.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, SELECT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, SELECT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, EiConstant.queryBlock);
		EiInfo outInfo = super.query(inInfo, true);
		EiBlock block = outInfo.getBlock(SELECT_BLOCK_ID);

		// 查询该表项目所关联模型的条目
		List modelList = dao.query("EDDBT1.queryModelofTable",inInfo.getRow("inqu_status", 0));
		// 如果该表项目没有关联模型则不插入模型项目，否则按顺序插入两种项目
		if (modelList != null && modelList.size() > 0) {
			List list = new ArrayList();
			int i = 0, n = 0;
			n = block.getRowCount();
			for (int j = 0; j < modelList.size(); j++) {
				HashMap map = (HashMap) modelList.get(j);
				// The merge relies on both lists being ascending by tableItemSeq, because i is
				// never reset. Table rows with seq 1 to 5 and one model at seq 3 give rows 1 and
				// 2, then the model's items, then rows 3 to 5.
				int end = Integer.parseInt(map.get("tableItemSeq").toString());
				for(;i < n;i++){
					if( Integer.parseInt(block.getCellStr(i, "tableItemSeq")) >= end){
						
						break;
					}
					list.add(block.getRow(i));
				}
				// 查询模型关联项
				List modelItems = dao.query("EDDBT1.queryModelItems", map);
				if (modelItems != null && modelItems.size() > 0) {
					list.addAll(modelItems);
				}

			}
			// 取得最后一个模型之后的其余条目 保存到list中
			for(; i <n; i++){
				list.add(block.getRow(i));
			}
			block.setRows(list);
		}
		// 取得所有索引
		if (block.getRowCount() > 0) {
			// Indexes are fetched with the same inqu_status row used for the table-item query.
			List indexList = dao.query("teddbi0.query", inInfo.getRow("inqu_status", 0));
			for (int i=0; i < block.getRowCount(); i++) {
				Map itemMap = block.getRow(i);
                //我们认为界面传过来的是有序的
                itemMap.put("tableItemSeq",Integer.toString(i+1 ));
				for (int j=0; j < indexList.size(); j++) {
					Teddbi0 dbi0 = (Teddbi0) indexList.get(j);
					// Matching is by itemSeq compared as strings, since the index bean's value
					// goes through toString.
					if (itemMap.get("itemSeq").equals(dbi0.getItemSeq().toString())) {
						// 累加该项目的索引类型
						itemMap.put("tableIndexType",itemMap.get("tableIndexType")+dbi0.getTableIndexType() + " ");
					}
				}
			}
		}
		return outInfo;
	}

}
