package com.renrirex.iplat4j.core.develop;

import java.util.List;
import java.util.Map;

/**
 * @describe:  节点事件信息加载接口
 */
public interface IEventInfoLoader {
    /**
     * 获取节点事件信息
     *
     * @param map
     * @return
     */
    public List geteventIdList(Map map);

    /**
     * 获取事件组件路由参数信息
     *
     * @param param
     * @return
     */
    public List getEventRouteParams(Map param);
}
