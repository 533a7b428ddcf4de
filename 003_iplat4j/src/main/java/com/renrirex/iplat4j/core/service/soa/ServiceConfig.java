package com.renrirex.iplat4j.core.service.soa;

/**
 * 服务配置参数接口。
 * 
 * 
 */
public interface ServiceConfig {

    /**
     * 获取服务配置参数。如果不存在则返回默认值。
     * 
     * @param name         参数名称
     * @param defaultValue 参数默认值
     * @return 参数值，非null
     */
    String getServiceProperty(String name, String defaultValue);

    /**
     * 获取服务配置参数。如果不存在则返回null。
     * 
     * @param name 参数名称
     * @return 参数值，可能为null
     */
    String getServiceProperty(String name);

}
