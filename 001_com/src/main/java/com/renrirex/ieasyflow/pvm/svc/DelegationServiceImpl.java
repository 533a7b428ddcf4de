/*
 * Manages delegation records in which a consigner hands work to a deputy, stored as Tewwf05 rows
 * through DelegationDAO. A record applies either to all processes (type "User") or to one named
 * process (type "Process"). Before a record is created or updated, the inputs are validated and
 * Running rows for the same consigner are looked up, bounded by the current time and the new start
 * and end times; any conflicting row makes the call throw. A created or updated record whose end
 * time lies in the future also gets a Tewwf03 job of type "delegation" holding the record id and
 * the end time as due date, and removing, deleting or updating a record deletes a single matching
 * job. getDeputy serves the run-time lookup and prefers an all-process delegation to a
 * process-specific one.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.dao.DelegationDAO;
import com.renrirex.ieasyflow.dao.JobDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.Delegation;
import com.renrirex.ieasyflow.engine.DelegationService;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf03;
import com.renrirex.iplat4j.common.ew.domain.Tewwf05;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields: every method builds its own DAO instances, so calls share no state and need no
 * set-up order.
 */
public class DelegationServiceImpl implements DelegationService {

	/**
	 * Creates an all-process delegation. The first check guarantees a non-null consigner before
	 * consigner.equals is called, and the start/end order is only checked when both dates are
	 * given.
	 */
	@Override
	public Delegation createDelegation(String consigner,
			String consignerName, String deputy, String deputyName,
			Date startTime, Date endTime) throws EasyflowException {
		//若委托人为空
		if(consigner==null||consigner.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_ConsignerNULLError", "委托人不能为空!"));
		//若指定代理人为空
		if(deputy==null||deputy.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DeputyNULLError", "代理人不能为空!"));
		//若结束时间早于开始时间
		if((startTime!=null)&&(endTime!=null)&&(endTime.before(startTime)))
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_EndTimeBeforeStartTimeError", "结束时间不能早于开始时间!"));
		//若委托人与代理人相同
		if(consigner.equals(deputy))
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DeputySameWithConsignerError", "代理人不能与委托人相同!"));
		
		// No delegateType is put here, so Running rows of either type for this consigner count as
		// conflicts; an existing process-specific delegation therefore blocks a new all-process
		// one.
		Map<Object,Object> param=new HashMap<Object,Object>();
		param.put("consigner", consigner);
		param.put("delegateStatus", "Running");
		param.put("endafter", DateHelper.getCurrentDateString());
		param.put("newStartTime", DateHelper.getDateString(startTime));
		param.put("newEndTime", DateHelper.getDateString(endTime));
		// The same DAO instance serves the conflict count, the insert and the bean-to-Delegation
		// conversion.
		DelegationDAO dao=new DelegationDAO();
		if(dao.count(param)>0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DelegateConflictError", "存在冲突的代理记录!"));
		
		Tewwf05 tewwf05=new Tewwf05();
		// The id comes from the DELEGATE_ID key sequence and is reused as the job's delegation
		// reference in insertJob.
		tewwf05.setDbid(IdGenerator.getIdGenerator().getNextKey("DELEGATE_ID"));
		tewwf05.setConsigner(consigner);
		tewwf05.setDeputy(deputy);
		tewwf05.setDelegateType("User");
		tewwf05.setProcessDefName("ALL");
		tewwf05.setNodeDefName("ALL");
		tewwf05.setStdt(DateHelper.getDateString(startTime));
		tewwf05.setEndt(DateHelper.getDateString(endTime));
		// The actual end time stays a single space until removeDelegation writes the moment the
		// record was ended.
		tewwf05.setRealEndt(" ");
		tewwf05.setDelegateStatus("Running");
		tewwf05.setConsignerName(consignerName);
		tewwf05.setDeputyName(deputyName);
		dao.insertProxy(tewwf05);
		
		// The stored end string is passed, so the job's due date is exactly the record's Endt; no
		// job is made when that end is not in the future.
		insertJob(tewwf05.getDbid(), tewwf05.getConsigner(), tewwf05.getConsignerName(), tewwf05.getEndt());
		return dao.beanToDelegation(tewwf05);
	}

	/**
	 * Process-specific variant: besides the common checks, the process name must be non-blank and
	 * must resolve to a latest process definition.
	 */
	@Override
	public Delegation createDelegation(String consigner, String consignerName,
			String deputy, String deputyName, String processName,
			Date startTime, Date endTime) throws EasyflowException {
		//若委托人为空
		if(consigner==null||consigner.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_ConsignerNULLError", "委托人不能为空!"));
		//若指定代理人为空
		if(deputy==null||deputy.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DeputyNULLError", "代理人不能为空!"));
		//若结束时间早于开始时间
		if((startTime!=null)&&(endTime!=null)&&(endTime.before(startTime)))
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_EndTimeBeforeStartTimeError", "结束时间不能早于开始时间!"));
		//若委托人与代理人相同
		if(consigner.equals(deputy))
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DeputySameWithConsignerError", "代理人不能与委托人相同!"));
		//若指定流程为空
		if(processName==null||processName.trim().length()==0)
			throw new EasyflowException("输入错误!流程名不能为空!");
		//判断流程存在
		ProcessDefinitionDAO processDefinitionDAO=new ProcessDefinitionDAO();
		if(processDefinitionDAO.getLatestProcessDefinitionByName(processName)==null)
			throw new EasyflowException("不存在代理的流程: "+processName);
		
		// Two conflict queries share this map. The first, with type "User", rejects the call if
		// any Running all-process delegation exists; the second adds type "Process" and this
		// process name. Process delegations for other process names therefore do not conflict.
		Map<Object,Object> param=new HashMap<Object,Object>();
		param.put("consigner", consigner);
		param.put("delegateType", "User");
		param.put("delegateStatus", "Running");
		param.put("endafter", DateHelper.getCurrentDateString());
		param.put("newStartTime", DateHelper.getDateString(startTime));
		param.put("newEndTime", DateHelper.getDateString(endTime));
		DelegationDAO dao=new DelegationDAO();
		if(dao.count(param)>0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DelegateConflictError", "存在冲突的代理记录!"));
		
		// Overwriting delegateType in the same map keeps the consigner, status and time bounds of
		// the first query.
		param.put("delegateType", "Process");
		param.put("processDefName", processName);
		if(dao.count(param)>0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DelegateConflictError", "存在冲突的代理记录!"));
		
		Tewwf05 tewwf05=new Tewwf05();
		tewwf05.setDbid(IdGenerator.getIdGenerator().getNextKey("DELEGATE_ID"));
		tewwf05.setConsigner(consigner);
		tewwf05.setDeputy(deputy);
		tewwf05.setDelegateType("Process");
		tewwf05.setProcessDefName(processName);
		tewwf05.setNodeDefName("ALL");
		tewwf05.setStdt(DateHelper.getDateString(startTime));
		tewwf05.setEndt(DateHelper.getDateString(endTime));
		tewwf05.setRealEndt(" ");
		tewwf05.setDelegateStatus("Running");
		tewwf05.setConsignerName(consignerName);
		tewwf05.setDeputyName(deputyName);
		dao.insertProxy(tewwf05);
		
		insertJob(tewwf05.getDbid(), tewwf05.getConsigner(), tewwf05.getConsignerName(), tewwf05.getEndt());
		return dao.beanToDelegation(tewwf05);
	}
	
	//结束时间晚于当前时间时,登记代理到期任务
	private void insertJob(long delegationId,String lockowner,String lockownerName,String entTime){
		Date ddate=DateHelper.String2Date(entTime);
		if(ddate==null)
			return ;
		if(!ddate.after(DateHelper.getCurrentDate()))
			return;
		// Only type, due date, state, delegation id and lock owner carry meaning here; the numeric
		// fields are zero and the text fields a single space.
		Tewwf03 tewwf03=new Tewwf03();
		tewwf03.setDbid(IdGenerator.getIdGenerator().getNextKey("JOB_ID"));
		tewwf03.setType("delegation");
		tewwf03.setDuedate(entTime);
		tewwf03.setState("waiting");
		tewwf03.setProcessinstance(new Long(0));
		tewwf03.setExecution(new Long(0));
		tewwf03.setDelegation(delegationId);
		tewwf03.setSignal(" ");
		tewwf03.setEvent(" ");
		tewwf03.setRepeat(" ");
		tewwf03.setIsexclusive(new Integer(0));
		// The lock owner fields hold the consigner, not the deputy.
		tewwf03.setLockowner(lockowner);
		tewwf03.setLockownerName(lockownerName);
		tewwf03.setLockexptime(" ");
		tewwf03.setException(" ");
		tewwf03.setRetries(new Long(0));
		tewwf03.setCfg(new Long(0));
		tewwf03.setExtend(" ");
		
		JobDAO dao=new JobDAO();
		dao.insertJob(tewwf03);
	}
	
	/**
	 * Deletes the job only when exactly one job references the delegation; with none (for example
	 * because the end had already passed at registration) or several, nothing is deleted.
	 */
	private void deleteJob(long delegationId){
		JobDAO dao=new JobDAO();
		Map param=new HashMap();
		param.put("delegation", delegationId);
		List<Tewwf03> jobs=dao.query(param);
		if((jobs!=null)&&(jobs.size()==1)){
			dao.deleteJob(jobs.get(0).getDbid());
		}
	}


	/**
	 * Lists a consigner's delegations, with delegateStatus passed through as given; a null DAO
	 * result yields an empty list, not null.
	 */
	@Override
	public List<Delegation> findDelegateBy(String consigner,String delegateStatus) {
		//若委托人为空
		if(consigner==null||consigner.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_ConsignerNULLError", "委托人不能为空!"));
		
		Map<Object,Object> param=new HashMap<Object,Object>();
		param.put("consigner", consigner);
		param.put("delegateStatus", delegateStatus);
		DelegationDAO dao=new DelegationDAO();
		List result=dao.query(param);
		List<Delegation> rtn=new ArrayList<Delegation>();
		if(result==null){
			return rtn;
		}
		for(int i=0;i<result.size();i++){
			Tewwf05 tewwf05=(Tewwf05)result.get(i);
			rtn.add(dao.beanToDelegation(tewwf05));
		}
		return rtn;
	}

	/**
	 * Same as findDelegateBy but keyed on the deputy.
	 */
	@Override
	public List<Delegation> findDelegateFor(String deputy,String delegateStatus) {
		if(deputy==null||deputy.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DeputyNULLError", "代理人不能为空!"));
		
		Map<Object,Object> param=new HashMap<Object,Object>();
		param.put("deputy", deputy);
		param.put("delegateStatus", delegateStatus);
		DelegationDAO dao=new DelegationDAO();
		List result=dao.query(param);
		List<Delegation> rtn=new ArrayList<Delegation>();
		if(result==null){
			return rtn;
		}
		for(int i=0;i<result.size();i++){
			Tewwf05 tewwf05=(Tewwf05)result.get(i);
			rtn.add(dao.beanToDelegation(tewwf05));
		}
		return rtn;
	}

	/**
	 * Ends a delegation without deleting it: the row stays, marked Finished with the current time
	 * as actual end. An already Finished record makes the call throw.
	 */
	@Override
	public void removeDelegation(long delegateid) throws EasyflowException {
		DelegationDAO dao=new DelegationDAO();
		Tewwf05 tewwf05=dao.getProxy(delegateid);
		if(tewwf05==null)
			throw new EasyflowException("找不到ID为["+delegateid+"]的代理记录!");
		if(tewwf05.getDelegateStatus().equals("Finished")){
			throw new EasyflowException("代理已结束!");
		}else{
			tewwf05.setDbid(tewwf05.getDbid());
			tewwf05.setRealEndt(DateHelper.getCurrentDateString());
			tewwf05.setDelegateStatus("Finished");
			dao.updateProxy(tewwf05);
			
			// The pending expiry job is dropped once the record is marked Finished.
			deleteJob(delegateid);
		}
	}

	/**
	 * Hard delete: unlike removeDelegation, there is no status check, and the row and then its job
	 * are removed.
	 */
	@Override
	public void deleteDelegation(long delegateid) throws EasyflowException {
		DelegationDAO dao=new DelegationDAO();
		Tewwf05 tewwf05=dao.getProxy(delegateid);
		if(tewwf05==null)
			throw new EasyflowException("找不到ID为["+delegateid+"]的代理记录!");
		else{
			dao.deleteProxy(delegateid);
			
			deleteJob(delegateid);
		}
	}

	/**
	 * Applies the common validations, repeats the create-time conflict checks while tolerating the
	 * record itself, then rewrites the row and replaces its expiry job.
	 */
	@Override
	public void updateDelegation(Delegation delegation) {
		if(delegation==null)
			throw new EasyflowException("输入错误!代理不能为空!");
		String consigner=delegation.getConsigner();
		String deputy=delegation.getDeputy();
		Date startTime=delegation.getStartTime();
		Date endTime=delegation.getEndTime();
		//若委托人为空
		if(consigner==null||consigner.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_ConsignerNULLError", "委托人不能为空!"));
		//若指定代理人为空
		if(deputy==null||deputy.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DeputyNULLError", "代理人不能为空!"));
		//若结束时间早于开始时间
		if((startTime!=null)&&(endTime!=null)&&(endTime.before(startTime)))
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_EndTimeBeforeStartTimeError", "结束时间不能早于开始时间!"));
		//若委托人与代理人相同
		if(consigner.equals(deputy))
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DeputySameWithConsignerError", "代理人不能与委托人相同!"));
		
		DelegationDAO dao=new DelegationDAO();
		Map<Object,Object> param=new HashMap<Object,Object>();
		
		//按代理类型检查是否存在冲突的运行中代理
		List<Tewwf05> delegations=null;
		param.put("consigner", consigner);
		param.put("delegateStatus", "Running");
		param.put("endafter", DateHelper.getCurrentDateString());
		param.put("newStartTime", DateHelper.getDateString(startTime));
		param.put("newEndTime", DateHelper.getDateString(endTime));
		// A type other than exactly "User" takes the process branch below.
		if(delegation.getType().equals("User")){
			delegations=dao.query(param);
			// A single matching row is tolerated only when it is the record being updated. Any
			// other Running row for this consigner within the new window counts as a conflict,
			// using the same time bounds as on create.
			if((delegations.size()>1)||((delegations.size()==1)&&(!delegations.get(0).getDbid().equals(delegation.getId()))))
				throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DelegateConflictError", "存在冲突的代理记录!"));
		}else{
			// For a process delegation, as on create: any other Running all-process row conflicts,
			// then any other Running row for the same process name.
			param.put("delegateType", "User");
			delegations=dao.query(param);
			if((delegations.size()>1)||((delegations.size()==1)&&(!delegations.get(0).getDbid().equals(delegation.getId()))))
				throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DelegateConflictError", "存在冲突的代理记录!"));
			
			param.put("delegateType", "Process");
			param.put("processDefName", delegation.getProcessName());
			delegations=dao.query(param);
			if((delegations.size()>1)||((delegations.size()==1)&&(!delegations.get(0).getDbid().equals(delegation.getId()))))
				throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_DelegateConflictError", "存在冲突的代理记录!"));
		}
		
		// A fresh bean is built from the Delegation rather than loaded, so each column comes from
		// the caller's object.
		Tewwf05 tewwf05=new Tewwf05();
		tewwf05.setConsigner(delegation.getConsigner());
		tewwf05.setConsignerName(delegation.getConsignerName());
		tewwf05.setDbid(delegation.getId());
		tewwf05.setDelegateType(delegation.getType());
		tewwf05.setDelegateStatus(delegation.getDelegateStatus());
		tewwf05.setDeputy(delegation.getDeputy());
		tewwf05.setDeputyName(delegation.getDeputyName());
		tewwf05.setNodeDefName(delegation.getActivityName());
		tewwf05.setProcessDefName(delegation.getProcessName());
		// Null dates leave the matching bean fields unset instead of writing a placeholder.
		if(delegation.getEndTime()!=null)
			tewwf05.setEndt(DateHelper.getDateString(delegation.getEndTime()));
		if(delegation.getRealEndTime()!=null)
			tewwf05.setRealEndt(DateHelper.getDateString(delegation.getRealEndTime()));
		if(delegation.getStartTime()!=null)
			tewwf05.setStdt(DateHelper.getDateString(delegation.getStartTime()));
		dao.updateProxy(tewwf05);
		
		// Delete then insert, so a changed end time moves the job's due date; an end at or before
		// now leaves the record with no job.
		deleteJob(tewwf05.getDbid());
		insertJob(tewwf05.getDbid(), tewwf05.getConsigner(), tewwf05.getConsignerName(), tewwf05.getEndt());
	}

	/**
	 * Returns the deputy of a delegation in force now, or null. activityName is only checked for
	 * being non-blank and plays no part in the lookup.
	 */
	@Override
	public String getDeputy(String consigner, String processName, String activityName) {
 		//若委托人为空
		if(consigner==null||consigner.trim().length()==0)
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Delegation_ConsignerNULLError", "委托人不能为空!"));
		//若指定流程为空
		if(processName==null||processName.trim().length()==0)
			throw new EasyflowException("流程名为空!");
		//若指定活动为空
		if(activityName==null||activityName.trim().length()==0)
			throw new EasyflowException("活动名为空!");
		
		Map<Object,Object> param=new HashMap<Object,Object>();
		param.put("consigner", consigner);
		param.put("delegateType", "User");
		param.put("delegateStatus", "Running");
		String now=DateHelper.getCurrentDateString();
		// The current time is used as both bounds, so only rows in force at this moment should
		// match.
		param.put("startbefore", now);
		param.put("endafter", now);
		DelegationDAO dao=new DelegationDAO();
		List result=dao.query(param);
		// The all-process query runs first; the process-specific query runs only when it finds
		// nothing, adding type "Process" and this process name to the same map.
		if((result==null)||(result.size()<=0)){
			param.put("delegateType", "Process");
			param.put("processDefName", processName);
			result=dao.query(param);
			if((result==null)||(result.size()<=0)){
				return null;
			}
			else{
				// When several rows match, the first one in DAO result order wins.
				return ((Tewwf05)result.get(0)).getDeputy();
			}
		}
		else{
			return ((Tewwf05)result.get(0)).getDeputy();
		}
	}

}
