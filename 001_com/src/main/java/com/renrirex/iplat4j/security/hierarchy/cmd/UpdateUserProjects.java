/*
 * Replaces a user's project string: execute loads the ES01 row for the login name, sets its user
 * class to the userClass field plus the current project, stamps the revisor and revise time, and
 * writes the row back. Each run is recorded as a diagnostic job, started before the lookup and
 * closed in finally as a normal end or as an error, depending on whether an exception was caught.
 * Instances come from a login name and class string, from a given dao and Tes01 record, or from
 * the no-argument constructor followed by the setters before execute.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.HierachyConstants;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class UpdateUserProjects implements Command {
    private Dao dao;
    private String loginName;
    private String userClass;
    private int index;

    public UpdateUserProjects() {
        dao = (Dao) SpringApplicationContext.getBean("dao");
    }

    public UpdateUserProjects(String _loginName, String userClass) {
        dao = (Dao) SpringApplicationContext.getBean("dao");
        // Null or empty values become a single space, as in the other user commands.
        loginName = StringUtils.defaultIfEmpty(_loginName, " ");
        this.userClass = StringUtils.defaultIfEmpty(userClass, " ");
    }

    /**
     * Id and class are taken from the record as they are, without the space default, and the
     * caller's dao is used instead of the Spring bean.
     */
    public UpdateUserProjects(Dao _dao, Tes01 _es01) {
        dao = _dao;
        loginName = _es01.getUserId();
        userClass = _es01.getUserClass();
    }

    public void execute() {
        DiagnosticJob log = null;
        String errorMessage = null;
        try {
            // If start itself throws, log is still null when the finally block reports the error.
            log = Diagnostics.start(DiagnosticJobType._1002_USER_UPDATE, UserSession.getLoginName(), loginName);
            String curProject = FrameworkInfo.getProjectEname();
            Map queryMap = new HashMap();
            queryMap.put("userId", loginName);
            List list = dao.query("ES01.distinctQuery", queryMap);

            if (list.size() > 0) {
                Tes01 es01 = (Tes01) list.get(0);
                // The row's stored class is not read here; the result is built only from the
                // userClass field plus the current project, so it replaces rather than merges.
                UserProjects up = new UserProjects(userClass);
                up.addProject(curProject);
                es01.setUserClass(up.getProjectString());
                // String.valueOf turns a null session login name into the text "null".
                es01.setRecRevisor(String.valueOf(UserSession.getLoginName()));
                String timeStr = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
                es01.setRecReviseTime(timeStr);
                dao.update("ES01.update", es01);
            } else {
                throw new PlatException(I18nMessages.getText("label.ESUserNotExist", "用户不存在") + "[" + loginName + "]");
            }
        } catch (Exception e) {
            // The root-cause message is never null, so recording it here is what sends the finally
            // block down the error branch.
            errorMessage = ExceptionUtils.getRootCauseMessage(e);
            throw new PlatException(e);
        } finally {
            if (errorMessage == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), loginName);
            } else {
                Diagnostics.error(log, errorMessage, UserSession.getLoginName(), loginName);
            }
        }
    }

    public String getDesc() {
        return "修改用户:" + loginName;
    }

    public void undo() {

    }

    /**
     * Returns the same value as getLoginName.
     */
    public String getUserLoginName() {
        return loginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserClass() {
        return userClass;
    }

    public void setUserClass(String userClass) {
        this.userClass = userClass;
    }


}
