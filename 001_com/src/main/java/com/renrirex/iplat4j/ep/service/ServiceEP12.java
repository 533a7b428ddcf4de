/*
 * Relays cache-management requests from the page to a chosen cluster node, and lists the nodes
 * that can be chosen. Each public ...Remote method tags the request with a function ID and passes
 * it to callRemoteFunction. That method first checks the target address against the node list
 * built by getClustMember, then rewrites the request into a call of EPFunc.call on that node.
 * Hazelcast-typed targets go through the Hazelcast member with a matching address; any failure
 * there, and every other target, goes over HTTP. The node list merges live Hazelcast members with
 * items of the iplat.cluster code set.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.RemoteServiceInvokeHelper;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.hazelcast.core.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.ConfigurableApplicationContext;

public class ServiceEP12 extends ServiceEPBase {

    /**
     * Function IDs sent as funcId to the remote EPFunc service; each ...Remote method below passes
     * exactly one of them.
     */
    private static final String LISTCACHES_FUNC_ID = "EP_SHOW_CACHES";
    private static final String CLEARCACHE_FUNC_ID = "EP_CLEAR_CACHE";
    private static final String GETCACHE_FUNC_ID = "EP_GET_CACHE";
    /**
     * Type tag written into node rows for Hazelcast members, and the value of the request's type
     * attribute that selects the Hazelcast path.
     */
    private static final String HAZE_NODE = "Hazelcast";

    /**
     * Expects soaRemoteTarget and type attributes on inInfo; returns the remote node's reply, or a
     * status -1 info when the target is not a listed node.
     */
    public EiInfo listCachesRemote(EiInfo inInfo){
        return callRemoteFunction(inInfo, LISTCACHES_FUNC_ID);
    }

    public EiInfo clearCacheRemote(EiInfo inInfo){
        return callRemoteFunction(inInfo, CLEARCACHE_FUNC_ID);
    }

    public EiInfo getCacheRemote(EiInfo inInfo){
        return callRemoteFunction(inInfo, GETCACHE_FUNC_ID);
    }


    /*
     * 根据集群ip地址获取节点
     */
	private Member getHMemberbyIP_Port(String ip_port) throws Exception {
		Set<Member> members = HazelcastFactory.getInstance().getCluster().getMembers();
	     Iterator<Member> iterator = members.iterator();
	     while (iterator.hasNext()) {
	         Member m = iterator.next();
	         String ip = new StringBuilder().append("http://").append(m.getInetSocketAddress().getAddress().getHostAddress()).append(":")
	                .append(m.getInetSocketAddress().getPort()).toString();
	         if(ip_port.equals(ip)){
	        	 return m;
	         }
	     }
	     return null;
	}
	
    /*
     * 调用远程节点的功能，Hazelcast节点失败时改用HTTP。
     */
    private EiInfo callRemoteFunction(EiInfo inInfo, String functionID){
        String url = inInfo.getString("soaRemoteTarget");
        String type = inInfo.getString("type");
        if(!isClusterNode(url)){
            EiInfo outInfo = new EiInfo();
            outInfo.setStatus(-1);
            outInfo.setMsg("远端" + url + " 不存在或服务未正确配置");
            return outInfo;
        }
        // The request is rewritten in place, so the remote side always receives EPFunc.call and
        // the real operation travels in funcId.
        inInfo.set(EiConstant.serviceName, "EPFunc");
        inInfo.set(EiConstant.methodName, "call");
        inInfo.set(EiConstant.funcId, functionID);
        if(HAZE_NODE.equals(type)){
	        try {
	        	Member member = getHMemberbyIP_Port(url);
	        	// Any exception thrown by the lookup or the Hazelcast call is printed, and the
	        	// request then falls through to the HTTP call below with the same url.
	        	return RemoteServiceInvokeHelper.invokeByHazelcast(HazelcastFactory.getInstance(), member, inInfo, true, null);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
        return RemoteServiceInvokeHelper.invokeByHttp(url, inInfo);
    }
    
    /*
     * 判断地址是否属于集群节点。
     */
    private boolean isClusterNode(String url){
        if(url == null){
            return false;
        }
        // Rebuilds the whole node list on every check, so the answer reflects current Hazelcast
        // membership and code-set content rather than a cached list.
        List rows = getClustMember(new EiInfo()).getBlock("node_result").getRows();
        for (Object row : rows) {
            if(url.equals(((Map)row).get("ip"))){
                return true;
            }
        }
        return false;
    }

    private EiBlockMeta getNodeMeta(){
        EiBlockMeta meta = new EiBlockMeta();
        EiColumn temp = new EiColumn("node");
        temp.setDescName("节点名称");
        meta.addMeta(temp);
        temp = new EiColumn("ip");
        temp.setDescName("IP地址");
        meta.addMeta(temp);
        temp = new EiColumn("type");
        temp.setDescName("节点类型");
        meta.addMeta(temp);
        return meta;
    }

    /*
     * 获取集群节点。
     */
    public EiInfo getClustMember(EiInfo inInfo){
    	
    	EiInfo eiInfo = new EiInfo();
    	List memberList = new ArrayList();
        ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) SpringApplicationContext.getApplicationContext();
        // Hazelcast members are listed only when a bean definition named hazelcast exists; any
        // exception while reading them is swallowed, keeping only the rows gathered so far.
        if(applicationContext.containsBeanDefinition("hazelcast")){
	        try {
	            Set<Member> members = HazelcastFactory.getInstance().getCluster().getMembers();
	            for (Object member : members) {
	            	Map memberMap = new HashMap();
	            	String hostName = ((Member)member).getInetSocketAddress().getHostName();
	            	String ip = new StringBuilder().append("http://").append(((Member)member).getInetSocketAddress().getAddress().getHostAddress()).append(":")
	            		    .append(((Member)member).getInetSocketAddress().getPort()).toString();
	            	memberMap.put("node", hostName);
	            	memberMap.put("ip", ip);
	            	memberMap.put("type", HAZE_NODE);
	            	memberList.add(memberMap);
	            }
	        }catch(Exception e){
	        	
	        }
        }
       
        CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
        // Each iplat.cluster code item becomes a row of type iplat, with itemCname as the node
        // name; itemEname is stored verbatim as the address that isClusterNode compares and the
        // HTTP call targets.
        List iplatClusterList = codeBiz.getCodeDefineEiBlock("iplat.cluster", "", "").getRows();
        for (Object k : iplatClusterList) {
        	Map memberMap = new HashMap();
        	String hostName = (String)(((HashMap)k).get("itemCname"));
        	String ip = (String)(((HashMap)k).get("itemEname"));
        	memberMap.put("node", hostName);
        	memberMap.put("ip", ip);
        	memberMap.put("type", "iplat");
        	memberList.add(memberMap);
        }	
    	
       	// The block is named node_result, the name isClusterNode and ServiceEP14.queryNode read
       	// back.
       	eiInfo.addBlock("node_result").addBlockMeta(getNodeMeta());
       	eiInfo.getBlock("node_result").setRows(memberList);
        return eiInfo;
    }

}
