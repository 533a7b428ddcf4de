/*
 * Default GraphNode holding the wrapped object, the ID GraphImpl assigns on adding it, and a
 * synchronized attribute map. equals is not overridden, so nodes compare by identity, which
 * getPathes relies on when matching its target.
 */
package com.renrirex.iplat4j.base.algorithm.graph.impl;

import com.renrirex.iplat4j.base.algorithm.graph.GraphNode;

import java.util.HashMap;
import java.util.Map;

public class GraphNodeImpl implements GraphNode{
  private long myID;
  private Object myObj;
  private Map myAttr = new HashMap();

  public GraphNodeImpl(Object obj){
    myObj = obj;
  }

  public synchronized Object getAttribute(String key){
    return myAttr.get(key);
  }

  public synchronized void setAttribute(String key,Object value){
    myAttr.put(key,value);
  }

  public void setObject(Object obj){
    myObj = obj;
  }

  public Object getObject(){
    return myObj;
  }

  public void setNodeID(long id){
    myID = id;
  }

  public long getNodeID(){
    return myID;
  }
}
