/*
 * Contract for objects that can report an EV node identifier.
 */
package com.renrirex.iplat4j.ev.util;

public interface IPortal {

	public String getEVNodeId();
}
