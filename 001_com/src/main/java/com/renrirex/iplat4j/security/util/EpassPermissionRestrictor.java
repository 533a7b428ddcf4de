package com.renrirex.iplat4j.security.util;

import java.util.Map;

/**
 * A restrictor limiting user's access to certain resources. Currently every
 * access is allowed and no SQL restriction is applied.
 */
public class EpassPermissionRestrictor {
    
    
    /**
     * Tell if the user can access to certain element, such as report, chart
     * or something else which must be restricted access for some kinds of user. 
     * @param elementLabel the element identity name really as well as Report Label or Chart Label
     * @param checkedValues the values to check against the restriction
     * @return always true.
     */
    public static boolean canAccessElementWithRestriction(String elementLabel, Map checkedValues) {
        return true;
    }
    
    /**
     * Get the SQL restriction for an element based on the ReportLabel.
     * @param elementLabel the elementLabel
     * @return the SQL restriction, always empty.
     */
    public static String getElementAccessRestrictSQL(String elementLabel) {
        return "";
    }

}
