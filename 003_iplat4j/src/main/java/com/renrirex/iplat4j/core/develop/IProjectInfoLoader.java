package com.renrirex.iplat4j.core.develop;

import java.util.List;

/**
 * @describe:  工程或模块信息加载接口
 */
public interface IProjectInfoLoader {
    /**
     * 根据项目英文名称查询项目简称及模块简称
     *
     * @param projectEName
     * @return
     */
    public List getModulePrefixByProjectEname(String projectEName);


    /**
     * 查询项目的所有模块信息
     *
     * @param projectEname
     * @return
     */
    public List queryProjectModuleList(String projectEname);
}
