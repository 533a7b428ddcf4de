/*
 * Maintains page records (TEDFA00) and button records (TEDFA01) from the rows of the EiInfo
 * "result" block, then reports the affected resources to another service. Each write method binds
 * the block to the entity's metadata, copies each row into one reused entity and runs the matching
 * dao statement. For rows that qualify, it builds a resource map with transformList. Update and
 * delete methods send the collected maps through resourceSynchronize, under service id S_XS_25 or
 * S_XS_24, after all database writes, and return that call's EiInfo instead of the input when its
 * status is negative. Insert methods first skip rows that the checkCount statements find already
 * present.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class ServiceEDResourceManage extends ServiceEPBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceEDResourceManage.class);
	/**
     * 画面信息修改
     * @param inInfo
     * @return
     */
    public EiInfo updateForm(EiInfo inInfo){
    	TEDFA00 tedfa00 = new TEDFA00();
    	inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa00.eiMetadata);
    	List<Map> list = new ArrayList<>();
    	for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {    	
    		tedfa00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
    		// The revise time is written both to the block cell and to the entity; the entity copy
    		// is what the update statement receives.
    		inInfo.getBlock("result").setCell(i, "rec_revise_time", DateUtils.curDateTimeStr14());
    		tedfa00.rec_revise_time=DateUtils.curDateTimeStr14();
			String auth_new = (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("is_auth");
			
			dao.update("tedfa00.update", tedfa00);
			
			//对接口信息进行判断
    		 if ("1".equals(auth_new)) {
    				transformList(inInfo, i, list,OperateType.FORM);
    		      }
    	}
    	// Synchronization runs once, after every row has been written, so on a negative status the
    	// updates made above are not undone by this method.
    	EiInfo callInfo = resourceSynchronize(list,"S_XS_25");
        if(callInfo.getStatus()<0){
        	logger.log(callInfo.getMsg());
            return callInfo;
        }
        // The count is the number of block rows, not the number of rows sent to the sync service.
        inInfo.setMsg("修改"+inInfo.getBlock(EiConstant.resultBlock).getRowCount()+"条数据成功!");
        logger.log(inInfo.getMsg());
    	return inInfo;
    }
    /**
     * 画面信息删除
     * @param inInfo
     * @return
     */
    public EiInfo deleteForm(EiInfo inInfo){
    	TEDFA00 tedfa00 = new TEDFA00();
    	inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa00.eiMetadata);
    	int count = 0;
    	List<Map> list = new ArrayList<>();
    	for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
    		tedfa00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			Map<String,String> params = new HashMap<String,String>();
			params.put("form_ename", tedfa00.form_ename.toUpperCase());
			// A page that still has button rows in EDFA01 blocks the deletion; the name is
			// upper-cased for this lookup.
			List disRes=this.dao.query("EDFA01.distQuery", params);
			// Returning here ends the loop. Rows before this one stay deleted and, because
			// resourceSynchronize is not reached, are not reported to S_XS_24.
			if (!disRes.isEmpty()) {
				inInfo.setStatus(-1);
				inInfo.setMsgByKey("ep.0002",new String[]{String.valueOf(1), "删除", "无法删除记录，该页面下存在按钮信息，请先删除对应按钮!"});
				logger.log(inInfo.getMsg());
				return inInfo;
			}
			
			dao.delete("tedfa00.delete", tedfa00);
			// Every deleted page is reported, whatever its is_auth value.
			transformList(inInfo, i, list,OperateType.FORM);
			count++;
		}
    	
    	EiInfo callInfo = resourceSynchronize(list,"S_XS_24");
        if(callInfo.getStatus()<0){
        	logger.log(callInfo.getMsg());
            return callInfo;
        }
        inInfo.setMsg("删除"+inInfo.getBlock(EiConstant.resultBlock).getRowCount()+"条数据成功!");
    	logger.log(inInfo.getMsg());
    	return inInfo;
    }
    /**
     * 画面信息新增
     * @param inInfo
     * @return
     */
    public EiInfo insertForm(EiInfo inInfo){
    	TEDFA00 tedfa00 = new TEDFA00();
    	inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa00.eiMetadata);
    	List<Map> list = new ArrayList<>();
		int successCount = 0;
		int failCount = 0;
		StringBuilder failMessageBuilder = new StringBuilder();
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {    	
			tedfa00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			// Names are stored in upper case. Null or empty names are left as they are and go to
			// the duplicate check unchanged.
			if (null != tedfa00.getForm_ename() && !"".equals(tedfa00.getForm_ename())) {
				tedfa00.setForm_ename(tedfa00.getForm_ename().toUpperCase());
			}
			// check passes only when EDFA00.checkCount finds no matching record. A failing row is
			// skipped and counted rather than thrown.
			if (check(tedfa00)) {
					if ("1".equals(tedfa00.getIs_auth())) {
						transformList(inInfo, i, list,OperateType.FORM);
					}
					String createTime = DateUtils.curDateTimeStr14();
					tedfa00.setRec_create_time(createTime);
					// A new record gets a single space for revisor, revise time and archive flag,
					// plus a 14-character creation timestamp.
					tedfa00.setRec_revisor(" ");
					tedfa00.setRec_revise_time(" ");
					tedfa00.setArchive_flag(" ");
					dao.insert("tedfa00.insert", tedfa00);
					successCount++;
			} else {
				failMessageBuilder.append("画面英文名[").append(tedfa00.getForm_ename()).append("]，中文名[").append(tedfa00.getForm_cname()).append("]重复!");
				failCount++;
			}
		}

		// Example: three rows with one duplicate give "新增2条数据成功!新增1条数据失败!" followed by that row's
		// duplicate note. The status stays as received.
		StringBuilder returnMsgBuilder = new StringBuilder("新增" + successCount + "条数据成功!");
		if (failCount > 0) {
			returnMsgBuilder.append("新增" + failCount + "条数据失败!").append(failMessageBuilder);
		}
		inInfo.setMsg(returnMsgBuilder.toString());
		logger.log(inInfo.getMsg());
		return inInfo;
	}
    public EiInfo updateButton(EiInfo inInfo){
    	List<Map> list = new ArrayList<>();
    	TEDFA01 tedfa01 = new TEDFA01();
    	inInfo.getBlock("result").setBlockMeta(tedfa01.eiMetadata);
    	for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {    	
    		tedfa01.fromMap(inInfo.getBlock("result").getRow(i));
    		tedfa01.rec_revise_time = DateUtils.curDateTimeStr14();
    		// Region ids are stored in upper case.
    		tedfa01.region_id = tedfa01.region_id.toUpperCase();
    		
    		// is_auth is read from the block row, not from the entity.
    		String auth_new = (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("is_auth");
			
			dao.update("tedfa01.update", tedfa01);
			if ("1".equals(auth_new)) {
				transformList(inInfo, i, list,OperateType.BUTTON);
			}
		}
    	
    	// As in updateForm, S_XS_25 receives only the is_auth "1" buttons, after all updates have
    	// run.
    	EiInfo callInfo = resourceSynchronize(list,"S_XS_25");
        if(callInfo.getStatus()<0){
        	logger.log(callInfo.getMsg());
            return callInfo;
        }
        inInfo.setMsg("修改"+inInfo.getBlock(EiConstant.resultBlock).getRowCount()+"条数据成功!");
    	logger.log(inInfo.getMsg());
    	
    	return inInfo;
    }
    //删除按钮
    public EiInfo deleteButton(EiInfo inInfo){
    	TEDFA01 tedfa01 = new TEDFA01();
    	inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa01.eiMetadata);
		int count=0;
    	List<Map> list = new ArrayList<>();
    	System.out.println("list:"+list);
    	System.out.println("长度："+inInfo.getBlock(EiConstant.resultBlock).getRowCount());
    	for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			tedfa01.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			// Each button is deleted and reported with no dependency check and no is_auth filter.
			dao.delete("tedfa01.delete", tedfa01);
			count++;
			transformList(inInfo, i, list,OperateType.BUTTON);
		}
    	inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count), I18nMessages.getText("label.delete", "删除")});
    		
    	// S_XS_24 is the same id deleteForm uses; the type entry in each map separates pages from
    	// buttons.
    	EiInfo callInfo = resourceSynchronize(list,"S_XS_24");
        if(callInfo.getStatus()<0){
        	logger.log(callInfo.getMsg());
            return callInfo;
        }
        inInfo.setMsg("删除"+inInfo.getBlock(EiConstant.resultBlock).getRowCount()+"条数据成功!");
        logger.log(inInfo.getMsg());
        return inInfo;
    }
    //新增按钮
    public EiInfo insertButton(EiInfo inInfo){
    	TEDFA01 tedfa01 = new TEDFA01();
    	inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa01.eiMetadata);
    	List<Map> list = new ArrayList<>();
		int successCount = 0;
		int failCount = 0;
		StringBuilder failMessageBuilder = new StringBuilder();
		for (int i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {    	
			tedfa01.fromMap(inInfo.getBlock("result").getRow(i));
			if (null != tedfa01.getForm_ename() && !"".equals(tedfa01.getForm_ename())) {
				tedfa01.setForm_ename(tedfa01.getForm_ename().toUpperCase());
			}
			// Button names are upper-cased like page names, so the duplicate check compares
			// upper-case values.
			if (null != tedfa01.getButton_ename() && !"".equals(tedfa01.getButton_ename())) {
				tedfa01.setButton_ename(tedfa01.getButton_ename().toUpperCase());
			}
			if (check(tedfa01)) {
				String createTime = DateUtils.curDateTimeStr14();
				tedfa01.setRec_create_time(createTime);
				tedfa01.setRec_revisor(" ");
				tedfa01.setRec_revise_time(" ");
				tedfa01.setArchive_flag(" ");

				boolean is_auth = "1".equals((String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("is_auth"));
				if (is_auth) {
					transformList(inInfo, i, list,OperateType.BUTTON);
				}

				dao.insert("tedfa01.insert", tedfa01);
				successCount++;
			} else {
				failMessageBuilder.append("画面英文名[").append(tedfa01.getForm_ename()).append("]，按钮英文名[")
				.append(tedfa01.getButton_ename()).append("]，按钮中文名[").append(tedfa01.getButton_cname()).append("]重复!");
				failCount++;
			}
		}
		StringBuilder returnMsgBuilder = new StringBuilder("新增" + successCount + "条数据成功!");
		if (failCount > 0) {
			returnMsgBuilder.append("新增" + failCount + "条数据失败!").append(failMessageBuilder);
		}
		inInfo.setMsg(returnMsgBuilder.toString());
		logger.log(inInfo.getMsg());
    	return inInfo;
    }
    /**
     * A count of zero means no existing record matches, so true allows the insert.
     */
    private boolean check(TEDFA00 tedfa00) {
		int count = super.count("EDFA00.checkCount", tedfa00);
		return count == 0;
	}
    private boolean check(TEDFA01 tedfa01) {
		int count = super.count("EDFA01.checkCount", tedfa01);
		return count == 0;
	}
    /**
     * 调用接口
     * @param list
     * @param serviceId
     * @return EiInfo
     */
    private EiInfo resourceSynchronize(List list,String serviceId){
    	// Wraps the maps as the rows of a new "result" block and calls the named service through
    	// XServiceManager. It runs even when the list is empty, and callers test the status of the
    	// EiInfo it returns.
    	EiInfo eiInfo = new EiInfo();
    	eiInfo.set(EiConstant.serviceId,serviceId); 
    	EiBlock eiBlock = new EiBlock("result");
    	eiBlock.setRows(list);
		eiInfo.setBlock(eiBlock);
    	return XServiceManager.call(eiInfo);
	           
    }
    
    /**
     * Builds one resource map from block row i and appends it to list. Values come from the block
     * row, not the entity, so upper-casing done on the entity, as in insertButton, does not reach
     * resourceEname.
     */
    private void transformList(EiInfo inInfo,int i,List<Map> list,OperateType  operateType) {
    	Map<String,String> map = new HashMap<>();
		Map row = inInfo.getBlock(EiConstant.resultBlock).getRow(i);
    	inInfo.getString(EiConstant.methodName);
    	
    	switch (operateType) {
		case FORM:
			map.put("resourceEname", (String)inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("form_ename"));
			map.put("type", "PAGE");
			break;
		case BUTTON:
			// Button resource names join the page and button names with a dot: form "EDFA00" and
			// button "SAVE" give "EDFA00.SAVE".
			map.put("resourceEname", inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("form_ename")
					+"."+inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("button_ename"));
			map.put("type", "BUTTON");
			break;

		default:
			break;
		} 
    	// Optional columns are copied only when the row has them, under camel-case keys: id
    	// becomes resourceId, rec_creator becomes recCreator and rec_revisor becomes recRevisor.
    	if(row.containsKey("id")){
    		map.put("resourceId", (String)row.get("id"));
    	}
    	if(row.containsKey("rec_creator")){
    		map.put("recCreator", (String)row.get("rec_creator"));
    	}
    	if(row.containsKey("rec_revisor")){
    		map.put("recRevisor", (String)row.get("rec_revisor"));
    	}
    	list.add(map);
    }
    
    /**
     * Decides how transformList names a resource and whether it reports the type PAGE or BUTTON.
     */
    enum OperateType {
    	FORM,BUTTON
    }
}
