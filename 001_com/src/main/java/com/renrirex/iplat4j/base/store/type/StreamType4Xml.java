/*
 * XML stream type: builds a StreamWriter4XmlJdom for output and an XmlSource for input, reports no
 * append support and uses "xml" as the default suffix.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.Source;
import com.renrirex.iplat4j.base.store.StreamWriter;
import com.renrirex.iplat4j.base.store.source.XmlSource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Xml流类型
 * 
 */
public class StreamType4Xml extends StreamTypeBase
{

	/**
	 * 是否支持追加模式
	 * @return
	 */
	public boolean supportAppendMode()
	{
		return false;
	}

	/**
	 * 根据输出流及数据类型相关信息创建输出流
	 * @param output
	 * @param converter
	 * @param charset
	 * @return
	 */
    public StreamWriter newWriter(OutputStream output, ItemConverter converter, String charset)
    {
        // With append false, StreamWriterBase rejects any flush after the first with
        // IllegalStateException; the charset is passed to the writer unchanged.
        boolean append = this.supportAppendMode();
        
        StreamWriter rtnw = new StreamWriter4XmlJdom(output,converter,charset,append);
        
        return rtnw;
    }
    
	/**
	 * 根据输入流及数据源类型相关信息创建数据源
	 * @param is
	 * @param converter
	 * @param charset
	 * @return
	 */
    public Source createSource(InputStream is, ItemConverter converter, String charset)
    {
        Source src = new XmlSource(is,converter,charset);
        
        return src;
    }

	/**
	 * 获取缺省文件后缀
	 * @return
	 */
	public String getDefaultSuffix()
	{
		return "xml";
	}
	
}
