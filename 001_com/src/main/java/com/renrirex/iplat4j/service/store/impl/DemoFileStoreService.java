/*
 * Keeps each file as a byte array in a HashMap keyed by file name, so contents last only as long
 * as this instance. Text methods convert with the given charset and delegate to the byte methods.
 * Writers and output streams buffer in memory and store their bytes only when closed.
 */
package com.renrirex.iplat4j.service.store.impl;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.service.store.FileStoreService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 一个demo实现。在内存中直接存储文件内容。<br>
 * 适用无法访问本地文件系统的环境。<br>
 *
 */
public class DemoFileStoreService implements FileStoreService {

	/**
	 * Keys are file names exactly as given, with no path handling, so "/a.txt" and "a.txt" are
	 * different files.
	 */
	private Map<String, byte[]> fileStore = new HashMap<String, byte[]>();
	
	public boolean fileExists(String fileName) {
		return fileStore.containsKey(fileName);
	}

	public long fileLength(String fileName) {
		byte[] content = fileStore.get(fileName);
		// A missing file reports length 0, the same as an existing empty one.
		return content == null ? 0 : content.length;
	}

	public void copyFile(String fileName, String newFileName) {
		byte[] content = fileStore.get(fileName);
		// Copying a missing file does nothing, and the copy is a separate array.
		if (content != null) {
			byte[] copied = ArrayUtils.clone(content);
			fileStore.put(newFileName, copied);
		}
	}

	public List<String> readFile(String fileName, String charset) {
		byte[] content = fileStore.get(fileName);
		if (content != null) {
			try {
				String data = new String(content, charset);
				// Splitting on \r?\n drops trailing empty strings, so "a\r\nb\n" reads as ["a",
				// "b"] and an empty file reads as [""]. The list comes from Arrays.asList and
				// cannot change size.
				return Arrays.asList(data.split("\\r?\\n"));
			} catch (UnsupportedEncodingException e) {
				throw new PlatException(e);
			}
		}
		return Collections.emptyList();
	}
	public byte[] readFile(String fileName){
		byte[] content = fileStore.get(fileName);
		if(content!=null){
			// Returns a copy, so callers cannot alter the stored content.
			return ArrayUtils.clone(content);
		}
		return null;
	}

	public BufferedReader newReader(String fileName, String charset) {	
		byte[] content = fileStore.get(fileName);
		if (content != null) {
			try {
				return new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content), charset));
			} catch (UnsupportedEncodingException e) {
				throw new PlatException(e);
			}
		}
		return null;
	}
	public InputStream newInputStream(String fileName){
		byte[] content=fileStore.get(fileName);
		if(content!=null){
			// Unlike the byte readFile, this stream reads the stored array itself without copying.
			return new ByteArrayInputStream(content);
		}
		return null;
	}

	public String writeFile(String fileName, List<String> lines, String charset, boolean append) {
		// Lines are joined with the platform line separator and one more is added, so on a "\n"
		// system ["a","b"] becomes "a\nb\n".
		String data = StringUtils.join(lines.iterator(), String.format("%n")) + String.format("%n");
		byte[] newContent=null;
		try {
			 newContent=data.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new PlatException(e);
		}
		return writeFile(fileName, newContent, append);
	}
	
	public String writeFile(String fileName,byte[] data,boolean append){
		byte[] content = fileStore.get(fileName);
		byte[] toStore = data;
		// Appending to a missing file just stores data. Otherwise a new array holds the old bytes
		// then the new ones, so 3 stored bytes plus 2 give 5. Without append, the caller's array
		// is stored as is.
		if (content != null && append) {
			toStore = new byte[content.length + data.length];
			System.arraycopy(content, 0, toStore, 0, content.length);
			System.arraycopy(data, 0, toStore, content.length, data.length);
		}
	    fileStore.put(fileName, toStore);
	    // The file name doubles as the returned identifier.
	    return fileName;
	}

	public BufferedWriter newWriter(final String fileName, String charset, final boolean append) {
		try {
			// Nothing reaches the store until close. Closing the BufferedWriter flushes into this
			// stream, whose close then stores the whole buffer using the append flag fixed when
			// the writer was created.
			return new BufferedWriter(new OutputStreamWriter(new ByteArrayOutputStream() {
						@Override
						public void close() throws IOException {
							super.close();
							writeFile(fileName, toByteArray(), append);
						}
					}, charset));
		} catch (UnsupportedEncodingException e) {
			throw new PlatException(e);
		}
	}
	public OutputStream newOutputStream(final String fileName,final boolean append){
		// As with newWriter, the bytes are stored only when the stream is closed.
		return new ByteArrayOutputStream(){
			@Override
			public void close() throws IOException {
				super.close();
				writeFile(fileName,toByteArray(),append);
			}
		};
	};

	public void deleteFile(String fileName) {
		fileStore.remove(fileName);
	}
	
}
