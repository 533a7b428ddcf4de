/*
 * Fetches online logs from a chosen cluster node. getRemoteOnlineLogs retargets the incoming
 * EiInfo to EPFunc.call with funcId EL_ONLINE_LOGS and sends it either through Hazelcast, to a
 * member found by address, or over HTTP after ServiceEL011.isClusterNode accepts the URL. Every
 * failure path returns the input EiInfo carrying message ep.0011.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.RemoteServiceInvokeHelper;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.hazelcast.core.Member;

import java.util.Iterator;
import java.util.Set;

/**
 * 在线日志查看
 *
 */
public class ServiceEL01 extends ServiceEPBase {
	private static final String HAZE_NODE = "Hazelcast";
	
	/**
	 * 根据ip、端口通过Hazelcast集群，获取节点信息member
	 * @param ip_port
	 * @return
	 * @throws Exception
	 */
	private Member getHMemberbyIP_Port(String ip_port ) throws Exception {
		Member m = null;
		String temp = "";
		Set<Member> members = HazelcastFactory.getInstance().getCluster().getMembers();
		Iterator<Member> iterator = members.iterator();
		while (iterator.hasNext()){
			m = iterator.next();
			temp = "http://" + m.getInetSocketAddress().getAddress().getHostAddress()+":"+m.getInetSocketAddress().getPort();
			if (ip_port.equals(temp)) {
				return m;
			}
		}
		return null;
	}
	
	public EiInfo getRemoteOnlineLogs(EiInfo inInfo){
		Object _nodeURL = inInfo.getCell(EiConstant.queryBlock, 0, "nodeURL");
		// A missing or blank nodeURL stops the call before any remote work.
		if (_nodeURL == null || "".equals(_nodeURL.toString().trim())){
			inInfo.setMsgByKey("ep.0011", new String[]{"EL01", "未选择节点！"});			
			return inInfo;
		}
		String nodeURL = _nodeURL.toString();
		String nodeType = (String) inInfo.getCell(EiConstant.queryBlock, 0, "nodeType");
		// The same inInfo is retargeted and sent, so the error paths below return it with these
		// service fields already set.
		inInfo.set(EiConstant.serviceName, "EPFunc");
		inInfo.set(EiConstant.methodName, "call");
		inInfo.set(EiConstant.funcId, "EL_ONLINE_LOGS");
		
		EiInfo outInfo = new EiInfo();
		
		try{
			// Only the exact nodeType "Hazelcast" takes this branch; any other value, including
			// null, goes the HTTP route.
			if (HAZE_NODE.equals(nodeType)){
				Member mbm = getHMemberbyIP_Port(nodeURL);
				outInfo = RemoteServiceInvokeHelper.invokeByHazelcast(HazelcastFactory.getInstance(), mbm, inInfo, true, null);
			}else{
				if (!ServiceEL011.isClusterNode(nodeURL)){
					inInfo.setMsgByKey("ep.0011", new String[]{"EL01", "节点不存在或服务调用失败！"});
					return inInfo;
				}
				outInfo = RemoteServiceInvokeHelper.invokeByHttp(nodeURL, inInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setMsgByKey("ep.0011", new String[]{"EL01", "节点不存在或服务调用失败！"});
			return inInfo;
		}
		
		// A status of -1 from the remote call counts as failure; otherwise the remote result
		// itself is returned.
		if (outInfo.getStatus() == -1){
			inInfo.setMsgByKey("ep.0011", new String[]{"EL01", "节点不存在或服务调用失败！"});
			return inInfo;
		}
		return outInfo;
	}
	
}
