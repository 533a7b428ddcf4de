package com.renrirex.iplat4j.core.develop;

import java.util.List;
import java.util.Map;

/**
 * @describe: 服务组件信息加载接口
 */
public interface IServiceInfoLoader {
    /**
     * 获取服务组件的参数信息
     *
     * @param param
     * @return
     */
    public List getServiceParams(Map param);



    /**
     * 获取dubbo服务组件的信息
     *
     * @param param
     * @return
     */
    public List getServiceForDubbo(Map param);

    /**
     * 获取dubbo服务组件或者remote服务组件的信息
     *
     * @param param
     * @return
     */
    public List getService(Map param);
}
