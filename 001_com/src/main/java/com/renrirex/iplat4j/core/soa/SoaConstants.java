/*
 * Holds string constants shared by the SOA layer: Spring bean ids, path and method separators,
 * default service method and render names, and keys for configuration properties and the
 * transaction type flag.
 */
package com.renrirex.iplat4j.core.soa;

/**
 * 平台SOA常量类 
 */
public class SoaConstants {
    public static final String TARGET = "target";
    public static final String PATH_SEP = "/";
    public static final String METHOD_SEP = "."; 

    /** Spring中默认的Service定制配置信息bean的Id */
    public static final String DEFAULT_SOACONFIG = "soaConfig";	
    
    public static final String SOAINVOKER = "soaInvoker";
    /**
     * SoaManager looks up the router bean by this id unless a soaConcurrentManager bean exists.
     */
    public static final String SOAROUTER = "soaRouter";
    /**
     * Same value as DEFAULT_SOACONFIG, so both resolve to one id.
     */
    public static final String SOACONFIG = "soaConfig";
    
    public static final String RENDER = "render";
    
    //平台的默认渲染策略引擎
	public static final String BASE_RENDERPATH = "xweb/render/";
	public static final String EI = "ei";

	//配置bean的属性网关:设置类名，表名
	public static final String CLASSNAME = "className";
	public static final String TABLENAME = "tableName";
	public static final String AUTOCOUNT = "autoCount";
	public static final String AUTOLIMIT = "autoLimit";
    
    
    public static final String DEFAULT_SOAINVOKER = "soaInvokerSpringImpl";	
    public static final String DEFAULT_SOARENDER = "soaRenderNothingImpl";
    /** Service执行入口方法默认名 */
    public static final String DEFAULT_METHODNAME = "execute";
    public static final String DEFAULT_LISTMETHODNAME = "list";
    public static final String DEFAULT_SERVICESUFFIX = "service";
    public static final String DEFAULT_RENDER = "json";
    public static final String DEFAULT_TXM = "transactionManager";
    public static final String TX_NAME = "txName";
    public static final String DATA_SOURCE_NAME = "dataSourceName";
    
    //事务类型
    public static final String TRANSACTION_TYPE = "iplat_transactionType";
}
