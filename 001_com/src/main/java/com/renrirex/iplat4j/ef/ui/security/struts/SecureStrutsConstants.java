package com.renrirex.iplat4j.ef.ui.security.struts;

/**
 * Constants for registrying action information.
 *
 */
public class SecureStrutsConstants {
    /**
     * The Contants of action-dispatcher URL.
     */
    public static String ACTION_DISPATCHER_URL = "iPlat4jDispatcher";
    
    /**
     * Submit action url.
     */
    public static String SUBMIT_ACTION = "/" + ACTION_DISPATCHER_URL +".do";
    
    /**
     * Submit Element id
     */
    public static String SUBMIT_ELEM_ID = "iPlat4jSubmit";
            
    /**
     * the command in request that specify which action will do.
     */
    public static final String REQUEST_ACTION_COMMAND = "iPlat4jActionCommand";
}
