/*
 * Holds transitions paired with their XML elements: add wraps each pair in a new
 * UnresolvedTransition and appends it to a package-visible list, keeping insertion order and
 * duplicates.
 */
package com.renrirex.ieasyflow.internal.xml;

import com.renrirex.ieasyflow.pvm.model.TransitionImpl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 所有未解决的Transition实例集合
 *
 */
public class UnresolvedTransitions {
	
	List<UnresolvedTransition> list = new ArrayList<UnresolvedTransition>();
	
	public void add(TransitionImpl transition, Element transitionElement) {
		list.add(new UnresolvedTransition(transition, transitionElement));
	}

}
