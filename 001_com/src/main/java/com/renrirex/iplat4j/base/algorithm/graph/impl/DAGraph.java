/*
 * Directed graph that refuses any edge closing a cycle. registerSide stores the edge through
 * DGraph, then runs a depth-first check from the edge's start node over the shared matrices in
 * myGDS. On a cycle it undoes the matrix cell and degree counts, then throws DCGraphException. The
 * check marks each edge it follows in myAdjBol, so reset() runs before and after it to leave no
 * marks for later walks.
 */
package com.renrirex.iplat4j.base.algorithm.graph.impl;

import com.renrirex.iplat4j.base.algorithm.graph.DirectSide;
import com.renrirex.iplat4j.base.algorithm.graph.GraphNode;
import com.renrirex.iplat4j.base.algorithm.graph.GraphVertext;
import com.renrirex.iplat4j.base.algorithm.graph.exp.DCGraphException;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import java.util.HashSet;
import java.util.Set;

public class DAGraph extends DGraph
{
  private static Logger myLogger = LoggerFactory.getLogger(DAGraph.class);
  
  public DAGraph(){}
  
  public synchronized DirectSide registerSide(GraphNode fromNode,GraphNode toNode) throws Exception{
    DirectSide side = super.registerSide(fromNode,toNode);
    // Only fromNode needs checking, because any new cycle must use the new edge and so passes
    // through fromNode. Example: with 0->1 and 1->2 stored, adding 2->0 makes the walk 2,0,1 reach
    // 2 again while 2 is still on the path.
    if(!isAcyclicGraph(fromNode)){
      myGDS.reset();
      // The refused side is taken back out of the matrix and the degree counts, so the graph stays acyclic.
      myGDS.setAdjMax((int)fromNode.getNodeID(), (int)toNode.getNodeID(), 0);
      getGraphVertext(fromNode).setOutDegree(getGraphVertext(fromNode).getOutDegree() - 1);
      getGraphVertext(toNode).setInDegree(getGraphVertext(toNode).getInDegree() - 1);
      throw new DCGraphException("添加边时发生了异常：产生了环!");
    }
    myGDS.reset();
    return side;
  }
  
  // DAGraph必须是Acyclic Graph，即必须是无环的
  public boolean isAcyclicGraph(GraphNode node ){
    // The stack and marks may hold leftovers from another walk over the same myGDS.
    myGDS.reset();
    myGDS.clearStack();
      
    GraphVertext vertext = getGraphVertext(node);
    if(vertext == null){
      return true;   
    }
      
    Set<GraphVertext> onPath = new HashSet<GraphVertext>();
    vertext.setVisited(true);
    myGDS.pushStack(vertext);
    onPath.add(vertext);
    while(!myGDS.isStackEmpty()){
      GraphVertext tmpVertext = getAdjNotEmptyOutDegressVertext(myGDS.peekStack());
      if(tmpVertext == null){
        // A vertex leaves the path set when it is popped, so reaching it later by another route is
        // not taken as a cycle.
        onPath.remove(myGDS.peekStack());
        myGDS.popStack();
      }else{
        // Each edge is followed once. A target that is still on the current path is reported as a
        // cycle.
        if(onPath.contains(tmpVertext)){  
          return false;
        }else{
          tmpVertext.setVisited(true);
          if(myLogger.isInfoEnabled())
            myLogger.info(new StringBuilder("深度遍历图节点---经过节点: ").append(tmpVertext.getGraphNode().getNodeID()).toString());
          myGDS.pushStack(tmpVertext);
          onPath.add(tmpVertext);
        }
      }
    }
    return true;
  }

  // 获取与给定节点相邻的有向边且还没有被遍历
  private GraphVertext getAdjNotEmptyOutDegressVertext(GraphVertext vertext){
    int nodeCount = myGDS.getVertextNumber();
    int nodeID = (int)vertext.getGraphNode().getNodeID();
    for(int i = 0 ; i < nodeCount;i++){
      GraphVertext cVertext = myGDS.getVertext(i);
      if(myGDS.myAdjMax[nodeID][i] == 1 && !myGDS.myAdjBol[nodeID][i]){
        // 设置从vertext到其相邻的但是还没有访问过的节点之间的路径已经访问过了
        myGDS.myAdjBol[nodeID][i] = true;
        // 调整相关节点的出度与入度
        vertext.setDeg(vertext.getDeg() + 1);
        cVertext.setDeg(cVertext.getDeg() - 1);
        return cVertext;
      }
    }
    return null;
  }
}
