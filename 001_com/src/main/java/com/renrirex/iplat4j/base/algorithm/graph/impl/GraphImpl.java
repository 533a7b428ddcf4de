/*
 * Abstract directed graph kept as an adjacency matrix inside GraphDS. addGraphNode wraps an object
 * under the next sequential ID. registerSide sizes the matrices and lets the subclass record the
 * edge through setNodeInfo, and the path methods walk the matrix depth-first. The stack, visited
 * flags and followed-edge marks live in the one myGDS shared by all calls, so each walk clears
 * what it relies on first.
 */
package com.renrirex.iplat4j.base.algorithm.graph.impl;

import com.renrirex.iplat4j.base.algorithm.graph.DirectSide;
import com.renrirex.iplat4j.base.algorithm.graph.Graph;
import com.renrirex.iplat4j.base.algorithm.graph.GraphNode;
import com.renrirex.iplat4j.base.algorithm.graph.GraphPath;
import com.renrirex.iplat4j.base.algorithm.graph.GraphVertext;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class GraphImpl implements Graph 
{
  private static Logger myLogger = LoggerFactory.getLogger(Graph.class);
  protected GraphDS myGDS = new GraphDS();
  /**
   * Next ID to hand out. Vertices are only appended, so the vertex with ID k sits at list position
   * k, which lets IDs double as matrix indexes.
   */
  private long myTreeID = 0L;

  /**
   * Both matrices are indexed by node ID and are resized only by initMaxValue.
   */
  class GraphDS
  {
    private List myGraphVertext = new ArrayList();
    private List myGraphSides = new ArrayList();
    /**
     * myAdjMax[a][b] is 1 when an edge runs from ID a to ID b; myAdjBol[a][b] marks that edge as
     * already followed in the current walk.
     */
    protected int myAdjMax[][];
    protected boolean myAdjBol[][];
    private Stack myStack = new Stack();

    private void resetVertext()
    {
      int count = myGraphVertext.size();
      for (int i = 0; i < count; i++)
      {
        GraphVertext vertext = getVertext(i);
        vertext.setDeg(0);
        vertext.setVisited(false);
      }
    }

    /**
     * Sized by the vertex count, so the matrices must have been rebuilt by initMaxValue after the
     * last vertex was added.
     */
    private void resetAdjBol()
    {
      int max = myGraphVertext.size();
      for (int i = 0; i < max; i++)
        for (int j = 0; j < max; j++)
        {
          myAdjBol[i][j] = false;
        }
    }

    public void addVertext(GraphVertext vetext)
    {
      myGraphVertext.add(vetext);
    }

    public GraphVertext getVertext(int index)
    {
      return (GraphVertext) myGraphVertext.get(index);
    }

    public void addSide(DirectSide side)
    {
      myGraphSides.add(side);
    }

    public DirectSide getSide(int index)
    {
      return (DirectSide) myGraphSides.get(index);
    }

    public void popStack()
    {
      myStack.pop();
    }

    public void pushStack(GraphVertext vertext)
    {
      myStack.push(vertext);
    }

    public GraphVertext peekStack()
    {
      return (GraphVertext) myStack.peek();
    }

    public boolean isStackEmpty()
    {
      return myStack.isEmpty();
    }

    public int getVertextNumber()
    {
      return myGraphVertext.size();
    }

    public Object[] stackToArray()
    {
      return myStack.toArray();
    }

    public void initMaxValue()
    {
      int max = myGDS.getVertextNumber();
      myLogger.info(new StringBuilder("图形的节点个数为：").append(max).toString());
      // The matrices are rebuilt whenever the vertex count changes, keeping the edges already set.
      if ((myAdjMax == null) || (myAdjBol == null) || (myAdjMax.length != max))
      {
        int[][] oldMax = myAdjMax;
        myAdjMax = new int[max][max];
        myAdjBol = new boolean[max][max];

        for (int i = 0; i < max; i++)
          for (int j = 0; j < max; j++)
          {
            // Example: with 2 vertices and edge 0->1, adding a third vertex gives a 3x3 matrix in
            // which only [0][1] is 1, and every followed mark starts as false.
            myAdjMax[i][j] = (oldMax != null && i < oldMax.length && j < oldMax.length) ? oldMax[i][j] : 0;
            myAdjBol[i][j] = false;
          }
      }
    }

    /**
     * Writes one cell with no range check; DAGraph uses it to clear a refused edge.
     */
    public void setAdjMax(int x, int y, int value)
    {
      myAdjMax[x][y] = value;
    }

    public void clearStack()
    {
      myStack.clear();
    }

    public void reset()
    {
      resetVertext();
      resetAdjBol();
    }
  }

  /**
   * Records the edge in the matrices and counts, and runs after the side is appended to the edge
   * list.
   */
  protected abstract void setNodeInfo(GraphNode fromNode, GraphNode toNode);

  public GraphImpl()
  {
    myTreeID = 0L;
  }

  /**
   * Both nodes must already be in the graph, since their IDs index matrices that initMaxValue
   * sizes to the current vertex count.
   */
  public synchronized DirectSide registerSide(GraphNode fromNode,GraphNode toNode) throws Exception{
    myGDS.initMaxValue();
    DirectSide side = new DirectSideImpl(fromNode,toNode);
    myGDS.addSide(side);
    setNodeInfo(fromNode,toNode);
    return side;
  }
  
  /**
   * Returns null when a node wrapping an equal object already exists. Example: the first node
   * added gets ID 0 and the second gets ID 1.
   */
  public synchronized GraphNode addGraphNode(Object obj){
    if(getGraphNode(obj) != null)
      return null;
      
    GraphNode graphNode = new GraphNodeImpl(obj);
    if(myLogger.isInfoEnabled())
      myLogger.info(new StringBuilder("GraphNode ID = ").append(myTreeID).toString());
    graphNode.setNodeID(myTreeID++);
    GraphVertext vertext = new GraphVertext(graphNode);
    myGDS.addVertext(vertext);
    return graphNode;
  }
  
  /**
   * The start node is not put in the result. Visited flags are cleared before each traversal.
   */
  public List getReachableNodes(GraphNode node){
    // Depth-first walk that lists nodes in discovery order, and the visited flag keeps each node
    // in the list once. Example: edges 0->1, 0->2 and 1->2 from 0 give [1, 2], since 2 is found
    // through 1 first.
    myGDS.initMaxValue();
    myGDS.clearStack();
    for(int i = 0; i < myGDS.getVertextNumber(); i++)
      myGDS.getVertext(i).setVisited(false);
    List nodesList = new ArrayList();
    GraphVertext vertext = getGraphVertext(node);
    if(vertext == null)
    	return nodesList;
    vertext.setVisited(true);
    myGDS.pushStack(vertext);
    while(!myGDS.isStackEmpty()){
      GraphVertext tmpVertext = getAdjUnvisitedVertext(myGDS.peekStack());
      if(tmpVertext == null)
        myGDS.popStack();
      else{
        if(myLogger.isInfoEnabled())
          myLogger.info(new StringBuilder("深度遍历图节点---经过节点: ").append(tmpVertext.getGraphNode().getNodeID()).toString());
        tmpVertext.setVisited(true);
        nodesList.add(tmpVertext.getGraphNode());
        myGDS.pushStack(tmpVertext);
      }
    }
    return nodesList;
  }
    
  // 获取与给定节点相邻的还没有被访问的节点
  protected GraphVertext getAdjUnvisitedVertext(GraphVertext vertext){
    int nodeCount = myGDS.getVertextNumber();
    int nodeID = (int)vertext.getGraphNode().getNodeID();
    for(int i = 0 ; i < nodeCount;i++){
      GraphVertext cVertext = myGDS.getVertext(i);
      if(myGDS.myAdjMax[nodeID][i] == 1 && cVertext.getVisited() == false){
        if(myLogger.isInfoEnabled())
          myLogger.info(new StringBuilder("找到vertext节点的下一个节点, from ").append(nodeID).append(" to ").append(cVertext.getGraphNode().getNodeID()).toString());
        return cVertext;
      }
    }
    return null;
  }
  
  protected GraphVertext getGraphVertext(GraphNode node){
    int nNumber = myGDS.getVertextNumber();
    for(int i = 0; i < nNumber; i++){
      GraphVertext vertext = myGDS.getVertext(i);
      if(vertext.getGraphNode().getNodeID() == node.getNodeID()){
        return vertext;
      }
    }
    return null;
  }
  
  public GraphNode getGraphNode(Object obj){
    int count = myGDS.getVertextNumber();
    for(int i = 0; i < count; i++){
      GraphVertext vertext = myGDS.getVertext(i);
      if(vertext.getGraphNode().getObject().equals(obj)){
        return vertext.getGraphNode();
      }
    }
    return null;
  }
  
  /**
   * Lists every route from fromNode to toNode depth-first as one GraphPath each, and a route stops
   * at its first arrival at toNode. Example: edges 0->1, 0->2 and 1->2, from 0 to 2, give 0-1-2
   * first and then 0-2.
   */
  public List getPathes(GraphNode fromNode,GraphNode toNode){
    // The stack and the edge marks left by an earlier call are cleared.
    myGDS.initMaxValue();
    myGDS.clearStack();
    myGDS.resetAdjBol();
    List pathList = new ArrayList();
    GraphVertext vertext = getGraphVertext(fromNode);
    if(vertext == null)
      return pathList;
    vertext.setVisited(true);
    myGDS.pushStack(vertext);
    while(!myGDS.isStackEmpty()){
      GraphVertext tmpVertext = getAdjNotEmptyOutDegressVertext(myGDS.peekStack());
      if(tmpVertext == null)
        myGDS.popStack();
      else{
        // 找到一条从给定的开始节点到结束节点的路径
        if(toNode.equals(tmpVertext.getGraphNode())){
          myGDS.pushStack(tmpVertext);
          GraphPath path = new GraphPathImpl();
          // 获取经过的路径
          Object nodes[] = myGDS.stackToArray();
          // 弹出栈顶元素,保持栈内元素不被破坏,继续遍历下一条路径
          myGDS.popStack();
          // The stack array runs from bottom to top; each adjacent pair becomes a new side of
          // default weight 1, so the path's weight equals its edge count.
          int nodeNumber = nodes.length;
          for(int i = 0;i < nodeNumber - 1;i++){
            GraphVertext fgv = (GraphVertext)nodes[i];
            GraphVertext tgv = (GraphVertext)nodes[i+1];
            DirectSide side = new DirectSideImpl(fgv.getGraphNode(),tgv.getGraphNode());
            path.addSide(side);
          }
          path.printPath();
          pathList.add(path);
        }else{ 	
          tmpVertext.setVisited(true);
          if(myLogger.isInfoEnabled())
            myLogger.info(new StringBuilder("深度遍历图节点---经过节点: ").append(tmpVertext.getGraphNode().getNodeID()).toString());
          myGDS.pushStack(tmpVertext);
        }
      }
    }
    return pathList;
  }
    
  // 获取与给定节点相邻的有向边且还没有被遍历
  private GraphVertext getAdjNotEmptyOutDegressVertext(GraphVertext vertext){
    int nodeCount = myGDS.getVertextNumber();
    int nodeID = (int)vertext.getGraphNode().getNodeID();
    for(int i = 0 ; i < nodeCount;i++){
      GraphVertext cVertext = myGDS.getVertext(i);
      if(myGDS.myAdjMax[nodeID][i] == 1 && myGDS.myAdjBol[nodeID][i] == false){
        // 设置从vertext到其相邻的但是还没有访问过的节点之间的路径已经访问过了
        myGDS.myAdjBol[nodeID][i] = true;
        resetPathBolFromCVertext(cVertext);
        return cVertext;
      }
    }
    return null;
  }
  
  // 将从该节点出发的所有有向边重新标记为未遍历
  private void resetPathBolFromCVertext(GraphVertext vertext){
    int max = myGDS.getVertextNumber();
    for(int i = 0; i < max; i++){
      int nodeID = (int)vertext.getGraphNode().getNodeID();
      if(myGDS.myAdjMax[nodeID][i] == 1){
        myGDS.myAdjBol[nodeID][i] = false;
      }
    }
  }
  
  /**
   * Ties do not replace the first path with the smallest weight, and with no route it returns an
   * empty path of weight 0. Example: of 0-1-2 (weight 2) and 0-2 (weight 1), it picks 0-2.
   */
  public GraphPath getOptimizaPath(GraphNode fromNode,GraphNode toNode){
    int weight = Integer.MAX_VALUE;
    GraphPath transforPath = new GraphPathImpl();
    List paths = getPathes(fromNode,toNode);
    for(int i = 0; i < paths.size(); i++){
      GraphPath gp = (GraphPath)paths.get(i);
      if(gp.getWeight() < weight){
        weight = gp.getWeight();
        transforPath = gp;
      }
    }
    return transforPath;
  }
}
