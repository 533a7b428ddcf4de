/*
 * Stores items in one file through a pluggable stream format: the StreamType given to the
 * constructor builds the writer for addItem and the source for getItems, both using the same
 * converter and charset. If the format supports appending, each item is written at the file's end.
 * Otherwise the existing items are read back and the whole file is rewritten with the new item
 * last. Failures in either direction are rethrown as IllegalStateException carrying only the
 * cause's message.
 */
package com.renrirex.iplat4j.base.store.container;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.ContainerBase;
import com.renrirex.iplat4j.base.store.Source;
import com.renrirex.iplat4j.base.store.StreamType;
import com.renrirex.iplat4j.base.store.StreamWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;
import org.apache.log4j.Logger;

/**
 * CommonFileContainer
 * 
 */
public class CommonFileContainer extends ContainerBase {
	private static Logger logger = Logger
			.getLogger(CommonFileContainer.class);
	private File file;
	private String charset = "UTF-8";
	private ItemConverter converter;
    private StreamType streamWriter;

	public CommonFileContainer(File f, ItemConverter c,String charset,StreamType streamType) {
		this.file = f;
		this.converter = c;
		this.charset = charset;
        this.streamWriter = streamType;
	}

	public void addItem(Object item) {

		OutputStream os = null;
		try {
			boolean append = streamWriter.supportAppendMode();
			if (append) {
				// 追加写入模式
				os = new FileOutputStream(file, true);
				StreamWriter writer = streamWriter.newWriter(os, converter,
						charset);
				writer.add(item);
				writer.flush();

			} else {
				// Existing items must be read before the next line opens the file, because a
				// FileOutputStream created with append false truncates it.
				Iterator exists = this.getItems();
				os = new FileOutputStream(file, false);
				StreamWriter writer = streamWriter.newWriter(os, converter,
						charset);
				writer.add(exists);
				writer.add(item);
				writer.flush();
			}

		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new IllegalStateException(e.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public Iterator getItems() {

		InputStream is = null;
		try {
			// File.length is 0 for both an empty file and a missing one, so either case returns an
			// empty iterator without building a source.
			if (file.length() == 0L) {
				return IteratorUtils.EMPTY_ITERATOR;
			}

			is = new FileInputStream(file);
			Source src = streamWriter.createSource(is, converter, charset);
			return src.getItems();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
