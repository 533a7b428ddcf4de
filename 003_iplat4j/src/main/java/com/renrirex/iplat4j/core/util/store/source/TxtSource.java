/*
 * Wraps an input stream in a TxtIterator with the configured converter and charset. The one- and
 * two-argument constructors keep UTF-8, and a null converter makes each item a plain trimmed
 * String.
 */
package com.renrirex.iplat4j.core.util.store.source;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.SourceBase;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * 一个文本数据源，每个非空行为一项，空行被跳过。
 * 可以配置一个ItemConverter，用于解析每一行字符串。
 */
public class TxtSource extends SourceBase {
	private InputStream is;
	private ItemConverter converter;
	private String charset = "UTF-8";
	
	public TxtSource(InputStream input){
		this(input, null);
	}
	
	public TxtSource(InputStream input, ItemConverter c){
		is = input;
		converter = c;
	}
	
	public TxtSource(InputStream input, ItemConverter c, String encoding){
		is = input;
		converter = c;
		charset = encoding;
	}
	
	public Iterator getItems() {
		try {
			return new TxtIterator(is, charset, converter);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name surfaces as IllegalStateException naming that charset.
			throw new IllegalStateException("Character Encoding ["+charset+"] NOT supported");
		}
	}

}
