package com.renrirex.iplat4j.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A PrintWriter that keeps what is printed to it, e.g. a stack trace, and gives it back line by
 * line.
 */
public class VectorWriter extends PrintWriter {

	public VectorWriter() {
		super(new StringWriter());
	}

	/** The lines printed so far, without line separators. */
	public String[] toStringArray() {
		flush();
		// out is the StringWriter given to super, which holds everything printed so far.
		String text = out.toString();
		if (text.length() == 0) {
			// "".split would give one empty line, so empty text returns no lines instead.
			return new String[0];
		}
		// Both \n and \r\n separate lines. split drops trailing empty strings, so text that ends
		// in a line break gives no empty last line.
		return text.split("\r?\n");
	}
}
