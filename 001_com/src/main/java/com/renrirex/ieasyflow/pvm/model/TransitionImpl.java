/*
 * Holds one transition's endpoints, its condition and two string settings, decision type and
 * priority, as plain fields with no logic of their own. Source and destination have getters only,
 * so they are set by code that can reach the protected fields.
 */
package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.Transition;

/**
 * A transition between two activities, chosen by name (decision type "0") or by its condition
 * (decision type "1").
 */
public class TransitionImpl extends ObservableElementImpl implements Transition {
	private static final long serialVersionUID = 1L;

	protected ActivityImpl source;
	protected ActivityImpl destination;
	protected Condition condition;
	protected String decisionType;
	/**
	 * Kept as text; nothing in this class parses or compares it.
	 */
	protected String priority;

	public ActivityImpl getSource() {
		return source;
	}

	public ActivityImpl getDestination() {
		return destination;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public String getDecisionType() {
		return decisionType;
	}

	public void setDecisionType(String decisionType) {
		this.decisionType = decisionType;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Shows only the inherited name, e.g. a transition named approve prints as
	 * transition(approve).
	 */
	public String toString() {
		return "transition(" + name + ")";
	}
}
