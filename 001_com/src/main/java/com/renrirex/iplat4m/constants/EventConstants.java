package com.renrirex.iplat4m.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The event handlers (onClick names) met while parsing one screen, in order and without repeats;
 * the ios_event template writes a method for each.
 */
public class EventConstants {

	/**
	 * A static list shared by the whole JVM. clear must run between screens, or one screen's
	 * handlers carry into the next.
	 */
	private static final List<String> events = new ArrayList<String>();

	public static synchronized void addEvent(String event) {
		if (!events.contains(event)) {
			events.add(event);
		}
	}

	public static synchronized List<String> getEvents() {
		// Returns a copy, so callers can iterate while events are added.
		return new ArrayList<String>(events);
	}

	public static synchronized void clear() {
		events.clear();
	}
}
