/*
 * Keeps the events attached to one element of a process definition, looked up by event name,
 * together with the element's names, description, definition and enclosing element.
 * ExecutionImpl.fire asks each element for its event and follows getParent outward.
 */
package com.renrirex.ieasyflow.pvm.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Element of a process definition that events can be attached to, keyed by event name.
 */
public class ObservableElementImpl implements ObservableElement, Serializable {
	private static final long serialVersionUID = 1L;

	protected String dbid;
	protected String name;
	protected String displayName;
	protected String description;
	protected ProcessDefinitionImpl processDefinition;
	protected ObservableElementImpl parent;
	/**
	 * One event per name: createEvent with a name already present replaces the earlier event and
	 * its listeners.
	 */
	protected Map<String, EventImpl> events = new HashMap<String, EventImpl>();

	/** the event with the given name on this element only, or null */
	public EventImpl getEvent(String eventName) {
		// Checks this element only and not its parent; callers walk up through getParent
		// themselves.
		return events.get(eventName);
	}

	public EventImpl createEvent(String eventName) {
		EventImpl event = new EventImpl(eventName, this);
		events.put(eventName, event);
		return event;
	}

	public String getDbid() {
		return dbid;
	}

	public void setDbid(String dbid) {
		this.dbid = dbid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ProcessDefinitionImpl getProcessDefinition() {
		return processDefinition;
	}

	public ObservableElementImpl getParent() {
		// Null on the outermost element, where the walk in fire stops.
		return parent;
	}
}
