/*
 * Runs the monitoring agent inside an application: start brings up a lite Hazelcast member that
 * monitors connect to as clients, plus a HazelcastClient connected to the monitor server. Remote
 * calls such as AgentIsRunningCall and AgentSetDiagnosticCall reach isRunning and setDiagnostic on
 * this node; while diagnostics are enabled, Diagnostics calls logCreated for each job and the job
 * is pushed into a distributed map on the server. agent, monitorClient and diagnoseMap are the
 * shared state, and stop clears all of them, including when the last monitor client disconnects.
 */
package com.renrirex.iplat4j.ep.monitor.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.AgentService;
import com.renrirex.iplat4j.ep.monitor.DiagnoseInfo;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobListener;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.ep.monitor.MonitorInfo;
import com.renrirex.iplat4j.ep.monitor.MonitorUtils;
import com.hazelcast.client.ClientConfig;
import com.hazelcast.client.HazelcastClient;
import com.hazelcast.config.ClasspathXmlConfig;
import com.hazelcast.config.Config;
import com.hazelcast.config.GroupConfig;
import com.hazelcast.core.Client;
import com.hazelcast.core.ClientListener;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 监控的Agent
 * 
 * 
 *
 */
public class AgentServiceHazelcastImpl implements AgentService, DiagnosticJobListener {

    /**
     * Lite member that accepts monitor client connections; null while stopped.
     */
    private HazelcastInstance hazelcastForRemoteInvoke;

    private MonitorInfo agent;

    private HazelcastClient monitorClient;

    /**
     * Set only while diagnostics are enabled; logCreated drops jobs while it is null.
     */
    private IMap<String, DiagnoseInfo> diagnoseMap;

    private AtomicLong id = new AtomicLong(0);

    @Override
    public MonitorInfo start(MonitorInfo app) {

        // Any earlier agent is torn down first, so each instance holds at most one member and one
        // client.
        stop();

        // 启动内部的hazelcast集群提供服务
        final Config cfg = new ClasspathXmlConfig("resources/hazelcast/hazelcast.agent.xml");
        GroupConfig groupConfig = cfg.getGroupConfig();
        // The group name embeds the application's group name and appId, so each application gets
        // its own agent cluster.
        groupConfig.setName("agent-" + app.getGroupName() + "-" + app.getAppId()).setPassword(app.getGroupPassword());
        // As a lite member this node joins the agent cluster without holding partitioned data.
        cfg.setLiteMember(true); // 以lite member方式加入

        hazelcastForRemoteInvoke = Hazelcast.newHazelcastInstance(cfg);
        hazelcastForRemoteInvoke.getClientService().addClientListener(new ClientListener() {

            @Override
            public void clientDisconnected(Client client) {
                System.out.println("[AGENT] client[" + client + "] lost.");
                // The agent shuts itself down once no monitor client remains connected.
                if (hazelcastForRemoteInvoke.getClientService().getConnectedClients().isEmpty()) {
                    System.out.println("[AGENT] stopping caused by all client lost...");
                    stop();
                }
            }

            @Override
            public void clientConnected(Client client) {
                System.out.println("[AGENT] client[" + client + "] connected.");
            }
        });
        // The member's own host:port is recorded in app before it is returned, so the caller can
        // pass on where monitors should connect.
        app.setClientAddress(MonitorUtils.toAddress(hazelcastForRemoteInvoke.getCluster().getLocalMember()));
        agent = app;

        ClientConfig config2 = new ClientConfig();
        config2.addAddress(app.getServerAddress());
        config2.getGroupConfig().setName(app.getGroupName()).setPassword(app.getGroupPassword());
        // Connects to the monitor server address using the application's group name and password.
        monitorClient = HazelcastClient.newHazelcastClient(config2);

        return agent;
    }

    /** {@inheritDoc} */
    @Override
    public void stop(String appId) {

        if (agent != null && appId.equals(agent.getAppId())) {
            stop();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Diagnostics is switched off and this listener detached before the state fields are
        // cleared, so no new jobs are routed to this object.
        Diagnostics.removeListener(this);
        Diagnostics.setEnable(false);
        Diagnostics.setDiagnosticTypes(null);

        diagnoseMap = null;
        id.set(0);
        agent = null;

        if (monitorClient != null) {
            try {
                monitorClient.getLifecycleService().shutdown();
                // The field is cleared only after shutdown returns normally; if shutdown throws,
                // the reference stays set.
                monitorClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (hazelcastForRemoteInvoke != null) {
            try {
                hazelcastForRemoteInvoke.getLifecycleService().shutdown();
                hazelcastForRemoteInvoke = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isRunning(String appId) {
        // Running means a recorded agent, a client that is still active, and an appId equal to the
        // agent's; every other case gives false.
        if (agent == null || monitorClient == null || !monitorClient.isActive()) {
            return false;
        }

        return appId.equals(agent.getAppId());
    }

    /** {@inheritDoc} */
    @Override
    public void setDiagnostic(String appId, boolean enabled, Set<DiagnosticJobType> types) {
        // Nothing changes unless this agent is running for the given appId.
        if (isRunning(appId)) {
            Diagnostics.setEnable(enabled);
            Diagnostics.setDiagnosticTypes(types);
            if (enabled) {
                // The map is named from the agent's appId and clusterId through
                // MonitorUtils.getMapName.
                diagnoseMap = monitorClient.getMap(MonitorUtils.getMapName(agent.getAppId(), agent.getClusterId()));
                Diagnostics.addListener(this);
            } else {
                diagnoseMap = null;
                Diagnostics.removeListener(this);
            }
        }
    }

    /**
     * 调用EPFunc取得状态
     */
    public EiInfo getStatus(String appId, String funcId, String funcPara, String funcCommonPara) {
        // Returns null when the agent is not running for appId; otherwise the reply returned by
        // SoaManager.callNoTx.
        if (isRunning(appId)) {
            EiInfo info = new EiInfo();
            info.set(EiConstant.serviceName, "EPFunc");
            info.set(EiConstant.funcId, funcId);
            info.set("funcPara", funcPara);
            info.set("funcCommonPara", funcCommonPara);

            info = SoaManager.callNoTx(info);
            return info;
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void logCreated(DiagnosticJob job) {
        if (job != null && diagnoseMap != null) {
            DiagnoseInfo info = new DiagnoseInfo();

            // Thread and UserSession values are read on the thread that calls logCreated, so they
            // describe where the job was created.
            info.threadId = Thread.currentThread().toString();
            info.job = job;
            info.ipAddress = UserSession.getIpaddress();
            info.userLoginName = UserSession.getLoginName();
            info.locale = UserSession.getLocale();
            // Example key: seq 3, seqId 12, id 7 and position S give [3][12][7][S]; putAsync
            // returns without waiting for the map write.
            info.seq = agent.getSeq();

            // key由序号、诊断序号、作业编号和位置组成

            diagnoseMap.putAsync(
                    new StringBuilder().append("[").append(info.seq).append("][").append(job.seqId).append("][").append(job.id)
                            .append("][").append(job.position).append("]").toString(),

                    info);
        }
    }
}
