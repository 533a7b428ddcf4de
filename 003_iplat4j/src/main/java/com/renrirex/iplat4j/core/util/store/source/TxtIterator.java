/*
 * Iterates over the non-blank lines of a byte stream decoded with the given charset. Each line is
 * trimmed and, if a converter is set, passed through an ItemConverter. On construction the stream
 * is checked for a byte order mark: a BOM naming a different charset fails with
 * IllegalStateException, and non-BOM bytes are pushed back for the reader. hasNext reads ahead and
 * caches one line under the lineReady flag; next clears the flag and returns that line, so every
 * next call must follow a hasNext that returned true.
 */
package com.renrirex.iplat4j.core.util.store.source;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.converter.ItemConvertException;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * 文本行迭代器，逐行读取并跳过空行
 */
class TxtIterator implements Iterator {
	private static final Logger logger = LoggerFactory.getLogger(TxtIterator.class);
	
	private BufferedReader reader; 
	private ItemConverter converter;
	private String sLine = null;
	private boolean lineReady = false;
	private String txtCharset;

	public TxtIterator(InputStream inputStream, String charset, ItemConverter c) throws UnsupportedEncodingException {
		initialize(inputStream, charset);
		converter = c;
		txtCharset = charset;
	}

	private void initialize(InputStream inputStream, String charset) throws UnsupportedEncodingException {
		// The pushback buffer of 1024 bytes easily holds the at most three bytes that
		// getBOMEncoding unreads.
		PushbackInputStream pis = new PushbackInputStream(inputStream, 1024);
		String bomEncoding = getBOMEncoding(pis);
		// The comparison is exact string equality. For example, asking for "UTF-8" on a stream
		// starting with bytes FF FE throws, because the BOM reports "UTF-16LE". Asking for "utf-8"
		// also throws on a UTF-8 BOM, because the case differs.
		if (bomEncoding!=null && !bomEncoding.equals(charset)){
			throw new IllegalStateException("输入流中发现["+bomEncoding
									+"]格式的BOM信息,字符集不是["+charset+"]格式");
		}
		reader = new BufferedReader(new InputStreamReader(pis, charset));//将输入流转换为字符流，相应的字符集由参数指定
	}
	
	protected String getBOMEncoding(PushbackInputStream is){
		String encoding = null;
		try{
			int[] bytes = new int[3];
			bytes[0] = is.read();
			bytes[1] = is.read();
			bytes[2] = is.read();
			// For either UTF-16 BOM only the third byte is pushed back, so the two BOM bytes are
			// consumed. For the UTF-8 BOM all three bytes are consumed, so the reader starts after
			// the mark.
			if (bytes[0]==0xfe && bytes[1]==0xff){
				encoding = "UTF-16BE";
				if (bytes[2] != -1) {
					is.unread(bytes[2]);
				}
			} else if (bytes[0]==0xff && bytes[1]==0xfe){
				encoding = "UTF-16LE";
				if (bytes[2] != -1) {
					is.unread(bytes[2]);
				}
			} else if (bytes[0]==0xef && bytes[1]==0xbb && bytes[2]==0xbf){
				encoding = "UTF-8";
			} else {
				// With no BOM all three bytes are pushed back in reverse so they are read again in
				// their original order; a -1 from end of stream is not pushed back.
				for (int i=bytes.length-1; i>=0; i--){
					if (bytes[i] != -1) {
						is.unread(bytes[i]);
					}
				}
			}
		}catch(IOException e){
			// After a read failure the method returns null, and initialization goes on as if no
			// BOM was present.
			logger.warn(e.getMessage(), e);
		}
		
		return encoding;
	}
	
	/**
	 * Reads ahead one line; repeated calls without next() keep the same pending line.
	 */
	public boolean hasNext() {
		if (lineReady) return true;
		try {
			sLine = reader.readLine();
			if (logger.isDebugEnabled()) logger.debug("get String Line from ["
							+txtCharset +"] inputstream:"+sLine);
			while (sLine!=null){
				// Trimming makes whitespace-only lines count as empty so they are skipped, and
				// returned lines lose their leading and trailing spaces.
				sLine = sLine.trim();
				if (sLine.length()!=0) {
					lineReady = true;
					return true;
				}
				sLine = reader.readLine();
			}
			return false;
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage());
		}
	}
	/**
	 * 返回hasNext()读取到的当前行；若配置了converter，则返回converter对该行的解析结果
	 * 返回之前要保证hasNext()被调用过，即保证已经读取过一行
	 */
	public Object next() {
		lineReady = false;
		// With no converter the item is the trimmed line itself.
		if (converter==null) return sLine;
		Object obj = null;
		try{
			obj = converter.parse(sLine);
			return obj;
		}catch(ItemConvertException e){
			// The new exception's message is prefixed with the offending line, so a failing item
			// can be found in the input.
			throw new ItemConvertException("节点["+sLine+"]转换发生异常:"+e.getMessage());
		}
	}

	/**
	 * 不支持删除操作
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
}
