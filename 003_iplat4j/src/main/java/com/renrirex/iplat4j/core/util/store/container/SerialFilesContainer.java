/*
 * Spreads items over a series of files in one directory, grouped by day through a
 * TimeSortedFileStorage. Each file is read and written through a per-file container that the
 * StreamType builds. The storage is created lazily from directory, suffix and maxBackupIndex on
 * the first getItems or addItem call, so those setters must run before then; later changes do not
 * reach the existing storage. addItem writes to today's last file, and getItems concatenates the
 * items of every file, taking days and files in the order the storage lists them.
 */
package com.renrirex.iplat4j.core.util.store.container;

import com.renrirex.iplat4j.core.util.Day;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.Container;
import com.renrirex.iplat4j.core.util.store.ContainerBase;
import com.renrirex.iplat4j.core.util.store.StreamType;
import com.renrirex.iplat4j.core.util.store.TimeSortedFileStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 以文件的方式保存消息，该容器是磁盘上多个文件的集合，并且这些文件之间存在先后顺序。
 * 因此，由容器返回的消息按照时间的先后顺序排列。当某一个文件的大小达到某个阀值时进行更换。
 */
public class SerialFilesContainer extends ContainerBase {
	protected long maxFileSize = 1L*1024;
	protected int maxBackupIndex=1;
	private String suffix = "dat";//default:dat
	private File directory;//文件所放目录
	private TimeSortedFileStorage fileStore;
	private StreamType streamType;
	private ItemConverter converter;
	private String charset = "UTF-8";
	
	public SerialFilesContainer(){
		super();
	}
	
	/**
	 * 参数对对于所管理的文件有着至关重要的作用。
	 * @param type: 文件流类型決定了容器在管理文件时的内部数据结构。
	 * @param conv:	不同的流类型需要结合不同的ItemConverter
	 * @param cs:character set 字符集
	 */
	public SerialFilesContainer(StreamType type, ItemConverter conv, String cs){
		// The no-argument constructor keeps the "dat" suffix. This constructor takes the suffix
		// from the stream type instead.
		suffix = type.getDefaultSuffix();
		streamType = type;
		converter = conv;
		charset = cs;
	}
	
	public void setMaxFileSize(long size){
		maxFileSize = size;
	}
	public void setMaxBackupIndex(int max){
		maxBackupIndex = max;
	}
	public void setDirectory(String p){
		File file = new File(p);
		// File.isDirectory is false both for a regular file and for a path that does not exist, so
		// both are rejected here.
		if (file.isDirectory()){
			directory = file;
		} else {
			throw new IllegalStateException("NOT a directory:"+file.getAbsolutePath());
		}
	}
	
	private TimeSortedFileStorage getStorage(){
		if (fileStore==null){
			fileStore = new TimeSortedFileStorage(directory, suffix);
			fileStore.setMaxBackupIndex(maxBackupIndex);
		}
		return fileStore;
	}
	

	
	public Iterator getItems() {
		// All items from all files are loaded into this list before returning, so memory grows
		// with the total number of stored items.
		List ret = new ArrayList();
		TimeSortedFileStorage storage = getStorage();
		List days = storage.getDays();
		for (int i=0; i<days.size(); i++){
			Day aDay = (Day)days.get(i);
			List files = storage.getFiles(aDay);
			for (int j=0; j<files.size(); j++){
				File file = (File)files.get(j);
				Container container = streamType.newFileContainer(file, converter, charset);
				CollectionUtils.addAll(ret, container.getItems());
			}
		}
		return ret.iterator();
	}

	public void addItem(Object item) {
		Day toDay = Day.getCurrentDay();
		TimeSortedFileStorage storage = getStorage();
		File file = storage.getLastFile(toDay);
		// A null file means nothing exists yet for today. The size test is strict and runs before
		// the write, so with the default limit of 1024, a file of exactly 1024 bytes still
		// receives the item. Only a file of 1025 or more bytes starts a new file, and the written
		// item can push a file past the limit.
		if ((file==null)||(file.length()>maxFileSize)){
			file = storage.newFile(toDay);
		}
		Container container = streamType.newFileContainer(file, converter, charset);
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
