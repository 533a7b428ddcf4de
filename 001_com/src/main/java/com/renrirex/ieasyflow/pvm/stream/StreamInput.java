package com.renrirex.ieasyflow.pvm.stream;

import java.io.InputStream;

/**
 * A named source of a document to parse.
 */
public abstract class StreamInput {

	/**
	 * Subclasses set this; otherwise it stays null.
	 */
	protected String name;

	public String getName() {
		return name;
	}

	public abstract InputStream openStream();
}
