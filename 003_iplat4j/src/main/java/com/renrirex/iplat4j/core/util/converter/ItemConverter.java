/*
 * Two-way item converter: parse turns raw input into an item, and format reverses it.
 */
package com.renrirex.iplat4j.core.util.converter;

public interface ItemConverter{
	public Object format( Object item );
	public Object parse( Object s );
}
