package com.renrirex.ieasyflow.engine;

/**
 * 流程库服务接口。
 *
 *
 */
public interface RepositoryService {

    /**
     * 创建流程部署
     *
     * @return NewDeployment
     */
    NewDeployment createDeployment();

    /**
     * 根据部署Id,删除部署
     *
     * @param deploymentId String
     */
    void deleteDeployment(final String deploymentId);

}
