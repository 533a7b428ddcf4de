/*
 * Adapts a URL to StreamInput, naming it by the URL's text and opening a fresh stream on each
 * openStream call.
 */
package com.renrirex.ieasyflow.pvm.stream;

import com.renrirex.ieasyflow.engine.PlatbpmException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlStreamInput extends StreamInput {

	protected URL url;
	
	public UrlStreamInput(URL url) {
		if (url == null) throw new PlatbpmException("url is null");
		this.name = url.toString();
		this.url = url;
	}

	public InputStream openStream() {
		InputStream stream  = null;
		try {
			stream = url.openStream();
		} catch (IOException e) {
			// Wraps the checked IOException in the engine's unchecked exception, keeping the
			// cause.
			throw new PlatbpmException("couldn't open URL stream", e);
		}
		return stream;
	}

}
