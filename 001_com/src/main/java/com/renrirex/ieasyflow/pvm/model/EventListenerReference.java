package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.WireContext;

import java.io.Serializable;

/**
 * A listener of an event, given as an object or as a descriptor that builds it; a listener with
 * propagation enabled also hears the event when it fires on a nested element.
 */
public class EventListenerReference implements Serializable {
	private static final long serialVersionUID = 1L;

	protected EventListener eventListener;
	protected Descriptor descriptor;
	protected boolean propagationEnabled = false;

	public EventListener getEventListener() {
		// The listener is built from the descriptor on first use and then kept, so later calls
		// return the same object. With neither set, this returns null.
		if (eventListener == null && descriptor != null) {
			eventListener = (EventListener) descriptor.construct(new WireContext());
		}
		return eventListener;
	}

	public boolean isPropagationEnabled() {
		return propagationEnabled;
	}

	public void setPropagationEnabled(boolean propagationEnabled) {
		this.propagationEnabled = propagationEnabled;
	}
}
