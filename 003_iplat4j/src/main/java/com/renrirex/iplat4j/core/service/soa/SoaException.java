/*
 * Holds message keys for SOA errors, each value equal to its own field name. XLocalManager.callTx
 * puts E_Soa_CommonError at the start of the message of the PlatException it throws.
 */
package com.renrirex.iplat4j.core.service.soa;

/**
 * 模块异常常量定义，用于读配置国际化文件使用。
 * 
 * 
 */
public class SoaException {

    /**
     * 服务未找到异常。
     */
    public static final String E_Soa_ServiceNotfound = "E_Soa_ServiceNotfound";

    /**
     * 服务名称未找到异常。
     */
    public static final String E_Soa_ServiceNameNotfound = "E_Soa_ServiceNameNotfound";

    /**
     * 服务方法未找到异常。
     */
    public static final String E_Soa_MethodNotfound = "E_Soa_MethodNotfound";

    /**
     * 传入EIInfo参数为Null。
     */
    public static final String E_Soa_NullEiInfo = "E_Soa_NullEiInfo";

    /**
     * SOA异常SoaException。
     */
    public static final String E_Soa_CommonError = "E_Soa_CommonError";

    /**
     * 类未找到异常。
     */
    public static final String E_Soa_ClassNotfound = "E_Soa_ClassNotfound";

    /**
     * Message key for a parameter error, in the same pattern as the keys above.
     */
    public static final String E_Soa_ParameterError = "E_Soa_ParameterError";

}
