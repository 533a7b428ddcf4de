package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.io.OutputStream;

/**
 * 扩展能写入的数据流类型。
 */
public interface WriterExtention{
	
	/**
	 * 返回可支持的数据流类型
	 * @return 不能为空。
	 */
	String[] supportStreamTypes();

	/**
	 *  实例化流写入器。
	 * @param type 数据流类型
	 * @param stream 写入流
	 * @param format 格式转换器
	 * @param charset 编码
	 * @return 流写入器
	 */
	StreamWriter getStreamWriter(StreamType type, OutputStream stream,ItemConverter format,String charset);
}
