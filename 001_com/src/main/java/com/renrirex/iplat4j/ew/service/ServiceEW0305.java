/*
 * Serves a screen that shows and edits the variables of one workflow process instance, and does
 * insert, update, delete and query on the tewwf02 table through the base service's DAO support.
 * getRelevantData reads the instance's variables and writes them as key/type/value rows into the
 * "result" block. It also returns the instance's state and, when one is found, its execution id.
 * setRelevantData writes each row back as a typed variable on an execution and then calls
 * getRelevantData, so the reply shows the stored values. insert, update and delete each end by
 * calling query, so the reply holds the refreshed table.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.iplat4j.common.ew.domain.Tewwf02;
import com.renrirex.iplat4j.common.ew.domain.Tewwf04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ServiceEW0305 extends ServiceEPBase {

	public ServiceEW0305() {
	}

	public EiInfo initLoad(EiInfo inInfo) {

		EiInfo outInfo = getRelevantData(inInfo);

		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		Tewwf02 tewwf02 = new Tewwf02();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwf02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tewwf02);

		// 调用DAO的查询方法，找到的结果放在Eiinfo中返回：
		return super.query(inInfo, true);
	}


	public EiInfo delete(EiInfo inInfo) {
		Tewwf02 tewwf02 = new Tewwf02();
		inInfo.set(EiConstant.sqlName, "tewwf02.delete");
		// The result block's columns are replaced with the Tewwf02 metadata before the base call
		// runs; update and insert repeat this step.
		inInfo.getBlock("result").setBlockMeta(tewwf02.eiMetadata);
		super.delete(inInfo);
		// Re-queries so the reply carries the table as it is after the delete.
		return query(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {

		Tewwf02 tewwf02 = new Tewwf02();
		inInfo.set(EiConstant.sqlName, "tewwf02.update");
		inInfo.getBlock("result").setBlockMeta(tewwf02.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}
	public EiInfo insert(EiInfo inInfo) {

		Tewwf02 tewwf02 = new Tewwf02();
		// String.valueOf turns a null login name into the text "null" instead of failing.
		String userId = String.valueOf(UserSession.getLoginName());
		tewwf02.setRecCreator(userId);
		// The timestamp is taken once, so creation and revision times are identical; the pattern
		// gives 14 digits.
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		
		
		tewwf02.setRecCreateTime(recCreateTimeStr);
		tewwf02.setRecReviseTime(recCreateTimeStr);
		tewwf02.setRecRevisor(userId);
		List insertRows = inInfo.getBlock("result").getRows();
		// Every row gets the same creator, reviser and times, overwriting any values the client
		// sent; an empty block leaves nothing to stamp.
		for(int r=0;r<insertRows.size();r++){
			Map row = (Map) insertRows.get(r);
			row.put("recCreator", userId);
			row.put("recCreateTime", recCreateTimeStr);
			row.put("recReviseTime", recCreateTimeStr);
			row.put("recRevisor", userId);
		}
		inInfo.set(EiConstant.sqlName, "tewwf02.insert");
		inInfo.getBlock("result").setBlockMeta(tewwf02.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}
	
	public EiInfo getRelevantData(EiInfo inInfo ){
		
		// Dumps the whole request as XML to standard output; the same dump is repeated after the
		// block is filled.
		System.out.print(EiInfoUtil.toXML(inInfo));
		 
		 EiBlock eiBlock = inInfo.getBlock("result");
		    // A missing "result" block is created here and attached to the info at the end.
		    if(eiBlock==null){
		    	eiBlock=new EiBlock("result");
		   }
		    
		    EiColumn eicol1=new EiColumn("key");
		    eicol1.setDescName("名称");
		    
		    EiColumn eicol2=new EiColumn("type");
		    eicol2.setDescName("类别");
		    
		    EiColumn eicol3=new EiColumn("value");
		    eicol3.setDescName("值");
		    
		    eiBlock.addMeta(eicol1);
		    eiBlock.addMeta(eicol2);
		    eiBlock.addMeta(eicol3);		
			// procInstId is required: a missing value fails at toString and a non-numeric one
			// fails in Long.parseLong.
			String processid=inInfo.get("procInstId").toString();
			
			ExecutionDAO dao=new ExecutionDAO();
			Tewwf04 tewwf04= dao.getExecution(Long.parseLong(processid));
			
			// The state defaults to "unable" and becomes "able" only when the history record
			// reports the instance as "active".
			inInfo.set("state","unable");
		
			// executionId is set only when a Tewwf04 record exists; otherwise setRelevantData
			// looks up an execution id itself.
			if (tewwf04!=null){
				inInfo.set("executionId",tewwf04.getExecutionId());
			}
		    
		    
		    HistoryService historyService = ProcessEngineDelegation.getHistoryService();
	    	HistoryProcessInstance processIns = historyService
	    			.getProcessInstance(Long.parseLong(processid));  

	    	if (processIns.getState().equals("active")) {
	    		inInfo.set("state","able");
	    	}	
		    
			Map<String, Object> param = WorkflowManager.getVariables(Long.parseLong(processid));	
			Set<Entry<String, Object>> set=param.entrySet();
			
			// i counts written rows and skips null values, so the rows stay contiguous; for
			// a=null, b="x", c=5L the rows are 0 (b, string, x) and 1 (c, long, 5).
			int i=0;
			for(Iterator it=set.iterator();it.hasNext();)   
			{   
			    Entry entry=(Entry)it.next();   
			    if(entry.getValue()==null){
			    	continue;
			    }
			    
			    
			    eiBlock.setCell(i,"key",entry.getKey());
			    
			    // Types are matched by exact class name; any other non-null type (an Integer, say)
			    // still gets a row with its key but no type or value.
			    if(entry.getValue().getClass().getName().equals("java.lang.String")){
			    	eiBlock.setCell(i,"type","string");
			    	eiBlock.setCell(i,"value",entry.getValue().toString());  
			    }
			    
			    else if(entry.getValue().getClass().getName().equals("java.lang.Long")){
			    	eiBlock.setCell(i,"type","long");
			    	eiBlock.setCell(i,"value",entry.getValue().toString());  
			    }
			    
			    else if (entry.getValue().getClass().getName().equals("java.lang.Double")){
			    	eiBlock.setCell(i,"type","double");			    	
			    	// Shows up to 8 fraction digits and drops trailing zeros; grouping commas are
			    	// then removed, so 1234567.5 gives "1,234,567.5", then "1234567.5", and 2.0
			    	// gives "2".
			    	DecimalFormat df = new DecimalFormat(); 
			    	df.setMinimumFractionDigits(0); 
			    	df.setMaximumFractionDigits(8); 
			    	String retValue = df.format(entry.getValue());
			    	retValue = retValue.replaceAll(",", ""); 
			    	eiBlock.setCell(i,"value",retValue);
			    }		    		   			    
			    i++;
			} 
			
			inInfo.addBlock(eiBlock);			
			System.out.print(EiInfoUtil.toXML(inInfo));
		
		return inInfo;
		
	}
	
	public EiInfo setRelevantData(EiInfo inInfo ){
		
	
		String procInstId = (String) inInfo.get("procInstId");
		HistoryProcessInstance procInst = WorkflowManager
				.getProcessInstance(Long.parseLong(procInstId));
		
		
		// An ended instance is rejected with status -1 and a message, and no variable is written.
		if (procInst.getState().equals("ended")) {
			inInfo.setStatus(-1);
			inInfo.setMsg("流程实例已结束,更新相关数据无效!");
			return inInfo;
		}
		
		
		ExecutionService executionService = ProcessEngineDelegation.getExecutionService();
		String executionId = (String) inInfo.get("executionId");
		
		// Without an execution id from the client, the first current activity instance's execution
		// is used; an empty list makes get(0) throw.
		if (executionId == null) {
				 executionId = (WorkflowManager
								.getCurrentActivityInstances(
										Long.parseLong(procInstId)).get(0))
								.getExecutionId();
				}

		
		EiBlock block = inInfo.getBlock("result");
		List rowList = block.getRows();
		
		if (executionId != null) {
						
			for(int i=0;i<rowList.size();i++){
				Map map = (HashMap) rowList.get(i);
				// Only the type names that getRelevantData writes are handled; rows with any other
				// type are skipped. Long and double values are parsed from text, which works
				// because getRelevantData strips the grouping commas.
				if (map.get("type").equals("string")){
					executionService.setVariable(executionId,map.get("key").toString(),(String) map.get("value"));
				}
				
				else if(map.get("type").equals("long")) {
					executionService.setVariable(executionId, map.get("key").toString(), new Long(map.get("value").toString()));
				}
				
				else if (map.get("type").equals("double")) {
					executionService.setVariable(executionId,map.get("key").toString(),new Double(map.get("value").toString()));
				}								
			}
			
		}
		
		// Reads the variables back so the reply shows what the engine now holds.
		return getRelevantData(inInfo);
	}

}
