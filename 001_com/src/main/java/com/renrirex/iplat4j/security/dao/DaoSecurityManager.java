/*
 * Static facade that hands DAO statement permission checks and restriction SQL lookups to
 * EpassPermissionRestrictor, and holds a process-wide validation flag.
 */
package com.renrirex.iplat4j.security.dao;

import com.renrirex.iplat4j.security.util.EpassPermissionRestrictor;

import java.util.Map;

public class DaoSecurityManager {

    /**
     * Static, so one value is shared by every caller; it starts out false.
     */
    private static boolean validationEnabled = false;

    public static boolean isPermitted(String stmt,Object param){
        // The param is cast to a raw Map, so a non-Map argument throws ClassCastException, while
        // null passes the cast unchanged.
        boolean ret=EpassPermissionRestrictor.canAccessElementWithRestriction(stmt,(Map)param);
        return ret;
    }

    public static String getRestrictSQL(String stmt){
        return EpassPermissionRestrictor.getElementAccessRestrictSQL(stmt);
    }

    public static boolean isValidationEnabled() {
        return validationEnabled;
    }

    public static void setValidationEnabled(boolean validationEnabled) {
        DaoSecurityManager.validationEnabled = validationEnabled;
    }
}
