/*
 * Helpers shared by the monitor code: one formats a member's socket address as host:port, the
 * other builds the distributed map name for an application and cluster.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.hazelcast.core.Member;

import java.net.InetSocketAddress;

/**
 * Monitor工具类
 * 
 *
 */
public class MonitorUtils {

    /**
     * 节点转地址字符串
     * 
     * @param member
     * @return
     */
    public static String toAddress(Member member) {
        InetSocketAddress address = member.getInetSocketAddress();
        return address.getAddress().getHostAddress()+":"+address.getPort();
    }
    
    /**
     * 取得Map名称
     * 
     * @param appId
     * @param clusterId
     * @return
     */
    public static String getMapName(String appId, String clusterId) {
        // Example: appId app1 and clusterId c1 give diagnose:::app1:::c1; the agent's
        // setDiagnostic opens its map under this name.
        return "diagnose:::" + appId + ":::" + clusterId;
    }
}
