/*
 * Gives subclasses a shared getConverter built from their own row meta, so each subclass only
 * supplies getRowMeta, its headers, an import handler and a node source.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.impl.Array2QueueRecord;
import com.renrirex.iplat4j.base.converter.impl.ConverterChain;
import com.renrirex.iplat4j.base.converter.impl.RecordMappingConverter;
import com.renrirex.iplat4j.security.imex.ImexType;

import org.apache.commons.collections.BidiMap;

abstract public class ImexTypeBase implements ImexType {

	/**
	 * Chains array-to-record conversion with the column mapping from {@link #getRowMeta()}.
	 */
	@Override
	public ItemConverter getConverter() {
		// The subclasses shown build a new map on each call, so every converter gets its own
		// column mapping.
		BidiMap rowMeta = this.getRowMeta();
		RecordMappingConverter mapper = new RecordMappingConverter(rowMeta);
		Array2QueueRecord record = new Array2QueueRecord();
		ConverterChain converter = new ConverterChain();
		// The chain order follows registration order, so the array step is added before the mapper
		// that applies rowMeta.
		converter.chainConverter(record).chainConverter(mapper);
		return converter;
	}

}
