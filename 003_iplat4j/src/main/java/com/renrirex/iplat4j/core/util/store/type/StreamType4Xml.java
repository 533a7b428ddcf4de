/*
 * Supplies the XML format's reader and writer: XmlSource for reading and the JDOM-based
 * StreamWriter4XmlJdom for writing. Append support is false and is handed to the writer, so a
 * second flush on the same writer throws IllegalStateException.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.Source;
import com.renrirex.iplat4j.core.util.store.StreamWriter;
import com.renrirex.iplat4j.core.util.store.source.XmlSource;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流类型，Xml文件 类型的数据读取和写入对象
 */
public class StreamType4Xml extends StreamTypeBase {

	public boolean supportAppendMode() {
		return false;
	}

	public StreamWriter newWriter(OutputStream out, ItemConverter converter, String charset) {
		boolean append = supportAppendMode();
		return new StreamWriter4XmlJdom(out, converter, charset, append);
	}

	public Source createSource(InputStream in, ItemConverter converter, String charset) {
		return new XmlSource(in, converter, charset);
	}

	public String getDefaultSuffix() {
		return "xml";
	}

}
