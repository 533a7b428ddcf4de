/*
 * Subclasses ServiceEVPM0601 under the user name "default". getTopNodes checks whether the current
 * platform user has EVPM06.query rows, sets isDefault from that result, and returns the children
 * of "root".
 */
package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEVPM0603 extends ServiceEVPM0601 {

    public ServiceEVPM0603() {
        super();
        super.setUserName("default");
    }

    public List getTopNodes() {
        final Map p = new HashMap();
        p.put("userId", PortalUtil.GetPlatUserId());
        final String sql = "EVPM06.query";

        final List r = dao.query(sql, p);
        // A null result and an empty result both count as "no rows", and both set isDefault to
        // true.
        if (r == null || r.size() == 0) {
            super.setIsDefault(true);
        }
        else {
            super.setIsDefault(false);
        }
        // This is set again on every call, so the child lookup below always runs under "default".
        super.setUserName("default");

        return super.getChildNodes("root");
    }

}
