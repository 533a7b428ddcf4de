package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.RemoteServiceInvokeHelper;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.hazelcast.core.Member;

import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 监控管理
 */
public class ServiceEL011 extends ServiceEPBase {
	private static final String HAZE_NODE = "Hazelcast";
	
	
	private static Member getHMemberbyIP_Port(String ip_port ) throws Exception{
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
	
	/**
	 * 地址是否为集群节点: Hazelcast节点或代码集iplat.cluster中的节点(同EP12的节点列表)
	 */
	static boolean isClusterNode(String url) throws Exception{
		// Entries in the "iplat.cluster" codeset are matched on itemEname first. Live Hazelcast
		// members are checked only when no codeset entry matches.
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		for (Object k : codeBiz.getCodeDefineEiBlock("iplat.cluster", "", "").getRows()) {
			if(url.equals(((Map) k).get("itemEname"))){
				return true;
			}
		}
		return getHMemberbyIP_Port(url) != null;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		Object nodeURL = inInfo.getCell(EiConstant.queryBlock, 0, "nodeURL");
		// A null or blank node URL ends the call early, with a message and no remote call.
		if(nodeURL==null||"".equals(nodeURL.toString().trim())){
			inInfo.setMsgByKey("ep.0011", new String[] { "EL011","未选择节点！" });
			return inInfo;
		}
		String url = nodeURL.toString();
		String type = (String) inInfo.getCell(EiConstant.queryBlock, 0, "nodeType");

		// These three attributes tell the remote side which service, method and function to
		// dispatch to.
		inInfo.set(EiConstant.serviceName, "EPFunc");
		inInfo.set(EiConstant.methodName, "call");
		inInfo.set(EiConstant.funcId, "EL_SPECIFIED_LOGS");
		EiInfo outInfo = new EiInfo();
		
		try{
			if(HAZE_NODE.equals(type)){
				Member member = this.getHMemberbyIP_Port(url);
				outInfo = RemoteServiceInvokeHelper.invokeByHazelcast(HazelcastFactory.getInstance(), member, inInfo, true, null);
			}else{
				if(!isClusterNode(url)){
					inInfo.setMsgByKey("ep.0011", new String[] { "EL011","节点不存在或服务调用失败！" });
					return inInfo;
				}
				outInfo = RemoteServiceInvokeHelper.invokeByHttp(url, inInfo);
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setMsgByKey("ep.0011", new String[] { "EL011","节点不存在或服务调用失败！" });
			return inInfo;
		}
		
		// A status of -1 from the remote side counts as failure. The caller then gets the original
		// inInfo with an error message rather than the remote result.
		if(outInfo.getStatus()==-1){
			inInfo.setMsgByKey("ep.0011", new String[] { "EL011","节点不存在或服务调用失败！" });
			return inInfo;
		}else{
			return outInfo;
		}
			
	}

}
