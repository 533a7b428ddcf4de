/*
 * Checks that a DAGraph refuses a side that would close a cycle by throwing DCGraphException, and
 * that the graph still accepts later sides.
 */
package com.renrirex.iplat4j.base.algorithm.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.renrirex.iplat4j.base.algorithm.graph.exp.DCGraphException;
import com.renrirex.iplat4j.base.algorithm.graph.impl.DAGraph;

import org.junit.Test;

/**
 * The acyclic graph refuses a side that closes a cycle.
 */
public class DAGraphTest {

	@Test
	public void aRefusedSideLeavesTheGraphAsItWas() throws Exception {
		DAGraph g = new DAGraph();
		GraphNode a = g.addGraphNode("a");
		GraphNode b = g.addGraphNode("b");
		GraphNode c = g.addGraphNode("c");
		g.registerSide(a, b);
		try {
			// With a→b already registered, b→a would close the cycle a→b→a, so registerSide must
			// throw DCGraphException here for the test to reach the catch.
			g.registerSide(b, a);
			fail("a side closing a cycle is refused");
		} catch (DCGraphException e) {
		}
		g.registerSide(a, c);
		// The refused side must leave nothing behind that would keep a→c from being added or
		// change the count of nodes reachable from a.
		assertEquals(2, g.getReachableNodes(a).size());
	}
}
