package com.renrirex.iplat4j.core.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 文件工具类 for export files.
 */
public class FileUtil {

	/** The file at the path; it and its folders are created when missing. */
	public static File create(String path) throws IOException {
		File file = new File(path);
		// A bare file name has no parent folder, so the file is made in the working directory.
		if (file.getParentFile() != null) {
			// The result of mkdirs is not checked. A folder that cannot be made shows up as an
			// IOException from createNewFile.
			file.getParentFile().mkdirs();
		}
		// An existing file is kept as it is, not emptied; in that case createNewFile just returns
		// false.
		file.createNewFile();
		return file;
	}

	/** The file of that name in the folder; it and the folder are created when missing. */
	public static File create(String directory, String fileName) throws IOException {
		return create(new File(directory, fileName).getPath());
	}

	/** Copies the file into the folder under the new name, creating the folder when missing. */
	public static void copyTo(File file, String directory, String fileName) throws IOException {
		// commons-io overwrites an existing file of that name.
		FileUtils.copyFile(file, new File(directory, fileName));
	}

	/**
	 * Writes one line a row: the values of a map row joined by the separator (null as ""), any
	 * other row as its text.
	 */
	public static void listToFile(List rows, BufferedWriter writer, String separator) throws IOException {
		if (rows == null) {
			return;
		}
		// An empty list writes nothing, and a null row writes an empty line.
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.get(i);
			if (row instanceof Map) {
				// Columns follow the map's iteration order. A HashMap row has no fixed column
				// order; a LinkedHashMap keeps insertion order.
				Collection values = ((Map) row).values();
				for (Iterator it = values.iterator(); it.hasNext();) {
					Object value = it.next();
					// Values are written as they are, so a value that holds the separator is not
					// quoted.
					writer.write(value == null ? "" : value.toString());
					if (it.hasNext()) {
						writer.write(separator);
					}
				}
			} else if (row != null) {
				writer.write(row.toString());
			}
			writer.newLine();
		}
		// The writer is flushed but not closed; the caller owns it.
		writer.flush();
	}
}
