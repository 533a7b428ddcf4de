/*
 * Maps a service code to one of two data source types, and from that type to a DAO bean id or a
 * transaction manager bean id. Both select methods call getDataSourceType and translate its result
 * through DataSourceConstant. Since getDataSourceType returns only the platform or the user tag,
 * neither select method returns null in this implementation.
 */
package com.renrirex.iplat4j.core.data.datasource;

/**
 * 模块数据源选择实现类
 *
 */
public class DataSourceModuleSelectorImpl implements IDataSourceModuleSelector {

    @Override
    public String selectPlatformTransactionManager(String serviceCode) {
        String dsType = getDataSourceType(serviceCode);
        String result = null;
        if (DataSourceConstant.DATASOURCE_TYPE_PLAT.equals(dsType)) {
            result = DataSourceConstant.PLAT_TRANS_MANAGER_DEFAULT;
        } else if (DataSourceConstant.DATASOURCE_TYPE_USER.equals(dsType)) {
            result = DataSourceConstant.USER_TRANS_MANAGER_DEFAULT;
        }
        return result;
    }

    @Override
    public String selectDao(String serviceCode) {
        String dsType = getDataSourceType(serviceCode);
        String result = null;
        if (DataSourceConstant.DATASOURCE_TYPE_PLAT.equals(dsType)) {
            result = DataSourceConstant.PLAT_DAO_DEFAULT;
        } else if (DataSourceConstant.DATASOURCE_TYPE_USER.equals(dsType)) {
            result = DataSourceConstant.USER_DAO_DEFAULT;
        }
        return result;
    }

    @Override
    public String getDataSourceType(String serviceCode) {
        // 1、serviceCode为空时，默认为平台动态数据源
        // 2、serviceCode以'E'开头的，使用平台动态数据源
        // 3、其它情况，使用用户数据源
        if (serviceCode == null || serviceCode.trim().length() == 0) {
            return DataSourceConstant.DATASOURCE_TYPE_PLAT;
        }
        // Only the first character decides, without regard to case: "EDFA00" and "edfa" get the
        // platform type and "XS01" gets the user type. " E01" is not blank, so its first character
        // is a space and it gets the user type.
        String modulePerfix = serviceCode.substring(0, 1).toLowerCase();
        if ("e".equals(modulePerfix)) {
            return DataSourceConstant.DATASOURCE_TYPE_PLAT;
        }
        return DataSourceConstant.DATASOURCE_TYPE_USER;
    }
}
