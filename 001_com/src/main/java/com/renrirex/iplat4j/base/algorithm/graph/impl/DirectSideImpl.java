/*
 * Directed edge holding its two end nodes, a weight and a keyed attribute map; GraphImpl makes one
 * per registered edge and one per step of every path it finds.
 */
package com.renrirex.iplat4j.base.algorithm.graph.impl;

import com.renrirex.iplat4j.base.algorithm.graph.DirectSide;
import com.renrirex.iplat4j.base.algorithm.graph.GraphNode;

import java.util.HashMap;
import java.util.Map;

public class DirectSideImpl implements DirectSide{
  private GraphNode myFromNode;
  private GraphNode myToNode;
  private Map myAttr = new HashMap();
  /**
   * The default weight of 1 makes a path's summed weight equal its edge count unless weights are
   * set.
   */
  private int myWeight = 1;

  public DirectSideImpl(GraphNode fromNode,GraphNode toNode){
    myFromNode = fromNode;
    myToNode = toNode;
  }
  public synchronized Object getAttribute(String key){
    return myAttr.get(key);
  }

  public GraphNode getFromNode(){
    return myFromNode;
  }
  
  public GraphNode getToNode(){
    return myToNode;
  }
  
  public synchronized void setAttribute(String key,Object value){
    myAttr.put(key,value);
  }
  
  public int getWeight(){
    return myWeight;
  }
  
  public void setWeight(int weight){
    myWeight = weight;
  }
}
