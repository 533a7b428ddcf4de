/*
 * Reports online users from several sources. One counts sessions visible through WebFilter's
 * Hazelcast session view, and one reads per-member statistics of the session map. Others count,
 * list or clear rows in the tes00 table through the "dao" bean. getHazelcastOnlineUsers builds
 * Tes00 beans from the authentication stored in each distributed session.
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.common.es.domain.Tes00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.HazelcastMonitor;
import com.renrirex.iplat4j.security.IpAuthenticationToken;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.web.filter.WebFilter;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.MapEntry;
import com.hazelcast.core.Member;
import com.hazelcast.monitor.DistributedMapStatsCallable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import nl.bitwalker.useragentutils.UserAgent;

import org.acegisecurity.context.SecurityContext;

/**
 * 在线用户工具类
 *
 */
public class OnlineUserUtils {
	/**
	 * 获取当前节点在线用户数
	 * duplicated 是否计入重复登录 true:计入 false:按登录名去重
	 * @return 在线用户数
	 */
	public static int getCurrentNodeOnlineUserCount(boolean duplicated) {
		int count = 0;
		Set<String> loginNameSet = null;
        // The set exists only when counting distinct login names; the other branch never touches
        // it.
        if (!duplicated) {
        	loginNameSet = new HashSet<String>();
        }
    	Map<String, HttpSession> sessions = WebFilter.getHazelcastSessions();
    	for (HttpSession s : sessions.values()) {
    		String loginName = (String) s.getAttribute("loginname");
    		// Sessions without a "loginname" attribute are not counted. Sessions for a, a and b
    		// plus one anonymous session give 3 when duplicated and 2 when not.
    		if (loginName != null) {
    			if (duplicated) {
    				count++;
    			} else {
    				loginNameSet.add(loginName);
    			}
    		}
    	}
    	return duplicated?count:loginNameSet.size();
	}
	
	/**
	 * 获取Hazelcast某节点的在线用户数
	 * @param memberName Hazelcast节点名称
	 * @return
	 */
	public static long getHazelcastNodeOnlineUserCount(String memberName) {
		HazelcastInstance instance = WebFilter.getHazelcastInstance();
		HazelcastMonitor monitor = new HazelcastMonitor(instance);
		Member member = monitor.findMemberByName(memberName);
		DistributedMapStatsCallable.MemberMapStat memberstate = monitor.getMemberMapStat(member, WebFilter.getSessionMapName());
		// This counts session entries owned by the named member, not distinct logins, and sessions
		// without a login are included.
		return memberstate.getLocalMapStats().getOwnedEntryCount();
	}
	
	/**
	 * 获取在线用户数
	 * @param duplicated 是否计入重复登录 true:计入 false:去重
	 * @return 在线用户数
	 */
	public static int getOnlineUserCount(boolean duplicated) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		int count = 0;
		Map tes00 = new HashMap();
		if (duplicated) {
			// Empty criteria mean the whole table is counted; "tes00.queryDistinct" is the
			// statement used for the distinct count.
			count = dao.count("tes00.query", tes00);
		} else {
			count = dao.count("tes00.queryDistinct", tes00);
		}
		return count;
	}
	
	/**
	 * 获取在线用户
	 * @return 在线用户
	 */
	public static List getOnlineUsers() {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map tes00 = new HashMap();
		// Empty criteria return every tes00 row.
		return dao.query("tes00.query", tes00);
	}
	
	/**
     * 获取在线用户
     * @return 在线用户
     */		
	public static List getHazelcastOnlineUsers() {
		//返回所有分布式在线用户
    	HazelcastInstance hazelcastInstance = WebFilter.getHazelcastInstance();
    	if(hazelcastInstance == null){
    		// Without a Hazelcast instance the shared immutable empty list is returned, so callers
    		// must not add to it.
    		return Collections.EMPTY_LIST;
    	}
        IMap<String, Map> sessions = hazelcastInstance.getMap(WebFilter.getSessionMapName());
        List result = new ArrayList();
        for (Map.Entry<String, Map> entry : sessions.entrySet()) {
            String session = entry.getKey();
            // The map entry is fetched separately to read the session's creation time.
            MapEntry<String, Map> mapEntry = sessions.getMapEntry(session);
            Map data = entry.getValue();
            // Sessions without an Acegi context are skipped.
            SecurityContext context = (SecurityContext) data.get("ACEGI_SECURITY_CONTEXT");
            if (context == null) {
            	continue;
            }
            // A session whose context holds no authentication is skipped as well.
            IpAuthenticationToken authen = (IpAuthenticationToken) context.getAuthentication();
            Tes00 bean = new Tes00();
            if (authen != null) {
            	bean.setLoginName((String) authen.getPrincipal());
            	bean.setIpAddress((String) authen.getProperties().get("IPADDR"));
            	String header = (String) authen.getProperties().get("HEADER");
            	// A header that fails to parse leaves browser and system unset, but the user is
            	// still added.
            	try {
            		UserAgent ua = new UserAgent(header);
                	bean.setBrowserType(ua.getBrowser().getName() + "/" + ua.getBrowserVersion().getVersion());
                	bean.setUserSystem(ua.getOperatingSystem().getName());
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("new UserAgent failed:" + e.getMessage());
				}
                
                bean.setLoginEnd((String) authen.getProperties().get("LOGINEND"));
                bean.setSessionId(session);
                // The creation time of the Hazelcast entry is used as the session start time.
                bean.setCreateTime(DateUtils.toDateTimeStr(new Date(mapEntry.getCreationTime())));
                // Every bean is stamped with the local project name, whichever member holds the
                // session.
                bean.setProjectEname(FrameworkInfo.getProjectEname());
                result.add(bean);
            }
        }
        return result;
	}
    	
	/**
	 * 清理在线用户信息
	 * @return 操作成功: true/false
	 */
	public static boolean cleanOnlineUsers() {
		try {
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			Map tes00 = new HashMap();
			// The delete runs with empty criteria. Any failure, including bean lookup, is printed
			// and reported as false.
			dao.delete("tes00.delete", tes00);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
