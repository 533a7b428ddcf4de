/*
 * Exposes service calls that start and stop a monitoring agent connection. openConnection copies
 * the monitor-* request fields into a MonitorInfo and hands it to the shared AgentServiceFactory
 * instance. It then writes the agent's client address back into the same EiInfo. closeConnection
 * stops the agent by the same appId key.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.AgentServiceFactory;
import com.renrirex.iplat4j.ep.monitor.MonitorInfo;

public class ServiceEPMonitor extends ServiceEPBase {

	public EiInfo openConnection(EiInfo info) {
		String appId = info.getString("monitor-appId");
		String clusterId = info.getString("monitor-clusterId");
		String groupName = info.getString("monitor-groupName");
		String groupPassword = info.getString("monitor-groupPassword");
		String seq = info.getString("monitor-seq");
		String serverAddress = info.getString("monitor-serverAddress");

		MonitorInfo agent = new MonitorInfo();
		agent.setAppId(appId);
		agent.setClusterId(clusterId);
		agent.setGroupName(groupName);
		agent.setGroupPassword(groupPassword);
		agent.setSeq(seq);
		agent.setServerAddress(serverAddress);

		// The MonitorInfo returned by start replaces the one built above, so the client address is
		// read from the factory's result.
		agent = AgentServiceFactory.getInstance().start(agent);
		info.set("monitor-clientAddress", agent.getClientAddress());
		info.setStatus(1);
		info.setMsg("连接成功");
		return info;
	}

	public EiInfo closeConnection(EiInfo info) {
		String appId = info.getString("monitor-appId");

		// Only appId is read, so it must match the appId given to openConnection.
		AgentServiceFactory.getInstance().stop(appId);
		info.setStatus(1);
		info.setMsg("成功断开连接");
		return info;
	}
}
