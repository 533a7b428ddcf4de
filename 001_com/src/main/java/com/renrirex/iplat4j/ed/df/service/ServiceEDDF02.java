/*
 * Serves a generic form-data table, TEDDF00, whose physical columns are described per form by
 * EDDF01 field-definition rows. Each field maps to a column named by its field type plus its
 * sequence number, and the primary-key field maps to ID. query, insert and update each load those
 * definitions for the form named in the query block, then build named-parameter SQL against the
 * platform schema and run it through the namedSqlDao bean. queryFormList lists forms through the
 * base query, and delete reuses query to return the form's remaining rows. Rejected input comes
 * back as an EiInfo with status 1 and a message built by createEiInfoWithMsgAndStatus.
 */
package com.renrirex.iplat4j.ed.df.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.df.domain.EDDF01;
import com.renrirex.iplat4j.ed.fa.service.ServiceEDFA00;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.ListOrderedMap;

public class ServiceEDDF02 extends ServiceEPBase {

    /**
     * Description:初始加载
     * @return EiInfo
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // Returns an empty result block with metadata so the page can render before any query,
        // with a message carrying the login name.
        EiInfo outInfo = new EiInfo();
        outInfo.setMsgByKey("ep.2001", new String[] { String.valueOf(UserSession
                .getLoginName()) });
        EiBlockMeta eiMetadata = new EiBlockMeta();
        outInfo.addBlock("result");
        outInfo.getBlock("result").setBlockMeta(eiMetadata);
        return outInfo;
    }
    
    /**
     * Description: 查询
     * 
     * @return EiInfo
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
    	// The form name is uppercased and trimmed before lookup, so "abc " and "ABC" select the
    	// same field definitions and the same rows.
    	String formEname = inInfo.getBlock(EiConstant.queryBlock).getRow(0).get("form_ename").toString().toUpperCase().trim();
    	if(formEname == null || formEname.equals("")){
    		return createEiInfoWithMsgAndStatus("表单名称不能为空!", 1);
    	}
    	Map<String,String> parameters = new HashMap<String, String>();
    	parameters.put("formEname", formEname);
		// Field definitions for the form; an empty list ends the query with status 1, because
		// there are no columns to select.
		List<EDDF01> fieldList = dao.query("EDDF01.query", parameters);
		if(fieldList.size() == 0){
			return createEiInfoWithMsgAndStatus("不存在该表单号的字段信息", 1);
		}
        // Column metadata is built alongside the SELECT list, so every selected column gets a
        // matching label.
        EiBlockMeta eiMetadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("FORM_ENAME");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("表单名称");
		eiMetadata.addMeta(eiColumn);
		
		// System columns are always selected; each appended column ends with a comma, and the last
		// comma is stripped below.
		String queryFields = "form_ename,id,rec_creator,rec_create_time,rec_revisor,rec_revise_time,archive_flag,";
    	for(int i=0;i<fieldList.size();i++){
    		EDDF01 eddf01 = fieldList.get(i);
    		if("1".equals(eddf01.getIsPk())){
    			queryFields += "ID,";
    			eiColumn = new EiColumn("ID");
    			eiColumn.setFieldLength(20);
    			eiColumn.setDescName(eddf01.getFieldCname());
    			eiMetadata.addMeta(eiColumn);
    		}else{
    			// For example, field type "C", sequence "3" and field name "amount" add C3 as
    			// "amount", so result rows are keyed by the field name rather than the physical
    			// column.
    			queryFields += eddf01.getFieldType().trim()+eddf01.getSeqNo().trim()+" as \""+eddf01.getFieldName()+"\",";
    			eiColumn = new EiColumn(eddf01.getFieldName());
    			eiColumn.setFieldLength(20);
    			eiColumn.setDescName(eddf01.getFieldCname());
    			eiMetadata.addMeta(eiColumn);
    		}
    	}
    	// The fixed prefix means queryFields is never empty here, so this only drops the trailing
    	// comma.
    	if(queryFields.length() > 0){
    		queryFields = queryFields.substring(0,queryFields.length()-1);
    	}
    	// Only the form filter is mandatory; each optional filter below appends one condition.
    	String sql = "select "+queryFields+" from "+FrameworkInfo.getPlatSchema()+".TEDDF00 t where t.form_ename = :formEname";
    	
    	Object dataId = inInfo.getCell(EiConstant.queryBlock, 0, "data_id");
    	Object recCreateTimeStart = inInfo.getCell(EiConstant.queryBlock, 0, "rec_create_time_start");
    	Object recCreateTimeEnd = inInfo.getCell(EiConstant.queryBlock, 0, "rec_create_time_end");
    	Object recReviseTimeStart = inInfo.getCell(EiConstant.queryBlock, 0, "rec_revise_time_start");
    	Object recReviseTimeEnd = inInfo.getCell(EiConstant.queryBlock, 0, "rec_revise_time_end");

	    // values and types share the same keys, and every parameter, including the time bounds, is
	    // bound with type string.
	    Map<String, Object> values = new HashMap<>();
	    Map<String, String> types = new HashMap<>();
	    types.put("formEname", "string");
	    values.put("formEname", formEname);
	    // A filter is added only when its cell is non-null and non-blank after trimming; the bound
	    // value itself is not trimmed.
	    if(dataId != null && !dataId.toString().trim().equals("")){
	    	sql+=" and t.ID = :dataId";
	    	types.put("dataId", "string");
	    	values.put("dataId", dataId.toString());
	    }
	    if(recCreateTimeStart != null && !recCreateTimeStart.toString().trim().equals("")){
	    	sql+=" and t.rec_create_time >= :recCreateTimeStart";
	    	types.put("recCreateTimeStart", "string");
	    	values.put("recCreateTimeStart", recCreateTimeStart.toString());
	    }
	    if(recCreateTimeEnd != null && !recCreateTimeEnd.toString().trim().equals("")){
	    	sql+=" and t.rec_create_time <= :recCreateTimeEnd";
	    	types.put("recCreateTimeEnd", "string");
	    	values.put("recCreateTimeEnd", recCreateTimeEnd.toString());
	    }
	    if(recReviseTimeStart != null && !recReviseTimeStart.toString().trim().equals("")){
	    	sql+=" and t.rec_revise_time >= :recReviseTimeStart";
	    	types.put("recReviseTimeStart", "string");
	    	values.put("recReviseTimeStart", recReviseTimeStart.toString());
	    }
	    if(recReviseTimeEnd != null && !recReviseTimeEnd.toString().trim().equals("")){
	    	sql+=" and t.rec_revise_time <= :recReviseTimeEnd";
	    	types.put("recReviseTimeEnd", "string");
	    	values.put("recReviseTimeEnd", recReviseTimeEnd.toString());
	    }
		// The named-SQL DAO is fetched from Spring on each call; the mapped-statement dao is used
		// only for the EDDF01 lookup.
		NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		List<ListOrderedMap> list = sqlDao.queryForList(sql,values,types);
		
		EiInfo outInfo = new EiInfo();
		EiBlock block = new EiBlock(EiConstant.resultBlock);
		outInfo.addBlock(block);
		for(int i=0;i<list.size();i++){
			block.addRow((Map)list.get(i));
		}
		// System-column metadata is added after the dynamic fields, then the whole metadata is
		// attached to the block.
		eiColumn = new EiColumn("REC_CREATOR");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("记录创建者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("REC_CREATE_TIME");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("记录创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("REC_REVISOR");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("记录修改者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("REC_REVISE_TIME");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("记录修改时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ARCHIVE_FLAG");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		block.setBlockMeta(eiMetadata);
		// The ep.2000 message reports the number of rows returned.
		outInfo.setMsgByKey("ep.2000", new String[] { Integer.toString(list.size()) });
        outInfo.setStatus(0);
        return outInfo;
    }
    
    /**
     * Lists form definitions through the base query with EDFA00.query. The form_ename filter is
     * uppercased to match how query normalizes names, and form_type is forced to "3". The
     * form-type dropdown block and the project block are then added to the result.
     */
    public EiInfo queryFormList(EiInfo inInfo){
    	TEDFA00 tedfa00 = new TEDFA00();
    	
    	Object formEname = inInfo.getCell(EiConstant.queryBlock, 0, "form_ename");
    	if(formEname != null){
    		inInfo.setCell(EiConstant.queryBlock, 0, "form_ename", formEname.toString().toUpperCase());
    	}
    	// Overwrites any form_type sent by the client, so only forms of type "3" are listed.
    	inInfo.setCell(EiConstant.queryBlock, 0, "form_type", "3");
    	
    	inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
		
    	EiInfo outInfo = super.query(inInfo,true);
    	
		
		//初始化formType下拉列表
		ServiceEDFA00.initFormTypeBlock(outInfo.addBlock("formTypeDesc"));
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
    	
    	return outInfo;
    }
    /**
     * Description: 删除
     * 
     * @param inInfo
     * 查询参数，其值在queryBlock中
     * @return 返回数据包含在 resultBlock中
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
    	// Deletes with EDDF00.delete, then re-runs query on the same input so the response holds
    	// the form's remaining rows. The status comes from query and the message from the delete.
    	EiInfo eiInfo = super.delete(inInfo,"EDDF00.delete");
    	EiInfo queryInfo = this.query(inInfo);
    	queryInfo.setMsg(eiInfo.getMsg());
		return queryInfo;
    }
    
    /**
     * Description: 添加
     * @param inInfo inInfo中为保存参数，其值在queryBlock中
     */
    @Override
    public EiInfo insert(EiInfo inInfo) {
    	EiBlock queryBlock = inInfo.getBlock(EiConstant.queryBlock);
    	// Only fields whose name appears as a key in query row 0 are written; other defined fields
    	// are skipped.
    	Set<String> fieldNames = queryBlock.getRow(0).keySet();
    	// Unlike query, the form name is neither uppercased nor trimmed here, so it must already
    	// match the stored definitions.
    	String formEname = queryBlock.getCell(0, "form_ename").toString();
    	if("".equals(formEname)){
    		return createEiInfoWithMsgAndStatus("表单名不能为空", 1);
    	}
    	NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
    	Map<String,String> param = new HashMap<String, String>();
    	param.put("formEname", formEname);
    	List<EDDF01> fieldList = dao.query("EDDF01.query", param);
    	if(fieldList.size()<1)
    		return createEiInfoWithMsgAndStatus("没有与该表单号对应的字段信息", 1);
    	
    	Map<String, Object> values = new HashMap<>();
	    Map<String, String> types = new HashMap<>();
    	String insertFields = "";
    	String valueFields = "";
    	for(int i=0;i<fieldList.size();i++){
    		EDDF01 eddf01 = fieldList.get(i);
    		String fieldName = eddf01.getFieldName();
    		if(!fieldNames.contains(fieldName)){
    			continue;
    		}
    		if(eddf01.getIsPk().trim().equals("1")){
    			insertFields += "id,";
    		}else{
    			String fieldType = eddf01.getFieldType();
        		String seqNo = eddf01.getSeqNo();
        		insertFields += fieldType + seqNo + ",";
    		}
    		Object vObj = queryBlock.getCell(0,fieldName);
    		// 字段值以命名参数绑定
    		valueFields += ":fieldValue" + i + ",";
    		types.put("fieldValue" + i, "string");
    		// A null cell is bound as an empty string.
    		values.put("fieldValue" + i, vObj == null ? "" : vObj.toString());
    	}
    	// At least one defined field must be present in the row; otherwise both strings are empty
    	// and substring receives -1 and throws.
    	insertFields = insertFields.substring(0,insertFields.length()-1);
    	valueFields = valueFields.substring(0,valueFields.length()-1);
    	
    	// The creation time is the current timestamp string from DateUtils, written as text like
    	// every other parameter.
    	String recCreateTime = DateUtils.curDateTimeStr14();
    	String insertSql = "insert into " + FrameworkInfo.getPlatSchema() + ".teddf00 t " +
    			"(rec_creator,rec_create_time,form_ename," + insertFields + ") values (" +
    			":recCreator" + "," + ":recCreateTime" + "," + ":formEname" + "," + valueFields + ")";
    	
	    types.put("recCreator", "string");
	    // The creator is recorded as the user id, whereas initLoad reports the login name.
	    values.put("recCreator", UserSession.getUserId());
	    types.put("recCreateTime", "string");
	    values.put("recCreateTime", recCreateTime);
	    types.put("formEname", "string");
	    values.put("formEname", formEname);
		sqlDao.execute(insertSql,values,types);
		return createEiInfoWithMsgAndStatus("添加数据成功", 0); 
    }
    
    /**
     * Description: 更新
     * @param inInfo inInfo中为保存修改参数，其值在queryBlock中
     */
    @Override
    public EiInfo update(EiInfo inInfo) {
    	EiBlock queryBlock = inInfo.getBlock(EiConstant.queryBlock);
    	Set<String> fieldNames = queryBlock.getRow(0).keySet();
    	String formEname = queryBlock.getCell(0, "form_ename").toString();
    	if("".equals(formEname)){
    		return createEiInfoWithMsgAndStatus("表单名不能为空", 1);
    	}
    	NamedSqlDao sqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
    	Map<String,String> param = new HashMap<String, String>();
    	param.put("formEname", formEname);
		List<EDDF01> fieldList = dao.query("EDDF01.query", param);
		if(fieldList.size()==0)
			return createEiInfoWithMsgAndStatus("没有与该表单号对应的字段信息", 1);
		
		String insertFields = "";
    	String valueFields = "";
    	String updateFields = "";
    	String id = "";
    	
    	Map<String, Object> values = new HashMap<>();
	    Map<String, String> types = new HashMap<>();
	    // Audit and key parameters are bound before the loop; their names cannot collide with the
	    // fieldValueN names.
	    types.put("recRevisor", "string");
	    values.put("recRevisor", UserSession.getUserId());
	    String recReviseTime = DateUtils.curDateTimeStr14();
	    types.put("recReviseTime", "string");
	    values.put("recReviseTime", recReviseTime);
	    types.put("formEname", "string");
	    values.put("formEname", formEname);
		
    	for(int i=0;i<fieldList.size();i++){
    		EDDF01 eddf01 = fieldList.get(i);
    		String fieldName = eddf01.getFieldName();
    		if(!fieldNames.contains(fieldName)){
    			continue;
    		}
    		
    		String fieldType = eddf01.getFieldType();
    		String seqNo = eddf01.getSeqNo();
    		insertFields += fieldType + seqNo + ",";
    		
    		Object vObj = queryBlock.getCell(0,fieldName);
    		valueFields += "'" + ( vObj == null ? "" : vObj.toString() ) + "'" + ",";
    		
    		// The primary-key field's value becomes the id in the WHERE clause. If that field is
    		// not in the row, id stays empty, and only a row with an empty id could match.
    		if(eddf01.getIsPk().trim().equals("1")){
    			id = vObj.toString();
    		}
    		
    		// 字段值以命名参数绑定
    		updateFields += (eddf01.getIsPk().trim().equals("1") ? "id" : fieldType + seqNo) + "=" + ":fieldValue" + i + ",";
    		types.put("fieldValue" + i, "string");
    		values.put("fieldValue" + i, vObj == null ? "" : vObj.toString());
    	}
    	
    	types.put("id", "string");
	    values.put("id", id);
    	
    	// As in insert, at least one defined field must be in the row, or substring throws.
    	updateFields = updateFields.substring(0,updateFields.length()-1);
    	String updateSql = "update " + FrameworkInfo.getPlatSchema() + ".teddf00 t set " + updateFields +
    			",rec_revisor = :recRevisor, rec_revise_time = :recReviseTime where form_ename = :formEname and id = :id";
    	insertFields = insertFields.substring(0,insertFields.length()-1);
    	valueFields = valueFields.substring(0,valueFields.length()-1);
    	
    	// The affected-row count goes into the success message, so zero means no row matched the
    	// form and id.
    	int count = sqlDao.execute(updateSql,values,types);
		return createEiInfoWithMsgAndStatus(count + "条记录修改成功", 0);
    }
    
    /**
     * Builds a reply with an empty result block; callers here pass status 1 for rejected input and
     * 0 for success.
     */
    private EiInfo createEiInfoWithMsgAndStatus(String msg,int status){
    	EiInfo info = new EiInfo();
    	EiBlock block = new EiBlock(EiConstant.resultBlock);
		info.addBlock(block);
		info.setStatus(status);
		info.setMsg(msg);
		return info;
    }
    

}
