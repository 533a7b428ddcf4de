/*
 * Graph node contract: a wrapped entity plus keyed attributes, with the node ID coming from the
 * Node parent.
 */
package com.renrirex.iplat4j.base.algorithm.graph;

public interface GraphNode extends Node
{
  // 返回GraphNode 其中包装的实体引用
  public Object getObject();

  // 获取带注解的节点属性
  public Object getAttribute(String key);

  // 设置带注解的节点属性
  public void setAttribute(String key,Object obj);
}
