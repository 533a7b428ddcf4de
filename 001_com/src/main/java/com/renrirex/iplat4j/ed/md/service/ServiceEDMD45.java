/*
 * Manages function records and their per-field detail rows, stored through the EDMD09 and EDMD10
 * SQL maps. Each list query runs a named SQL through the inherited query and then adds the
 * combined-model block, which it gets from service EDMD41. insert gives each new function a
 * sequence id and looks up its model in EDMD04. By model type it then builds detail rows from
 * condition items (EDMD08), data items (EDMD06) or both, and lays them out on a grid of maxCol
 * columns. delete, update and insert end by re-running query so the caller gets the refreshed
 * list, while copy duplicates one function and its detail rows under new ids.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd02;
import com.renrirex.iplat4j.common.ed.domain.Tedmd03;
import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.common.ed.domain.Tedmd06;
import com.renrirex.iplat4j.common.ed.domain.Tedmd08;
import com.renrirex.iplat4j.common.ed.domain.Tedmd09;
import com.renrirex.iplat4j.common.ed.domain.Tedmd10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.domain.EDMD09;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能分配服务
 * 
 */
public class ServiceEDMD45 extends ServiceEPBase  {
	private Log log = LogFactory.getLog(ServiceEDMD45.class);
	/**
	 * Model types compared with Tedmd04.getModelType in insert: "0" generates condition fields,
	 * "1" data fields, "2" both.
	 */
	private static final String MODEL_TYPE_COMBINE = "2";
	private static final String MODEL_TYPE_DATA = "1";
	private static final String MODEL_TYPE_CONDITION = "0";
	
	/**
	 * Written into each generated Tedmd10 so the detail row records whether it came from a
	 * condition item or a data item.
	 */
	private static final String DETAIL_TYPE_CONDITION = "0";
	private static final String DETAIL_TYPE_DATA = "1";

	/**
	 * 重写initLoad方法
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo) {
	    return query(inInfo);
	}

	/**
	 * The SQL name and result bean must be set as method params before super.query, which reads
	 * them from inInfo; the combined-model block is added to every result.
	 */
	public EiInfo query(EiInfo inInfo) {
		EDMD09 edmd09 = new EDMD09();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDMD09.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, edmd09);
		EiInfo outInfo = super.query(inInfo,true);
		outInfo.addBlock(getCombineModelBlock());
		return outInfo;
	}
	
	/**
	 * Same flow as query, but it uses the form-specific SQL EDMD09.queryByForm.
	 */
	public EiInfo queryByForm(EiInfo inInfo) {
		EDMD09 edmd09 = new EDMD09();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDMD09.queryByForm");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, edmd09);
		EiInfo outInfo = super.query(inInfo,true);
		outInfo.addBlock(getCombineModelBlock());
		return outInfo;
	}
	
	/**
	 * Collects funcEname from every result row into one comma-separated list of quoted names, e.g.
	 * rows a and b'c give 'a','b''c', which is passed as funcEnames to EDMD09.queryInserted. A
	 * null name becomes the text 'null' through String.valueOf.
	 */
	public EiInfo queryNewInserted(EiInfo inInfo) {
		HashMap paramMap = new HashMap();
		EiBlock reusultBlock = inInfo.getBlock(EiConstant.resultBlock);
		StringBuffer sb = new StringBuffer();
		if( reusultBlock != null ) {
			List<Map> list = reusultBlock.getRows();
			int listSize = list.size();
			for (int i=0;i<listSize;i++) {
				Map map = list.get(i);
				String name = (String) map.get("funcEname");
				// names are embedded as quoted SQL literals, so single quotes are doubled
				String quotedName = String.valueOf(name).replace("'", "''");
				// The comma is only added between items, so the list has no trailing comma.
				if( i < listSize-1 ) {
					sb.append("'"+quotedName+"'").append(",");
				} else {
					sb.append("'"+quotedName+"'");
				}
			}
		}
		EDMD09 edmd09 = new EDMD09();
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);
		paramMap.put("funcEnames", sb.toString());
		List list = dao.query("EDMD09.queryInserted", paramMap);
		// Rows are described with EDMD09's metadata, so the block has the same columns as query's
		// result.
		eiBlock.setBlockMeta(edmd09.eiMetadata);
		eiBlock.setRows(list);
		outInfo.addBlock(eiBlock);
		outInfo.addBlock(getCombineModelBlock());
		return outInfo;
	}

	/**
	 * Each row removes the function itself and then all detail rows whose funcId matches its id,
	 * so no orphaned EDMD10 rows remain.
	 */
	public EiInfo delete(EiInfo inInfo) {
		int count = 0;
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			Map map = inInfo.getBlock(EiConstant.resultBlock).getRow(i);
			Tedmd09 tedmd09 = new Tedmd09();
			// fromMap is used only to read the id as a Long for the detail delete.
			tedmd09.fromMap(map);
			dao.delete("EDMD09.delete", map);
			Long funcId = tedmd09.getId();
			Map parameters = new HashMap();
			parameters.put("funcId", funcId);
			dao.delete("EDMD10.deleteByFuncId", parameters);
			count++;
		}
		inInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(count),
				I18nMessages.getText("label.delete", "删除") });
		return query(inInfo);
	}

	/**
	 * One Tedmd09 is reused for every row; fromMap overwrites its fields each time before the
	 * revisor and revise time are stamped.
	 */
	public EiInfo update(EiInfo inInfo) {
		   Tedmd09 tedmd09 = new Tedmd09();
		   int i=0;
		   inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedmd09.eiMetadata);
	       for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
	    	   tedmd09.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
	           String userId = String.valueOf(UserSession.getLoginName());
	           tedmd09.setRecRevisor(userId);
	           tedmd09.setRecReviseTime(DateUtil.curDateTimeStr14());
	           dao.update("EDMD09.update", tedmd09);
	       }
	       // After the loop, i equals the row count, so it serves as the number of updated rows in
	       // the message.
	       inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), I18nMessages.getText("label.update", I18nMessages.getText("label.update", "修改"))});
	       return query(inInfo); 
	}

	public EiInfo insert(EiInfo inInfo) {
		Tedmd09 tedmd09 = new Tedmd09();
		SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext
				.getBean("edSeqGeneraterFacade");
		List rows = inInfo.getBlock(EiConstant.resultBlock).getRows();
		Map param = new HashMap();
		// Looks up the component with cnName "text"; its id and its properties (EDMD03) are
		// applied to every detail row that this call generates.
		param.put("cnName", "text");
		List<Tedmd03> compProperties = dao.query("EDMD03.queryByCompName", param);
		List<Tedmd02> comp = dao.query("EDMD02.query", param);
		// This runs outside the try block, so if no component is found the exception propagates to
		// the caller instead of setting status -1.
		Tedmd02 tedmd02 = comp.get(0);
		
		String col = inInfo.getString("maxCol");
		// A missing maxCol gives 0, which puts every generated field in column 1, row 1. A
		// non-numeric value throws before the try block.
		int maxCol = col == null ? 0 : Integer.parseInt(col);
		int count = 0;
		try {
			for (Object o1 : rows) {
				Map row = (Map) o1;

				tedmd09.fromMap(row);

				// The same sequence value is both the function's id and the funcId of all its
				// generated detail rows.
				Long funcId = seqGeneraterFacade.getNextValue("TEDMD09");
				tedmd09.setId(funcId);
				String userId = String.valueOf(UserSession.getLoginName());
				tedmd09.setRecCreator(userId);
				tedmd09.setRecCreateTime(DateUtil.curDateTimeStr14());
				dao.insert("EDMD09.insert", tedmd09);
				Long modelId = tedmd09.getModelId();
				Map param1 = new HashMap();
				param1.put("id", modelId);
				List modelList = dao.query("EDMD04.query", param1);
				// A missing model aborts the loop; the catch below sets status -1 and a root-cause
				// message, then returns the refreshed list.
				if(modelList.size()==0) {
					throw new Exception("领域模型信息不存在!");
				}
				Tedmd04 tedmd04 = (Tedmd04) modelList.get(0);
				// A model type other than "0", "1" or "2" inserts the function with no detail
				// rows, but it is still counted.
				if(tedmd04.getModelType().equals(MODEL_TYPE_CONDITION)) {
						insertConditionFields(tedmd04.getCondModelId(), funcId, userId, tedmd02, compProperties,maxCol);
				} else if(tedmd04.getModelType().equals(MODEL_TYPE_DATA)) {
						insertDataFields(tedmd04.getDataModelId(), funcId, userId, tedmd02, compProperties,maxCol);
				} else if(tedmd04.getModelType().equals(MODEL_TYPE_COMBINE)) {
						insertConditionFields(tedmd04.getCondModelId(), funcId, userId, tedmd02, compProperties,maxCol);
						insertDataFields(tedmd04.getDataModelId(), funcId, userId, tedmd02, compProperties,maxCol);
				} 
				count++;
			}
		} catch (Exception e) {
			log.info("error",e);
			inInfo.setStatus(-1);
			inInfo.setMsg("新增失败,原因:" + ExceptionUtils.getRootCauseMessage(e));
			inInfo.setDetailMsg(ExceptionUtils.getFullStackTrace(e));
			return query(inInfo);
		}
		// The success path sets status 1 and reports the number of inserted functions through
		// message key ep.1000.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedmd09.eiMetadata);
		inInfo.setStatus(1);
		inInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(count),
				I18nMessages.getText("label.insert", "新增") });
		return query(inInfo);
	}
	
	/**
	 * Creates one EDMD10 detail row for each condition item of the model, with detail type "0". A
	 * single Tedmd10 instance is reused, and each insert writes its current state.
	 */
	private void insertConditionFields(Long modelId,Long funcId,String userId,Tedmd02 tedmd02,List<Tedmd03> compProperties,int maxCol) throws Exception {
		SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext
				.getBean("edSeqGeneraterFacade");
		Map parameters = new HashMap();
		parameters.put("modelId", modelId);
		Tedmd10 tedmd10 = new Tedmd10();
		List conditions = dao.query("EDMD08.query", parameters);
		for(int i = 0;i<conditions.size();i++) {
			Tedmd08 tedmd08 = new Tedmd08();
			tedmd08 = (Tedmd08) conditions.get(i);
			Long tedmd10Id = seqGeneraterFacade.getNextValue("TEDMD10");
			tedmd10.setId(tedmd10Id);
			tedmd10.setFuncId(funcId);
			tedmd10.setModelItemId(tedmd08.getId());
			tedmd10.setDetailType(DETAIL_TYPE_CONDITION);
			tedmd10.setFieldEname(tedmd08.getFieldEname());
			tedmd10.setFieldCname(tedmd08.getFieldCname());
			tedmd10.setSeqId(tedmd08.getSeqId());
			tedmd10.setColSpan(1L);
			// Items are placed row by row, maxCol per row: with maxCol 3, item i=4 gets column
			// 4%3+1=2 and row 4/3+1=2. When maxCol is 0, column and row are both 1.
			tedmd10.setColumnNo(maxCol>0?(long)(i%maxCol+1):Long.valueOf(1L).longValue());
			tedmd10.setGroupNo(1L);
			tedmd10.setRowNo(maxCol>0?(long)(i/maxCol+1):Long.valueOf(1L).longValue());
			tedmd10.setRecCreator(userId);
			tedmd10.setRecCreateTime(DateUtil.curDateTimeStr14());
			tedmd10.setCompId(tedmd02.getId());
			// Properties are copied onto the detail row before the insert, so each inserted row
			// carries the component's property names and enums.
			setProperties(tedmd10, compProperties);
			dao.insert("EDMD10.insert", tedmd10);
		}
	}
	
	/**
	 * For j from 1 up to the smaller of the property count and 20, calls setPropNameJ and
	 * setPropEnumJ by reflection with the j-th property's ename and enum. For example, 3
	 * properties fill slots 1 to 3; properties beyond the twentieth are ignored.
	 */
	private void setProperties(Tedmd10 tedmd10, List<Tedmd03> compProperties) throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SecurityException, NoSuchMethodException {
		for (int j=1;j<=compProperties.size()&&j<=20; j++) {
			Tedmd03 tedmd03 = compProperties.get(j - 1);
			Class classType = tedmd10.getClass();
			Class[] argsClass = new Class[1];
			argsClass[0] = String.class;
			// A missing setter for slot j throws NoSuchMethodException, which the callers declare
			// and insert turns into a failure message.
			Method method1 = classType.getMethod("setPropName" + j, argsClass);
			method1.invoke(tedmd10, new String[] { tedmd03.getPropEname() });
			Method method2 = classType.getMethod("setPropEnum" + j, argsClass);
			method2.invoke(tedmd10, new String[] { tedmd03.getPropEnum() });
		}
	}
	
	/**
	 * Mirrors insertConditionFields for the model's data items (EDMD06), using detail type "1" and
	 * the same grid layout.
	 */
	private void insertDataFields(Long modelId,Long funcId,String userId,Tedmd02 tedmd02,List<Tedmd03> compProperties,int maxCol) throws Exception {
		SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext
				.getBean("edSeqGeneraterFacade");
		Map parameters = new HashMap();
		parameters.put("modelId", modelId);
		Tedmd10 tedmd10 = new Tedmd10();
		List datas= dao.query("EDMD06.query", parameters);
		for(int i = 0;i<datas.size();i++) {
			Tedmd06 tedmd06 = new Tedmd06();
			tedmd06 = (Tedmd06) datas.get(i);
			Long tedmd10Id = seqGeneraterFacade.getNextValue("TEDMD10");
			tedmd10.setId(tedmd10Id);
			tedmd10.setFuncId(funcId);
			tedmd10.setModelItemId(tedmd06.getId());
			tedmd10.setDetailType(DETAIL_TYPE_DATA);
			tedmd10.setFieldEname(tedmd06.getFieldEname());
			tedmd10.setFieldCname(tedmd06.getFieldCname());
			tedmd10.setSeqId(tedmd06.getSeqId());
			tedmd10.setColSpan(1L);
			tedmd10.setColumnNo(maxCol>0?(long)(i%maxCol+1):Long.valueOf(1L).longValue());
			tedmd10.setGroupNo(1L);
			tedmd10.setRowNo(maxCol>0?(long)(i/maxCol+1):Long.valueOf(1L).longValue());
			tedmd10.setRecCreator(userId);
			tedmd10.setRecCreateTime(DateUtil.curDateTimeStr14());
			tedmd10.setCompId(tedmd02.getId());
			setProperties(tedmd10, compProperties);
			dao.insert("EDMD10.insert", tedmd10);
			
		}
	}
	
	/**
	 * Calls service EDMD41, method getCombineModel, through SoaManager and returns only its
	 * result_combineModel block.
	 */
	protected EiBlock getCombineModelBlock() {
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EDMD41");
		info.set(EiConstant.methodName, "getCombineModel");
		EiInfo out= SoaManager.call(info);
		return out.getBlock("result_combineModel");
	}
	
	//获取领域模型信息
	public EiInfo getDomainModel(EiInfo eiInfo) {
		//获取前台传递过来的参数
		EiBlock eiBlock = eiInfo.getBlock("domainModel");
		//获取分页的起始位置和行数
 		Map map = eiBlock.getAttr();
		// Reads paging from the domainModel block's attributes. Both offset and limit must be
		// present and numeric, otherwise this line throws.
		List list = dao.query("tedmd04.query", null, Integer.parseInt(map.get("offset").toString()), Integer.parseInt(map.get("limit").toString()));
		eiBlock.setRows(list);
		//填充eiBlock的bolckMeta
		
		if(list.size() > 0){
			// The metadata is id, modelCname and modelEname with Chinese labels. Message ep.2000
			// is reset on each pass, so the last one carries the row count.
			for (int i=0; i<eiBlock.getRowCount(); i++ ){
				EiBlockMeta eiBlockMeta = new EiBlockMeta();
				EiColumn eiColumn = new EiColumn("id");
				eiColumn.setDescName("模型ID");
				eiBlockMeta.addMeta(eiColumn);
				eiColumn = new EiColumn("modelCname");
				eiColumn.setDescName("中文名");
				eiBlockMeta.addMeta(eiColumn);
				eiColumn = new EiColumn("modelEname");
				eiColumn.setDescName("英文名");
				eiBlockMeta.addMeta(eiColumn);
				
				eiBlock.setBlockMeta(eiBlockMeta);
				eiInfo.addBlock(eiBlock);
				eiInfo.setMsgByKey("ep.2000", new String []{String.valueOf(i+1), ""});
			}
		}else{
			// With no rows, ep.1001 reports zero.
			eiInfo.setMsgByKey("ep.1001", new String []{String.valueOf(0), ""});
		}
		return eiInfo;
	}
	
	/**
	 * Reads the first row of block "copy": its funcId names the source function, and its other
	 * fields become the new function. Failures return status -1 with the exception message, not a
	 * refreshed query.
	 */
	public EiInfo copy(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		SeqGeneraterFacade seqGeneraterFacade = (SeqGeneraterFacade) SpringApplicationContext
				.getBean("edSeqGeneraterFacade");
		try {
			Map copyInfo = inInfo.getBlock("copy").getRow(0);
			Long sourceFuncId = Long.valueOf(copyInfo.get("funcId").toString());
			Long funcId = seqGeneraterFacade.getNextValue("TEDMD09");
			// Putting the new id into the row makes fromMap give the copy its own id instead of
			// the source's.
			copyInfo.put("id", funcId);
			Tedmd09 tedmd09 = new Tedmd09();
			tedmd09.fromMap(copyInfo);
			String userId = String.valueOf(UserSession.getLoginName());
			tedmd09.setRecCreator(userId);
			tedmd09.setRecCreateTime(DateUtil.curDateTimeStr14());
			dao.insert("EDMD09.insert", tedmd09);
			Map param = new HashMap();
			param.put("funcId", sourceFuncId);
			List tedmd10s = dao.query("EDMD10.query", param);
			for(Object o2 : tedmd10s) {
				Tedmd10 tedmd10 = (Tedmd10) o2;
				Long id = seqGeneraterFacade.getNextValue("TEDMD10");
				tedmd10.setId(id);
				tedmd10.setFuncId(funcId);
				tedmd10.setRecCreator(userId);
				tedmd10.setRecCreateTime(DateUtil.curDateTimeStr14());
				// Copied detail rows keep their layout and properties but get a new id and funcId,
				// the current creator and time, and a single space as revisor and revise time.
				tedmd10.setRecRevisor(" ");
				tedmd10.setRecReviseTime(" ");
				dao.insert("EDMD10.insert", tedmd10);
			}
		} catch(Exception e) {
			 	outInfo.setStatus(-1);
		        outInfo.setMsg("复制失败");			
		        outInfo.setDetailMsg(e.getMessage());
		        return outInfo;
		}	
		outInfo.setMsg("复制成功！");
		return outInfo;
	}
	
	/**
	 * 查询出功能,挂到区域树下
	 * */
	public EiInfo queryFunc(EiInfo inInfo){
		// Filters functions by the region type, saved in the result block's first row, and returns
		// them in block funcgrid.
		EDMD09 edmd09 = new EDMD09();
		String regionId = inInfo.getString("inqu_status-0-regionId");
		String regionType = inInfo.getString("result-0-regionType");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDMD09.queryByFuncType");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, edmd09);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "funcgrid");
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "funcgrid");
		// The query block must exist and have a first row; the funcType filter is merged into that
		// row.
		inInfo.getBlock(EiConstant.queryBlock).getRow(0).putAll(queryParam(regionId,regionType));
		EiInfo outInfo = super.query(inInfo,true);
		// The message key is cleared so that the plain success message is shown.
		outInfo.setMsgKey("");
		outInfo.setMsg("查询成功!");
		return outInfo;
	}
	
	/**
	 * Region type "1" maps to funcType "0" and "2" to "1"; "0", null or any other value adds no
	 * filter.
	 */
	private Map<String, Object> queryParam(String regionID, String regionType){
		Map<String, Object> param = new HashMap<String, Object>();
		if(!("0".equals(regionType))){
			if("1".equals(regionType)){
				param.put("funcType", "0");
			}else if("2".equals(regionType)){
				param.put("funcType", "1");
			}
		}
		return param;
	}
}
