/*
 * Node of a parsed process definition that owns its transition lists and answers transition
 * lookups. Transitions are linked in two steps: createOutgoingTransition registers a transition on
 * its source, and the destination's addIncomingTransition later sets its end, as
 * UnresolvedTransition does once every activity exists.
 */
package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed process definition: its type, its behaviour and its transitions.
 */
public class ActivityImpl extends CompositeElementImpl implements Activity {
	private static final long serialVersionUID = 1L;

	protected String type;
	protected ActivityBehaviour activityBehaviour;
	/**
	 * Set by CompositeElementImpl.createActivity when this activity is nested in another; stays
	 * null at top level.
	 */
	protected ActivityImpl parentActivity;
	protected boolean isLocalScope = false;
	protected List<Transition> outgoingTransitions = new ArrayList<Transition>();
	protected List<Transition> incomingTransitions = new ArrayList<Transition>();

	/** creates a transition leaving this activity; its destination is set by addIncomingTransition */
	public TransitionImpl createOutgoingTransition() {
		TransitionImpl transition = new TransitionImpl();
		transition.source = this;
		// Copies this activity's processDefinition, so that must be set before transitions are
		// created.
		transition.processDefinition = processDefinition;
		transition.parent = this;
		// List order matters: the first transition added becomes the default one.
		outgoingTransitions.add(transition);
		return transition;
	}

	public void removeOutgoingTransition(TransitionImpl transition) {
		outgoingTransitions.remove(transition);
	}

	/** makes this activity the destination of the given transition */
	public void addIncomingTransition(TransitionImpl transition) {
		// Does not touch the source's outgoing list; createOutgoingTransition has already added
		// the transition there.
		transition.destination = this;
		incomingTransitions.add(transition);
	}

	public void removeIncomingTransition(TransitionImpl transition) {
		incomingTransitions.remove(transition);
	}

	public List<Transition> getOutgoingTransitions() {
		return outgoingTransitions;
	}

	public List<Transition> getIncomingTransitions() {
		return incomingTransitions;
	}

	public Transition getDefaultOutgoingTransition() {
		return outgoingTransitions.isEmpty() ? null : outgoingTransitions.get(0);
	}

	public Transition getOutgoingTransition(String transitionName) {
		for (Transition transition : outgoingTransitions) {
			// Compares names by equality, where null matches only a transition whose name is null;
			// the first match in list order wins.
			if (transitionName == null ? transition.getName() == null : transitionName.equals(transition.getName())) {
				return transition;
			}
		}
		return null;
	}

	public Transition findOutgoingTransition(String transitionName) {
		// A null name means the default here, unlike getOutgoingTransition: with outgoing
		// transitions ["approve", unnamed], findOutgoingTransition(null) gives "approve" while
		// getOutgoingTransition(null) gives the unnamed one.
		if (transitionName == null) {
			return getDefaultOutgoingTransition();
		}
		return getOutgoingTransition(transitionName);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ActivityBehaviour getActivityBehaviour() {
		return activityBehaviour;
	}

	public void setActivityBehaviour(ActivityBehaviour activityBehaviour) {
		this.activityBehaviour = activityBehaviour;
	}

	/** the activity this one is nested in, or null for a top level activity */
	public ActivityImpl getParentActivity() {
		return parentActivity;
	}

	public boolean isLocalScope() {
		return isLocalScope;
	}

	public String toString() {
		return "activity(" + name + ")";
	}
}
