package com.renrirex.ieasyflow.pvm.model;

/**
 * Element that opens a scope of its own: the process definition and its activities.
 */
public class ScopeElementImpl extends ObservableElementImpl {
	/**
	 * The version id is fixed, so serialized forms stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
}
