/*
 * Ordered chain of directed sides, filled by getPathes from a snapshot of its traversal stack;
 * getOptimizaPath ranks paths by the weight computed here.
 */
package com.renrirex.iplat4j.base.algorithm.graph.impl;

import com.renrirex.iplat4j.base.algorithm.graph.DirectSide;
import com.renrirex.iplat4j.base.algorithm.graph.GraphPath;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class GraphPathImpl implements GraphPath
{
  private static Logger myLogger = LoggerFactory.getLogger(GraphPathImpl.class);
  private List mySideList = new ArrayList();
  private int myTotalWeight = 0; 
  public GraphPathImpl(){}
  
  public int getSideCount()
  {
    return mySideList.size();
  }

  /**
   * Returns the internal list itself, so changes made through it alter this path.
   */
  public List getSides()
  {
    return mySideList;
  }
  
  public DirectSide getSide(int index)
  {
    return (DirectSide)mySideList.get(index);
  }

  public void addSide(DirectSide side)
  {
    mySideList.add(side);
  }
  
  /**
   * Writes one line per side to standard output, numbering sides from 0.
   */
  public void printPath()
  {
    for(int i=0; i<mySideList.size(); i++) 
    {
      DirectSide side = (DirectSide)mySideList.get(i);
      System.out.println(new StringBuilder("第").append(i).append("条边: ------- from ").append(side.getFromNode().getNodeID()).append("   to   ").append(side.getToNode().getNodeID()).toString());
    }
  }

  /**
   * Recomputed on every call from the sides' current weights, and an empty path gives 0. Example:
   * three sides of default weight 1 give 3.
   */
  public int getWeight()
  {
    myTotalWeight = 0;
    for(int i=0; i<mySideList.size(); i++) 
    {
      DirectSide side = (DirectSide)mySideList.get(i);
      myTotalWeight += side.getWeight();
    }
    if(myLogger.isInfoEnabled())
      myLogger.info(new StringBuilder("边的权值为：").append(myTotalWeight).toString());
    return myTotalWeight;
  }   
}
