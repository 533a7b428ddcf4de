/*
 * Holds the string keys shared by the data source selectors: two type tags returned by the module
 * selector, and the default bean ids for the platform and user data sources, DAOs and transaction
 * managers, whose values must match the names used in the Spring configuration.
 */
package com.renrirex.iplat4j.core.data.datasource;

public class DataSourceConstant {
    /** 标识平台数据源类型 */
    public static final String DATASOURCE_TYPE_PLAT = "dsTypePlat";
    /** 标识用户数据源类型 */
    public static final String DATASOURCE_TYPE_USER = "dsTypeUser";
    /** 平台默认数据源,与配置文件一致 */
    public static final String DATASOURCE_PLAT_DEFAULT = "dataSourcePlat";
    /** 用户默认数据源,与配置文件一致 */
    public static final String DATASOURCE_USER_DEFAULT = "dataSource";
    /** 平台默认数据源dao bean ID */
    public static final String PLAT_DAO_DEFAULT = "platDao";
    /** 用户默认数据源dao bean ID */
    public static final String USER_DAO_DEFAULT = "dao";
    /** 平台默认数据源事务管理器bean ID */
    public static final String PLAT_TRANS_MANAGER_DEFAULT = "transactionManagerPlat";
    /** 用户默认数据源事务管理器bean ID */
    public static final String USER_TRANS_MANAGER_DEFAULT = "transactionManager";

}
