package com.renrirex.iplat4j.core.data.datasource;

/**
 * 模块数据源选择器接口类。用于根据业务代码选择数据源
 * 
 * 
 */
public interface IDataSourceModuleSelector {

    /**
     * 选择平台事务管理器。用来选择平台动态数据源的事务管理器，这样业务层可以使用不同的数据源，达到数据源动态选择的目的
     *
     * @param serviceCode
     * @return 平台数据源事务管理器bean ID
     */
    public String selectPlatformTransactionManager(String serviceCode);

    /**
     * 选择dao对象。用来选择平台动态数据源的dao bean
     *
     * @param serviceCode
     * @return 平台数据源dao bean
     */
    public String selectDao(String serviceCode);

    /**
     * 根据业务代码获取数据源类型
     * 
     * @param serviceCode
     * @return 返回数据源类型常量标识 系统平台数据源:"dsTypePlat" 系统用户数据源:"dsTypeUser"
     */
    public String getDataSourceType(String serviceCode);
}
