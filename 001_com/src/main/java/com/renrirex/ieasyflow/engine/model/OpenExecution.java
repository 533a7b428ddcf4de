package com.renrirex.ieasyflow.engine.model;

import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.Execution;

import java.util.Map;

/**
 * Execution as seen by activities and listeners: its activity and its variables.
 */
public interface OpenExecution extends Execution {

	/** the activity the execution stands in, null between activities */
	Activity getActivity();

	/**
	 * Takes many variables in one call, one per map entry, keyed by variable name.
	 */
	void setVariables(Map<String, ?> variables);
}
