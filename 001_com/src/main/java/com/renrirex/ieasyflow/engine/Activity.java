package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;

import java.util.List;

/**
 * A node of a process definition with its incoming and outgoing transitions.
 */
public interface Activity {

	/**
	 * The id that a transition's To attribute names; UnresolvedTransition finds a destination by
	 * comparing against this value, not the name.
	 */
	String getDbid();

	String getName();

	String getDisplayName();

	String getDescription();

	/** the element name of the activity, e.g. Start, Manual, End */
	String getType();

	/**
	 * What the activity does when executed, as set by its binding, e.g. StartActivity for a Start
	 * element.
	 */
	ActivityBehaviour getActivityBehaviour();

	List<Transition> getOutgoingTransitions();

	List<Transition> getIncomingTransitions();

	/** the first outgoing transition, or null if there is none */
	Transition getDefaultOutgoingTransition();

	/** the outgoing transition with the given name, or null */
	Transition getOutgoingTransition(String transitionName);

	/** the outgoing transition with the given name; a null name gives the default transition */
	Transition findOutgoingTransition(String transitionName);
}
