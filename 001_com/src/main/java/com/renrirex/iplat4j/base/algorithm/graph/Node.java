package com.renrirex.iplat4j.base.algorithm.graph;

/**
 * 节点的抽象
 * @Type Node
 */
public interface Node extends Attributes{
	/**
	 * @Name getNodeID
	 * @Desc 获得节点的ID
	 * @return
	 */
	public long getNodeID();
	/**
	 * @Name setNodeID
	 * @Desc 设置节点ID
	 * @param id
	 */
	public void setNodeID(long id);
}
