/*
 * Checks removal commands before passing them down the interceptor chain. A user removal stops
 * when the user's login name matches any userset. A sub-organization deletion stops when any Post
 * userset carries that organization in Ext3. Either refusal throws PlatException, listing each
 * match's display name and type. Any other command, and any removal with no matches, goes on to
 * the successor.
 */
package com.renrirex.iplat4j.security.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.RemoveProjectUser;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.List;

/**
 * Refuses to remove a user who still belongs to usersets, or an organization
 * that still has posts, before passing the command on.
 */
public class CommandPostValidationInterceptor extends CommandInterceptorBase {

    private Dao dao;

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    public void invoke(Command cmd) {
        try {
            if (cmd instanceof RemoveProjectUser) {

                Filter parametetMap = new Filter();
                String loginName = ((RemoveProjectUser) cmd).getUserLoginName();

                // The login name is matched under the Property key of the userset filter.
                parametetMap.put("Property", loginName);

                // Usersets are read through the userset manager that SecurityFactory supplies.
                IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
                List<Userset> list = usm.getUsersets(parametetMap, 0, -1, null);
                String errorString = "";
                if (list.size() > 0) {
                    // The message gives the user, the count, then one bracketed entry per userset;
                    // with two usersets, the loop appends two entries after the header.
                    errorString = "用户" + loginName + "拥有群组" + list.size() + "个数，所以不能直接删除该用户，请到群组授权ES82、ES83下确认。群组为----";

                    for (Userset anUserset : list) {
                        errorString += "[群组名称为：" + anUserset.getDisplayName() + "，类型为：" + anUserset.getUsersetType() + "]";
                    }
                    throw new PlatException(errorString);
                }
            } else if (cmd instanceof DeleteSubOrganization) {
                String subOrg = ((DeleteSubOrganization) cmd).getSubOrg();

                Filter filter = new Filter();
                // Both keys together select only usersets of type Post whose Ext3 equals the
                // sub-organization.
                filter.put("Ext3", subOrg);
                filter.put("UsersetType", "Post");

                IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
                List<Userset> usersets = usersetManager.getUsersets(filter, 0, -1, null);
                String errorString = "";
                if (usersets.size() > 0) {
                    errorString = "组织" + ((DeleteSubOrganization) cmd).getSubOrg() + "拥有下属岗位" + usersets.size() + "个，所以不能直接删除该组织，请到ES86确认岗位。拥有的岗位为----";
                    for (Userset userset : usersets) {
                        errorString += "[岗位名称为：" + userset.getDisplayName() + "，类型为：" + userset.getUsersetType() + "]";
                    }
                    throw new PlatException(errorString);
                }

            }
            // Reached only when no check threw; a successor must be set before invoke, or this
            // call fails with NullPointerException.
            CommandInterceptor successor = getSuccessor();
            successor.invoke(cmd);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Releases the dao reference at shutdown.
     */
    public void destroy() {
        this.dao = null;
    }

}
