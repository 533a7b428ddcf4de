package com.renrirex.ieasyflow.engine.job;

/**
 * represents a time-triggered automatically started job.
 * 
 *
 */
public interface Timer extends Job {
	/** name of the signal that will be received when this timed job ends */
	String getSignalName();

	/**
	 * Name of the event this timer fires.
	 */
	String getEventName();

	/**
	 * Repeat setting for the timer, as a raw string.
	 */
	String getRepeat();
}
