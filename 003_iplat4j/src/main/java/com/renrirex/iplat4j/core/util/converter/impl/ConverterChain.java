/*
 * Composes ItemConverters: parse applies them in insertion order and format in reverse, so format
 * undoes parse step by step; an empty chain returns its input.
 */
package com.renrirex.iplat4j.core.util.converter.impl;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.util.ArrayList;
import java.util.List;

public class ConverterChain implements ItemConverter{
	private List chains = new ArrayList();
	/**
	 * Returns this so calls can be chained; the first converter added receives the raw input to
	 * parse.
	 */
	public ConverterChain chainConverter(ItemConverter converter){
		chains.add(converter);
		return this;
	}
	
	public Object format( Object item ){
		Object target = item;
		for ( int i = chains.size() - 1; i >= 0 ; i-- ){
			ItemConverter converter = (ItemConverter)chains.get(i);
			target = converter.format(target);
		}
		return target;
		
	}
	
	public Object parse( Object  s){
		Object target = s;
		for ( int i = 0 ; i < chains.size() ; i++ ){
			ItemConverter converter = (ItemConverter)chains.get(i);
			target = converter.parse(target);
		}
		return target;
	}
}
