/*
 * Gives every stream type the same file container: newFileContainer hands the file, converter,
 * charset and this type instance to CommonFileContainer, while each subclass supplies its own
 * reader, writer and suffix.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.Container;
import com.renrirex.iplat4j.core.util.store.StreamType;
import com.renrirex.iplat4j.core.util.store.container.CommonFileContainer;

import java.io.File;

/**
 * 公共流类型实现类
 */
public abstract class StreamTypeBase implements StreamType {

	public Container newFileContainer(File file, ItemConverter converter, String charset) {
		return new CommonFileContainer(file, converter, charset, this);
	}

}
