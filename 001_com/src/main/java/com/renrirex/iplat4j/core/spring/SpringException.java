package com.renrirex.iplat4j.core.spring;

/**
 * Message key that all three static bean lookups attach to the PlatException they throw.
 */
public class SpringException {

    public static final String E_Spring_BeansException = "E_Spring_BeansException";

}
