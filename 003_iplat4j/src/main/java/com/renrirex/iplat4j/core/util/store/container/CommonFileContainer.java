/*
 * Stores items in one file through a StreamType, which supplies both the writer and the reading
 * Source; the ItemConverter and charset are passed to each. When the stream type supports append
 * mode, addItem opens the file for appending and writes only the new item. Otherwise addItem reads
 * every existing item through getItems, truncates the file, and writes the old items followed by
 * the new one. Any failure while writing or reading is rethrown as IllegalStateException with the
 * original message.
 */
package com.renrirex.iplat4j.core.util.store.container;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.ContainerBase;
import com.renrirex.iplat4j.core.util.store.Source;
import com.renrirex.iplat4j.core.util.store.StreamType;
import com.renrirex.iplat4j.core.util.store.StreamWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;

public class CommonFileContainer extends ContainerBase {
	private final static Logger logger = LoggerFactory.getLogger(CommonFileContainer.class);
	private File file;
	private String charset = "UTF-8";
	private ItemConverter converter;
	private StreamType streamWriter;//输出流格式
	
	
	public CommonFileContainer(File f, ItemConverter c, String encoding, StreamType _streamWriter){
		file = f;
		converter = c;
		charset = encoding;
		streamWriter = _streamWriter;
	}
	
	public void addItem(Object item) {
		OutputStream os = null;
		try{
			boolean append = streamWriter.supportAppendMode();
			if (append){
				os = new FileOutputStream(file, true);//支持追加模式时，直接在文件末尾写入新节点
				StreamWriter writer = streamWriter.newWriter(os, converter, charset);
				writer.add(item);
				writer.flush();
			} else {
				Iterator exists = getItems();
				os = new FileOutputStream(file, false);
				StreamWriter writer = streamWriter.newWriter(os, converter, charset);
				writer.add(exists);
				writer.add(item);
				writer.flush();
			}
		} catch(Exception e){
			logger.error(e.getMessage(),e);
			throw new IllegalStateException(e.getMessage());
		} finally {
			if (os!=null){
				try{os.close();}catch(IOException e){logger.error(e.getMessage(),e);}
			}
		}
	}

	public Iterator getItems() {
		InputStream is = null;
		try{
			// A zero-length file yields an empty iterator without opening a stream or building a
			// Source, so no format reader ever parses an empty file.
			if (file.length()==0){
				return IteratorUtils.EMPTY_ITERATOR;
			}
			is = new FileInputStream(file);
			Source src = streamWriter.createSource(is, converter, charset);
			return src.getItems();
		}catch(Exception e){
			throw new IllegalStateException(e.getMessage());
		} finally {
			if (is!=null){
				try{is.close();}catch(IOException e){logger.error("["+e.getCause() + "]["+e.getMessage()+"]:"+e.getStackTrace());}
			}
		}
	}

	
}
