/*
 * Reads and writes objects through files by fetching Spring beans named by the lowercase file type
 * plus a role, such as txtDataReader, with the ef_default beans as fallback. Reading checks the
 * file size, has the reader produce an input source and has the generator fill destObj from it.
 * Writing creates parent folders, has the parser build writable data and has the writer store it.
 * Zip helpers pack one or many files and unpack an archive into a flat folder, using the same
 * base-name helper as the type lookup. Bad input and zip errors are logged and reported as null or
 * an early return rather than thrown.
 */
package com.renrirex.iplat4j.core.util.transform;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 文件转换工具类
 */
public class TransformUtils {
	private static final Logger logger = LoggerFactory.getLogger(TransformUtils.class);
	/**
	 * These role suffixes are appended to the lowercase file type to form bean names, e.g. "xls"
	 * plus DATAREADER gives "xlsDataReader".
	 */
	private final static String DATAPARSER = "DataParser";
	private final static String DATAWRITER = "DataWriter";
	private final static String DATAREADER = "DataReader";
	private final static String DATAGENERATOR = "DataGenerator";
	public final static String TXTFILE = "txt";
	public final static String XLSFILE = "xls";
	/**
	 * This prefix is used when no type is given or the name has no extension, and it is also the
	 * fallback prefix in getBean.
	 */
	public final static String UNKNOWENFILE = "ef_default";

	/**
	 * 读文件，根据文件后缀名进行文件的判断
	 * 
	 * @param destObj
	 * @param fileName
	 * @return
	 */
	public static Object readFile(Object destObj, String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			logger.warn("传入的文件名不能为空!");
			return null;
		}
		// The type is the text after the last dot of the base name, so "a.b.txt" resolves to "txt".
		return readFile(destObj, fileName, TransformUtils.getFileType(fileName));
	}

	/**
	 * 根据文件的具体格式读取文件
	 * 
	 * @param destObj
	 * @param fileName
	 * @param fileType
	 * @return
	 */
	public static Object readFile(Object destObj, String fileName, String fileType) {
		if (destObj == null) {
			logger.warn("对象不能为空");
			return null;
		}
		if (StringUtils.isEmpty(fileName)) {
			logger.warn("传入的文件名不能为空!");
			return null;
		}
		// The size is checked before any bean lookup, so an oversized file never reaches the
		// reader.
		if (acceptFileSize(fileName) == false) {
			logger.warn("传入的文件过大，上限为" + TransformConstants.fileSize + "字节");
			return null;
		}
		if (StringUtils.isEmpty(fileType)) {
			logger.warn("传入的文件类型为空,采用默认的类型进行处理");
			fileType = UNKNOWENFILE;
		} else {
			// Lowercasing lets "TXT" and "txt" reach the same beans.
			fileType = fileType.toLowerCase();
		}
		DataReader reader = (DataReader) getBean(fileType, DATAREADER);
		Object inputSource = reader.readData(fileName);
		// A null input source ends the read with null; the generator is only looked up once there
		// is data.
		if (inputSource != null) {
			DataGenerator generator = (DataGenerator) getBean(fileType, DATAGENERATOR);
			return generator.genData(destObj, inputSource);
		} else {
			return null;
		}
	}

	/**
	 * 写文件，需要有对应文件类型的DataParser和DataWriter实现类
	 * 
	 * @param obj
	 * @param fileName
	 */
	public static void toFile(Object obj, String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			logger.warn("传入的文件名不能为空!");
			return;
		}
		toFile(obj, fileName, TransformUtils.getFileType(fileName));
	}

	/**
	 * 根据文件类型写入文件
	 * 
	 * @param obj
	 * @param fileName
	 * @param fileType
	 */
	public static void toFile(Object obj, String fileName, String fileType) {
		if (obj == null) {
			logger.warn("对象不能为空");
			return;
		}
		if (StringUtils.isEmpty(fileName)) {
			logger.warn("传入的文件名不能为空!");
			return;
		}
		// Parent folders are created before parsing, so they exist even when the parser yields
		// nothing to write.
		File file = new File(fileName);
		File fileParent = file.getParentFile();
		if (fileParent != null && !fileParent.exists()) {
			fileParent.mkdirs();
		}
		if (StringUtils.isEmpty(fileType)) {
			logger.warn("传入的文件类型为空,采用默认的类型进行处理");
			fileType = UNKNOWENFILE;
		} else {
			fileType = fileType.toLowerCase();
		}
		DataParser parser = (DataParser) getBean(fileType, DATAPARSER);
		Object parseObj = parser.parseData(obj);
		// A null parse result means no writer is fetched and no file is written.
		if (parseObj != null) {
			DataWriter writer = (DataWriter) getBean(fileType, DATAWRITER);
			writer.writeData(parseObj, fileName);
		}
	}

	/**
	 * 将对象生成到文本文件中
	 * 
	 * @param obj
	 * @param fileName
	 */
	public static void toTxtFile(Object obj, String fileName) {
		// The type is forced to txt whatever the name's extension, so "report.dat" still uses the
		// txt beans.
		toFile(obj, fileName, TXTFILE);
	}

	/**
	 * 将对象生成到Excel文件中
	 * 
	 * @param obj
	 * @param fileName
	 */
	public static void toXlsFile(Object obj, String fileName) {
		toFile(obj, fileName, XLSFILE);
	}

	/**
	 * 读取Excel文件，并将对象信息写入其中
	 * 
	 * @param destObj
	 * @param fileName
	 * @return
	 */
	public static Object readXlsFile(Object destObj, String fileName) {
		// The xls beans are used whatever the extension is.
		return readFile(destObj, fileName, XLSFILE);
	}

	/**
	 * 读取文本文件，并将对象信息写入其中
	 * 
	 * @param destObj
	 * @param fileName
	 * @return
	 */
	public static Object readTxtFile(Object destObj, String fileName) {
		return readFile(destObj, fileName, TXTFILE);
	}

	/**
	 * 将一个文件压缩为zip文件
	 * 
	 * @param zipFileName为压缩文件名的带全路径
	 * @param fileName为需要压缩的文件名的带全路径
	 * @return
	 */
	public static String toZipFile(String zipFileName, String fileName) {
		if (StringUtils.isEmpty(zipFileName)) {
			logger.warn("传入的压缩文件名为空！");
			return null;
		}
		if (StringUtils.isEmpty(fileName)) {
			logger.warn("传入的源文件名为空！");
			return null;
		}
		// Data is copied in 2048-byte chunks until read returns -1.
		int BUFFER = 2048;
		FileOutputStream dest = null;
		ZipOutputStream out = null;
		BufferedInputStream origin = null;
		try {
			// The archive file is created here, so a later failure can leave a partial zip on disk
			// while null is returned.
			dest = new FileOutputStream(zipFileName);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];

			logger.info("Adding: " + fileName);
			FileInputStream fi = new FileInputStream(fileName);
			origin = new BufferedInputStream(fi, BUFFER);

			// Only the base name is stored, so "/data/out/a.txt" becomes the entry "a.txt".
			ZipEntry entry = new ZipEntry(getFileName(fileName));
			out.putNextEntry(entry);
			int count;

			while ((count = origin.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}
			// These closes run on success; the finally block repeats them to release the streams
			// when an exception skipped this point.
			origin.close();
			out.close();
			dest.close();
		} catch (Exception e) {
			logger.error("压缩文件时出错：" + e);
			return null;
		} finally {
			try {
				if (origin != null) {
					origin.close();
				}
				if (out != null) {
					out.close();
				}
				if (dest != null) {
					dest.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}

		return zipFileName;
	}

	/**
	 * 解压缩一个zip文件
	 * 
	 * @param zipFileName
	 * @param dir
	 * @return 返回解压的文件路径
	 */
	public static String unZipFile(String zipFileName, String dir) {
		if (StringUtils.isEmpty(zipFileName)) {
			logger.warn("传入的压缩文件名为空！");
			return null;
		}
		if (StringUtils.isEmpty(dir)) {
			logger.warn("传入的目录为空！");
			return null;
		}
		int BUFFER = 2048;
		String fileName = "";
		String name = "";

		BufferedOutputStream dest = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			ZipFile zf = new ZipFile(zipFileName);
			@SuppressWarnings("unchecked")
			Enumeration e = zf.getEntries();
			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				logger.info("Extracting: " + entry);
				byte data[] = new byte[BUFFER];

				// Entries are flattened to their base names. Directory entries such as "docs/"
				// give an empty name and are skipped. Two entries with the same base name write to
				// the same file, and the later one wins.
				name = getFileName(entry.getName());

				if (name != null && !"".equals(name.trim())) {
					// dir is joined without a separator, so it must end with one: "/tmp/out" and
					// "a.txt" give "/tmp/outa.txt".
					fileName = dir + name;
					fos = new FileOutputStream(fileName);

					is = zf.getInputStream(entry);
					int count;
					dest = new BufferedOutputStream(fos, BUFFER);

					while ((count = is.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					// Closing dest also closes fos beneath it; each entry opens fresh streams.
					dest.close();
					is.close();
				}
			}
			zf.close();
		} catch (Exception e) {
			logger.error("解压文件时出错：" + e);
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (dest != null) {
					dest.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}

		// Returns the path of the last file extracted, or an empty string when the archive held
		// only directories or no entries.
		return fileName;
	}

	/**
	 * 将多个文件压缩为一个zip文件
	 * 
	 * @param zipFileName为压缩文件名的带全路径
	 * @param fileNames为需要压缩的文件名的带全路径
	 * @return
	 */
	public static String toZipFile(String zipFileName, String[] fileNames) {
		// With flag false, each entry is named by its base name.
		return toZipFile(zipFileName, fileNames, false, 0);
	}

	/**
	 * @param zipFileName为压缩文件名的带全路径
	 * @param fileNames为需要压缩的文件名的带全路径
	 * @param flag为是否从指定位置开始为文件名
	 * @param tag为从指定位置开始为文件名的参照
	 * @return
	 */
	public static String toZipFile(String zipFileName, String[] fileNames, boolean flag, int tag) {
		if (StringUtils.isEmpty(zipFileName)) {
			logger.warn("传入的压缩文件名为空！");
			return null;
		}
		if (fileNames == null || fileNames.length == 0) {
			logger.warn("传入的源文件名为空！");
			return null;
		}
		int BUFFER = 2048;
		FileInputStream fi = null;
		BufferedInputStream origin = null;
		FileOutputStream dest = null;
		ZipOutputStream out = null;

		try {
			dest = new FileOutputStream(zipFileName);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];
			String fileName = "";
			for (int i = 0; i < fileNames.length; i++) {
				fileName = fileNames[i];
				logger.info("Adding: " + fileName);
				fi = new FileInputStream(fileName);
				origin = new BufferedInputStream(fi, BUFFER);

				// With flag true, the entry keeps the part of the path after a counted slash (see
				// getFileName), so subfolders can survive inside the archive.
				ZipEntry entry = new ZipEntry(getFileName(fileName, flag, tag));
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				// Closing origin also closes fi for this file; the next iteration opens new ones.
				origin.close();
			}
			// Closing the zip stream finishes the archive and closes dest through the buffered
			// stream.
			out.close();
		} catch (Exception e) {
			logger.error("压缩文件时出错：" + e);
			return null;
		} finally {
			try {
				if (origin != null) {
					origin.close();
				}
				if (fi != null) {
					fi.close();
				}
				if (dest != null) {
					dest.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}

		return zipFileName;
	}

	/**
	 * 获取文件类型
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileType(String fileName) {
		// An empty name gives null rather than ef_default. For example, "data.TXT" gives "txt";
		// ".profile" splits into "" and "profile" and gives "profile"; and "a." gives ef_default
		// because split drops the trailing empty part.
		if (StringUtils.isEmpty(fileName)) {
			return null;
		}
		// Splits the base name on every dot and takes the last part; a name with no dot gives "ef_default".
		String[] names = getFileName(fileName).split("\\.");
		if (names.length < 2) {
			return UNKNOWENFILE;
		}
		return names[names.length - 1].toLowerCase();
	}

	/**
	 * 获取文件的名字
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileName(String fileName) {
		return getFileName(fileName, false, 0);
	}

	/**
	 * 获取文件的名称
	 * 
	 * @param fileName为文件名或者带路径的文件名
	 * @param flag为是否从指定位置开始为文件名
	 * @param tag为从指定位置开始为文件名的参照
	 * @return
	 */
	public static String getFileName(String fileName, boolean flag, int tag) {
		if (StringUtils.isEmpty(fileName)) {
			return fileName;
		}
		int index = 0;
		int pointer1 = 0;
		int pointer2 = 0;

		// With flag true, the loop runs tag+1 times and each search starts one past the last hit,
		// so a leading slash at index 0 is never counted. For "/a/b/c.txt", tag 0 stops at index 2
		// and returns "b/c.txt", and tag 1 stops at 4 and returns "c.txt". With tag 2 nothing is
		// found, so the base name comes from the fallback below.
		if (flag) {
			for (int i = 0; i <= tag; i++) {
				index = fileName.indexOf('/', index + 1);
			}
			pointer1 = fileName.lastIndexOf('/');
		} else {
			index = fileName.lastIndexOf('/');
			pointer1 = index;
		}
		// Forward slashes are checked first, so a mixed path such as "a\b/c.txt" returns "c.txt";
		// backslashes are only tried when no slash position was found.
		if (index != -1) {
			return fileName.substring(index + 1, fileName.length());
		}

		if (flag) {
			for (int i = 0; i <= tag; i++) {
				index = fileName.indexOf('\\', index + 1);
			}
			pointer2 = fileName.lastIndexOf('\\');
		} else {
			// Windows-style paths land here: "C:\dir\a.txt" gives "a.txt".
			index = fileName.lastIndexOf('\\');
			pointer2 = index;
		}
		if (index != -1) {
			return fileName.substring(index + 1, fileName.length());
		}

		// This is reached when there is no separator at all, and the name comes back whole. It is
		// also reached when a counted search with flag true ran past the last separator, and then
		// the text after the last one is used.
		if (pointer1 != -1) {
			return fileName.substring(pointer1 + 1, fileName.length());
		} else if (pointer2 != -1) {
			return fileName.substring(pointer2 + 1, fileName.length());
		} else {
			return fileName;
		}

	}

	/**
	 * Bean names are prefix plus suffix; when "csvDataReader" yields null, "ef_defaultDataReader"
	 * is asked for instead.
	 */
	private static Object getBean(String prefix, String suffix) {
		Object obj = PlatApplicationContext.getBean(prefix + suffix);
		if (obj == null) {
			return PlatApplicationContext.getBean(UNKNOWENFILE + suffix);
		}
		return obj;
	}

	private static boolean acceptFileSize(String fileName) {
		File f = new File(fileName);
		// The limit is read on every call, so changes to the public TransformConstants.fileSize
		// apply at once. With the default, a file of exactly 1048576 bytes still passes, and a
		// nonexistent file reports length 0 and passes.
		if (f.length() > TransformConstants.fileSize) {
			return false;
		}
		return true;
	}
}
