package com.renrirex.iplat4j.core.develop;

import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.List;
import java.util.Map;

/**
 * @describe:  页面信息加载接口
 */
public interface IPageInfoLoader {
    /**
     * 获取文件列表
     *
     * @param startCheckTime
     * @param endCheckTime
     * @return
     */
    public List refresh(String startCheckTime, String endCheckTime);

    /**
     * 查询table信息
     *
     * @param param
     * @return
     */
    public List getFormResultList(Map param);

    /**
     * 查询model中的button信息
     *
     * @param param
     * @return
     */
    public List retrieveButton2(Map param);

    /**
     * 查询model中的button信息
     *
     * @param param
     * @return
     */
    public List retrieveButton(Map param);

    /**
     * 查询布局和渲染信息
     *
     * @param inInfo
     * @return
     */
    public EiInfo query(EiInfo inInfo);

    /**
     * 根据条件UFO页面渲染信息
     *
     * @param param
     * @return
     */
    public List getUserStyle(Map param);


}
