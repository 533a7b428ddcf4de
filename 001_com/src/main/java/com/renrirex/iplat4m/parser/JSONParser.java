/*
 * Contract shared by the Android and iOS parsers: turn a JSON string into generated source text.
 */
package com.renrirex.iplat4m.parser;

public interface JSONParser {
	public abstract String parse(String jsonString);
}
