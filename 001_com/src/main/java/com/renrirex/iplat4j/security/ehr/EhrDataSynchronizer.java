/*
 * Holds the shared state of the EHR import synchronizers: a source directory and a list of file
 * names inside it. It also builds their converter chain, which turns each text line into a queue
 * record and then maps its fields through a BidiMap.
 */
package com.renrirex.iplat4j.security.ehr;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.impl.ConverterChain;
import com.renrirex.iplat4j.base.converter.impl.RecordMappingConverter;
import com.renrirex.iplat4j.base.converter.impl.String2QueueRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.BidiMap;

public abstract class EhrDataSynchronizer {

	protected File myDirectory;

	/**
	 * Its elements are read as String file names relative to myDirectory.
	 */
	protected List myFiles;

	public EhrDataSynchronizer() {
		myFiles = new ArrayList();
	}

	/**
	 * Throws IllegalArgumentException when the path is missing or not a directory; myDirectory has
	 * already been replaced by then.
	 */
	public void setDirectory(String dirStr) {
		myDirectory = new File(dirStr);
		if (!myDirectory.isDirectory()) {
			throw new IllegalArgumentException(
					new StringBuilder("[").append(dirStr).append(
							"] is NOT a directory").toString());
		}
	}

	public void setDataFiles(List files) {
		myFiles = files;
	}

	public abstract void synchronize();

	public ItemConverter getConverter(BidiMap map) {
		RecordMappingConverter mapping = new RecordMappingConverter(map);
		String2QueueRecord str2que = new String2QueueRecord();

		ConverterChain chain = new ConverterChain();
		// The order matters: a line is split into a queue record before the mapping converter
		// renames its fields.
		chain.chainConverter(str2que).chainConverter(mapping);

		return chain;
	}

}
