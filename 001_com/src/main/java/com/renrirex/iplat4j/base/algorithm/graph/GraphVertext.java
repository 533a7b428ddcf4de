/*
 * Holds per-node bookkeeping for one GraphNode: a visited flag, in- and out-degree counts and a
 * deg counter. Callers set each value through plain setters, and nothing here is derived or
 * checked.
 */
package com.renrirex.iplat4j.base.algorithm.graph;

public class GraphVertext
{
		private GraphNode    node          = null;
		private int       inDegree  = 0;
		private int       outDegree    = 0;
		private boolean      isVisited;
		/**
		 * 为了解决图不存在环的算法...
		 */
		private int       deg = 0;
		public GraphVertext(GraphNode treeNode)
		{
			this.node = treeNode;
			// A new vertex starts unvisited, with every count at zero from the field initialisers.
			this.isVisited = false;
		}
		public GraphNode getGraphNode()
		{
			return node;
		}
		public void setVisited(boolean flag)
		{
			this.isVisited = flag;
		}
		public boolean getVisited()
		{
			return this.isVisited;
		}
		public int getOutDegree(){
			return this.outDegree;
		}
		
		/**
		 * @Name setOutDegree
		 * @Desc 设置out度
		 * @param odegree
		 */
		public void setOutDegree(int odegree){
			this.outDegree = odegree;
		}
		public int getInDegree()
		{
			return this.inDegree;
		}
		public void setInDegree(int inDegree){
			this.inDegree = inDegree;
		}
		public int getDeg()
		{
			return this.deg;
		}
		
		public void setDeg(int deg)
		{
			this.deg = deg;
		}
}
