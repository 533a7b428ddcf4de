package com.renrirex.iplat4j.core.data.datasource;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 数据源过滤器接口，用于自定义数据源过滤功能.当doFilter返回true时，停止执行之后的过滤器
 *
 */
public interface IDataSourceFilter {
    /**
     * 执行过滤
     * @param eiInfo
     * @return
     */
    public boolean doFilter(EiInfo eiInfo);
}
