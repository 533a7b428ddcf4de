/*
 * Holds one named event of an observable element and the listener references registered on it, in
 * registration order. A reference is built either from a ready listener object or from a
 * Descriptor, and each create method adds it to the list before returning it.
 */
package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.pvm.wire.Descriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named event of an element (start, end, take, ...) with the listeners notified when it fires.
 */
public class EventImpl implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String name;
	protected ObservableElementImpl observableElement;
	protected List<EventListenerReference> listenerReferences = new ArrayList<EventListenerReference>();

	public EventImpl(String name, ObservableElementImpl observableElement) {
		this.name = name;
		this.observableElement = observableElement;
	}

	public EventListenerReference createEventListenerReference(EventListener eventListener) {
		EventListenerReference reference = new EventListenerReference();
		reference.eventListener = eventListener;
		listenerReferences.add(reference);
		return reference;
	}

	/**
	 * Only the descriptor is assigned here, no listener object.
	 */
	public EventListenerReference createEventListenerReference(Descriptor descriptor) {
		EventListenerReference reference = new EventListenerReference();
		reference.descriptor = descriptor;
		listenerReferences.add(reference);
		return reference;
	}

	/**
	 * Returns the live list, not a copy, so changes to it change this event's listeners.
	 */
	public List<EventListenerReference> getListenerReferences() {
		return listenerReferences;
	}
}
