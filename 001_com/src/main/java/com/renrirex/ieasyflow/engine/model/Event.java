/*
 * Names event kinds as plain string constants: take, start, end, assign and remind.
 */
package com.renrirex.ieasyflow.engine.model;

public interface Event {

	String TAKE = "take";

	/**
	 * activity events.
	 */

	String START  = "start"; 

	/**
	 * activity events.
	 */
	
	String END = "end"; 

	String ASSIGN = "assign";

	String REMIND = "remind";
}
