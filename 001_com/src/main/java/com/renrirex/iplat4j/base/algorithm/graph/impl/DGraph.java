/*
 * Plain directed graph: each registered edge sets one adjacency cell and raises the degree counts
 * of its two ends.
 */
package com.renrirex.iplat4j.base.algorithm.graph.impl;

import com.renrirex.iplat4j.base.algorithm.graph.GraphNode;
import com.renrirex.iplat4j.base.algorithm.graph.GraphVertext;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class DGraph extends GraphImpl
{
  private static Logger myLogger = LoggerFactory.getLogger(DGraph.class);

  public DGraph(){}
  
  /**
   * Called by GraphImpl.registerSide after the matrices are sized, so the cell write below stays
   * in range.
   */
  protected void setNodeInfo(GraphNode fromNode,GraphNode toNode){
    setAdjMax(fromNode,toNode);
    setDegree(fromNode,toNode);
  }
  
  // 计算各个结点的出度与入度.
  private void setDegree(GraphNode fromNode,GraphNode toNode){
    GraphVertext vertext = getGraphVertext(fromNode);
    if(vertext == null)
      return;
    
    vertext.setOutDegree(vertext.getOutDegree() + 1);
    if(myLogger.isInfoEnabled())
      myLogger.info(new StringBuilder("vertextID = ").append(vertext.getGraphNode().getNodeID()).append(" OutDegree = ").append(vertext.getOutDegree()).toString());

    vertext = getGraphVertext(toNode);
    if(vertext == null)
      return;
    
    vertext.setInDegree(vertext.getInDegree() + 1);
    if(myLogger.isInfoEnabled())
      myLogger.info(new StringBuilder("vertextID = ").append(vertext.getGraphNode().getNodeID()).append(" InDegree = ").append(vertext.getInDegree()).toString());
  }
  
  /**
   * Node IDs index the matrix directly, so both nodes must come from addGraphNode on this graph;
   * the cell holds 1 whether or not the edge was already there.
   */
  private void setAdjMax(GraphNode fromNode,GraphNode toNode){
    int fromID = (int)fromNode.getNodeID();
    int toID = (int)toNode.getNodeID();
    if(myLogger.isInfoEnabled())
      myLogger.info(new StringBuilder("FromNode || ToNode =  ").append(fromID).append(" || ").append(toID).toString());
    myGDS.myAdjMax[fromID][toID] = 1;
  }   
}
