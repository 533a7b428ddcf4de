/*
 * Supplies the Excel format's reader and writer: XlsSource for reading and the POI-based
 * StreamWriter4XlsPoi for writing. Append support is reported as false and passed to the writer,
 * so StreamWriterBase lets each writer flush only once, producing one whole workbook.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.Source;
import com.renrirex.iplat4j.core.util.store.StreamWriter;
import com.renrirex.iplat4j.core.util.store.source.XlsSource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流类型，Excel文件 类型的数据读取和写入对象
 */
public class StreamType4Xls extends StreamTypeBase {

	public StreamWriter newWriter(OutputStream out, ItemConverter converter, String charset) {
		boolean append = supportAppendMode();
		return new StreamWriter4XlsPoi(out, converter, charset, append);
	}

	public boolean supportAppendMode() {
		return false;
	}

	public Source createSource(InputStream in, ItemConverter converter, String charset) {
		return new XlsSource(in, converter, charset);
	}

	public String getDefaultSuffix() {
		return "xls";
	}

}
