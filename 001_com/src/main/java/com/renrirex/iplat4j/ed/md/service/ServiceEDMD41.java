/*
 * Serves the domain-model maintenance screen over model records. query, queryByForm and
 * queryNewInserted run a named DAO statement for the main result block. Every read or write path
 * ends by calling loadModelByType to attach paged condition-model and data-model lists. insert,
 * update and delete write the rows of the "result" block with audit fields, then rebuild the reply
 * through queryNewInserted or query. loadModelByType picks its columns and filter block from a
 * type code, so each block name must be passed with its matching code.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.domain.EDMD04;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEDMD41 extends ServiceEPBase{
    private static final Log logger = LogFactory.getLog(ServiceEDMD41.class);
    private static final String LEFT_OPARA = "(";
    private static final String RIGHT_OPARA = ")";

    /**
     * Looks the sequence generator up in the Spring context on every call; insert draws one new
     * TEDMD04 id per row from it.
     */
    protected SeqGeneraterFacade getSeqGeneraterFacade() {
        return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
    }
    
    
	/**
	 * 初始化查询
	 * 
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The screen opens with the same content as a plain query: the result list plus both model
		// lists.
		return query(inInfo);
	}

    
    /**
	 * 模型中英文名称查询
	 * 
	 * @param inInfo
	 * @return
	 */
    @Override
    public EiInfo query(EiInfo inInfo){
        EDMD04 edmd04 = new EDMD04();
        // super.query picks up these two method params to choose the statement and the row bean.
        inInfo.setMethodParam(MethodParamConstants.sqlName,"EDMD04.likeQuery");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, edmd04);
        EiInfo outInfo = super.query(inInfo, true);
        // Condition models are type code 0 and data models type code 1, as mapped in
        // loadModelByType.
        outInfo.addBlock(this.loadModelByType(inInfo,"result_condMode","0"));
		outInfo.addBlock(this.loadModelByType(inInfo,"result_dataMode","1"));
        return outInfo;
    }
	
    /**
	 * 根据表单条件查询
	 * 
	 * @param inInfo
	 * @return
	 */
    public EiInfo queryByForm(EiInfo inInfo){
    	
		EDMD04 edmd04 = new EDMD04();
		
        // Differs from query only in the statement name, so the form fields are filtered by
        // EDMD04.queryByForm.
        inInfo.setMethodParam(MethodParamConstants.sqlName,"EDMD04.queryByForm");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, edmd04);
        EiInfo outInfo = super.query(inInfo, true);
        outInfo.addBlock(this.loadModelByType(inInfo,"result_condMode","0"));
		outInfo.addBlock(this.loadModelByType(inInfo,"result_dataMode","1"));
        return outInfo;
    }
    
    /**
	 * 按结果块中的模型英文名查询新增的模型
	 * 
	 * @param inInfo
	 * @return
	 */
    public EiInfo queryNewInserted(EiInfo inInfo){
    	HashMap paramMap =  new HashMap();
    	EiBlock reusultBlock = inInfo.getBlock(EiConstant.resultBlock);
    	// Builds one comma-separated string of quoted English names; rows named A and O'B give
    	// 'A','O''B'.
    	StringBuffer sb = new StringBuffer();
    	if(reusultBlock != null){
    		List<Map> list = reusultBlock.getRows();
        	int listSize = list.size();
    		for( int i = 0 ; i < listSize ; i++ ){
    			Map map = list.get(i);
    			String name = (String)map.get("modelEname");
    			// The comma goes after every row except the last, so no trailing separator is
    			// left.
    			if(i<listSize-1){
    				sb.append("'"+escapeLiteral(name)+"'").append(",");
    			}else{
    				sb.append("'"+escapeLiteral(name)+"'");
    			}
    		}
    	};
    	EDMD04 edmd04 = new EDMD04();
    	EiInfo outInfo = new EiInfo();
    	EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);
    	
    	// With no result block or no rows the parameter is an empty string.
    	paramMap.put("modelEnames", sb.toString());
    	List list = dao.query("EDMD04.queryInserted",paramMap);
    	
		// Rows go into a fresh result block with EDMD04 metadata; the incoming result block is not
		// reused.
		eiBlock.setBlockMeta(edmd04.eiMetadata);
		eiBlock.setRows(list);
		outInfo.addBlock(eiBlock);
        outInfo.addBlock(this.loadModelByType(inInfo,"result_condMode","0"));
		outInfo.addBlock(this.loadModelByType(inInfo,"result_dataMode","1"));
        return outInfo;
    }
    
    
    /**
     * Doubles single quotes so a name can sit inside the quoted list; a null name stays null and
     * is appended as 'null'.
     */
    private static String escapeLiteral(String value) {
    	return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 获得数据模型
     */
    public EiInfo getDataModel(EiInfo inInfo){
		EiBlock modelBlock = this.loadModelByType(inInfo,"result_dataMode","1");
		inInfo.addBlock(modelBlock);
		// The ep.2000 message gets the number of rows in the returned page.
		inInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(modelBlock.getRowCount()) });
		return inInfo;
	}
    
    
    /**
     * 获得条件模型
     */
    public EiInfo getCondModel(EiInfo inInfo){
		EiBlock modelBlock = this.loadModelByType(inInfo,"result_condMode","0");
		inInfo.addBlock(modelBlock);
		inInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(modelBlock.getRowCount()) });
		return inInfo;
	}
    
    /**
     * 获得所有模型
     */
    public EiInfo getAllModel(EiInfo inInfo){
		// Code -1 drops the type filter, so models of every type come back, with a modelType
		// column added.
		EiBlock modelBlock = this.loadModelByType(inInfo,"result_dataMode","-1");
		inInfo.addBlock(modelBlock);
		inInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(modelBlock.getRowCount()) });
		return inInfo;
	}
    
    
    /**
     * 获得联合模型
     */
    public EiInfo getCombineModel(EiInfo inInfo){
		// Code 2 lists combined models in their own block, filtered by cond_inqu.
		EiBlock modelBlock = this.loadModelByType(inInfo,"result_combineModel","2");
		inInfo.addBlock(modelBlock);
		inInfo.setMsgByKey("ep.2000",new String[]{String.valueOf(modelBlock.getRowCount()) });
		return inInfo;
	}
    
    
    
    @Override
    public EiInfo delete(EiInfo inInfo) {
    	// Adds a buttonName column of length 100 to the Tedmd04 metadata and sets it on the result
    	// block before super.delete runs tedmd04.delete; the screen is then re-queried.
    	Tedmd04 tedmd04 = new Tedmd04();
    	EiBlockMeta eiMetadata = tedmd04.eiMetadata;
    	EiColumn eiColumn = new EiColumn("buttonName");
    	eiColumn.setFieldLength(100);
    	eiColumn.setDescName("配置");
    	eiMetadata.addMeta(eiColumn);
    	inInfo.getBlock("result").setBlockMeta(eiMetadata);
    	super.delete(inInfo,"tedmd04.delete");
		return query(inInfo);
    }
    
    
    @Override
    public EiInfo update(EiInfo inInfo) {
    	EiBlock eiBlock = inInfo.getBlock("result");
		List list = eiBlock.getRows();
		Iterator it = list.iterator();
		// Every row is stamped with the same login name, and the revise time is taken per row.
		String loginId = UserSession.getLoginName();
		while(it.hasNext()){
			Map p = (Map) it.next();
			Tedmd04 tedmd04 = new Tedmd04();
			tedmd04.fromMap(p);
			tedmd04.setRecReviseTime( DateUtils.toDateTimeStr14(new Date()) );
			tedmd04.setRecRevisor(loginId);
			
			dao.update("EDMD04.update",tedmd04);
			// Set again for each row, always with a count of 1.
			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "" });
		}
		inInfo.addBlock(this.loadModelByType(inInfo,"result_condMode","0"));
		inInfo.addBlock(this.loadModelByType(inInfo,"result_dataMode","1"));
    	return query(inInfo);
    }
    
    /** 
     * 新增领域模型，并返回新增的模型
     * 
     * @param inInfo
     * @return
     */
    @Override
    public EiInfo insert(EiInfo inInfo) {
    	EiBlock ei = inInfo.getBlock("result");
    	String loginId = UserSession.getLoginName();
    	List list = ei.getRows();
		// Status starts at 1 with an empty message; with no rows neither changes.
		String _msg="";
		int _status=1;
		String _detail ="";
    	Iterator it = list.iterator();
    	try{
    		while(it.hasNext()){
        		Map p = (Map)it.next();
        		Tedmd04 tedmd04 = new Tedmd04();
        		tedmd04.fromMap(p);
        		// Each row gets a new sequence id, replacing any id in the submitted map, plus
        		// creation time and creator.
        		tedmd04.setId(this.getSeqGeneraterFacade().getNextValue("TEDMD04"));
        		tedmd04.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
    			tedmd04.setRecCreator(loginId);
    			dao.insert("tedmd04.insert", tedmd04);
    			_msg="新增领域模型成功";
        	}
    	}catch(Exception e){
    		logger.error("error",e);
			_msg="新增领域模型失败";
			_detail=e.getMessage();
			_status=-1;
    	}
    	inInfo.addBlock(this.loadModelByType(inInfo,"result_condMode","0"));
		inInfo.addBlock(this.loadModelByType(inInfo,"result_dataMode","1"));
    	// The reply lists models by the English names of all submitted rows, including rows after
    	// a failure.
    	EiInfo outInfo = this.queryNewInserted(inInfo);
    	outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		// A null exception message leaves _detail null, which is not equal to "", so a null detail
		// is set.
		if(!"".equals(_detail)){
	    	outInfo.setDetailMsg(_detail);
		}
		return outInfo;
    }
    
    /**
     * 加载模型树左侧
     * @param inInfo
     * @param blockName
     * @param modelType
     * @return
     */
	public EiBlock loadModelByType(EiInfo inInfo, String blockName, String modelType) {
		// Codes -1, 0 and 2 and any other value (data models) each define id, English-name and
		// Chinese-name columns. Only -1 adds a modelType column, and only the data branch reads
		// its filters from data_inqu instead of cond_inqu.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiBlock condBlock = null;
		if(modelType.equals("-1")){
			// 设置block的eiMeta
			EiColumn eiColumn = new EiColumn("modelId");
			eiColumn.setCname("编号");
			eiColumn.setWidth(100);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("modelEname");
			eiColumn.setCname("模型英文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("dataModelName");
			eiColumn.setCname("模型中文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);
			
			eiColumn = new EiColumn("modelType");
			eiColumn.setCname("类型");
			eiColumn.setWidth(100);
			eiMetadata.addMeta(eiColumn);

			condBlock = inInfo.getBlock("cond_inqu");
		}else if(modelType.equals("0")){
			// 设置block的eiMeta
			EiColumn eiColumn = new EiColumn("condModelId");
			eiColumn.setCname("编号");
			eiColumn.setWidth(100);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("modelEname");
			eiColumn.setCname("模型英文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("condModelName");
			eiColumn.setCname("模型中文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);

			condBlock = inInfo.getBlock("cond_inqu");
		}else if(modelType.equals("2")){
			// 设置block的eiMeta
			EiColumn eiColumn = new EiColumn("modelId");
			eiColumn.setCname("编号");
			eiColumn.setWidth(100);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("modelEname");
			eiColumn.setCname("模型英文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("dataModelName");
			eiColumn.setCname("模型中文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);

			condBlock = inInfo.getBlock("cond_inqu");

		}else{
			EiColumn eiColumn = new EiColumn("dataModelId");
			eiColumn.setCname("编号");
			eiColumn.setWidth(100);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("modelEname");
			eiColumn.setCname("模型英文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);
	
			eiColumn = new EiColumn("dataModelName");
			eiColumn.setCname("模型中文名");
			eiColumn.setWidth(200);
			eiMetadata.addMeta(eiColumn);
	
			condBlock = inInfo.getBlock("data_inqu");
		};
		
		// Reuses the caller's block of this name when present, so its offset and limit attributes
		// drive paging; otherwise a new block is created.
		EiBlock eiBlock = inInfo.getBlock(blockName);
		if (eiBlock == null) {
			eiBlock = new EiBlock(blockName);
		}
		eiBlock.setBlockMeta(eiMetadata);
		eiBlock.getAttr();
		int offset = eiBlock.getInt("offset");
		int limit = eiBlock.getInt("limit");
		// A limit of 0 means the default of 10; offset 20 with limit 0 fetches 10 rows starting at
		// offset 20.
		limit = limit == 0 ? 10 : limit;
		Map param = new HashMap();
		// Code -1 sends no modelType parameter at all.
		if(!"-1".equals(modelType)){
			param.put("modelType", modelType);
		}
	
		// Only row 0 of the filter block is read; without a filter block neither name parameter is
		// set.
		if (condBlock != null) {
			param.put("modelEname", condBlock.getCellStr(0, "modelEname"));
			param.put("modelCname", condBlock.getCellStr(0, "modelCname"));
		}
		List list = dao.query("EDMD04.loadModelByType", param, offset, limit);
		eiBlock.setRows(list);
		return eiBlock;
	}
    
}
