/*
 * Supplies the text format's reader and writer: createSource wraps the input in a TxtSource and
 * newWriter builds a StreamWriter4Txt. Unlike the xls and xml types it reports append support, so
 * its writers accept more than one flush.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.Source;
import com.renrirex.iplat4j.core.util.store.StreamWriter;
import com.renrirex.iplat4j.core.util.store.source.TxtSource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流类型，Txt文件 类型的数据读取和写入对象
 */
public class StreamType4Txt extends StreamTypeBase {

	public boolean supportAppendMode() {
		return true;
	}

	public StreamWriter newWriter(OutputStream out, ItemConverter converter, String charset) {
		boolean append = supportAppendMode();
		return new StreamWriter4Txt(out, converter, charset, append);
	}

	public Source createSource(InputStream in, ItemConverter converter, String charset) {
		return new TxtSource(in, converter, charset);
	}

	public String getDefaultSuffix() {
		return "txt";
	}

}
