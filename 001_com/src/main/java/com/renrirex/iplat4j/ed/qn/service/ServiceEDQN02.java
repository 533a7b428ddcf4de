/*
 * Serves a problem-list screen. query reads problems through "EDQN01.getBug" using combined case
 * and problem columns. delete removes the selected problems, but only for two permitted login
 * names. save updates existing problems. For a row with no problem id, save instead creates a
 * custom case and a new problem together. initLoad sets the default date and lookup blocks, and
 * both delete and save finish by calling query.
 */
package com.renrirex.iplat4j.ed.qn.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.common.SeqGenerater;
import com.renrirex.iplat4j.ed.qn.domain.EDQN01;
import com.renrirex.iplat4j.ed.qn.domain.EDQN03;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.util.UserUtil;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDQN02 extends ServiceEPBase {
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		try{
			inInfo=super.initLoad(inInfo);
			inInfo.setCell("inqu_status",0,"testDate", DateUtils.curDateStr10());
			preInfo(inInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
		return inInfo;
	}

	private void preInfo(EiInfo inInfo){
		List li = dao.query("EDQN01.getCaseBlock", new HashMap());
		inInfo.addBlock("caseBlock").addBlockMeta(getMeta());
		inInfo.getBlock("caseBlock").addRows(li);
		List li1 = dao.query("EDQN01.getModBlock", new HashMap());
		inInfo.addBlock("modBlock").addBlockMeta(getMeta());
		inInfo.getBlock("modBlock").addRows(li1);
	}
	
	/**
	 * On success the reply is the new EiInfo built by super.query, not inInfo. On failure, inInfo
	 * is returned carrying the error message.
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo=new EiInfo();
		try{
			EiBlockMeta meta=new EiBlockMeta();
			meta.addMetas(new EDQN01().eiMetadata);
			meta.addMetas(new EDQN03().eiMetadata);
			outInfo=super.query(inInfo, "EDQN01.getBug", meta);
		}catch(Exception e){
			String msg = e.getClass().getName() + " - " + e.getMessage(); 
			inInfo.setMsgByKey("es.0003", new String[] {"查询", msg });
			return inInfo;
		}
		return outInfo;
	}

	/**
	 * The permission check runs before anything is removed. A refused request still gets the
	 * refreshed list, plus a no-permission message. Exceptions from the deletion loop are not
	 * caught here.
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		// only these two login names may delete
		if (!"100001".equals(UserUtil.getLoginName()) && !"100002".equals(UserUtil.getLoginName())) {
			inInfo = query(inInfo);
			inInfo.setMsg("无权限删除！");
			return inInfo;
		}
		EiBlock block=inInfo.getBlock("result");
		EDQN03 aa03 = null;
		for(int i=0;i<block.getRowCount();i++){
			aa03 = new EDQN03();
			aa03.fromMap(block.getRow(i));
			Map parmMap=new HashMap();
			parmMap.put("problemId", aa03.getProblemId());
			dao.delete("EDQN01.delBug", parmMap);
		}
		inInfo=query(inInfo);
		inInfo.setMsg("删除成功！");
		return inInfo;
	}
	public EiInfo save(EiInfo inInfo) {
		try{
			SeqGenerater idGenerator =(SeqGenerater)SpringApplicationContext.getBean("edSeqGenerater");
			EiBlock reBlock = inInfo.getBlock("result");
			EDQN03 aa03 = null;
			EDQN01 aa01 = null;
			for(int i=0;i<reBlock.getRowCount();i++){
				aa03 = new EDQN03();
				aa03.fromMap(reBlock.getRow(i));
				// A status of "10" stamps the current job string and today's date as checker and
				// check time. Any other status clears both fields, so saving a row with a
				// different status erases its check record.
				if(aa03.getProblemStatus().equals("10")){
					aa03.setCheckMan(UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
					aa03.setCheckTime(DateUtils.curDateStr10());
				}else{
					aa03.setCheckMan("");
					aa03.setCheckTime("");
				}
				// A blank problem id marks a row added on this screen. A case record is built from
				// the same row with a fixed case id and name. Its module name and owner are looked
				// up by modId, and its own step number comes from "QAAA34_STEP_NO".
				if(aa03.getProblemId().trim().equals("")){
					aa01 = new EDQN01();
					aa01.fromMap(reBlock.getRow(i));
					aa01.setCaseId("测试自定义");
					aa01.setCaseName("自定义问题");
					aa01.setModName(this.getModNameById(aa01.getModId()));
					aa01.setModPersion(this.getModPersionById(aa01.getModId()));
					aa01.setStepNo(String.valueOf(idGenerator.getNextValue("QAAA34_STEP_NO", "", "", "")));
					aa03.setProblemId(String.valueOf(idGenerator.getNextValue("QAAA34", "", "", "")));
					// The step number must be set on aa01 first, because the problem copies it
					// here and both inserts need the same case id and step.
					aa03.setStepNo(aa01.getStepNo());
					aa03.setCaseId(aa01.getCaseId());
					aa03.setTestJobId(UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
					aa03.setTestDate(DateUtils.curDateStr10());
					dao.insert("EDQN01.insertToCase", aa01);
					dao.insert("EDQN01.insertToCaseBug", aa03);
				}else{
					dao.update("EDQN01.updBug", aa03);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			String msg = e.getClass().getName() + " - " + e.getMessage(); 
			inInfo.setMsgByKey("es.0003", new String[] {"查询", msg });
			return inInfo;
		}
		inInfo = query(inInfo);
		inInfo.setMsg("保存成功！");
		return inInfo;
	}
	/**
	 * Returns the looked-up name only when exactly one row matches. Zero or several matches give
	 * the fixed placeholder text.
	 */
	private String getModNameById(String modId){
		Map map =new HashMap();
		map.put("modId", modId);
		List<String> li= this.dao.query("EDQN01.getModNameById", map);
		if(li.size() == 1){
			return li.get(0);
		}else{
			return "暂缺";
		}
	}
	/**
	 * Follows the same single-match rule as getModNameById, but falls back to a single space.
	 */
	private String getModPersionById(String modId){
		Map map =new HashMap();
		map.put("modId", modId);
		List<String> li= this.dao.query("EDQN01.getModPesionById", map);
		if(li.size() == 1){
			return li.get(0);
		}else{
			return " ";
		}
	}
	private static EiBlockMeta getMeta(){
		EiBlockMeta meta=new EiBlockMeta();
		EiColumn column =new EiColumn("itemCode");
		column.setDescName("代码");
		meta.addMeta(column);
		column =new EiColumn("itemChsCode");
		column.setDescName("名称");
		meta.addMeta(column);
		return meta;
	}
}
