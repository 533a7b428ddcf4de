package com.renrirex.ieasyflow.engine;

import java.util.List;

/**
 * Chained filter builder: set the criteria and page first, then call list() or count().
 */
public interface ProcessInstanceQuery {
  /**
   * 
   * @param processDefinitionId
   * @return ProcessInstanceQuery
   */
  ProcessInstanceQuery processDefinitionId(String processDefinitionId);

  /**
   * 
   * @param processInstanceId
   * @return ProcessInstanceQuery
   */
  ProcessInstanceQuery processInstanceId(String processInstanceId);

  /**
   * 
   * @param firstResult
   * @param maxResults
   * @return ProcessInstanceQuery
   */
  ProcessInstanceQuery page(int firstResult, int maxResults);

  /**
   * 
   * @return List【ProcessInstance】
   */
  List<ProcessInstance> list();

  /**
   * 
   * @return int
   */
  int count();
}
