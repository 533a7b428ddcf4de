/*
 * Manages files in one directory named day, separator, index, dot, suffix. Each new file for a day
 * gets the next index, and days and each day's files are listed in ascending order. When a cap is
 * set, the oldest day's lowest-indexed files are deleted before a new file is made. All state is
 * read from the directory on each call.
 */
package com.renrirex.iplat4j.base.store;

import com.renrirex.iplat4j.base.utils.Day;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 基于指定目录的日志文件存储器 <br>
 * 合适的目录，一个TimeSortedFileStorage对象，有效
 * 
 */
public class TimeSortedFileStorage {

	/**
	 * 当前存储器使用的存储目录
	 */
	private File directory;

	/**
	 * 日志文件的后缀
	 */
	private String suffix;

	/**
	 * 日志文件数目上限，如果超过上限，会删除最早的文件
	 */
	protected int maxBackupIndex = -1;

	/**
	 * Both name parsers take the last occurrence of this separator, so a day string may itself
	 * contain it.
	 */
	private static final String indexSeparator = "_";

	/**
	 * 基于目录，创建一个文件存储器
	 * 
	 * @param dir
	 *            目录
	 * @see #getDirectory()
	 */
	public TimeSortedFileStorage(File dir, String suffix) {
		if (dir.isDirectory()) {
			this.directory = dir;
			this.suffix = suffix;
		} else {
			throw new IllegalArgumentException("NOT a directory:"
					+ dir.getAbsolutePath());
		}
	}

	/**
	 * Only positive caps are accepted, so -1, meaning no cap, can only be the initial value.
	 */
	public void setMaxBackupIndex(int t) {
		if (t <= 0) {
			throw new IllegalArgumentException();
		}
		this.maxBackupIndex = t;
	}

	/**
	 * 返回当前存储器使用的存储目录
	 */
	public File getDirectory() {
		return this.directory;
	}

	/**
	 * 返回日志文件的后缀
	 * 
	 * @return 后缀
	 */
	public String getSuffix() {
		return this.suffix;
	}

	/**
	 * 返回所有存在日志文件的日期
	 * 
	 * @return day的列表，按时间从小到大排列
	 */
	public List getDays() {
		List result = new ArrayList();
		String[] names = this.directory.list();
		for (int i = 0; i < names.length; i++) {
			Day tmpDay = getDayBelonged(names[i]);
			// A day with several files is listed once, and names without the suffix are skipped.
			if (tmpDay != null && !result.contains(tmpDay)) {
				result.add(tmpDay);
			}
		}
		Collections.sort(result, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Day) o1).compareTo((Day) o2);
			};
		});
		return result;
	}

	/**
	 * 返回某天下所有的日志文件，按索引排序
	 * 
	 * @param day
	 * @return
	 */
	public List getFiles(final Day day) {
		List result = new ArrayList();
		String[] names = this.directory.list(new FilenameFilter() {

			public boolean accept(File dir, String n) {
				// Matches on the day prefix and on the suffix.
				return n.startsWith(day.toString()) && n.endsWith("." + suffix);
			}

		});
		for (int i = 0; i < names.length; i++) {
			File file = new File(this.directory, names[i]);
			result.add(file);
		}
		// Sorting is by parsed index rather than by name, so index 10 comes after index 9, the
		// reverse of string order.
		Collections.sort(result, new Comparator() {
			public int compare(Object o1, Object o2) {
				String file_name1 = ((File) o1).getName();
				String file_name2 = ((File) o2).getName();
				int o1Index = getIndex(file_name1);
				int o2Index = getIndex(file_name2);
				return o1Index - o2Index;
			}
		});
		return result;
	}

	/**
	 * 返回某个Day下面的日志文件中最大的索引
	 * 
	 * @param day
	 *            日期
	 * @return 索引值
	 */
	public int getMaxIndex(Day day) {
		List allFile = this.getFiles(day);
		if (allFile.size() > 0) {
			File file = (File) allFile.get(allFile.size() - 1);
			return getIndex(file.getName());
		} else {
			return -1;
		}
	}

	public File getLastFile(Day day) {
		List allFile = this.getFiles(day);
		if (allFile.size() <= 0) {
			return null;
		}
		return (File) allFile.get(allFile.size() - 1);
	}

	/**
	 * 创建一个新的日志文件
	 * 
	 * @param day
	 * @return
	 */
	public File newFile(Day day) {
		// Pruning comes first: with a cap of 2 and two files present, one is deleted and the new
		// file brings the count back to 2.
		ensureCapacity();
		// getMaxIndex returns -1 when the day has no files, so a day's first file gets index 0 and
		// each later one the previous maximum plus one.
		int newIndex = this.getMaxIndex(day) + 1;
		String file = day.toString() + indexSeparator + newIndex + "."
				+ this.suffix;
		File newFile = new File(this.directory, file);
		try {
			boolean create = newFile.createNewFile();
			// createNewFile returns false when the name already exists, and that is reported as an
			// error rather than reusing the file.
			if (!create) {
				throw new IllegalStateException("Can NOT create file " + file);
			} else {
				return newFile;
			}
		} catch (IOException e) {
			throw new IllegalStateException("Can NOT create file" + file);
		}
	}

	public int getFileCount() {
		return this.getAllFiles().length;
	}

	public void clear() {
		String[] names = this.getAllFiles();
		for (int i = 0; i < names.length; i++) {
			File thisFile = new File(this.directory, names[i]);
			boolean succ = thisFile.delete();
			// Prints each name followed by true or false for whether its deletion succeeded.
			System.out.println(names[i] + succ);
		}
	}

	private String[] getAllFiles() {
		String[] names = this.directory.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Matches names that end in the suffix text, with or without a dot, so
				// getFileCount and clear see every such name.
				if (name.endsWith(suffix)) {
					return true;
				}
				return false;
			}
		});
		return names;
	}

	private void ensureCapacity() {
		if (this.maxBackupIndex == -1) {
			return;
		}

		int count = this.getFileCount();
		// Deletes from the oldest day upward in index order while the count is at or above the
		// cap. The count is kept locally rather than re-read, and each outer pass lists the days
		// again so an emptied day gives way to the next.
		while (count >= this.maxBackupIndex) {
			List days = this.getDays();
			Day firstDay = (Day) days.get(0);
			List files = this.getFiles(firstDay);
			for (int i = 0; i < files.size() && count >= this.maxBackupIndex; count--, i++) {
				File file = (File) files.get(i);
				file.delete();
			}
		}
	}

	private Day getDayBelonged(String filename) {
		if (!filename.endsWith("." + this.suffix)) {
			return null;
		}

		// Strips the extension and takes the text before the last separator as the day: with
		// suffix xml, the name D_3.xml yields D.
		String prefix = filename.substring(0, filename.lastIndexOf("."));
		int index = prefix.lastIndexOf(TimeSortedFileStorage.indexSeparator);
		String dateStr = prefix.substring(0, index);
		return Day.parse(dateStr);
	}

	private int getIndex(String filename) {
		if (!filename.endsWith("." + this.suffix)) {
			throw new IllegalArgumentException(
					"filename should be ended with " + this.suffix);
		}

		String prefix = filename.substring(0, filename.lastIndexOf("."));
		int index = prefix.lastIndexOf(TimeSortedFileStorage.indexSeparator);
		// The text after the last separator must be an integer, or parseInt throws
		// NumberFormatException.
		String indexStr = prefix.substring(index + 1);
		return Integer.parseInt(indexStr);
	}

	// 仅用于测试
	public static void main(String[] args) {
		File dir = new File("d:/logs");
		TimeSortedFileStorage store = new TimeSortedFileStorage(dir, "xml");
		store.setMaxBackupIndex(2);
		List list = store.getDays();
		System.out.println(list.size());
		Day today = Day.getCurrentDay();
		store.newFile(today);
	}

}
