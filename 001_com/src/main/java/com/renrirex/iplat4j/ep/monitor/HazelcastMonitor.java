/*
 * Queries a Hazelcast cluster through the HazelcastInstance it is given: it lists members, finds a
 * member by an address-style name, and runs the library's member-info and map-statistics callables
 * on one chosen member. Both remote queries wrap a callable in a DistributedTask bound to that
 * member, submit it to the instance's executor service and block on the task for the result. The
 * name used for lookup is not read from Hazelcast directly but parsed out of the member's toString
 * text.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.hazelcast.core.DistributedTask;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.Member;
import com.hazelcast.monitor.DistributedMapStatsCallable;
import com.hazelcast.monitor.DistributedMapStatsCallable.MemberMapStat;
import com.hazelcast.monitor.DistributedMemberInfoCallable;
import com.hazelcast.monitor.DistributedMemberInfoCallable.MemberInfo;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hazelcast管理工具
 */
public class HazelcastMonitor {

    /** Hazelcast实例 **/
    private HazelcastInstance client;

    /**
     * Setter method for property <tt>client</tt>.
     * 
     * @param client
     *            value to be assigned to property client
     */
    public void setClient(HazelcastInstance client) {
        this.client = client;
    }

    /**
     * Constructor
     * 
     * @param client
     */
    public HazelcastMonitor(HazelcastInstance client) {
        setClient(client);
    }

    /**
     * 取得节点信息
     * 
     * @param member
     * @return
     */
    public MemberInfo getMemberInfo(Member member) {
        // A null member returns null before the executor is touched, the same value callers get
        // for a failed query.
        if (member == null) {
            return null;
        }

        ExecutorService esService = client.getExecutorService();
        Future<MemberInfo> future = null;
        MemberInfo result = null;
        DistributedTask<MemberInfo> task = new DistributedTask<MemberInfo>(new DistributedMemberInfoCallable(), member);
        // DistributedTask is itself a Future, so the future returned by submit is not kept; get()
        // below blocks until the target member has run the callable.
        esService.submit(task);
        try {
            future = task;
            result = future.get();
        } catch (Exception e) {
            // Any failure, whether interruption or a remote exception, is printed and turned into
            // a null result for the caller.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 取得节点上Map的状态信息
     * 
     * @param member
     * @param mapName
     * @return
     */
    public MemberMapStat getMemberMapStat(Member member, String mapName) {

        if (member == null) {
            return null;
        }

        ExecutorService esService = client.getExecutorService();
        Future<MemberMapStat> future = null;
        DistributedTask<MemberMapStat> task = null;
        MemberMapStat result = null;

        // Runs the map-statistics callable for the named map on that one member only, with the
        // same blocking and null-on-failure handling as getMemberInfo.
        task = new DistributedTask<MemberMapStat>(new DistributedMapStatsCallable(mapName), member);
        esService.submit(task);
        try {
            future = task;
            result = future.get();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }

    /**
     * 取得集群的节点列表
     * 
     * @return
     */
    public Set<Member> getClusterMembers() {
        return client.getCluster().getMembers();
    }

    /**
     * Linear scan of the current member set comparing the parsed IP:port name; returns the first
     * member whose name equals memberName, or null if none does, which includes a null memberName.
     */
    public Member findMemberByName(String memberName) {
        for (Iterator<Member> iterator = getClusterMembers().iterator(); iterator.hasNext();) {
            Member member = iterator.next();
            if (getMemberName(member).equals(memberName)) {
                return member;
            }
        }
        return null;
    }

    /**
     * 取得节点名称
     * 
     * 从节点描述中提取 IP:PORT 形式的名称
     * 
     * @param member
     * @return
     */
    private String getMemberName(Member member) {
        // Depends on the member's toString text containing its address; each regex keeps only its
        // last match, and a part that never matches stays empty, so a description with no address
        // yields an empty name.
        String memberFullName = member.toString();

        String hostName = "";// IP地址
        String port = "";// 端口号

        // 正则表达式规则
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";

        // 编译正则表达式
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(memberFullName);

        // 从字符串中获取IP地址和端口号
        while (m.find()) {
            hostName = m.group();
        }
        // Example: a description holding an IPv4 address followed by :5701 gives that address plus
        // :5701; a later colon followed by digits anywhere in the text would become the port
        // instead.
        p = Pattern.compile(":\\d+");
        m = p.matcher(memberFullName);
        while (m.find()) {
            port = m.group();
        }

        return (hostName + port);
    }
}
