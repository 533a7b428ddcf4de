/*
 * Extends Spring Security's SessionInformation with display data about a login (project, client
 * IP, creation time, browser, operating system and login end) and a link back to the registry that
 * caches it. expireNow marks the session expired and then stores it again in the registry's
 * session cache. expireNowLocal only marks this object.
 */
package com.renrirex.iplat4j.core.security.session;

import java.util.Date;

import org.springframework.security.core.session.SessionInformation;

public class PlatSessionInformation extends SessionInformation {

    private static final long serialVersionUID = -6477453828935720530L;

    /**
     * Every extra field starts as a single space, so an unset value is never null.
     */
    private String projectEname = " ";
    private String ipAddress = " ";
    private String createTime = " ";
    private String browserType = " ";
    private String userSystem = " ";
    private String loginEnd = " ";

    /**
     * Transient, so it is left out of the serialized state. SessionRegistryService sets it on each
     * entry returned from getSessionInformation and getAllSessions, and expireNow needs it to be
     * set.
     */
    private transient SessionRegistryService sessionRegistryService;

    /**
     * Creates a new instance of <code>SessionInformation</code> with no session
     * attributes.
     *
     * @param principal   the principal associated with the session
     * @param sessionId   the session identifier
     * @param lastRequest the last request date for the session identifier
     */
    public PlatSessionInformation(Object principal, String sessionId, Date lastRequest) {
        super(principal, sessionId, lastRequest);
    }

    public void setSessionRegistryService(SessionRegistryService sessionRegistryService) {
        this.sessionRegistryService = sessionRegistryService;
    }

    /**
     * 使会话立即过期，并写回会话缓存
     */
    @Override
    public void expireNow() {
        super.expireNow();
        // Putting the instance back under its sessionId lets later lookups through the registry's
        // cache see the expired flag.
        sessionRegistryService.getSessionRegistryCache().put(getSessionId(), this);
    }

    /**
     * 跟原始的expireNow方法一样，不写回缓存
     */
    public void expireNowLocal() {
        super.expireNow();
    }

    public String getProjectEname() {
        return projectEname;
    }

    public void setProjectEname(String projectEname) {
        this.projectEname = projectEname;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBrowserType() {
        return browserType;
    }

    public void setBrowserType(String browserType) {
        this.browserType = browserType;
    }

    public String getUserSystem() {
        return userSystem;
    }

    public void setUserSystem(String userSystem) {
        this.userSystem = userSystem;
    }

    public String getLoginEnd() {
        return loginEnd;
    }

    public void setLoginEnd(String loginEnd) {
        this.loginEnd = loginEnd;
    }
}
