package com.renrirex.iplat4j.core.develop;

import java.util.List;
import java.util.Map;

/**
 * @describe:  内置组件信息加载接口
 */
public interface INodeInfoLoader {
    /**
     * 查询内置上下文信息
     *
     * @param param
     * @return
     */
    public List getNodeUrlList(Map param);

    /**
     * 获取内置上下文路由信息
     *
     * @param param
     * @return
     */
    public List getNodeUrlProxyList(Map param);
}
