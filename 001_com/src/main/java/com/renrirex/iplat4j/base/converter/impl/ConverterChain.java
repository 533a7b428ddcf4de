/*
 * Combines converters into one: parse runs them in the order they were chained and format runs
 * them in reverse, so format undoes parse step by step.
 */
package com.renrirex.iplat4j.base.converter.impl;

import com.renrirex.iplat4j.base.converter.ItemConverter;

import java.util.ArrayList;
import java.util.List;

public class ConverterChain implements ItemConverter {
	private List chains = new ArrayList();

	public ConverterChain() {
	}

	public ConverterChain chainConverter(ItemConverter converter) {
		chains.add(converter);
		return this;
	}

	public Object format(Object item) {
		Object target = item;
		int last = chains.size() - 1;
		// With String2Array then Array2QueueRecord chained, format turns a record into an array
		// first, then the array into a line; an empty chain returns the input unchanged.
		for (int i = last; i >= 0; i--) {
			ItemConverter converter = (ItemConverter) chains.get(i);
			target = converter.format(target);
		}

		return target;
	}

	public Object parse(Object s) {
		Object target = s;

		for (int i = 0; i < chains.size(); i++) {
			ItemConverter converter = (ItemConverter) chains.get(i);
			target = converter.parse(target);
		}

		return target;
	}

}
