package com.renrirex.ieasyflow.engine.listener;

import java.io.Serializable;

public interface EventListener extends Serializable{

	/**
	 * Notified by the process engine.
	 * 
	 * @param execution
	 *            the activity in which context this happens.
	 */
	public abstract void notify(EventListenerExecution execution) throws Exception;

}
