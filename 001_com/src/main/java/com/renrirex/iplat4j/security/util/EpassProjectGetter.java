package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.security.epass.ProjectEpassSetting;

/**
 * Get project setting items from epass. 
 */
public class EpassProjectGetter {
    
    private static final String ADMIN_GROUP_PREFIX = "ADMIN_";
    
    /**
     * Get the root organization id.
     * @return the root organization id.
     */
    public static String getProjectOrganization() {
        return ProjectEpassSetting.getInstance().getRootOrganization();
    }
    
    /**
     * Get system labels belong to this project.
     * @return label array.
     */
    public static String[] getBossAppSystemLabels() {
        return ProjectEpassSetting.getInstance().getBossAppSystemLabels();
    }
    
    /**
     * Get authentication system labels belong to this project.
     * @return label array.
     */
    public static String[] getAuthAppSystemLabels() {
        return ProjectEpassSetting.getInstance().getAuthAppSystemLabels();
    }
    
}
