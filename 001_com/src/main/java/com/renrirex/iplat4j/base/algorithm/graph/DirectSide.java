package com.renrirex.iplat4j.base.algorithm.graph;

/**
 * A directed edge with fixed endpoints and an integer weight.
 */
public interface DirectSide extends Attributes {
	/**
	 * @Name getFromNode
	 * @Desc 边的起始节点
	 * @return
	 */
	public GraphNode getFromNode();

	/**
	 * @Name getToNode
	 * @Desc 边的结束节点
	 * @return
	 */
	public GraphNode getToNode();
	/**
	 * @Name getWeight
	 * @Desc 边的权值
	 * @return
	 */
	public int getWeight();
}
