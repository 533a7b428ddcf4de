/*
 * Spreads items over a series of files in one directory, grouped by day through
 * TimeSortedFileStorage. Each add goes to the newest file of the current day, and a new file is
 * started when that one has grown past maxFileSize bytes. Each read walks every day and every file
 * in the order the storage lists them and joins their items into one list in memory. A container
 * that the StreamType creates for each file does the reading and writing of that file.
 */
package com.renrirex.iplat4j.base.store.container;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.Container;
import com.renrirex.iplat4j.base.store.ContainerBase;
import com.renrirex.iplat4j.base.store.StreamType;
import com.renrirex.iplat4j.base.store.TimeSortedFileStorage;
import com.renrirex.iplat4j.base.utils.Day;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * SerialFilesContainer
 * 
 */
public class SerialFilesContainer extends ContainerBase{

	protected long maxFileSize = 1024l;
	protected int maxBackupIndex = 1;

	private String suffix = "dat";
	private File directory;
	private TimeSortedFileStorage fileStore;
	private StreamType streamType;
	private ItemConverter converter;
	private String charset = "UTF-8";

    public SerialFilesContainer() {
	}
    
	/**
	 * Here the suffix comes from the stream type. The no-argument constructor leaves streamType
	 * and converter null until their setters are called.
	 */
	public SerialFilesContainer(StreamType streamType, ItemConverter converter, String charset) {
		suffix = streamType.getDefaultSuffix();
        this.streamType = streamType;
        this.converter = converter;
        this.charset = charset;
	}
	
	public void setMaxFileSize(long size) {
		this.maxFileSize = size;
	}

	public void setMaxBackupIndex(int max) {
		this.maxBackupIndex = max;
	}

	public void setDirectory(String p) {

		File file = new File(p);
		// isDirectory is false for a path that does not exist, so such a path is rejected as well.
		if (file.isDirectory()) {
			this.directory = file;
		} else {
			throw new IllegalStateException("NOT a directory:"
					+ file.getAbsolutePath());
		}
	}
	
	  private TimeSortedFileStorage getStorage() {

	    // The storage is built only once, so directory, suffix and maxBackupIndex must be set
	    // before the first read or write; changes made later do not reach it.
	    if (fileStore == null) {
	      fileStore = new TimeSortedFileStorage(directory, suffix);
	      fileStore.setMaxBackupIndex(maxBackupIndex);
	    }
	    return fileStore;
	  }

	/**
	 * 取出此通道下的所有数据
	 */

	public Iterator getItems() {

		List ret = new ArrayList();
		TimeSortedFileStorage storage = this.getStorage();
		List days = storage.getDays();
		for (int i = 0; i < days.size(); i++) {
			Day aDay = (Day) days.get(i);
			List files = storage.getFiles(aDay);
			for (int j = 0; j < files.size(); j++) {
				File file = (File) files.get(j);
				Container container= streamType.newFileContainer(file,converter,charset);
				CollectionUtils.addAll(ret, container.getItems());
				

			}
		}
		return ret.iterator();
	}

	public void addItem(Object item) {
		Day toDay = Day.getCurrentDay();
		TimeSortedFileStorage storage = this.getStorage();
		File file = storage.getLastFile(toDay);
		// The test is strictly greater and runs before writing, so a file can pass the limit by
		// one item: at 1000 bytes with a 1024 limit it still takes a 300-byte item and reaches
		// 1300, and only the next add starts a new file.
		if (file == null || file.length() > maxFileSize) {
			file = storage.newFile(toDay);
		}
		
		Container container= streamType.newFileContainer(file,converter,charset);
		container.addItem(item);
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setConverter(ItemConverter converter) {
		this.converter = converter;
	}

	public void setStreamType(StreamType streamType) {
		this.streamType = streamType;
	}
}
