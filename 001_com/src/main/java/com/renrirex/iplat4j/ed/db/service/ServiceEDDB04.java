/*
 * Maintains Tedpi01 project records for a page whose pageStatus value picks new-record mode (0) or
 * edit mode (1). initLoad attaches a result block with Tedpi01 metadata and, in edit mode, loads
 * the matching project into it. save reads row 0 of that block back, stamps audit fields from the
 * login session, and inserts or updates. delete removes a project by name. Each method returns the
 * incoming EiInfo with its message set.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Tedpi01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataIntegrityViolationException;

public class ServiceEDDB04 extends ServiceEPBase {
	
	/**
	 * Key of the mode parameter; every method parses it with Integer.parseInt, so a missing or
	 * non-numeric value throws NumberFormatException before any database call.
	 */
	public static final String PAGE_STATUS = "pageStatus";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = inInfo;
		Tedpi01 tedpi01 = new Tedpi01();
		EiBlock block = new EiBlock(EiConstant.resultBlock);
		block.setBlockMeta(tedpi01.eiMetadata);
		outInfo.addBlock(block);
		    
		
		String pageStatus = inInfo.getString(this.PAGE_STATUS);//取得传过来的页面状态参数
											
		@SuppressWarnings("unchecked")	
		Map<String, String> map = null;  
		if (Integer.parseInt(pageStatus) == 0){	
		}
		else if (Integer.parseInt(pageStatus) == 1){							// 1表示是修改页面
			if( inInfo.get("projectId") != null ){
			String id = inInfo.get("projectId").toString();		
			map = new HashMap<String,String>();
			// The lookup drops the first two characters of projectId, e.g. "XYABC" queries
			// projectEname "ABC"; an id shorter than two characters throws
			// StringIndexOutOfBoundsException.
			map.put("projectEname", id.substring(2));// 去掉前两个字符
			List<Tedpi01> projectList = (List<Tedpi01>)this.dao.query("tedpi01.query", map);	
			block.addRows(projectList);	
		   }
		}
		return outInfo;
	}
	public EiInfo save(EiInfo inInfo) {		  //保存按钮
   	String pageStatus = inInfo.getString(this.PAGE_STATUS);//取得传过来的页面状态参数
   
	Tedpi01 tedpi01 = new Tedpi01();  
	String  blockId = EiConstant.resultBlock;	
    EiBlock resultBlock = inInfo.getBlock(blockId);
	resultBlock.setBlockMeta(tedpi01.eiMetadata);  
    String user_id = String.valueOf(UserSession.getLoginName());
    
	if (Integer.parseInt(pageStatus) == 0){
		  try{
	          tedpi01.fromMap(resultBlock.getRow(0));
	          // The creator name is cut to eight characters only on insert; the edit branch stores
	          // the revisor at full length.
	          if (user_id.length()>8){user_id = user_id.substring(0, 8);}
		      tedpi01.setRecCreator(user_id);
		      tedpi01.setRecCreateTime(DateUtils.curDateTimeStr14());
		      tedpi01.setRecReviseTime(" ");
		      tedpi01.setRecRevisor(" ");
		      // Project names are stored upper-cased on insert; getProjectEname() returning null
		      // throws a NullPointerException that the catch below reports as a failed add.
		      tedpi01.setProjectEname(tedpi01.getProjectEname().toUpperCase());
	          dao.insert("tedpi01.insert", tedpi01);
		  }
		  catch(Exception sqlex){
			 inInfo.setStatus(EiConstant.STATUS_FAILURE);
			 if(sqlex instanceof DataIntegrityViolationException){
				 inInfo.setMsg("无法添加记录，该项目名已经存在!"); 
			 }
			 else{
				 inInfo.setMsg("新增项目失败！" + sqlex.getMessage());
			 }
			  return inInfo;// 插入失败后直接返回，不再执行后边的语句
		  }
		  inInfo.setMsg("新增项目成功！");
	}
	
	else if(Integer.parseInt(pageStatus) == 1){
		  // Edit mode has no try block, so a failed update propagates to the caller instead of
		  // setting a failure message.
		  tedpi01.fromMap(resultBlock.getRow(0));
		  tedpi01.setRecRevisor(user_id);
		  tedpi01.setRecReviseTime(DateUtils.curDateTimeStr14());
		  dao.update("tedpi01.update", tedpi01);
		  inInfo.setMsg("修改项目成功！");
	   }
	return inInfo;
   }
	@Override
	public EiInfo delete(EiInfo inInfo) {//删除的时候就一条行记录，所以不用定义块了
	    if( inInfo.get("projectId") != null ){
		  String id = inInfo.get("projectId").toString();
		  @SuppressWarnings({ "unchecked", "rawtypes" })
		  Map<String, String> map = new HashMap();
		  // Unlike initLoad, the full projectId is used as projectEname, with no prefix stripped;
		  // without projectId nothing is deleted and no message is set.
		  map.put("projectEname", id);
		  dao.insert("tedpi01.delete", map);
		  inInfo.setMsg("项目删除成功！");
	     }
	    return inInfo;
   }                                                 
}
