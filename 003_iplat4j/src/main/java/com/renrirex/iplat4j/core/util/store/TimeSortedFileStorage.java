/*
 * Manages a directory of files named day text, "_", a numeric index, a dot and the suffix, so a
 * day can hold several numbered files. It lists the days present and a day's files sorted by
 * index, and it creates the next numbered file for a day. When a maximum count is set, creating a
 * file first deletes files from the earliest day, lowest index first, until there is room. All
 * state lives in the directory, and each call lists it again.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.Day;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 由多个按时间拆分的文件组成的容器。文件名分成2部分。第一部分写明日期。第二部分是一个序号，由_分隔。
 * 其中一天内可能有很多序号。
 */
public class TimeSortedFileStorage{
	private static final Logger logger = LoggerFactory.getLogger(TimeSortedFileStorage.class);

	private static final String indexSeparator = "_";
	/**
	 * 保存文件的目录
	 */
	private File directory;
	
	/**
	 * 后缀名
	 */
	private String suffix;
	
	/**
	 * -1 means no limit; setMaxBackupIndex accepts only positive values, so a limit cannot be
	 * removed once set.
	 */
	protected int maxBackupIndex = -1;
	
	/**
	 * 构造方法。
	 * @param dir 保存文件的目录
	 * @param suffix 后缀名
	 */
	public TimeSortedFileStorage(File dir,String suffix){
		if(dir.isDirectory()){
			directory = dir;
			this.suffix = suffix;
		}
		else{
			throw new IllegalArgumentException("NOT a directory:"+dir.getAbsolutePath());
		}
	}
	
	/**
	 * 设置最大可以保存的文件个数
	 * @param t
	 */
	public void setMaxBackupIndex(int t) {
		if(t<=0) {
			throw new IllegalArgumentException();
		}
		maxBackupIndex = t;
	}
	
	/**
	 * 获得目录对象
	 * @return
	 */
	public File getDirectory(){
		return directory;
	}
	
	
	/**
	 * 获得后缀名
	 * @return
	 */
	public String getSuffix(){
		return suffix;
	}
	
	/**
	 * 获得此目录包括了哪几天
	 * @return
	 */
	public List getDays(){
		List result = new ArrayList();
		String[] names = directory.list();
		for(int i=0;i<names.length;i++){
			Day tmpDay= getDayBelonged(names[i]);
			if(tmpDay!=null&&!result.contains(tmpDay)){
				result.add(tmpDay);
			}
		}
		Collections.sort(result, new Comparator(){
			public int compare(Object o1, Object o2) {
				return ((Day)o1).compareTo((Day)o2);
			}});
		return result;
	}
	
	public List getFiles(final Day day){
		List result = new ArrayList();
		String[] names = directory.list(
			new FilenameFilter(){
				public boolean accept(File dir, String n) {
					// Selects names by prefix match on the day's text and by suffix.
					return n.startsWith(day.toString()) && n.endsWith("."+suffix);
				}}
		);
		for(int i=0;i<names.length;i++){
			File file = new File(directory, names[i]);
			result.add(file);
		}
		// Files are sorted by parsed index, not by name, so index 10 follows 9 rather than 1.
		Collections.sort(result, new Comparator(){
			public int compare(Object o1, Object o2) {
				String fileName1 = ((File)o1).getName();
				String fileName2 = ((File)o2).getName();
				int o1Index = getIndex(fileName1);
				int o2Index = getIndex(fileName2);
				return o1Index-o2Index;
			}});
		return result;
	}
	
	public int getMaxIndex(final Day day){
		List allFile = getFiles(day);
		if(!allFile.isEmpty()){
			// After the index sort the last file holds the highest index, and -1 for an empty day
			// makes newFile start at index 0.
			File file = (File)allFile.get(allFile.size()-1); 
			return getIndex(file.getName());
		}
		else{
			return -1;
		}
	}

	public File getLastFile(final Day day){
		List allFile = getFiles(day);
		if(allFile.isEmpty()){
			return null;
		}
		else{
			return (File)allFile.get(allFile.size()-1);
		}
	}
	
	public File newFile(Day day){
		// Room is made first, so the new file never takes the count above the limit.
		ensureCapacity();
		
		int newIndex = getMaxIndex(day)+1;
		// Example: a day with files at indexes 0 and 1 gets a new file at index 2, named day text
		// + "_2." + suffix.
		String file = day.toString() + indexSeparator + newIndex + "." + suffix;	
		File newFile = new File(directory, file); 
		try {
			boolean create = newFile.createNewFile();
			// createNewFile returns false when the name already exists, which is reported as
			// IllegalStateException, as is an I/O failure.
			if(!create){
				throw new IllegalStateException("Can NOT create file "+file);
			}
			else{
				return newFile;
			}
		}
		catch (IOException e) {
			throw new IllegalStateException("Can NOT create file" + file);
		}
	}

	public int getFileCount(){
		return getAllFiles().length;
	}
	
	public void clear(){
		String[] names = getAllFiles();
		for(int i = 0; i < names.length; i++){
			File thisFile = new File(directory, names[i]);
			boolean succ = thisFile.delete();
			logger.info(names[i]+ succ);
		}
	}
	
	private String[] getAllFiles(){
		String[] names = directory.list(new FilenameFilter(){
			public boolean accept(File dir, String name) {
				// The match is on the suffix without a leading dot, unlike getFiles and
				// getDayBelonged.
				if(name.endsWith(suffix)){
					return true;
				}
				else{
					return false;
				}
			}});
		return names;
	}
	
	private void ensureCapacity() {
		if(maxBackupIndex==-1) {
			return;
		}
		int count = getFileCount();
		// Each pass deletes from the earliest day only and lowers count for every attempted
		// delete; if that day runs out, the days are listed again. Example: limit 3 with 3 files
		// deletes one, leaving count 2.
		while(count>=maxBackupIndex) {
			List days = getDays();
			Day firstDay = (Day)days.get(0);
			List files = getFiles(firstDay);
			for(int i=0;i<files.size()&&count>=maxBackupIndex;i++,count--) {
				File file = (File)files.get(i);
				file.delete();
			}
		}
	}

	private Day getDayBelonged(String filename){
		if(!filename.endsWith("."+suffix))return null;
		String prefix = filename.substring(0, filename.lastIndexOf('.'));
		int index = prefix.lastIndexOf(indexSeparator);
		// A name that ends in the suffix but has no "_" makes substring throw
		// StringIndexOutOfBoundsException.
		String dateStr = prefix.substring(0,index);
		return Day.parse(dateStr);
	}
	
	private int getIndex(String filename){
		if(!filename.endsWith("."+suffix))throw new IllegalArgumentException("filename should be ended with "+suffix);
		String prefix = filename.substring(0, filename.lastIndexOf('.'));
		// The index is the text after the last "_" before the dot, so "a_b_7." + suffix has index
		// 7.
		int index = prefix.lastIndexOf(indexSeparator);
		String indexStr = prefix.substring(index+1);
		return Integer.parseInt(indexStr);
	}
}
