/*
 * Text stream type: it reports append support and builds a StreamWriter4Txt that writes one
 * converted line per item. It also builds a TxtSource for reading and names "txt" as the default
 * suffix, while file containers come from StreamTypeBase.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.Source;
import com.renrirex.iplat4j.base.store.StreamWriter;
import com.renrirex.iplat4j.base.store.source.TxtSource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本流类型
 * 
 */
public class StreamType4Txt extends StreamTypeBase
{
	/**
	 * 是否支持追加模式
	 * @return
	 */
	public boolean supportAppendMode()
	{
		return true;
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
        // Append is true here, so StreamWriterBase lets the returned writer flush any number of
        // times onto the same stream.
        boolean append = this.supportAppendMode();
        
        StreamWriter rtnw = new StreamWriter4Txt(output,converter,charset,append);

        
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
        Source src = new TxtSource(is,converter,charset);
        
        return src;
    }
    
	/**
	 * 获取缺省文件后缀
	 * @return
	 */
	public String getDefaultSuffix()
	{
		return "txt";
	}
}
