/*
 * Writes the items buffered in the inherited itemList to the OutputStream as text, one line per
 * item in the given charset. Each item goes through the ItemConverter when one is set, and an
 * Iterator in the list is drained so that each of its elements becomes its own line.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 * txt输出流：每条数据(经converter格式化为字符串)写为一行
 */
public class StreamWriter4Txt extends StreamWriterBase {
	private OutputStream os;
	private ItemConverter converter;
	private String charset = "UTF-8";

	public StreamWriter4Txt(OutputStream output, ItemConverter c, String encoding, boolean append) {
		super(append);
		os = output;
		converter = c;
		charset = encoding;
	}

	/**
	 * The Writer is flushed but not closed, so the caller keeps and closes the OutputStream.
	 */
	protected void flushItems() {
		try {
			Writer wr = new OutputStreamWriter(os, charset);
			for (int i = 0; i < itemList.size(); i++) {
				Object obj = itemList.get(i);
				if (obj instanceof Iterator) {
					Iterator it = (Iterator) obj;
					while (it.hasNext()) {
						addItem(wr, it.next());
					}
				} else {
					addItem(wr, obj);
				}
			}
			wr.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	private void addItem(Writer wr, Object item) throws IOException {
		Object target = converter != null ? converter.format(item) : item;
		// The converted item must be a String, or the cast throws ClassCastException; every line
		// ends in a bare "\n" whatever the platform.
		wr.write((String) target + "\n");
	}
}
