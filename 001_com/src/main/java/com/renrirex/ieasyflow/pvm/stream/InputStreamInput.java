/*
 * Adapts a caller-supplied InputStream to StreamInput, failing fast on null and naming it
 * generically.
 */
package com.renrirex.ieasyflow.pvm.stream;

import com.renrirex.ieasyflow.engine.PlatbpmException;

import java.io.InputStream;

public class InputStreamInput extends StreamInput {

	protected InputStream inputStream;

	public InputStreamInput(InputStream inputStream) {
		if (inputStream == null)
			throw new PlatbpmException("inputStream is null");
		this.name = "input-stream";
		this.inputStream = inputStream;
	}
	
	/**
	 * Hands back the same stream object on each call, with no new stream opened.
	 */
	public InputStream openStream() {
		return inputStream;
	}

}
