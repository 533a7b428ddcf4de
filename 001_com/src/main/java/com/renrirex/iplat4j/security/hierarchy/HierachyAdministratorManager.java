/*
 * Abstract manager for per-organization administrators and their permissions, reached through a
 * lazily resolved singleton. getInstance asks the Spring context for beans of this type on its
 * first call and caches the single bean found. Later calls return the cached bean without
 * consulting the context again.
 */
package com.renrirex.iplat4j.security.hierarchy;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class HierachyAdministratorManager {
    private static HierachyAdministratorManager SELF = null;

    public abstract List getAdministrators(String org);

    public abstract void removeAdministrator(String org, String adm);

    public abstract void removeAllAdministrators(String org);

    public abstract boolean isAdministrator(String user, String org);

    public abstract boolean isAuthorized(String user, String org, String perm);

    public abstract String[] getPermissions(String user, String org);

    /**
     * Synchronized so that concurrent first calls cannot both run the lookup and assign SELF.
     */
    public synchronized static HierachyAdministratorManager getInstance() {
        if (SELF == null) {
            Map map = SpringApplicationContext.getBeansOfType(HierachyAdministratorManager.class);
            // Zero or several matching beans throw IllegalStateException, and SELF stays null, so
            // the next call repeats the lookup.
            if (map.size() != 1) {
                throw new IllegalStateException("One and the only one HierachyAdministratorManager is needed in the context!");
            } else {
                Iterator it = map.values().iterator();
                SELF = (HierachyAdministratorManager) it.next();
            }
        }
        return SELF;
    }
}
