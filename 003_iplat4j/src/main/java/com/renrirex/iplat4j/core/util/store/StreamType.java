/*
 * Describes one stream format: it reads a Source from an input stream, writes through a
 * StreamWriter and opens a file-backed Container, each mapping items with an ItemConverter and a
 * charset.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 媒体输入管理器支持的媒体类型。流方式的交互需要流读取器，流写入器和数据对象之间的转换，所以一个流类型包含了一种具体表示格式，以及针对这一格式的处理，转换器。
 */
public interface StreamType {
    Source createSource(InputStream input,ItemConverter converter, String charset);
    
    StreamWriter newWriter(OutputStream output,ItemConverter converter,String charset);

    boolean supportAppendMode();

    String getDefaultSuffix();
    
    Container newFileContainer(File file, ItemConverter format,String charset);
}
