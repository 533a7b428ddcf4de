/*
 * Starts a process on a remote system through a SOA REST call, records the link between the two
 * processes, and then moves the local execution on. The SOA target field is used twice: as the
 * remote target of the call, and as the key under "appAddressConfig" that gives the target URL.
 * The remote process definition name is passed with the call and is stored in the link row.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.dao.RemoteProcessDAO;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.iplat4j.common.ew.domain.Tewwf07;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.util.Map;
import java.util.Set;

public class RemoteProcessActivity extends EasyflowActivity {

	private static final long serialVersionUID = 1L;
	private String soaRemoteTarget = null;
	private String funcId = null;
	private String processDefinitionName = null;
	private Map inParams = null;
	public final static String SOA_REMOTE_TARGET = "SW";
	
	public String getSoaRemoteTarget() {
		return soaRemoteTarget;
	}
	public void setSoaRemoteTarget(String soaRemoteTarget) {
		this.soaRemoteTarget = soaRemoteTarget;
	}
	/**
	 * The function id is fixed at "WF_START_PROCESS", whatever value the setter receives.
	 */
	public String getFuncId() {
		return "WF_START_PROCESS";
	}
	public void setFuncId(String funcId) {
		this.funcId = "WF_START_PROCESS";
	}
	public Map getInParams() {
		return inParams;
	}
	public void setInParams(Map inParams) {
		this.inParams = inParams;
	}
	public String getProcessDefinitionName() {
		return processDefinitionName;
	}
	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}
	@Override
	public void execute(ActivityExecution execution){
		execute((ExecutionImpl) execution);
	}
	public void execute(ExecutionImpl execution) {
		System.out.println("I am an extended activity.");
		// History start and end are written before the remote call, with " " as the transition
		// name.
		execution.historyActivityStart();
		execution.historyActivityEnd(" ");
		Map paramsMap = getActivityExtraParameters();
		EiInfo info = new EiInfo();
		Set keys = paramsMap.keySet();
		// Each extra parameter is copied as a string. The fixed keys set afterwards overwrite any
		// extra parameter that has the same name.
		for (Object key :keys) {
			info.set(key.toString(), paramsMap.get(key).toString());
		}
		info.set("starterName",UserSession.getUserId()); 
		info.set(EiConstant.funcId, getFuncId());
		info.set("soaRemoteTarget", getSoaRemoteTarget());
		info.set("soaInvokeProtocol", "REST");
		info.set("processDefinitionName", getProcessDefinitionName());
		//远程调用启动流程
		EiInfo out = null;
		try {
			out = SoaManager.invokeRemote(info);
		} catch (Exception e) {
			// Any failure of the call is rethrown as a PlatException that carries only its
			// localized message.
			throw new PlatException(e.getLocalizedMessage());
		}
		// A status of -1 in the reply means the remote start failed.
		if((out.getStatus()==-1)){
			throw new PlatException(out.getMsg());
		}
		//根据返回EIInfo取得processInstId即可。
		String processInstId = null;
		processInstId = out.getString("processInstId");
		long procInstId = 0;
		if(processInstId!=null){
			// The remote instance id must be numeric, because Long.parseLong throws on any other
			// text.
			procInstId = Long.parseLong(processInstId);
			System.out.print(processInstId);
			String target = getSoaRemoteTarget();
			String targetUrl =Resources.getValue("appAddressConfig", target);
			RemoteProcessDAO rpDao = new RemoteProcessDAO();
			// The link row stores the remote instance id as uuid and the local history activity
			// instance id as actInstId.
			Tewwf07 remoteProcess= new Tewwf07();
			remoteProcess.setUuid(procInstId);
			remoteProcess.setProcDefName(getProcessDefinitionName());
			remoteProcess.setTarget(target);
			remoteProcess.setTargetUrl(targetUrl);
			remoteProcess.setActInstId(execution.getHistoryActivityInstanceDbid());
			rpDao.insertRemoteProcess(remoteProcess);
			Transition transition = execution.getActivity().getDefaultOutgoingTransition();
			execution.take(transition);
		}else{
			// A reply without processInstId counts as a failed start.
			throw new PlatException("调用子流程失败！");
		}
	}
}
