/*
 * Excel stream type: builds a POI-based StreamWriter4XlsPoi for output and an XlsSource for input,
 * reports no append support and uses "xls" as the default suffix.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.Source;
import com.renrirex.iplat4j.base.store.StreamWriter;
import com.renrirex.iplat4j.base.store.source.XlsSource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Excel流类型
 * 
 */
public class StreamType4Xls extends StreamTypeBase
{

	/**
	 * 根据输出流及数据类型相关信息创建输出流
	 * @param output
	 * @param converter
	 * @param charset
	 * @return
	 */
    public StreamWriter newWriter(OutputStream output, ItemConverter converter, String charset)
    {
        // supportAppendMode is false, so StreamWriterBase lets this writer flush only once and
        // throws IllegalStateException on a second flush; each flush builds and writes a complete
        // new workbook.
        boolean append = this.supportAppendMode();
        
        StreamWriter rtnw = new StreamWriter4XlsPoi(output,converter,charset,append);
        
        return rtnw;
    }

	/**
	 * 是否支持追加模式
	 * @return
	 */
	public boolean supportAppendMode()
	{
		return false;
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
        Source src = new XlsSource(is,converter,charset);
        
        return src;
    }

	/**
	 * 获取缺省文件后缀
	 * @return
	 */
	public String getDefaultSuffix()
	{
		return "xls";
	}
}
