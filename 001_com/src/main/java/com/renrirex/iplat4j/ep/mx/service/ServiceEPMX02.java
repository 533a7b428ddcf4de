/*
 * Service methods that report on the cluster through EiInfo: hazelcastInfo looks up a cluster
 * member by the name given in memberName and reports whether it is alive, its memory, its
 * processors and its online user count; hazelcastSession reports how many sessions the web
 * filter's Hazelcast session map holds.
 */
package com.renrirex.iplat4j.ep.mx.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.HazelcastMonitor;
import com.renrirex.iplat4j.security.util.OnlineUserUtils;
import com.renrirex.iplat4j.web.filter.WebFilter;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.Member;
import com.hazelcast.monitor.DistributedMemberInfoCallable;

import java.util.concurrent.ConcurrentMap;

/**
 *
 * Description： Hazelcast服务节点监控接口
 *
 */
public class ServiceEPMX02 extends ServiceEPBase {
	
	
	public EiInfo hazelcastInfo(EiInfo inInfo){
		String memberName = inInfo.getString("memberName");
		HazelcastInstance instance = WebFilter.getHazelcastInstance();
		HazelcastMonitor monitor = new HazelcastMonitor(instance);
		// When no member matches, placeholder values are stored instead: isAlive false, memory "/"
		// and processors empty.
		Member member = monitor.findMemberByName(memberName);
		if(member!=null){
			DistributedMemberInfoCallable.MemberInfo memberInfo = monitor.getMemberInfo(member);
			inInfo.set("isAlive", true);
			inInfo.set("address",memberName);
			// Memory is used/total in whole megabytes by integer division, e.g. 384 MB used of 512
			// MB gives "384MB/512MB".
			inInfo.set("memory",new StringBuilder().append(String.valueOf((memberInfo.getTotalMemory()-memberInfo.getFreeMemory())/(1024*1024))).append("MB/").append(String.valueOf(memberInfo.getTotalMemory()/(1024*1024))).append("MB").toString());
			inInfo.set("processors",memberInfo.getAvailableProcessors());
		}else{
			inInfo.set("isAlive", false);
			inInfo.set("address",memberName);
			inInfo.set("memory","/");
			inInfo.set("processors","");
		}
		// The session count is looked up and stored whether or not the member was found.
		long userCount = OnlineUserUtils.getHazelcastNodeOnlineUserCount(memberName);
		inInfo.set("hazelcastSessionCount",userCount);
		inInfo.setStatus(1);
		return inInfo;
	}
	
	public EiInfo hazelcastSession(EiInfo inInfo){
		ConcurrentMap  hazelcastSessions = WebFilter.getHazelcastSessions();
		inInfo.set("hazelcastSessionCount", hazelcastSessions.size());
		inInfo.setStatus(1);
		return inInfo;
	}
	
}
