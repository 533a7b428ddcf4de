/*
 * Starts a workflow process on a remote target over REST: an EiInfo carries the process name,
 * starter, comment and function id WF_START_PROCESS, and the reply from SoaManager.invokeRemote is
 * printed.
 */
package com.renrirex.ieasyflow.test;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;

public class TestInsertSOA {
	public static void main(String[] args) {
		EiInfo info = new EiInfo();
		
		info.set("processDefinitionName", "remoteSubProcess");
		info.set("starterName", "admin");
		info.set("description", "Rest Test");
		info.set("comment", "agree");
		info.set(EiConstant.funcId, "WF_START_PROCESS");
		info.set("soaRemoteTarget", "T11");
		info.set("soaInvokeProtocol", "REST");
		
		
		EiInfo out = null;
		
		out = SoaManager.invokeRemote(info);
		System.out.println(out.get(""));
	}

}
