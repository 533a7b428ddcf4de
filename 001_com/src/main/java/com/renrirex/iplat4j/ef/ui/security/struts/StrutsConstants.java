package com.renrirex.iplat4j.ef.ui.security.struts;

/**
* The constants definition for StrutsHelper which find the current request
* and operation from Struts runtime context
*/
public class StrutsConstants {
    /**
     * The common prefix of the keys below
     */
    public static final String Package = "IPLAT4J_";
    
    /**
     * Current request key used by Struts
     */
    public static final String ACTION_REQUEST_KEY = Package + "REQUEST";
    
    /**
     * Current operation key used by Struts
     */
    public static final String ACTION_OPERATION_KEY = Package + "OPERATION";

    /**
     * The Key setup into Current request
     */
    public static final String PARAM_CONTAINER_KEY = Package + "PARAM";
    
    /**
     * The Key setup into Current request
     */
    public static final String TEMPLATE_CONTAINER_KEY = Package + "TEMPLATE_CONTAINER";
    
    /**
     * The Key setup into Current request
     */
    public static final String TEMPLATE_KEY = Package + "TEMPLATE";
    
    /**
     * The Key setup into Current request
     */
    public static final String PROPERTY_HOLDER_KEY = Package + "PROPERTY_HOLDER";
}
