/*
 * Turns a byte stream of text into an iterator of items, one for each non-blank line. Construction
 * checks for a byte order mark and requires it to match the requested charset. hasNext then reads
 * ahead one trimmed, non-empty line, and next hands it out, through the converter when one is set
 * or as the plain string otherwise.
 */
package com.renrirex.iplat4j.base.store.source;

import com.renrirex.iplat4j.base.converter.ItemConvertException;
import com.renrirex.iplat4j.base.converter.ItemConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 按行读取文本文件数据
 * 
 */
class TxtIterator implements Iterator {

	/**
	 * 日志
	 */
	private static Logger logger = Logger.getLogger(TxtIterator.class);

	/**
	 * 文本读取器
	 */
	private BufferedReader reader;

	/**
	 * String转换为Object的转换器
	 */
	private ItemConverter converter;

	/**
	 * txt里的字符集
	 */
	private String txtCharset;

	/**
	 * 当前txt行
	 */
	private String sLine = null;

	/**
	 * True while sLine holds a line that hasNext loaded and next has not yet returned.
	 */
	private boolean lineReady = false;

	public TxtIterator(InputStream inputStream, String charset,
			ItemConverter c) throws UnsupportedEncodingException {
		initialize(inputStream, charset);
		this.converter = c;
		this.txtCharset = charset;
	}

	/**
	 * 初始化
	 * 
	 * @param inputStream
	 * @param charset
	 * @throws UnsupportedEncodingException
	 */
	private void initialize(InputStream inputStream, String charset)
			throws UnsupportedEncodingException {
		// The pushback buffer lets getBOMEncoding return any bytes it read that turn out not to be
		// a mark.
		PushbackInputStream pis = new PushbackInputStream(inputStream, 1024);
		String bomEncoding = this.getBOMEncoding(pis);
		if (bomEncoding != null && !bomEncoding.equals(charset)) {
			throw new IllegalStateException("输入流中发现[" + bomEncoding
					+ "]格式的BOM信息,字符集不是[" + charset + "]格式");
		}
		reader = new BufferedReader(new InputStreamReader(pis, charset));
	}

	/**
	 * 根据BOM获取字符集
	 * 
	 * @param is
	 */
	protected String getBOMEncoding(PushbackInputStream is) {
		int[] bytes = new int[3];
		String encoding = null;
		try {
			bytes[0] = is.read();
			bytes[1] = is.read();
			bytes[2] = is.read();
			// A UTF-16 mark is only two bytes, so the third byte read belongs to the text and is
			// pushed back; a UTF-8 mark uses all three bytes and none is returned.
			if (bytes[0] == 0xFF && bytes[1] == 0xFE) {
				encoding = "UTF-16LE";
				if (bytes[2] != -1) {
					is.unread(bytes[2]);
				}
			} else if (bytes[0] == 0xFE && bytes[1] == 0xFF) {
				encoding = "UTF-16BE";
				if (bytes[2] != -1) {
					is.unread(bytes[2]);
				}
			} else if (bytes[0] == 0xEF && bytes[1] == 0xBB && bytes[2] == 0xBF) {
				encoding = "UTF-8";
			} else {
				// 没有BOM,将读出的字节推回输入流
				for (int i = bytes.length - 1; i >= 0; i--) {
					if (bytes[i] != -1) {
						is.unread(bytes[i]);
					}
				}
			}
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
		}
		return encoding;
	}

	/**
	 * Reads ahead one line; repeated calls without next keep the same pending line.
	 */
	public boolean hasNext() {
		if (lineReady) {
			return true;
		}
		try {
			this.sLine = reader.readLine();
			if (logger.isDebugEnabled()) {
				logger.debug("get String Line from" + " [" + txtCharset
						+ "] inputstream:" + sLine);
			}
			while (this.sLine != null) {
				// Lines are trimmed, so "  a,b " reaches the converter as "a,b", and a line of
				// only spaces is skipped like an empty one.
				this.sLine = this.sLine.trim();
				if (this.sLine.length() == 0) {
					this.sLine = reader.readLine();
				} else {
					lineReady = true;
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage());
		}
	}

	public Object next() {
		// Clearing the flag makes the following hasNext read a fresh line.
		lineReady = false;
		if (converter == null) {
			return this.sLine;
		}
		Object obj = null;
		try {
			obj = converter.parse(this.sLine);
		} catch (ItemConvertException e) {
			throw new ItemConvertException("节点[" + this.sLine + "]转换发生异常:"
					+ e.getMessage());
		}
		return obj;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
