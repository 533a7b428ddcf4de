package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 路由组件接口，用来反射执行服务。
 * 
 * 
 */
public interface XRouter {
    /**
     * 启动反射执行服务.
     * 
     * @param eiInfo 输入参数
     * @return 输出参数
     */
    EiInfo invoke(EiInfo eiInfo);
}
