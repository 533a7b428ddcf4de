/*
 * Keeps logged-in sessions in two named caches from CacheManager. One maps a sessionId to its
 * PlatSessionInformation, and the other maps a login name to that user's list of sessionIds;
 * register and remove update both together. Registration records client IP, browser, system and
 * login end from the authentication details. When the service is not enabled, every
 * SessionRegistry method returns early with nothing, an empty list or null. A destroyed session
 * writes a logout trace and removes its entries, and the first lookup sweeps entries whose login
 * end equals FrameworkInfo.currentID.
 */
package com.renrirex.iplat4j.core.security.session;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetails;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import nl.bitwalker.useragentutils.UserAgent;

import org.springframework.context.ApplicationListener;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.session.SessionDestroyedEvent;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.session.HttpSessionDestroyedEvent;

/**
 * 自定义sessionRegistry,作用和SessionRegistryImpl类似，将session缓存起来，
 * 并记录用户地址、浏览器等扩展信息
 *
 */
public class SessionRegistryService
        implements SessionRegistry, ApplicationListener<SessionDestroyedEvent> {

    private Logger logger = LoggerFactory.getLogger(SessionRegistryService.class);

    //存储 sessionId->sessionInfoObject
    private String sessionRegistryCacheName;
    //存储 用户名->sessionIds
    private String userSessionRegistryCacheName;
    //是否启用本类的功能,默认不启用
    private boolean enabled;
    //用户最后访问时间刷新间隔,(毫秒)
    private int refreshLastRequestInterval = -1;

    //是否已按系统ID清理过旧的会话信息
    private boolean cleaned = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionRegistryCacheName(String sessionRegistryCacheName) {
        this.sessionRegistryCacheName = sessionRegistryCacheName;
    }

    public void setUserSessionRegistryCacheName(String userSessionRegistryCacheName) {
        this.userSessionRegistryCacheName = userSessionRegistryCacheName;
    }

    /**
     * Values of zero or below, including the default of -1, make refreshLastRequest skip every
     * update.
     */
    public void setRefreshLastRequestInterval(int refreshLastRequestInterval) {
        this.refreshLastRequestInterval = refreshLastRequestInterval;
    }

    public Map<String, PlatSessionInformation> getSessionRegistryCache() {
        // Unchecked cast; cleanIfNecessary logs and skips entries in this cache that are not
        // PlatSessionInformation.
        return (Map<String, PlatSessionInformation>) CacheManager.getCache(sessionRegistryCacheName);
    }

    //清理本应用(当前系统ID)遗留的旧会话信息
    private void cleanIfNecessary() {
        // Fast path without locking once the sweep has happened.
        if (cleaned) {
            return;
        }
        synchronized (this) {
            // Checked again under the lock, so only one of several racing threads performs the
            // sweep.
            if (cleaned) {
                return;
            }
            // The flag is set only when a current ID exists, so without one the sweep is tried
            // again on every later lookup.
            if (!"".equals(FrameworkInfo.currentID) && FrameworkInfo.currentID != null) {
                cleaned = true;
                Collection<PlatSessionInformation> sessions = getSessionRegistryCache().values();
                Iterator<PlatSessionInformation> it = sessions.iterator();
                while (it.hasNext()) {
                    try {
                        PlatSessionInformation information = it.next();
                        // Matching sessions are removed from both caches through
                        // removeSessionInformation.
                        if (FrameworkInfo.currentID.equals(information.getLoginEnd())) {
                            removeSessionInformation(information.getSessionId());
                        }
                    } catch (Exception e) {//忽略无法转换为PlatSessionInformation的缓存项
                        // The sweep goes on with the next entry.
                        logger.warn(" it's not a normal PlatSessionInformation ");
                    }
                }
                logger.info("[[[all online user of app<" + FrameworkInfo.currentID + "> cleaned.]]]");
            }
        }
    }

    public Map<String, List<String>> getUserSessionIdRegistryCache() {
        return (Map<String, List<String>>) CacheManager.getCache(userSessionRegistryCacheName);
    }

    /**
     * 用户登录完成后注册会话
     *
     * 此处获取了 PlatformWebAuthenticationDetails 中的扩展信息
     *
     * @param sessionId
     * @param principal 实际上是Authentication
     */
    @Override
    public void registerNewSession(String sessionId, Object principal) {
        if (!enabled) return;
        // Only authentications carrying PlatformWebAuthenticationDetails are registered; any other
        // principal leaves both caches untouched.
        if (principal instanceof Authentication) {
            Object details = ((Authentication) principal).getDetails();
            if (details instanceof PlatformWebAuthenticationDetails) {
                //获取用户地址,浏览器等信息
                PlatformWebAuthenticationDetails authenticationDetails = (PlatformWebAuthenticationDetails) details;
                String ip = authenticationDetails.getClientIpAddress();
                String header = authenticationDetails.getUserAgent();
                String loginEnd = authenticationDetails.getLoginEndInfo();
                // The stored principal is this login name string, not the Authentication, which is
                // why getAllSessions turns a UserDetails into its username before the lookup.
                String loginName = ((Authentication) principal).getName();
                String time = DateUtils.curDateMselStr18();

                PlatSessionInformation information = new PlatSessionInformation(loginName, sessionId, new Date());
                information.setProjectEname(FrameworkInfo.getProjectEname());
                information.setIpAddress(ip);
                information.setLoginEnd(loginEnd);
                information.setCreateTime(time);
                try {
                    // Browser type becomes the browser name, a slash and its version. A parse
                    // failure falls back to single spaces, the same as the field defaults.
                    UserAgent ua = new UserAgent(header);
                    information.setBrowserType(ua.getBrowser().getName() + "/" + ua.getBrowserVersion().getVersion());
                    information.setUserSystem(ua.getOperatingSystem().getName());
                } catch (Exception e) {
                    logger.error("new UserAgent failed:" + e.getMessage());
                    information.setBrowserType(" ");
                    information.setUserSystem(" ");
                }
                // The user's id list is read, appended to and written back so the cache holds the
                // new id; the session entry itself is put last.
                List<String> originUserSessionList = getUserSessionIdRegistryCache().get(loginName);
                if (originUserSessionList == null) {
                    originUserSessionList = new ArrayList<String>();
                }
                originUserSessionList.add(sessionId);
                getUserSessionIdRegistryCache().put(loginName, originUserSessionList);
                getSessionRegistryCache().put(sessionId, information);

                if (logger.isInfoEnabled()) {
                    logger.info("[[[user<" + loginName + "> logged in app<" + FrameworkInfo.getProjectEname() + "> from "
                            + ip + " at " + time + ", session:" + sessionId + "]]]");
                }
            }
        }
    }

    public List<Object> getAllPrincipals() {
        // Returns a copy of the login names that currently have a session id list in the cache.
        if (!enabled) return Collections.emptyList();
        cleanIfNecessary();
        Set<String> principals = getUserSessionIdRegistryCache().keySet();
        if (principals != null) {
            return new ArrayList<Object>(principals);
        } else {
            return Collections.emptyList();
        }
    }

    public List<SessionInformation> getAllSessions(Object principal, boolean includeExpiredSessions) {
        if (!enabled) return Collections.emptyList();
        cleanIfNecessary();
        // Callers may pass either a UserDetails or the login name itself; both resolve to the same
        // key.
        if (principal instanceof UserDetails) {
            principal = ((UserDetails) principal).getUsername();
        }
        List<SessionInformation> sessionInformations = new ArrayList<SessionInformation>();
        //获取所有session Id, 然后获取所有的session
        List<String> userSessionIdList = getUserSessionIdRegistryCache().get(principal);
        if (userSessionIdList != null) {
            for (String session : userSessionIdList) {
                PlatSessionInformation information = getSessionRegistryCache().get(session);
                // Ids whose session entry is gone are skipped, and expired entries are kept only
                // when includeExpiredSessions is true.
                if (information != null && (includeExpiredSessions || !information.isExpired())) {
                    // Attached so that expireNow on a returned entry can write back to the cache.
                    information.setSessionRegistryService(this);
                    sessionInformations.add(information);
                }
            }
        }
        return sessionInformations;
    }

    public SessionInformation getSessionInformation(String sessionId) {
        if (!enabled) return null;
        cleanIfNecessary();
        // Null when the id is unknown; a found entry gets the registry attached, as in
        // getAllSessions.
        PlatSessionInformation information = getSessionRegistryCache().get(sessionId);
        if (information != null) {
            information.setSessionRegistryService(this);
        }
        return information;
    }

    /**
     * 用户当次访问的时间处理
     *
     * @param sessionId
     */
    public void refreshLastRequest(String sessionId) {
        if (!enabled) return;
        // With an interval of 60000 ms, a last request 90000 ms ago exceeds it, so the time is
        // refreshed and written back. One made 30000 ms ago is left as is, which saves a cache
        // write on every request.
        if (refreshLastRequestInterval > 0) {
            Map<String, PlatSessionInformation> sessionRegistryCache = getSessionRegistryCache();
            PlatSessionInformation information = sessionRegistryCache.get(sessionId);
            Date lastRequest = information.getLastRequest();
            if ((System.currentTimeMillis() - lastRequest.getTime() > refreshLastRequestInterval)) {
                information.refreshLastRequest();
                sessionRegistryCache.put(sessionId, information);
            }
        }
    }

    public void removeSessionInformation(String sessionId) {
        if (!enabled) return;
        // Removing from the session map first yields the principal needed to find the user's id
        // list.
        PlatSessionInformation platSessionInformation = getSessionRegistryCache().remove(sessionId);
        if (platSessionInformation != null) {
            String loginName = platSessionInformation.getPrincipal().toString();
            if (loginName != null) {
                List<String> originUserSessionList = getUserSessionIdRegistryCache().get(loginName);
                // A user with ids [s1, s2] who loses s1 keeps [s2], which is written back. Losing
                // s2 afterwards removes the user's key, so the user drops out of getAllPrincipals.
                originUserSessionList.remove(sessionId);
                if (!originUserSessionList.isEmpty()) {
                    getUserSessionIdRegistryCache().put(loginName, originUserSessionList);
                } else {
                    getUserSessionIdRegistryCache().remove(loginName);
                }
            }
        }
    }

    /**
     * session销毁时记录用户登出日志，并移除会话信息
     *
     * @param event
     */
    @Override
    public void onApplicationEvent(SessionDestroyedEvent event) {
        String sessionId = event.getId();
        try {
            if (event instanceof HttpSessionDestroyedEvent) {
                HttpSessionDestroyedEvent destroyedEvent = (HttpSessionDestroyedEvent) event;
                HttpSession session = destroyedEvent.getSession();
                String loginName = UserSession.getLoginNameFromSession(session);
                // The logout trace is written only for HTTP session events with a non-empty,
                // non-anonymous login name.
                if (StringUtils.isNotEmpty(loginName) && !loginName.equals(ThreadConstants.ANONYMOUS)) {
                    XEyeEntity xEyeEntity = new XEyeEntity("0301");
                    StringBuilder sb = new StringBuilder();
                    sb.append("User logout! LoginName[")
                            .append(loginName).append("]")
                            .append("sessionId[")
                            .append(sessionId)
                            .append("]");
                    xEyeEntity.setInvokeInfo(sb.toString());
                    xEyeEntity.set("x_ssid", sessionId);
                    xEyeEntity.setUserId(loginName);
                    // Without an active trace, a new trace is started with span 1 and written out;
                    // otherwise the entry is linked to the current trace.
                    boolean platEyeInitialized = PlatEye.initialized();
                    if (!platEyeInitialized) {
                        String traceId = PlatEye.generateTraceId();
                        xEyeEntity.setTraceId(traceId);
                        xEyeEntity.setSpanId("1");
                        PlatEye.outPutTrace(xEyeEntity);
                    } else {
                        PlatEye.linkTrace(xEyeEntity);
                    }
                }
            }
        } catch (Exception e) {
            // Trace failures are only logged, so the removal below still runs.
            logger.warn(e.getMessage());
        }
        // Runs for every destroyed session, HTTP or not, and does nothing when the registry is
        // disabled.
        removeSessionInformation(sessionId);
    }
}
