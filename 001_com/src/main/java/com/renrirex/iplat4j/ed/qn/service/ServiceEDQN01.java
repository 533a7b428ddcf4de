/*
 * Drives a daily test-checklist screen. initLoad defaults the query date to today and loads the
 * case and module lookup blocks. query lists the test records for the chosen date and current job,
 * first creating them from the case list when none exist yet. save writes each edited row's result
 * and keeps the linked problem record in step with its description, then calls query so the reply
 * carries a freshly read list. query and save both take their filter from row 0 of "inqu_status"
 * and exchange rows through the "result" block.
 */
package com.renrirex.iplat4j.ed.qn.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.common.SeqGenerater;
import com.renrirex.iplat4j.ed.qn.domain.EDQN01;
import com.renrirex.iplat4j.ed.qn.domain.EDQN02;
import com.renrirex.iplat4j.ed.qn.domain.EDQN03;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.util.UserUtil;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDQN01 extends ServiceEPBase {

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

	/**
	 * Both lookup blocks get the same two-column code/name layout from getMeta and are filled from
	 * queries with no filter.
	 */
	private void preInfo(EiInfo inInfo){
		List li = dao.query("EDQN01.getCaseBlock", new HashMap());
		inInfo.addBlock("caseBlock").addBlockMeta(getMeta());
		inInfo.getBlock("caseBlock").addRows(li);
		List li1 = dao.query("EDQN01.getModBlock", new HashMap());
		inInfo.addBlock("modBlock").addBlockMeta(getMeta());
		inInfo.getBlock("modBlock").addRows(li1);
	}
	@Override
	public EiInfo query(EiInfo inInfo) {
		try{
			// Reusing the block clears rows left from earlier work, such as the rows save adds
			// before it calls query, instead of appending to them.
			if(inInfo.getBlock("result") != null){
				inInfo.getBlock("result").getRows().clear();
			}else{
				inInfo.addBlock("result");
			}
			Map parmMap = inInfo.getRow("inqu_status", 0);
			// The job string has the form "jobId/userName", the same text that is stored as
			// testJobId when rows are created below.
			parmMap.put("jobId", UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
			List existDate = this.dao.query("EDQN01.getCaseTest", parmMap);
			//今天数据还没初始化
			if(existDate.isEmpty()){
				// Inserts one EDQN02 per case step, with the result and problem id left at their
				// single-space defaults. getCaseTest then runs again so the new rows are returned.
				// A missing "testDate" makes toString throw, and the request ends with the error
				// message.
				List<EDQN01> liqa = this.dao.query("EDQN01.getCase", parmMap);
				EDQN02 qq02 = null;
				String testDate = parmMap.get("testDate").toString();
				for(EDQN01 aa01 : liqa){
					qq02 = new EDQN02();
					qq02.setCaseId(aa01.getCaseId());
					qq02.setStepNo(aa01.getStepNo());
					qq02.setTestDate(testDate);
					qq02.setTestJobId(UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
					this.dao.insert("EDQN01.insertToCaseTest", qq02);
				}
				existDate = this.dao.query("EDQN01.getCaseTest", parmMap);
			}
			// Merges the case columns, the test-record columns and an extra "problemDescOld"
			// column. save compares problemDesc against problemDescOld to detect an edited problem
			// text.
			inInfo.getBlock("result").addBlockMeta(new EDQN01().eiMetadata);
			inInfo.getBlock("result").addBlockMeta(new EDQN02().eiMetadata);
			EiBlockMeta meta=new EiBlockMeta();
			EiColumn column =new EiColumn("problemDescOld");
			column.setDescName("");
			meta.addMeta(column);
			inInfo.getBlock("result").addBlockMeta(meta);
			inInfo.getBlock("result").addRows(existDate);
		}catch(Exception e){
			String msg = e.getClass().getName() + " - " + e.getMessage(); 
			inInfo.setMsgByKey("es.0003", new String[] {"查询", msg });
			return inInfo;
		}
		inInfo.setMsg("查询成功！");
		return inInfo;
	}

	/**
	 * Handles each row by its trimmed problemDesc and problemId. A cleared description with an id
	 * present deletes the problem and clears the id. A description without an id creates a
	 * problem. A description that differs from problemDescOld deletes the problem and re-inserts
	 * it under the same id. An unchanged description only updates the result row. Example:
	 * problemDesc "crash" with problemId " " trims to "" and takes the create branch.
	 */
	public EiInfo save(EiInfo inInfo) {
		try{
			EiBlock reBlock = inInfo.getBlock("result");
			EDQN02 aa02 = null;
			SeqGenerater idGenerator =(SeqGenerater)SpringApplicationContext.getBean("edSeqGenerater");
			for(int i=0;i<reBlock.getRowCount();i++){
				aa02 = new EDQN02();
				aa02.fromMap(reBlock.getRow(i));
				// These three values are read from the raw row, not from aa02. A row that lacks
				// any of them throws on toString and ends in the error message.
				String problemDesc=reBlock.getRow(i).get("problemDesc").toString().trim();
				String problemId=reBlock.getRow(i).get("problemId").toString();
				problemId=problemId.trim();
				String problemDescOld=reBlock.getRow(i).get("problemDescOld").toString().trim();
				if(problemDesc.equals("")){//修改时删除BUG
					if(!problemId.equals("")){
						Map parmMap=new HashMap();
						parmMap.put("problemId", problemId);
						dao.delete("EDQN01.delBug", parmMap);
						problemId="";
					}
				}else if(problemId.equals("")){//新增BUG
					// New problem ids come from the "QAAA34" sequence key, the same key that
					// ServiceEDQN02 uses.
					problemId=String.valueOf(idGenerator.getNextValue("QAAA34", "", "", ""));
					EDQN03 aa03 = new EDQN03();
					aa03.setProblemId(problemId);
					aa03.setCaseId(aa02.getCaseId());
					aa03.setProblemDesc(problemDesc);
					aa03.setStepNo(aa02.getStepNo());
					aa03.setTestJobId(UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
					aa03.setTestDate(DateUtils.curDateStr10());
					aa03.setProblemStatus("未解决");
					dao.insert("EDQN01.insertToCaseBug", aa03);
				}else if(!problemDesc.equals(problemDescOld)){//更新缺陷
					// Re-inserting rebuilds the whole problem record, so its test date becomes
					// today and its status returns to the unresolved text.
					Map parmMap=new HashMap();
					parmMap.put("problemId", problemId);
					dao.delete("EDQN01.delBug", parmMap);
					EDQN03 aa03 = new EDQN03();
					aa03.setProblemId(problemId);
					aa03.setCaseId(aa02.getCaseId());
					aa03.setProblemDesc(problemDesc);
					aa03.setStepNo(aa02.getStepNo());
					aa03.setTestJobId(UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
					aa03.setTestDate(DateUtils.curDateStr10());
					aa03.setProblemStatus("未解决");
					dao.insert("EDQN01.insertToCaseBug", aa03);
				}
				// The id written back is one of three values: the new id, "" after a deletion, or
				// the trimmed original. The result row therefore points at the current problem.
				aa02.setProblemId(problemId);
				dao.update("EDQN01.updResult", aa02);
			}
			Map parmMap = inInfo.getRow("inqu_status", 0);
			parmMap.put("jobId", UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
			List existDate = this.dao.query("EDQN01.getCaseTest", parmMap);
			//今天数据还没初始化
			if(existDate.isEmpty()){
				List<EDQN01> liqa = this.dao.query("EDQN01.getCase", parmMap);
				EDQN02 qq02 = null;
				String testDate = parmMap.get("testDate").toString();
				for(EDQN01 aa01 : liqa){
					qq02 = new EDQN02();
					qq02.setCaseId(aa01.getCaseId());
					qq02.setStepNo(aa01.getStepNo());
					qq02.setTestDate(testDate);
					qq02.setTestJobId(UserUtil.getJobId()+"/"+UserUtil.getUserNameByJob(UserUtil.getJobId()));
					this.dao.insert("EDQN01.insertToCaseTest", qq02);
				}
				existDate = this.dao.query("EDQN01.getCaseTest", parmMap);
			}
			inInfo.getBlock("result").addBlockMeta(new EDQN02().eiMetadata);
			inInfo.getBlock("result").addBlockMeta(new EDQN03().eiMetadata);
			inInfo.getBlock("result").addRows(existDate);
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
	 * Builds a new metadata object on every call, so the two lookup blocks never share one.
	 */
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
