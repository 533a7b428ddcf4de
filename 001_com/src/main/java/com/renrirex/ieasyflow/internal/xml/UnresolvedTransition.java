/*
 * Holds a transition and its XML element until every activity of the process exists; resolve then
 * finds the destination and links the transition to it. Running resolve before all activities are
 * parsed would report valid destinations as missing.
 */
package com.renrirex.ieasyflow.internal.xml;

import com.renrirex.ieasyflow.internal.constants.TransitionSchemaConstants;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;
import com.renrirex.ieasyflow.pvm.model.TransitionImpl;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

/**
 * A parsed transition whose destination, named by the id in its To attribute, is set once all
 * activities exist.
 */
public class UnresolvedTransition {

	TransitionImpl transition;
	Element transitionElement;

	public UnresolvedTransition(TransitionImpl transition, Element transitionElement) {
		this.transition = transition;
		this.transitionElement = transitionElement;
	}

	public void resolve(ProcessDefinitionImpl processDefinition, Parse parse) {
		String destinationId = transitionElement.getAttribute(TransitionSchemaConstants.To);
		for (ActivityImpl activity : processDefinition.getActivities()) {
			// Matches the To attribute against activity dbids, not names, and only among the
			// definition's top level activities; the first match wins.
			if (destinationId.equals(activity.getDbid())) {
				activity.addIncomingTransition(transition);
				return;
			}
		}
		parse.addProblem("destination " + destinationId + " of transition " + transition.getName() + " not found",
				transitionElement);
	}
}
