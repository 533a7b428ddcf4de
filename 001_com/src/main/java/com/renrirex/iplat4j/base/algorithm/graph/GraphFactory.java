/*
 * Hands out graph implementations by type key from a static registry. The first getGraph call
 * builds the singleton, and its constructor fills the registry with one DAGraph under DAG and one
 * DGraph under DG. Later calls only look up the key, so every call for a key returns that same
 * object and all callers share its nodes and edges.
 */
package com.renrirex.iplat4j.base.algorithm.graph;

import com.renrirex.iplat4j.base.algorithm.graph.impl.DAGraph;
import com.renrirex.iplat4j.base.algorithm.graph.impl.DGraph;

import java.util.HashMap;
import java.util.Map;

public class GraphFactory {
	public final static String DAG ="DAG";
	/**
	 * Nothing is registered under G, so getGraph(G), like any unknown key, returns null.
	 */
	public final static String G  ="G";
	public final static String DG ="DG";
	private static Map registerGraphType = new HashMap();
	private static GraphFactory INSTANCE;
	/**
	 * 默认的构造函数，注册几个资源
	 */
	private GraphFactory(){
		register(); 
	}
	/**
	 * @Name register
	 * @Desc　注册资源
	 */
	private void register(){
		//任意的无环有向图
		registerGraphType.put(DAG, new DAGraph());
		//有向图
		registerGraphType.put(DG, new DGraph());
	}
	public static Graph getGraph(String type){
		if(INSTANCE == null){
			INSTANCE = new GraphFactory();
		}
		return INSTANCE.getAppointedGraph(type);
	}
	
	/**
	 * @Name getAppointedGraph
	 * @Desc 得到用户指定的图，如果没有，返回null
	 * @param type
	 * @return
	 */
	private  Graph getAppointedGraph(String type) {
		Object graph = registerGraphType.get(type);
		if (graph != null) {
			return (Graph) graph;
		}
		return null;
	}
}
