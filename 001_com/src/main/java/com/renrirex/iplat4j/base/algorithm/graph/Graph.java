package com.renrirex.iplat4j.base.algorithm.graph;

import java.util.List;

/**
 * 
 * @Type Graph
 * @Desc 前提，可以通过nodeID直接获得当前的节点
 */
public interface Graph {

	/**
	 * @Name registerSide
	 * @Desc 注册一条有向边 参数,<边的起始Node>,<边的结束Node> 返回有向边
	 * @param fromNode
	 * @param toNode
	 * @return
	 */
	public DirectSide registerSide(GraphNode fromNode, GraphNode toNode)
			throws Exception;

	/**
	 * @Name addGraphNode
	 * @Desc 添加节点，如果对象已经存在，返回null
	 * @param obj
	 * @return
	 */
	public GraphNode addGraphNode(Object obj);
	/**
	 * 获取某一点的所有可达节点集合（深度优先算法）
	 * @param node
	 * @return  获得的结果放在list中(对外)
	 */
	public List getReachableNodes(GraphNode node);
	/**
	 * 通过对象找到节点，如果找不到，返回null
	 * @Name        getGraphNode
	 * @param       obj
	 * @return      GraphNode
	 */
	public GraphNode getGraphNode(Object obj);
	/**
	 * @Name getPathes
	 * @Desc:得到从fromNode到toNode所有的路径，如果没有，返回空列表 返回结果放在list中（对外）
	 * @param fromNode
	 * @param toNode
	 * @return
	 */
	public List getPathes(GraphNode fromNode, GraphNode toNode);
	/**
	 * 得到最优的一条路径, Name getOptimizaPath
	 * Desc:在所有路径中选择权值最小的一条
	 * 返回的是一条路径
	 * @param fromNode
	 * @param toNode
	 * @return
	 */
	public GraphPath getOptimizaPath(GraphNode fromNode, GraphNode toNode);
}
