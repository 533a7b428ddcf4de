/*
 * Maintains variable records (Tewwd05) through one-row form fields and a result grid. query loads
 * rows via "tewwd05.query" and picks a message key by whether the result block has rows. delete,
 * saveVarInfo and updateVarInfo write through the dao and then call query, so each returns a
 * refreshed list rather than the input. The two save paths read row 0 of the "varInfo" block,
 * reject an empty or already-used name, and stamp the session login name and a yyyyMMddHHmmss time
 * before writing. Both duplicate checks share getVarsByName.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.iplat4j.common.ew.domain.Tewwd05;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 *<p>Title: ServiceEW08.java</p>
 * 
 *<p>Description:变量维护</p>
 */
public class ServiceEW08 extends ServiceEPBase {

	
	private static final Logger logger = Logger.getLogger(ServiceEW08.class);
	
	/**
	 * 
	 * <p>Description: 初始化加载</p>
     * @param EiInfo inInfo 
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo){
		
		return query(inInfo);
	}
	
	/**
	 * 
	 * <p>Description: 查询</p>
	 * @param inInfo
	 * @return
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#query(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo query(EiInfo inInfo){
		Tewwd05 wd05 = new Tewwd05();
		EiInfo outInfo = new EiInfo();
		try {
			// If the base query throws, the error is only logged and outInfo stays the empty
			// EiInfo, so the check below finds no result block and sets ep.1001.
			outInfo = query(inInfo, "tewwd05.query", wd05);
		} catch (Exception e) {
			logger.error(e);
		}
		if (outInfo.getBlock("result") == null
				|| outInfo.getBlock("result").getRowCount() <= 0) {
			// ep.1001 covers a missing block or zero rows; ep.1003 is set only when the returned
			// info has no message text, so an existing message is kept.
			outInfo.setMsgKey("ep.1001");
		} else {
			if (outInfo.getMsg() == null
					|| outInfo.getMsg().trim().length() == 0)
				outInfo.setMsgKey("ep.1003");//提示查询成功
		}
		return outInfo;
		
	}
	
	/**
	 * 
	 * @param inInfo
	 * @return
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#delete(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo delete(EiInfo inInfo){		

		Tewwd05  wd05 =new Tewwd05();
		// Puts the Tewwd05 column metadata on the incoming result block before the base delete
		// reads its rows.
		inInfo.getBlock("result").setBlockMeta(wd05.eiMetadata);
		super.delete(inInfo, "tewwd05.delete");
		return query(inInfo);
	}
	
	
	/**
	 * 
	 * <p>Description: 保存变量</p>
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo saveVarInfo(EiInfo inInfo) {
		// String.valueOf turns a null login name into the text "null" instead of failing.
		String userId = String.valueOf(UserSession.getLoginName());
		// A new formatter per call yields a 14-digit year-to-second stamp that is shared by the
		// create and revise fields below.
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
	
		String varName = (String) inInfo.get("varInfo-0-name");
		String type = (String) inInfo.get("varInfo-0-type");
		String varvalue =(String) inInfo.get("varInfo-0-varvalue");
	    String description = (String) inInfo.get("varInfo-0-description");
		
	    
	    // StringUtils.isEmpty treats both null and "" as missing; the input info is returned with
	    // status -1 and nothing is written.
	    if (StringUtils.isEmpty(varName)) {
			inInfo.setStatus(-1);
			inInfo.addMsg("变量名称不能为空!");
			return inInfo;
		}

	    // 判断上传的变量是否有重复的
		if (isDuplicateVar(varName)) {
			// A name already present rejects the insert; the message embeds the name, e.g.
			// "变量[x]已存在!".
			inInfo.setStatus(-1);
			inInfo.addMsg(new StringBuilder("变量[").append(varName)
					.append("]已存在!").toString());
			return inInfo;
		}	
	    
	    
		Tewwd05 wd05 = new Tewwd05();
		wd05.setName(varName);
		wd05.setVarvalue(varvalue);
		wd05.setType(type);
		wd05.setDescription(description);
		// Each saved variable gets a fresh hex UUID as its id; the client does not supply one.
		wd05.setId(UUIDHexIdGenerator.generate().toString());
		wd05.setRecCreator(userId);
		wd05.setRecCreateTime(recCreateTimeStr);
		// On creation the revise time is set equal to the create time.
		wd05.setRecReviseTime(recCreateTimeStr);
	
		dao.insert("tewwd05.insert", wd05);		
		return query(inInfo);
	}


	/**
	 * 
	 * <p>Description: 修改变量</p>
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateVarInfo(EiInfo inInfo) {
		String userId = String.valueOf(UserSession.getLoginName());		
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		String id = (String) inInfo.get("varInfo-0-id");
		String varName = (String) inInfo.get("varInfo-0-name");
		String type = (String) inInfo.get("varInfo-0-type");
		String varvalue = (String) inInfo.get("varInfo-0-varvalue");
		String description = (String) inInfo.get("varInfo-0-description");

		if (StringUtils.isEmpty(varName)) {
			inInfo.setStatus(-1);
			inInfo.addMsg("变量名称不能为空!");
			return inInfo;
		}

		// 判断修改后的变量名称是否有重复的
		if (isUpdateDuplicateVar(varName, id)) {
			inInfo.setStatus(-1);
			inInfo.addMsg(new StringBuilder("变量[").append(varName)
					.append("]已存在!").toString());
			return inInfo;
		}
		

		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", id);
		// Loads the stored record by id so fields not set below keep their stored values; if
		// nothing matches, a fresh Tewwd05 with no id is written instead.
		List varList = dao.query("tewwd05.query", parameter);
		Tewwd05 wd05 = new Tewwd05();
		if (varList != null && varList.size() > 0) {
			wd05 = (Tewwd05) varList.get(0);
		}
		wd05.setName(varName);
		wd05.setVarvalue(varvalue);
		wd05.setType(type);	
		wd05.setDescription(description);
		wd05.setRecRevisor(userId);
		wd05.setRecReviseTime(recCreateTimeStr);
	 
		dao.insert("tewwd05.update", wd05);
		return query(inInfo);
	}


	/**
	 * 
	 * <p>Description: 判断上传的变量名称是否有重复的</p>
	 * 
	 * @param varName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean isDuplicateVar(String varName) {
		List<Tewwd05> vars = getVarsByName(varName);
		// Any row with the same name, even one, counts as a duplicate for a new variable.
		if (vars != null && vars.size() > 0) {
			return true;
		}
		return false;
	}


	/**
	 * 
	 * <p>Description: 判断修改后的变量名称是否有重复的</p>
	 * 
	 * @param varName
	 * @param varId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean isUpdateDuplicateVar(String varName, String varId) {
		List<Tewwd05> vars = getVarsByName(varName);
		if (vars != null && vars.size() > 0) {
			if(vars.size()==1){
				// Only a single match that is the record being edited is allowed; e.g. editing id
				// A to a name held by A alone gives false, while a name held by A and B gives
				// true.
				if(vars.get(0).getId().equals(varId)){
					return false;
				}
			}
			return true;
		}
		return false;
	}


	/**
	 * 
	 * <p>Description: 按名称查询数据库中的变量</p>
	 * 
	 * @param varName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<Tewwd05> getVarsByName(String varName) {
		// The name is the only query parameter passed to the "tewwd05.queryByName" mapping.
		Map params = new HashMap();
		params.put("name", varName);
		return dao.query("tewwd05.queryByName", params);
	}	
	
}
