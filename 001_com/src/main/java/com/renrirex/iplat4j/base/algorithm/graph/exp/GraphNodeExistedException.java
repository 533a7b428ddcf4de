/*
 * Checked exception that only hands its message to Exception.
 */
package com.renrirex.iplat4j.base.algorithm.graph.exp;

public class GraphNodeExistedException extends Exception{
	private static final long serialVersionUID = 2460533267899348379L;
	public GraphNodeExistedException(String msg){
		super(msg);
	}
}
