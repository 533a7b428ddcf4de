/*
 * Exposes a text stream as a source of items by wrapping it in a new TxtIterator on each getItems
 * call. Without a converter the items are the trimmed line strings. Unless the three-argument
 * constructor is used, the charset stays UTF-8.
 */
package com.renrirex.iplat4j.base.store.source;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.SourceBase;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * 读取txt数据
 * 
 * 
 */
public class TxtSource extends SourceBase {

	private InputStream is;

	private ItemConverter converter;

	private String charset = "UTF-8";

	public TxtSource(InputStream input, ItemConverter c,
			String encoding) {
		this.is = input;
		this.converter = c;
		this.charset = encoding;
	}
	
	public TxtSource(InputStream input, ItemConverter c) {
		this.is = input;
		this.converter = c;
	}

	public TxtSource(InputStream input) {
		this(input,null);
	}

	public Iterator getItems() {
		try {
			// The iterator reads lazily from the held stream, so the stream has to stay open until
			// iteration ends.
			return new TxtIterator(this.is, this.charset, this.converter);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Character Encoding [" + this.charset
					+ "] NOT supported");
		}
	}

}
