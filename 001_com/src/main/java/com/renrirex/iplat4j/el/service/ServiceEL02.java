/*
 * Sends log viewing and archiving requests to a chosen node through that node's "EPFunc.call"
 * service. query copies the node URL and type into the soaRemoteTarget and nodeType attributes,
 * and callRemoteFunction reads those attributes. The archive methods do not set them, so the
 * caller must already have put them on inInfo. Hazelcast nodes are called through their member,
 * and others go over HTTP after the check in ServiceEL011.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.RemoteServiceInvokeHelper;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.hazelcast.core.Member;

import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Set;

/**
 * 监控管理
 */
public class ServiceEL02 extends ServiceEPBase {
	private static final String SHOWLOGS_FUNC_ID = "EL_SHOW_LOGS";
	private static final String ARCHIVELOG_FUNC_ID = "EL_ARCHIVE_LOG";
	private static final String HAZE_NODE = "Hazelcast";

	@Override
	public EiInfo query(EiInfo inInfo) {
		// The node URL is read through the flattened block-row-column key of the query block.
		String remoteUrl = inInfo.getString("inqu_status-0-nodeURL");
		String type = (String) inInfo.getCell(EiConstant.queryBlock, 0, "nodeType");
		inInfo.set("soaRemoteTarget", remoteUrl);
		inInfo.set("nodeType", type);
		return this.callRemoteFunction(inInfo,SHOWLOGS_FUNC_ID);
	}
	public EiInfo archiveLogRemote(EiInfo inInfo) {
		// The archive type rides along in inInfo to the remote EL_ARCHIVE_LOG function. This
		// method asks for "DB", and archiveLogToHbase asks for "HBASE".
		inInfo.set("archiveType", "DB");
		return this.callRemoteFunction(inInfo,ARCHIVELOG_FUNC_ID);
	}
	public EiInfo archiveLogToHbase(EiInfo inInfo) {
		inInfo.set("archiveType", "HBASE");
		return this.callRemoteFunction(inInfo,ARCHIVELOG_FUNC_ID);
	}
	private Member getHMemberbyIP_Port(String ip_port ) throws Exception{
		Set<Member> members = HazelcastFactory.getInstance().getCluster().getMembers();
		Iterator<Member> iterator = members.iterator();
		while (iterator.hasNext()) {
			Member member = iterator.next();
			InetSocketAddress inetSockAddress = member.getInetSocketAddress();
			String ip = new StringBuilder().append("http://")
					.append(inetSockAddress.getAddress().getHostAddress())
					.append(":").append(inetSockAddress.getPort())
					.toString();
			if(ip_port.equals(ip)){
				return member;
			}
		}
		return null;

	}
	private EiInfo callRemoteFunction(EiInfo inInfo,String functionID)
	{
		EiInfo outInfo = new EiInfo();
		
		String url = inInfo.getString("soaRemoteTarget");
		String type = inInfo.getString("nodeType");
		inInfo.set(EiConstant.serviceName, "EPFunc");
		inInfo.set(EiConstant.methodName, "call");
		inInfo.set(EiConstant.funcId, functionID);
		try{
			if(HAZE_NODE.equals(type)){
				Member member = this.getHMemberbyIP_Port(url);
				outInfo = RemoteServiceInvokeHelper.invokeByHazelcast(HazelcastFactory.getInstance(), member, inInfo, true, null);
			}else{
				// Only addresses known to the cluster codeset or to Hazelcast may be called over
				// HTTP.
				if(!ServiceEL011.isClusterNode(url)){
					inInfo.setMsgByKey("ep.0011", new String[] { "EL02","节点不存在或服务调用失败！" });
					return inInfo;
				}
				outInfo = RemoteServiceInvokeHelper.invokeByHttp(url, inInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setMsgByKey("ep.0011", new String[] { "EL02","节点不存在或服务调用失败！" });
			return inInfo;
		}
		
		// A remote status of -1 is reported on the original inInfo, and the remote result is
		// discarded.
		if(outInfo.getStatus()==-1){
			inInfo.setMsgByKey("ep.0011", new String[] { "EL02","节点不存在或服务调用失败！" });
			return inInfo;
		}else{
			return outInfo;
		}
	}
}
