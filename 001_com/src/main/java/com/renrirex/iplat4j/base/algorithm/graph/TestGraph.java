/*
 * Builds a four-node graph from the DAG factory entry and links node1 to node2, node1 to node4,
 * node2 to node3 and node3 to node4. It then prints how many nodes getReachableNodes returns for
 * node1.
 */
package com.renrirex.iplat4j.base.algorithm.graph;

import java.util.List;

public class TestGraph {
	public static void main(String args[]){
		
		// registerSide declares Exception, so the whole run sits in one try.
		try{
			Graph g = GraphFactory.getGraph(GraphFactory.DAG);
			String node1 = "node1";
			String node2 = "node2";
			String node3 = "node3";
			String node4 = "node4";
			GraphNode gn1 = g.addGraphNode(node1);
			GraphNode gn2 = g.addGraphNode(node2);
			GraphNode gn3 = g.addGraphNode(node3);
			GraphNode gn4 = g.addGraphNode(node4);
			
			g.registerSide(gn1, gn2);
			g.registerSide(gn1, gn4);
			g.registerSide(gn2, gn3);
			g.registerSide(gn3, gn4);
			
			List reachNodesList = g.getReachableNodes(gn1);
			System.out.println(reachNodesList.size());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
