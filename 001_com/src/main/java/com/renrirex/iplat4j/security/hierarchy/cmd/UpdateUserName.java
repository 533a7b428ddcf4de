/*
 * Renames a user: execute looks up the stored ES01 row by user id, writes back the new name
 * together with the row's user-class string extended by the current project, then copies the name
 * onto the user held by the security bridge. The dao bean is fetched from the Spring context at
 * construction, so execute needs no further setup; undo does nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * classDesc: 修改用户名称
 */
public class UpdateUserName implements Command {
    private Dao dao;
    /**
     * 用户编号
     */
    private String empCode;
    /**
     * 用户名称
     */
    private String empName;


    public UpdateUserName(String _empCode, String _empName) {
        dao = (Dao) SpringApplicationContext.getBean("dao");
        // Null or empty arguments become a single space, so the query and the error text below
        // never receive null.
        empCode = StringUtils.defaultIfEmpty(_empCode, " ");
        empName = StringUtils.defaultIfEmpty(_empName, " ");
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute() {
        try {
            String curProject = FrameworkInfo.getProjectEname();
            Map queryMap = new HashMap();
            queryMap.put("userId", empCode);
            // Only the first returned row is read, and only for its user-class string; an empty
            // list means the user does not exist.
            List list = dao.query("ES01.distinctQuery", queryMap);

            // This fresh record carries just the id, the new name and, below, the merged class
            // string.
            Tes01 es01 = new Tes01();
            es01.setUserId(empCode);
            es01.setUserCname(empName);

            if (list.size() > 0) {
                Tes01 temp = (Tes01) list.get(0);
                String uc = temp.getUserClass();
                // The stored class string is parsed and the current project added, so the projects
                // already on the row are kept.
                UserProjects up = new UserProjects(uc);
                up.addProject(curProject);
                es01.setUserClass(up.getProjectString());
                dao.update("ES01.update", es01);

                // The bridge is touched only after the database update succeeds; if the bridge has
                // no such user, this step is skipped without error.
                SecurityBridge b = SecurityBridgeFactory.getBridge();
                ESUser user = (ESUser) b.getUser(empCode);
                if (user != null) {
                    user.setDisplayName(empName);
                    b.updateUser(user);
                }
            } else {
                throw new PlatException(I18nMessages.getText("label.ESUserNotExist", "用户不存在") + "[" + empCode + "]");
            }
        } catch (Exception e) {
            // Every exception, including the not-found one thrown above, leaves wrapped in a
            // PlatException.
            throw new PlatException(e);
        }
    }


    public String getDesc() {
        return "修改用户:" + empCode;
    }


    public void undo() {

    }
}
