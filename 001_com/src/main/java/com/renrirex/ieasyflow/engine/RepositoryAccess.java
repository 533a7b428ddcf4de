package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;

/**
 * Storage of deployments and process definitions, looked up by name, deployment id, definition id
 * or key.
 */
public interface RepositoryAccess {
  /**
   * 保存流程定义
   * 
   * @param deployment NewDeployment
   * @return deploymentId 部署Id
   */
  String save(NewDeployment deployment);

  /**
   * 根据部署名称获取流程部署，若有多个相同部署名称则取版本号最大的
   * 
   * @param deploymentName String
   * @return NewDeployment
   */
  NewDeployment load(final String deploymentName);

  /**
   * 根据部署Id获取流程部署
   * 
   * @param deploymentId String
   * @return NewDeployment
   */
  NewDeployment load2(final String deploymentId);

  /**
   * 根据部署Id删除流程部署
   * 
   * @param deploymentId String
   */
  void delete(String deploymentId);

  /**
   * 根据流程定义Id获取流程定义部署信息
   * 
   * @param processDefinitionId String
   * @return ProcessDefinitionImpl
   */
  ProcessDefinitionImpl findProcessDefinitionById(String processDefinitionId);

  /**
   * 根据流程定义标识，获得流程定义信息（流程库） 请查看相应的配置文件，流程定义Key必须存在，且唯一
   * 
   * @param processDefinitionKey String
   * @return ProcessDefinitionImpl
   */
  ProcessDefinitionImpl findProcessDefinitionByKey(final String processDefinitionKey);
}
