package com.renrirex.ieasyflow.rest.service.api;

/**
 * Request body naming the action to perform.
 */
public class RestActionRequest {

	/**
	 * Which action names are accepted is decided by the resource that reads the request.
	 */
	protected String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
