package com.renrirex.iplat4j.logging.config;

/**
 * 日志配置信息
 *
 */
public interface Configurator {
    /**
     * 获取系统业务名称映射
     *
     * @return 业务名称映射
     */
    public CategoryMapping getSystemCategoryMapping();

    /**
     * 获取系统格式映射
     *
     * @return [FormatMapping]实例
     */
    public FormatMapping getSystemFormatMapping();

    /**
     * 获取系统存储映射
     *
     * @return [StoreMapping]实例
     */
    public StoreMapping getSystemStoreMapping();

}
