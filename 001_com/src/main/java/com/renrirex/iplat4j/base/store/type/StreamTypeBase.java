/*
 * Shared base for the stream types: supplies the file container factory and leaves the writer,
 * source, append mode and suffix methods to subclasses.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.Container;
import com.renrirex.iplat4j.base.store.StreamType;
import com.renrirex.iplat4j.base.store.container.CommonFileContainer;

import java.io.File;

/**
 * 通用数据流类型
 * 
 */
public abstract class StreamTypeBase implements StreamType
{ 
    
	/**
	 * 根据文件及相关数据类型创建文件容器
	 * @param file
	 * @param converter
	 * @param charset
	 * @return
	 */
    public Container newFileContainer(File file, ItemConverter converter, String charset)
    {
        // Passes this, so the container receives the concrete subclass as its stream type along
        // with the file, converter and charset.
        Container fileContainer = new CommonFileContainer(file,converter,charset,this);
        
        return fileContainer;
    }
}
